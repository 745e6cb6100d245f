/*
 * Contract for loading the saved server settings into the page and writing them back, with or
 * without VPN details.
 */
package cn.telvobex.feep.auth.contract;

/**
 * 服务器设置
 */
public interface NetIPSettingPresenter {

    void loadSettings();

    void saveSettings(String ip, String port, boolean rememberPassword, boolean autoLogin, boolean isHttps);

    void saveVpnSettings(String ip, String port, boolean rememberPassword, boolean autoLogin, boolean isHttps,
                         boolean isVPN, String vpnAddress, String vpnPort, String vpnAccount, String vpnPassword);
}
