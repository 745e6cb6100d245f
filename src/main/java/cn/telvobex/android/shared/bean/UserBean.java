/*
 * Saved login settings as a mutable bean: account, server address with separate HTTP and HTTPS
 * ports, and VPN details. It also holds flags for auto login, saving the password, HTTPS and VPN.
 * All values are stored exactly as given; the bean does no checking or conversion.
 */
package cn.telvobex.android.shared.bean;

/**
 * 保存的登录信息：账号、服务器与 VPN 设置。
 */
public class UserBean {
    private String userID;
    private String loginName;
    private String userName;
    private String password;
    /**
     * Host only; the ports are held in their own string fields, so joining them is left to the
     * caller.
     */
    private String serverAddress;
    private String serverPort;
    /**
     * Kept apart from serverPort; the bean never chooses between them, so code reading isHttps
     * must pick the matching port.
     */
    private String httpsPort;
    /**
     * Stored as a string with no format enforced here.
     */
    private String time;
    /**
     * VPN address, port, user name and password are kept even while vpn is false; setVPN does not
     * clear them.
     */
    private String vpnAddress;
    private String vpnPort;
    private String vpnUsername;
    private String vpnPassword;
    /**
     * Booleans default to false, so a new bean has auto login, saved password, HTTPS and VPN all
     * off until set.
     */
    private boolean autoLogin;
    private boolean savePassword;
    private boolean https;
    private boolean vpn;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the value as given; whether it is kept depends on code that checks savePassword, not
     * on this setter.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public String getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(String httpsPort) {
        this.httpsPort = httpsPort;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVpnAddress() {
        return vpnAddress;
    }

    public void setVpnAddress(String vpnAddress) {
        this.vpnAddress = vpnAddress;
    }

    public String getVpnPort() {
        return vpnPort;
    }

    public void setVpnPort(String vpnPort) {
        this.vpnPort = vpnPort;
    }

    public String getVpnUsername() {
        return vpnUsername;
    }

    public void setVpnUsername(String vpnUsername) {
        this.vpnUsername = vpnUsername;
    }

    public String getVpnPassword() {
        return vpnPassword;
    }

    public void setVpnPassword(String vpnPassword) {
        this.vpnPassword = vpnPassword;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isSavePassword() {
        return savePassword;
    }

    public void setSavePassword(boolean savePassword) {
        this.savePassword = savePassword;
    }

    public boolean isHttps() {
        return https;
    }

    /**
     * Changing this flag does not touch httpsPort or serverPort.
     */
    public void setHttps(boolean https) {
        this.https = https;
    }

    /**
     * Accessors spell VPN in capitals while the field is vpn, so Java bean introspection sees a
     * property named VPN.
     */
    public boolean isVPN() {
        return vpn;
    }

    public void setVPN(boolean vpn) {
        this.vpn = vpn;
    }
}
