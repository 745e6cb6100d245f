/*
 * DBFlow table model of saved login settings: user id and names, password and token, save-password
 * and auto-login flags, server address with HTTP and HTTPS ports, a time string, and VPN address,
 * port and credentials behind the isVPN flag.
 */
package cn.telvobex.feep.dbmodul.table;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 保存的登录信息（只有一行），密码加密后存放。
 */
@Table
public class UserInfoTable extends BaseModel {
    public long id;
    public String userID;
    public String loginName;
    public String userName;
    public String password;
    public String token;
    public boolean isSavePassword;
    public boolean isAutoLogin;
    public boolean isHttps;
    public String serverAddress;
    public String serverPort;
    public String time;
    public String httpsPort;
    public boolean isVPN;
    public String vpnAddress;
    public String vpnPort;
    public String vpnUsername;
    public String vpnPassword;
}
