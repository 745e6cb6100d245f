/*
 * Declares the callbacks a mail-detail screen gets beyond BaseView: refreshing, showing details,
 * empty or content states, closing, messages, operation results, toasts, and three kinds of error
 * report, one tagged with a request code.
 */
package cn.telvobex.feep.email.mvp;

import cn.telvobex.android.protocol.entity.CommonResponse;
import cn.telvobex.android.protocol.entity.EmailDetailsResponse;
import cn.telvobex.feep.core.network.NetworkResult;

public interface EmailDetailView extends BaseView {
    void refreshView();

    void showDetails(EmailDetailsResponse response);

    void showEmptyView();

    void closeView();

    void showError(NetworkResult networkResult);

    void showContent();

    void showMessage(int resId, String text);

    void showResult(CommonResponse response);

    void showToast(String text);

    void showErrorWithCode(int requestCode, NetworkResult networkResult);

    void showNetworkError(NetworkResult networkResult);
}
