/*
 * Request without parameters; only the "logout" string handed to RequestContent sets it apart.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 退出登录 */
public class LogoutRequest extends RequestContent {

    public LogoutRequest() {
        super("logout");
    }
}
