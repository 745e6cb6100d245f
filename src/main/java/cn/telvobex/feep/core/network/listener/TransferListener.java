/*
 * Event sink a transfer reports to: start, progress, error, response and finish.
 */
package cn.telvobex.feep.core.network.listener;

import okhttp3.Response;

public interface TransferListener {

    void notifyStart();

    void notifyProgress(long progress, long total, boolean done);

    void notifyError(Throwable e);

    void notifyResponse(Response response);

    void notifyFinish();

}
