/*
 * Reads and writes the server and VPN connection settings kept in the locally stored UserBean,
 * which is loaded through UserInfoTableUtils. saveSettings is the non-VPN path and passes VPN off
 * with null VPN fields to saveVpnSettings. A successful save writes the whole row back and then
 * closes the page through onOperationCancelled.
 */
package cn.telvobex.feep.auth;

import android.text.TextUtils;

import cn.telvobex.android.shared.bean.UserBean;
import cn.telvobex.feep.R;
import cn.telvobex.feep.auth.contract.NetIPSettingPresenter;
import cn.telvobex.feep.auth.contract.NetIPSettingView;
import cn.telvobex.feep.dbmodul.utils.UserInfoTableUtils;

/**
 * 服务器设置保存在本地的登录信息里
 */
public class NetIPSettingPresenterImpl implements NetIPSettingPresenter {

    private final NetIPSettingView view;

    public NetIPSettingPresenterImpl(NetIPSettingView view) {
        this.view = view;
    }

    @Override
    public void loadSettings() {
        UserBean user = UserInfoTableUtils.find();
        view.fillSettings(user.getServerAddress(), user.getServerPort(), user.isSavePassword(), user.isAutoLogin(),
                user.isHttps(), user.isVPN(), user.getVpnAddress(), user.getVpnPort(), user.getVpnUsername(),
                user.getVpnPassword());
    }

    @Override
    public void saveSettings(String ip, String port, boolean rememberPassword, boolean autoLogin, boolean isHttps) {
        // Because isVPN is false, the null VPN values are never written, and the VPN details saved
        // earlier are kept.
        saveVpnSettings(ip, port, rememberPassword, autoLogin, isHttps, false, null, null, null, null);
    }

    @Override
    public void saveVpnSettings(String ip, String port, boolean rememberPassword, boolean autoLogin, boolean isHttps,
                                boolean isVPN, String vpnAddress, String vpnPort, String vpnAccount, String vpnPassword) {
        // An empty address or port stops the save before anything is read or written.
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
            view.onOperationFailed(view.getActivityContext().getString(R.string.setting_address_empty));
            return;
        }
        UserBean user = UserInfoTableUtils.find();
        user.setServerAddress(ip);
        user.setServerPort(port);
        // The HTTPS port copies the entered port only when HTTPS is on, and is cleared otherwise.
        // LoginPresenter chooses between this port and the server port using the same flag.
        user.setHttpsPort(isHttps ? port : null);
        user.setSavePassword(rememberPassword);
        user.setAutoLogin(autoLogin);
        user.setHttps(isHttps);
        user.setVPN(isVPN);
        // 关闭 VPN 时保留原来的 VPN 信息
        if (isVPN) {
            user.setVpnAddress(vpnAddress);
            user.setVpnPort(vpnPort);
            user.setVpnUsername(vpnAccount);
            user.setVpnPassword(vpnPassword);
        }
        // The edited object is written back in one call that covers the server, login and VPN
        // fields together.
        UserInfoTableUtils.insert(user);
        view.onOperationCancelled();
    }
}
