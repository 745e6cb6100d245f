/*
 * Login request whose three fields are set by the constructor. The fields are public and not
 * final, so they can still be changed after construction.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 登录 */
public class LoginRequest extends RequestContent {

    public String loginName;
    public String password;
    public String deviceId;

    public LoginRequest(String loginName, String password, String deviceId) {
        super("login");
        this.loginName = loginName;
        this.password = password;
        this.deviceId = deviceId;
    }
}
