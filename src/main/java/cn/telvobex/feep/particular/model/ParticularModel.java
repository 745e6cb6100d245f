/*
 * Wraps each detail-page request in a Call whose responseCallback sends it. Nothing goes out
 * before that method is called, and every call to it sends a fresh request.
 */
package cn.telvobex.feep.particular.model;

import cn.telvobex.android.protocol.entity.AddressBookRequest;
import cn.telvobex.android.protocol.entity.ParticularDetailRequest;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.callback.Callback;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.callback.StringCallback;

/**
 * 详情页的请求; 每个方法返回的 Call 在给出回调时发出, 回调声明的响应类型即解析的类型
 */
public class ParticularModel {

    public interface Call {
        void responseCallback(Callback callback);
    }

    /** 发件人的通讯录信息 */
    public Call requestAddressBook(final String userId) {
        // The callback must be a ContentCallback here and in requestDetail, and a StringCallback
        // in requestContent; otherwise the cast throws ClassCastException.
        return callback -> NetworkManager.getInstance().sendRequest(new AddressBookRequest(userId), (ContentCallback) callback);
    }

    /** 正文页面 (相对服务器地址) 的内容 */
    public Call requestContent(final String content) {
        // The path is appended to the server address exactly as given, with no separator added
        // between them.
        return callback -> NetworkManager.getInstance().request(UserSession.getInstance().getServerAddress() + content,
                null, (StringCallback) callback);
    }

    /** 详情; param1、param2 随类型而定, 如新闻为分类与消息 id */
    public Call requestDetail(final String id, final String param1, final String param2) {
        return callback -> NetworkManager.getInstance().sendRequest(new ParticularDetailRequest(id, param1, param2),
                (ContentCallback) callback);
    }
}
