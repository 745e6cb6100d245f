/*
 * Declares what the send presenter reports back: upload progress in percent, the title text, error
 * variants, the original mail, the send outcome and toasts.
 */
package cn.telvobex.feep.email.mvp;

import cn.telvobex.android.protocol.entity.CommonResponse;
import cn.telvobex.android.protocol.entity.EmailReplyResponse;
import cn.telvobex.feep.core.network.NetworkResult;

public interface EmailSendView extends BaseView {
    
    void showProgress(int percent);
    void showMessage(String message);

    void showNetworkError(NetworkResult result);
    void showError(NetworkResult result);
    /**
     * requestCode tells the failing step apart: the presenter passes 1 for the GUID fetch and 3
     * for the send.
     */
    void showErrorWithCode(NetworkResult result, int requestCode);

    void showReplyResult(EmailReplyResponse replyResponse);
    void showSendResult(CommonResponse commonResponse);
    void showToast(String message);
}
