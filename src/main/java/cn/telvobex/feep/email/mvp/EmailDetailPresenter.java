/*
 * Loads and deletes one mail on behalf of an EmailDetailView, sending requests through
 * NetworkManager and reporting back to the view. Every path calls hideLoading before reporting,
 * which matches the showLoading at the start of each request.
 */
package cn.telvobex.feep.email.mvp;

import android.text.TextUtils;

import cn.telvobex.android.protocol.entity.CommonResponse;
import cn.telvobex.android.protocol.entity.EmailDetailsRequest;
import cn.telvobex.android.protocol.entity.EmailDetailsResponse;
import cn.telvobex.android.protocol.entity.EmailSendDoRequest;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;

/**
 * 邮件详情: 取详情, 删除
 */
public class EmailDetailPresenter {

    private final EmailDetailView view;
    private final String folder;
    private final String mailId;
    /**
     * Mail account; loadDetail sends it only when it contains @.
     */
    private final String mailName;

    public EmailDetailPresenter(String folder, String mailId, String mailName, EmailDetailView view) {
        this.folder = folder;
        this.mailId = mailId;
        this.mailName = mailName;
        this.view = view;
    }

    public void loadDetail() {
        view.showLoading();
        EmailDetailsRequest request = new EmailDetailsRequest(folder, mailId);
        // Only an address-like account is sent, so an internal account or null leaves mailname
        // unset here.
        if (!TextUtils.isEmpty(mailName) && mailName.contains("@")) {
            request.mailname = mailName;
        }
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<EmailDetailsResponse>(view) {
            @Override
            public void onSuccess(EmailDetailsResponse response) {
                view.hideLoading();
                // Error code "0" fills and shows the detail; any other code shows the server
                // message as a toast and shows the empty view.
                if ("0".equals(response.getErrorCode())) {
                    view.showDetails(response);
                    view.showContent();
                } else {
                    view.showToast(response.getErrorMessage());
                    view.showEmptyView();
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                view.hideLoading();
                // A NetworkResult instead of a response goes to showError, which on
                // MailDetailActivity opens an error dialog.
                view.showError(result);
            }
        });
    }

    public void deleteMail() {
        view.showLoading();
        EmailSendDoRequest request = new EmailSendDoRequest();
        request.operator = "delete";
        request.mailid = mailId;
        // Unlike loadDetail, this always sets mailname, even when it is null or internal, and it
        // sends no folder.
        request.mailname = mailName;
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<CommonResponse>(view) {
            @Override
            public void onSuccess(CommonResponse response) {
                view.hideLoading();
                view.showResult(response);
            }

            @Override
            public void onResult(NetworkResult result) {
                view.hideLoading();
                // Passes request code 2, which MailDetailActivity does not read.
                view.showErrorWithCode(2, result);
            }
        });
    }
}
