/*
 * Shows the gesture-unlock screen: it loads the user's avatar and a confirmation prompt, then
 * hands the pattern view and both text views to GestureLockHelper, which reports a successful
 * unlock through finishUnlock. The "lockMainActivity" extra decides how the screen exits. When it
 * is set, success sets session state 3, back is swallowed, and "forget" kicks the session out.
 * Otherwise each exit returns a result code to the caller: 1001 on success, 404 on back or forget.
 * bindListener reads patternView and allowForgetPwd, so bindView and bindData must have run before
 * it.
 */
package cn.telvobex.feep.auth.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.model.views.LockPatternView;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.SessionInfo;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.dialog.LoadingDialog;
import cn.telvobex.feep.core.image.loader.ImageLoader;
import cn.telvobex.feep.utils.GestureLockHelper;
import cn.squirtlez.frouter.annotations.Extras;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 验证手势密码
 */
@Extras({"allowForgetPwd", "lockMainActivity"})
public class UnlockGesturePasswordActivity extends BaseActivity {

    private LockPatternView patternView;
    private TextView tipText;
    private CountDownTimer timer = null;
    private ImageView faceImage;
    private LoadingDialog presenter;
    private boolean fromMainActivity = false;
    private boolean allowForgetPwd = false;

    private TextView forgetPwdText;

    private TextView failTipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_unlock);

    }

    @Override
    protected boolean optionStatusBar() {
        return false;
    }

    @Override
    public void bindView() {
        super.bindView();
        faceImage = (ImageView) findViewById(R.id.gesturepwd_unlock_face);
        patternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        tipText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        forgetPwdText = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
        failTipText = (TextView) findViewById(R.id.gesturepwd_unlock_failtip);
    }

    @Override
    public void bindData() {
        super.bindData();
        fromMainActivity = getIntent().getBooleanExtra("lockMainActivity", false);
        // Unlike "lockMainActivity", which defaults to false, this defaults to true, so the forget
        // link shows when the caller omits the extra.
        allowForgetPwd = getIntent().getBooleanExtra("allowForgetPwd", true);
        SessionInfo info = UserSession.getSessionInfo();
        String userId = info.getUserId();
        String url = info.getServerUrl() + info.getImageUrl();
        String userName = info.getDisplayName();
        ImageLoader.loadAvatar(this, faceImage, userName, userId, url);

        String headContent = getResources().getString(R.string.lockpattern_confirm);
        tipText.setText(headContent);

        // The helper keeps this activity and these views until release is called in onDestroy.
        GestureLockHelper.init(this, patternView, tipText,failTipText);
    }

    @Override
    public void bindListener() {
        super.bindListener();

        // The listener object comes from the helper, so pattern checking and the tip updates
        // happen there rather than in this class.
        patternView.setOnPatternListener(GestureLockHelper.patternListener);
        patternView.setTactileFeedbackEnabled(true);
        if (allowForgetPwd) {
            forgetPwdText.setVisibility(View.VISIBLE);
            forgetPwdText.setOnClickListener(this::onForgetPasswordClick);
        }else {
            forgetPwdText.setVisibility(View.GONE);
        }
        GestureLockHelper.setOnUnlockListener(this::finishUnlock);
    }

    // From the main lock, forgetting the gesture ends the session and calls
    // GestureLockHelper.reset before closing. Otherwise it opens the create screen in reset mode
    // and closes this one a second later with result 404.
    void onForgetPasswordClick(View view) {
        if (fromMainActivity) {
            UserSession.getSessionManager().kickOut();
            GestureLockHelper.reset();
            finish();
        } else {
            Intent intent = new Intent(this, CreateGesturePasswordActivity.class);
            intent.putExtra("reset_password", true);
            startActivity(intent);
            // The delay is emitted on an io thread but observed on the main thread, so setResult
            // and finish run on the UI thread.
            Observable.timer(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onUnlockTimeout);
        }
    }

    // Uses the same 404 code as a back press, so the caller cannot tell "forgot password" from a
    // cancel.
    void onUnlockTimeout(Long aLong) {
        setResult(404);
        finish();
    }

    // Invoked by GestureLockHelper after a correct pattern.
    final void finishUnlock() {
        if (fromMainActivity) {
            UserSession.getSessionManager().setSessionState(3);
        } else {
            setResult(1001);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts (repeat count 0), so holding the key does not finish
        // the screen twice.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (fromMainActivity) {
                // Consuming back here keeps the main-activity lock from being dismissed without
                // unlocking.
                return true;
            } else {
                setResult(404);
                finish();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Pairs with init in bindData so the helper drops its reference to this activity.
        GestureLockHelper.release(this);
        if (presenter != null) {
            presenter.dismiss();
            presenter = null;
        }
    }

}
