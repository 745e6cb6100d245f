/*
 * Runs the login flow. setLoginUser supplies the saved UserBean. login checks the typed
 * credentials. executeLogin builds a ServiceInfo session from the saved server settings and sends
 * a LoginRequest. On error code "0", onLoggedIn saves the user, fills UserSession and
 * FEApplication, starts the download service and moves the view on. The user field is shared state
 * that login and executeLogin dereference, so setLoginUser has to run first.
 */
package cn.telvobex.feep.auth;

import android.content.Intent;
import android.text.TextUtils;

import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.android.protocol.entity.LoginRequest;
import cn.telvobex.android.protocol.entity.LoginResponse;
import cn.telvobex.android.protocol.model.NotificationMessage;
import cn.telvobex.android.shared.bean.UserBean;
import cn.telvobex.android.shared.model.user.UserInfo;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.R;
import cn.telvobex.feep.auth.contract.AuthPresenter;
import cn.telvobex.feep.auth.contract.AuthView;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.model.ServerAddress;
import cn.telvobex.feep.core.common.util.KeyboardUtils;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.dbmodul.utils.UserInfoTableUtils;
import cn.telvobex.feep.notification.NotificationNavigator;
import cn.telvobex.feep.protocol.ServiceInfo;

/**
 * 登录: 以保存的服务器设置和输入的用户名密码登录, 成功后保存登录信息并建立会话
 */
public class LoginPresenter implements AuthPresenter {

    private final AuthView view;
    private final boolean forgetPassword;
    private UserBean user;

    public LoginPresenter(AuthView view, boolean forgetPassword) {
        this.view = view;
        this.forgetPassword = forgetPassword;
    }

    @Override
    public void setLoginUser(UserBean user) {
        this.user = user;
        // 忘记手势密码后须重新输入密码
        if (forgetPassword) {
            user.setAutoLogin(false);
            user.setSavePassword(false);
        }
    }

    /** 手动登录前清除旧会话 */
    @Override
    public void onManualLogin() {
        UserSession.setSessionInfo(null);
    }

    @Override
    public void login(String userName, String password) {
        // The checks run in order, so an empty name is reported before an empty password. Nothing
        // is written to the user until both checks pass.
        if (TextUtils.isEmpty(userName)) {
            view.showError(view.getContext().getString(R.string.login_name_empty));
        } else if (TextUtils.isEmpty(password)) {
            view.showError(view.getContext().getString(R.string.login_password_empty));
        } else {
            user.setLoginName(userName);
            user.setPassword(password);
            // For VPN users the request is not sent here. Control passes to the view's VPN setup
            // instead.
            if (user.isVPN()) {
                view.startVpnSetup();
            } else {
                executeLogin();
            }
        }
    }

    @Override
    public void onNetSettingChanged() {
        // This reloads the saved row, so a changed address, port or HTTPS choice is used by the
        // next executeLogin. The forgetPassword flags are applied again to the new object.
        setLoginUser(UserInfoTableUtils.find());
    }

    @Override
    public void executeLogin() {
        view.showLoading();
        ServerAddress address = new ServerAddress();
        address.https = user.isHttps();
        address.host = user.getServerAddress();
        // The port follows the protocol. With HTTPS on, the HTTPS port is used; otherwise the
        // plain server port is used.
        address.port = user.isHttps() ? user.getHttpsPort() : user.getServerPort();
        final ServiceInfo session = new ServiceInfo();
        session.setServerAddress(address);
        session.setDeviceId(KeyboardUtils.getDeviceId());
        // The session is published to UserSession before the request is sent. onLoggedIn later
        // adds the user id to this same object.
        UserSession.setSessionInfo(session);
        LoginRequest request = new LoginRequest(user.getLoginName(), user.getPassword(), session.getDeviceId());
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<LoginResponse>(view) {
            @Override
            public void onSuccess(LoginResponse response) {
                // Only error code "0" counts as success. Any other code shows the server's error
                // message, and onResult shows the NetworkResult message.
                if ("0".equals(response.getErrorCode())) {
                    onLoggedIn(session, response);
                } else {
                    view.showError(response.getErrorMessage());
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                view.showError(result.getMessage());
            }
        });
    }

    private void onLoggedIn(ServiceInfo session, LoginResponse response) {
        user.setUserID(response.userId);
        user.setUserName(response.userName);
        // The saved row now holds the typed credentials together with the user id and name
        // returned by the server.
        UserInfoTableUtils.insert(user);
        PreferenceHelper.putString("USER_ID", response.userId);

        session.setUserId(response.userId);
        UserSession.getInstance().setLoginUser(response.token, response.userName, response.deptId, response.userType);
        // The token, user info and login flags are copied into the application object. The
        // kick-prompt flag is reset for the new session.
        FEApplication application = (FEApplication) view.getContext().getApplicationContext();
        application.setSessionKey(response.token);
        application.setUserInfo(new UserInfo(response.userId, response.userName, response.deptName));
        application.setLoggedIn(true);
        application.setKickPrompted(false);
        application.appInitialized = true;
        // 已登录: 下次回到前台时按设置显示手势解锁
        UserSession.getSessionManager().setSessionState(1);
        view.getContext().startService(new Intent(view.getContext(), DownLoadService.class));
        view.navigateNext();
        // 未登录时点开的推送, 登录后再打开
        NotificationMessage message = FEApplication.lastNotificationMessage;
        if (message != null) {
            // The stored message is cleared before routing, so it is opened only once.
            FEApplication.lastNotificationMessage = null;
            NotificationNavigator.routeNotification(view.getContext(), message);
        }
    }
}
