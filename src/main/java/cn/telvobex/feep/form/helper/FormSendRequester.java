/*
 * Sends a dispatch request for one collaboration as an upload through AttachmentUploader, with a
 * loading dialog shown meanwhile. If the request names an attachment GUID, the handwritten PNG
 * with that name under the cache path goes with it. On error code "0" it shows the server message
 * or a default, then runs onSent, or without it sets RESULT_OK and finishes the activity. On any
 * other result it shows a message and the page stays open.
 */
package cn.telvobex.feep.form.helper;

import android.app.Activity;
import android.text.TextUtils;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.protocol.entity.FormSendDoRequest;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.request.FileRequest;
import cn.telvobex.feep.core.network.request.FileRequestContent;
import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.core.network.upload.AttachmentUploader;

import java.util.Collections;

/**
 * 提交表单办理; 成功后运行 onSent, 没有时关闭当前页面. 手写意见的图片 (意见页面以 attachmentGUID 命名) 随请求上传
 */
public class FormSendRequester {

    private final Activity activity;
    private final String collaborationId;
    private final Runnable onSent;

    public FormSendRequester(Activity activity, String collaborationId, Runnable onSent) {
        this.activity = activity;
        this.collaborationId = collaborationId;
        this.onSent = onSent;
    }

    public void send(FormSendDoRequest request) {
        // Any id already on the request is overwritten.
        request.setId(collaborationId);
        LoadingDialog.show(activity);
        FileRequest fileRequest = new FileRequest();
        fileRequest.setRequestContent(request);
        // GUID "g1" gives <cache path>/handwrittenFiles/g1.png, the name the idea page saves the
        // image under.
        if (request.getAttachmentGUID() != null) {
            FileRequestContent files = new FileRequestContent();
            files.setAttachmentGUID(request.getAttachmentGUID());
            files.setFiles(Collections.singletonList(UserSession.getInstance().getCachePath()
                    + "/handwrittenFiles/" + request.getAttachmentGUID() + ".png"));
            fileRequest.setFileContent(files);
        }
        new AttachmentUploader(activity).setRequest(fileRequest).setCallback(new ContentCallback<ResponseContent>(activity) {
            @Override
            public void onSuccess(ResponseContent response) {
                LoadingDialog.dismiss();
                // On a server error the message is shown, the dialog is already closed, and the
                // page stays open.
                if (!"0".equals(response.getErrorCode())) {
                    ToastUtils.showToast(response.getErrorMessage());
                    return;
                }
                String message = response.getErrorMessage();
                // An empty success message is replaced by the generic alert string.
                ToastUtils.showToast(TextUtils.isEmpty(message) ? activity.getString(R.string.message_operation_alert) : message);
                if (onSent != null) {
                    onSent.run();
                } else {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                // Closes the dialog and shows a generic failure message. The page stays open.
                LoadingDialog.dismiss();
                ToastUtils.showToast(activity.getString(R.string.message_operation_fail));
            }
        }).start();
    }
}
