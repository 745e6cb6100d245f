/*
 * Builds the address that a web module page opens, using the server address from UserSession.
 */
package cn.telvobex.feep.cordova.utils;

import android.net.Uri;
import android.text.TextUtils;

import cn.telvobex.feep.cordova.model.CordovaShowInfo;
import cn.telvobex.feep.core.UserSession;

/**
 * 网页模块的地址: 带链接的模块 (及消息) 打开其链接, 其余打开服务器上的模块页, 参数为模块类型及编号
 */
public class CordovaUrlBuilder {

    private static final String MODULE_PAGE = "/yqapp/module.html";
    private static final CordovaUrlBuilder INSTANCE = new CordovaUrlBuilder();

    public static CordovaUrlBuilder getInstance() {
        return INSTANCE;
    }

    /** 没有信息时为空串 */
    public String buildUrl(CordovaShowInfo info) {
        if (info == null) {
            return "";
        }
        if (!TextUtils.isEmpty(info.url)) {
            // 相对地址在服务器上
            return info.url.startsWith("/") ? UserSession.getInstance().getServerAddress() + info.url : info.url;
        }
        Uri.Builder builder = Uri.parse(UserSession.getInstance().getServerAddress() + MODULE_PAGE).buildUpon()
                .appendQueryParameter("type", String.valueOf(info.type));
        append(builder, "id", info.id);
        append(builder, "msgId", info.msgId);
        append(builder, "pageid", info.pageid);
        append(builder, "duduData", info.duduData);
        return builder.build().toString();
    }

    private static void append(Uri.Builder builder, String name, String value) {
        // Null or empty values are left out rather than sent as empty parameters.
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(name, value);
        }
    }
}
