/*
 * Callback whose success hook receives parsed content of type T, a ResponseContent subtype.
 */
package cn.telvobex.feep.core.network.callback;

import cn.telvobex.feep.core.network.request.ResponseContent;

public abstract class ContentCallback<T extends ResponseContent> extends BaseCallback<T> {

    public ContentCallback() {
        super();
    }

    public ContentCallback(Object callback) {
        super(callback);
    }

    public abstract void onSuccess(T content);

}
