/*
 * First screen after launch. It uses the saved user from BaseAuthActivity. For a non-VPN user with
 * auto login and a stored password, it runs LoginPresenter with this activity as the view. Any
 * reported error falls back to the login screen, and success opens the guide or the main screen.
 */
package cn.telvobex.feep.auth.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.R;
import cn.telvobex.feep.auth.LoginPresenter;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.more.GuideActivity;

/**
 * 启动页: 保存了自动登录时直接登录, 否则打开登录页
 */
public class SplashActivity extends BaseAuthActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // VPN 的自动登录由登录页完成
        if (user.isAutoLogin() && !user.isVPN() && !TextUtils.isEmpty(user.getPassword())) {
            // This activity is passed as the AuthView, so the presenter's showError and
            // navigateNext callbacks come back here.
            authPresenter = new LoginPresenter(this, false);
            authPresenter.setLoginUser(user);
            authPresenter.login(user.getLoginName(), user.getPassword());
        } else {
            openLogin();
        }
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void showLoading() {
    }

    /** 自动登录失败时由登录页重新登录 */
    @Override
    public void showError(String error) {
        openLogin();
    }

    @Override
    public void navigateNext() {
        // A GUIDE_STATE of 0, which is also the default when the value is unset, opens the guide.
        // Any other value goes straight to the main screen.
        boolean firstRun = PreferenceHelper.getValue("GUIDE_STATE", 0) == 0;
        Intent intent = new Intent(this, firstRun ? GuideActivity.class : FEMainActivity.class);
        intent.putExtra("Category", 1);
        startActivity(intent);
        finish();
    }
}
