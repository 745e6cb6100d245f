/*
 * Base for request callbacks: no-op start and result hooks, a cancel flag, and an id derived from
 * the class of the object given to the constructor.
 */
package cn.telvobex.feep.core.network.callback;

import cn.telvobex.feep.core.network.NetworkResult;

public abstract class BaseCallback<T> implements Callback<T> {

    protected boolean cancelled;
    protected Class callbackClass;

    public BaseCallback() {
        this(new Object());
    }

    public BaseCallback(Object callback) {
        this.callbackClass = callback == null ? null : callback.getClass();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(NetworkResult result) {
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /**
     * Callback的唯一标识，同一个Callback不管加载多少次都必须返回相同的Id
     */
    @Override
    public int getCallbackId() {
        // Callbacks of the same class share an id. The no-arg constructor passes a plain Object,
        // so all such callbacks share one id; a null object, or an anonymous or local class whose
        // canonical name is null, gets the fixed 20161114.
        if (callbackClass != null && callbackClass.getCanonicalName() != null && !callbackClass.getCanonicalName().equals(""))
            return callbackClass.getCanonicalName().hashCode();
        else
            return 20161114;
    }
}
