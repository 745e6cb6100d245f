/*
 * Turns a NetworkResult into one success flag and message for a ResultListener, checking cases in
 * a fixed order where the first match decides the message. Without a listener the result is still
 * classified but nothing is delivered.
 */
package cn.telvobex.feep.core.network;

import android.text.TextUtils;

import cn.telvobex.feep.core.R;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.network.listener.ResultListener;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public final class ResultDispatcher {
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void dispatchResult(NetworkResult result) {
        if (result == null)
            return;

        if (result.isSuccess()) {
            String message = result.getMessage();
            if (listener != null)
                listener.onResult(true, message);
            return;
        }

        // -99 is the code set by setOffline(true); the listener gets false with no message.
        if (result.getCode() == -99) { // 没网络
            if (listener != null)
                listener.onResult(false, null);
            return;
        }

        Exception ex = result.getException();
        String errMsg = null;

        if (ex != null) {
            if (ex instanceof ConnectException)
                errMsg = CommonUtils.getResString(R.string.core_http_failure);
            else if (ex instanceof SocketTimeoutException)
                errMsg = CommonUtils.getResString(R.string.core_http_timeout);
        }

        // Only a connect failure or a timeout yields a message here; other exceptions fall through
        // to the code-based text.
        if (!TextUtils.isEmpty(errMsg)) {
            if (listener != null)
                listener.onResult(false, errMsg);
            return;
        }

        // A real code is shown after the generic text, e.g. code 500 gives that text followed by "
        // : 500"; with -1 the result's own message is used if non-empty, else the generic text
        // alone.
        int code = result.getCode();
        errMsg = code != -1 ? CommonUtils.getResString(R.string.core_http_network_exception) + ' ' + ':' + ' ' + code :
                (!TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : CommonUtils.getResString(R.string.core_http_network_exception));

        if (listener != null)
            listener.onResult(false, errMsg);

    }
}
