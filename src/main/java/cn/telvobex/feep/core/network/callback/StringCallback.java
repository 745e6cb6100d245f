/*
 * Callback whose success hook receives the response as a raw String.
 */
package cn.telvobex.feep.core.network.callback;

public abstract class StringCallback extends BaseCallback<String> {

    public StringCallback() {
        super();
    }

    public StringCallback(Object callback) {
        super(callback);
    }

    public abstract void onSuccess(String response);
}
