/*
 * Runs the login screens' shared flow: it loads the stored user, optionally opens a VPN session
 * before the app login, and shows loading and error dialogs. onCreate reads the user and
 * initialises the VPN library when VPN is enabled. startVpnSetup either runs VpnInitTask or asks
 * the presenter to log in straight away. VpnInitTask resolves the server host in the background
 * and then calls vpnInit. The library reports back through vpnCallback, which submits the
 * name/password login once init succeeds and hands over to authPresenter.executeLogin once the VPN
 * login succeeds. Returning from the network settings screen reloads the user and repeats the VPN
 * setup.
 */
package cn.telvobex.feep.auth.views;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.telvobex.android.shared.bean.UserBean;
import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.R;
import cn.telvobex.feep.auth.contract.AuthPresenter;
import cn.telvobex.feep.auth.contract.AuthView;
import cn.telvobex.feep.core.CoreApp;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.KeyboardUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.core.dialog.LoadingDialog;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.dbmodul.utils.UserInfoTableUtils;

import com.sangfor.ssl.IVpnDelegate;
import com.sangfor.ssl.SFException;
import com.sangfor.ssl.SangforAuth;
import com.sangfor.ssl.common.VpnCommon;

import java.net.InetAddress;

public abstract class BaseAuthActivity extends BaseActivity implements AuthView, IVpnDelegate {

    /**
     * Loaded from the local user table in onCreate and reloaded after the settings screen; it
     * supplies the VPN flag, address, port and credentials.
     */
    protected UserBean user;
    /**
     * Assigned by subclasses and cleared in onDestroy; it receives the login and settings-changed
     * calls.
     */
    protected AuthPresenter authPresenter;
    protected LoadingDialog loadingDialog;
    /**
     * Makes the library init run at most once per activity; it is set only after init succeeds, so
     * a failed init is tried again next time.
     */
    private boolean vpnInitialized = false;

    /**
     * Set only by a VPN account-login success in vpnCallback and reset by init, login and
     * disconnect results; while true, startVpnSetup skips the VPN steps.
     */
    private boolean vpnLoggedIn = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = UserInfoTableUtils.find();
        initVpnIfEnabled(user.isVPN());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, "LoginActivity");
        // The VPN library is a single shared instance, so each resume points its callbacks back at
        // the auth screen now in front.
        registerVpnDelegate();
    }

    private void registerVpnDelegate() {
        SangforAuth auth = SangforAuth.getInstance();
        if (auth != null) {
            auth.setDelegate(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, "LoginActivity");
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 404 is the request code handleMenuAction uses for the network settings screen.
        // Afterwards the user is reloaded and VPN is initialised if newly enabled. The presenter
        // is then notified and the HTTP client is rebuilt when VPN is on.
        if (requestCode == 404 && authPresenter != null) {
            this.user = UserInfoTableUtils.find();
            initVpnIfEnabled(user.isVPN());
            authPresenter.onNetSettingChanged();
            if (user.isVPN()) {
                NetworkManager.rebuildClient();
            }
        }
    }

    @Override public void showError(String error) {
        if (loadingDialog != null) loadingDialog.dismiss();

        // A null or empty message becomes the generic failure text; clearLoginState relies on this
        // by passing null.
        error = TextUtils.isEmpty(error) ? getResources().getString(R.string.core_http_success_exception) : error;
        // If the message contains the device-check-failure text, a second button lets the user
        // copy the device ID.
        boolean isDeviceIdLimit = error.contains(CommonUtils.getResString(R.string.auth_mac_check_failed));
        CommonDialog.Builder builder = new CommonDialog.Builder(this)
                .setContent(error)
                .setCancelable(false)
                .setConfirmButton(null, null);
        if (isDeviceIdLimit) builder.setDefaultButton("复制设备ID", this::copyDeviceId);
        builder.build().show();
    }

    /**
     * Puts the device ID from KeyboardUtils on the clipboard; it runs from the error dialog's
     * extra button.
     */
    void copyDeviceId(AlertDialog obj) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(KeyboardUtils.getDeviceId());
    }

    @Override public void showLoading() {
        // Built once and reused; cancelling it runs clearLoginState.
        if (loadingDialog == null) loadingDialog =
                new LoadingDialog.Builder(this).setCancelable(true).setCancelCallback(this::clearLoginState).setMessage(getString(R.string.login_ing)).build();
        loadingDialog.show();
    }

    /**
     * Cancels requests tagged with this activity; the finally block dismisses the loading dialog
     * and shows the generic error even if cancelling throws.
     */
    void clearLoginState() {
        try {
            NetworkManager.cancel(BaseAuthActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            showError(null);
        }
    }

    @Override public void handleMenuAction(int action) {
        // Action 17 opens network settings for result 404. Action 18 brings LoginActivity to the
        // top, clearing screens above it, with the forgot-password flag set, and then broadcasts
        // the lock-cancellation intent.
        if (action == 17) {
            startActivityForResult(new Intent(this, NetIPSettingActivity.class), 404);
        } else if (action == 18) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_forget_password", true);
            startActivity(intent);
            sendBroadcast(new Intent("CANCELLATION_LOCK_RECEIVER"));
        }
    }

    @Override public Context getContext() {
        return this;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and asks for confirmation; confirming exits the whole app.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new CommonDialog.Builder(this).setTitle(R.string.dialog_default_title)
                                              .setContent(R.string.login_exit)
                                              .setConfirmButton(null, BaseAuthActivity::exitApplication)
                                              .setCancelButton(R.string.dialog_default_cancel_button_text, null)
                                              .build().show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The app is exited first; any errors from VPN logout or quit are swallowed so the exit still
     * completes.
     */
    static void exitApplication(AlertDialog dialog) {
        CoreApp.getAppManager().exitApp();
        try {
            SangforAuth.getInstance().vpnLogout();
            SangforAuth.getInstance().vpnQuit();
        } catch (Exception e) {
            // VPN teardown failures are ignored on exit
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (authPresenter != null) authPresenter = null;
    }

    /**
     * Registers this activity as the library's delegate and sets the connect-timeout login
     * parameter to 5.
     */
    private void initVpnIfEnabled(boolean enabled) {
        if (enabled && !vpnInitialized) {
            try {
                SangforAuth.getInstance().init(getApplication(), this, this, 1);
                SangforAuth.getInstance().setLoginParam("Auth.Connect.timeout", String.valueOf(5));
                vpnInitialized = true;
            } catch (SFException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the VPN is not yet logged in, setup continues asynchronously and ends in vpnCallback;
     * once logged in, the app login runs at once.
     */
    @Override public void startVpnSetup() {
        Logger.debug("InitVpnSetting ...");
        if (!vpnLoggedIn) {
            new VpnInitTask().execute();
        } else {
            authPresenter.executeLogin();
        }
    }

    @Override public void vpnCallback(int vpnResult, int authType) {
        // Result 1 means init is done and starts the name/password login; -2 (init) and -1 (login)
        // show an error; 2 is login success; 3 clears the logged-in flag; other results are only
        // logged.
        switch (vpnResult) {
            case 1:
                vpnLoggedIn = false;
                Logger.debug("VPN init success.");
                String language = getResources().getConfiguration().locale.getLanguage();
                // English is sent to the VPN as en_US; any other language is sent as zh_CN.
                if ("en".equals(language)) {
                    SangforAuth.getInstance().setLoginParam("Auth.Device.language", "en_US");
                } else {
                    SangforAuth.getInstance().setLoginParam("Auth.Device.language", "zh_CN");
                }
                doVpnLogin(1);
                break;
            case -2:
                vpnLoggedIn = false;
                String errstr = SangforAuth.getInstance().vpnGeterr();
                // A library error "X" is shown as "VPNX"; an empty one falls back to the
                // init-failed string.
                errstr = TextUtils.isEmpty(errstr) ? getResources().getString(R.string.lbl_text_vpn_init_failed) : "VPN" + errstr;
                showError(errstr);
                break;
            case -1:
                vpnLoggedIn = false;
                errstr = SangforAuth.getInstance().vpnGeterr();
                errstr = TextUtils.isEmpty(errstr) ? getResources().getString(R.string.lbl_text_vpn_account_error) : "VPN" + errstr;
                showError(errstr);
                break;
            case 2:
                Logger.debug("VPN Account login success.");
                // For authType 17, login only continues when getModuleUsed returns 1; otherwise
                // nothing further happens here. authType 100 always continues.
                if (authType == 17) {
                    if (SangforAuth.getInstance().getModuleUsed() == 1) {
                        vpnLoggedIn = true;
                        ((FEApplication) getApplication()).networkReady = true; // 经 VPN 连上内网
                        if (authPresenter != null) {
                            authPresenter.executeLogin();

                        }
                    }
                } else if (authType == 100) {
                    vpnLoggedIn = true;
                    ((FEApplication) getApplication()).networkReady = true;
                    if (authPresenter != null) {
                        authPresenter.executeLogin();
                    }
                }
                break;
            case 3:
                vpnLoggedIn = false;
                break;
            case 4:
                Logger.debug("VPN Account Login Cancel.");
                break;
            case 12:
                Logger.debug("与设备建立连接");
                break;
            case 13:
                Logger.debug("与设备断开连接");
                break;
            default:
                Logger.debug("OnVpnCallback : " + vpnResult);
                break;
        }
    }

    /**
     * Only authType 1 is handled: the stored VPN name and password are set as login parameters
     * before vpnLogin(1), whose outcome arrives in vpnCallback.
     */
    private void doVpnLogin(int authType) {
        SangforAuth sfAuth = SangforAuth.getInstance();
        switch (authType) {
            case 1: {
                String username = user.getVpnUsername();
                String password = user.getVpnPassword();
                Logger.debug("doVpnLogin : username = " + username);
                sfAuth.setLoginParam("NamePasswordAuth.name", username);
                sfAuth.setLoginParam("NamePasswordAuth.password", password);
                sfAuth.vpnLogin(1);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Required by the delegate interface; relogin and random-code callbacks are ignored.
     */
    @Override public void reloginCallback(int status, int result) {
    }

    @Override public void vpnRndCodeCallback(byte[] bytes) {
    }

    /**
     * Falls back to 443 when the text is null or not a number, e.g. "8443" gives 8443 and "abc"
     * gives 443.
     */
    private int parsePort(String portStr) {
        int port;
        try {
            port = Integer.valueOf(portStr);
        } catch (Exception exp) {
            exp.printStackTrace();
            port = 443;
        }
        return port;
    }

    /**
     * Resolves the VPN host off the main thread, because InetAddress.getByName may do network I/O,
     * then calls vpnInit on the main thread.
     */
    class VpnInitTask extends AsyncTask<Void, Integer, Boolean> {
        InetAddress serverAddress = null;

        @Override protected Boolean doInBackground(Void... params) {

            try {
                // 获取域名
                String vpnAddr = user.getVpnAddress();
                // 异步解析VPN服务器域名
                serverAddress = InetAddress.getByName(vpnAddr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Always returns true; a failed lookup shows only as serverAddress staying null.
            return true;
        }

        @Override protected void onPostExecute(Boolean result) {
            initVpnConnection(result);
        }

        protected void initVpnConnection(Boolean result) {
            SangforAuth sfAuth = SangforAuth.getInstance();

            String vpnAddress = "";

            if (serverAddress != null)
                vpnAddress = serverAddress.getHostAddress();

            // An unresolved host shows a toast, and vpnInit is still called with 0.0.0.0.
            if (TextUtils.isEmpty(vpnAddress)) {
                Logger.error("BaseAuthActivity", "解析VPN服务器域名失败");
                ToastUtils.showToast("解析VPN服务器域名失败");
                vpnAddress = "0.0.0.0";
            }

            Logger.error("BaseAuthActivity", "vpn" + " server ip is: " + vpnAddress);
            // vpnInit takes the IPv4 address as a long from VpnCommon.ipToLong and the parsed
            // port; a false return is only logged.
            boolean initResult = sfAuth.vpnInit(VpnCommon.ipToLong(vpnAddress), parsePort(user.getVpnPort()));

            if (!initResult) {
                Logger.debug("BaseAuthActivity", "vpn" + " init fail, errno is " + sfAuth.vpnGeterr());
            }
        }

    }
}
