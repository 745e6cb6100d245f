/*
 * Login screen that fills in the saved account, sends the typed credentials to a LoginPresenter,
 * and opens the guide or the main screen when navigateNext runs. The base class supplies user,
 * authPresenter, startVpnSetup and the bindView/bindData/bindListener hooks. bindData creates the
 * presenter, so submitLogin only works after bindData has run. Shortly after creation, a delayed
 * task may start VPN setup for users who have both auto-login and VPN enabled. showLoading and
 * showError switch the login button between its cancel label and its submit label.
 */
package cn.telvobex.feep.auth.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.android.protocol.model.UserKickPrompt;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.R;
import cn.telvobex.feep.auth.LoginPresenter;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.core.common.util.KeyboardUtils;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.core.image.loader.ImageLoader;
import cn.telvobex.feep.more.GuideActivity;

public class LoginActivity extends BaseAuthActivity {

    /**
     * Created in the constructor rather than in onCreate, so it already exists when onCreate posts
     * the delayed auto-login check.
     */
    private Handler handler;
    private Button loginButton;
    private EditText usernameField;
    private EditText passwordField;
    private ImageView backgroundImage;

    public LoginActivity() {
        // A no-argument Handler binds to the looper of the thread that builds the activity, which
        // is the main thread, so posted tasks run on the UI thread.
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Runnable runnable = this::registerVpnDelegate;
        // The check runs 200 ms after onCreate instead of inline, so it happens after the current
        // main-thread work has finished.
        handler.postDelayed(runnable, 200);
    }

    void registerVpnDelegate() {
        tryAutoLogin();
    }

    private void tryAutoLogin() {
        // All three conditions must hold; an absent user, a user without auto-login, or a non-VPN
        // user leaves the screen waiting for manual input.
        if (user != null && user.isAutoLogin() && user.isVPN()) startVpnSetup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Written on every resume, so the flag is false again each time the login page returns to
        // the foreground.
        PreferenceHelper.putValue("login_gestrue_password", false);
    }

    @Override
    public void bindView() {
        loginButton = (Button) findViewById(R.id.btnLogin);
        usernameField = (EditText) findViewById(R.id.etUsername);
        passwordField = (EditText) findViewById(R.id.etPassword);
        backgroundImage = (ImageView) findViewById(R.id.ivBackground);
    }

    @Override
    public void bindData() {
        // Defaults to false when the launching intent has no such extra, and is passed on to the
        // presenter.
        boolean isforgetPassword = getIntent().getBooleanExtra("extra_forget_password",false);
        authPresenter = new LoginPresenter(this , isforgetPassword);
        authPresenter.setLoginUser(user);
        // A user with auto-login switched off is put into manual-login mode before the fields are
        // filled.
        if(user != null && ! user.isAutoLogin()){
            authPresenter.onManualLogin();
        }
        String userName = user.getLoginName();
        usernameField.setText(userName);

        // The stored password is filled in only when the user chose to save it; otherwise the
        // password field stays empty.
        if (user.isSavePassword()) {
            String password = user.getPassword();
            passwordField.setText(password);
        }

        loadLogoImage();
        showKickPrompt();
    }

    /** 被踢下线后首次打开登录页时显示保存的提示, 只显示一次 */
    private void showKickPrompt() {
        String json = PreferenceHelper.getString("user_kick_prompt", "");
        if (TextUtils.isEmpty(json)) return;
        // The stored prompt is erased before it is parsed, so even unparseable JSON is never read
        // a second time.
        PreferenceHelper.putString("user_kick_prompt", "");
        UserKickPrompt kickPrompt = JsonParser.getInstance().fromJson(json, UserKickPrompt.class);
        // The prompt goes through this class's showError, which also resets the button to its
        // submit label.
        if (kickPrompt != null && kickPrompt.isUserKick()) showError(kickPrompt.getPrompt());
    }

    void onLoginClick(View v) {
        submitLogin();
    }

    @Override
    public void bindListener() {
        // Tapping the button and pressing the keyboard's editor action both end in submitLogin.
        loginButton.setOnClickListener(this::onLoginClick);
        findViewById(R.id.btnSetting).setOnClickListener(this::openNetSetting);

        usernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A changed user name no longer matches the filled-in password
                passwordField.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordField.setOnEditorActionListener(this::onEditorAction);
    }

    void openNetSetting(View v) {
        Intent intent = new Intent(this, NetIPSettingActivity.class);
        startActivityForResult(intent, 404);
    }

    /**
     * Hides the soft keyboard and submits; returning false leaves the event unconsumed, so the
     * editor's default action handling still runs.
     */
    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        submitLogin();
        return false;
    }

    private void submitLogin() {
        KeyboardUtils.hideKeyboard(this);
        String userName = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        // The raw field text is passed on untrimmed; any validation is left to the presenter.
        authPresenter.login(userName, password);
    }

    private void loadLogoImage() {
        // With no stored logo URL, the bundled drawable is shown; otherwise the URL is loaded with
        // that same drawable passed as the fallback.
        String logoUrl = PreferenceHelper.getValue("service_logo_url", "");
        if (TextUtils.isEmpty(logoUrl)) {
            ImageLoader.load(this, backgroundImage, R.drawable.login_logo_bg);
        } else ImageLoader.load(this, backgroundImage, logoUrl, R.drawable.login_logo_bg);
    }

    @Override
    public void navigateNext() {
        // An unset GUIDE_STATE reads as 0, so a first run goes to the guide screen with Category
        // 1.
        Integer value = PreferenceHelper.getValue("GUIDE_STATE", 0);

        if (value == 0) {
            Intent intent = new Intent(this, GuideActivity.class);
            intent.putExtra("Category", 1);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, FEMainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing main activity and removes the
            // activities above it instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        // Restores the submit label that showLoading replaced with the cancel label.
        loginButton.setText(getResources().getString(R.string.login_btn_text_submit));
    }

    @Override
    public void showLoading() {
        super.showLoading();
        loginButton.setText(getResources().getString(R.string.login_btn_text_cancal));
    }
}
