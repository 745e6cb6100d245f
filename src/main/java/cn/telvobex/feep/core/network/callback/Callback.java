/*
 * Contract for a request callback: start and result notifications, cancellation state and an
 * identifying id.
 */
package cn.telvobex.feep.core.network.callback;

import cn.telvobex.feep.core.network.NetworkResult;

public interface Callback<T> {

    void onStart();

    void onResult(NetworkResult result);

    boolean isCancelled();

    void cancel();

    int getCallbackId();

}
