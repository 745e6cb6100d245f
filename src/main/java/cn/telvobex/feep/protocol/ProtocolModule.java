/*
 * Builds an OkHttp request builder for a service call: the URL is the server address, then
 * "/mobile/", then the content's service name, and the session token is added as a "token" header
 * only when one is set.
 */
package cn.telvobex.feep.protocol;

import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.network.request.RequestContent;

import okhttp3.Request;

/**
 * 服务端接口协议: 请求地址为 {服务器地址}/mobile/{service}, 登录后带上 token 头
 */
public class ProtocolModule {

    public Request.Builder newRequest(String serverAddress, RequestContent content) {
        Request.Builder builder = new Request.Builder().url(serverAddress + "/mobile/" + content.getService());
        String token = UserSession.getInstance().getToken();
        if (token != null) {
            builder.header("token", token);
        }
        return builder;
    }
}
