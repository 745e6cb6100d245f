/*
 * Keeps a list of files picked for a knowledge folder and uploads them. The list lives in a
 * FileManagerData that is also stored in the shared DataStack singleton under "attachmentData".
 * Restoring or reloading reads it back from there, and addAttachment writes it back after each
 * add. Each of these steps ends with view.showAttachments. upload sends the paths of the checked
 * files together with folderId and the three time strings, and reports start, progress and result
 * to the view.
 */
package cn.telvobex.feep.knowledge.presenter;

import android.content.Context;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.model.FileManagerData;
import cn.telvobex.feep.collaboration.utility.DataStack;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.network.listener.HandlerTransferListener;
import cn.telvobex.feep.core.network.request.FileRequest;
import cn.telvobex.feep.core.network.request.FileRequestContent;
import cn.telvobex.feep.knowledge.contract.FileManagerContract;

import okhttp3.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachmentUploader implements FileManagerContract.FileManagerPresenter {
    FileManagerContract.FileManagerView view;
    private DataStack stack;
    private FileManagerData attachments;

    /**
     * Sent as "fid" with every upload made by this presenter.
     */
    private String folderId;

    public AttachmentUploader(String folderId, FileManagerContract.FileManagerView view) {
        this.folderId = folderId;
        this.attachments = new FileManagerData();
        this.stack = DataStack.getInstance();
        this.view = view;
    }

    @Override
    public void restoreAttachments() {
        // Falls back to a fresh empty FileManagerData when nothing was stored under the key yet,
        // so the view is not shown a list left over from before.
        if (stack.containsKey("attachmentData")) {
            attachments = (FileManagerData) stack.get("attachmentData");
        } else {
            attachments = new FileManagerData();
        }
        view.showAttachments(attachments);
    }

    @Override
    public void reloadAttachments() {
        if (stack.containsKey("attachmentData")) {
            attachments = (FileManagerData) stack.get("attachmentData");
        } else {
            attachments = new FileManagerData();
        }
        view.showAttachments(attachments);
    }

    @Override
    public void addAttachment(String path) {
        FileInfo fileInfo = new FileInfo();
        File file = new File(path);
        fileInfo.setFile(file);
        attachments.getCheckedFiles().add(fileInfo);
        // Putting the list back into the stack after each add lets restoreAttachments or
        // reloadAttachments find it later, even from another presenter instance, since DataStack
        // is a singleton.
        stack.put("attachmentData", attachments);

        view.showAttachments(attachments);
    }

    @Override
    public void upload(Context context, String format, String failTime, String deleteTime) {
        final FileRequest request = new FileRequest();
        FileRequestContent fileContent = new FileRequestContent();
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("fid", folderId);
        valueMap.put("remindertime", format);
        valueMap.put("failuretime", failTime);
        valueMap.put("endtime", deleteTime);
        valueMap.put("version", "1.0");
        // The request's file list holds each checked file's getPath value in list order; an empty
        // selection sends the value map with no files.
        List<String> filesId = new ArrayList<>();
        for (FileInfo file : attachments.getCheckedFiles()) {
            filesId.add(file.getPath());
        }
        fileContent.setValueMap(valueMap);
        fileContent.setFiles(filesId);
        fileContent.setUpdateType("knowledge");

        request.setFileContent(fileContent);
        // Fully qualified because the network uploader shares this class's simple name.
        final cn.telvobex.feep.core.network.upload.AttachmentUploader uploader = new cn.telvobex.feep.core.network.upload.AttachmentUploader(context, true);
        uploader.setRequest(request).setListener(new HandlerTransferListener() {
            @Override
            public void onStart() {
                view.showLoading(true);
                // While the loading dialog is up, its key listener cancels this upload.
                LoadingDialog.setKeyCancelListener((keyCode, event) -> uploader.cancel());
            }

            @Override
            public void onProgress(long currentSize, long totalSize, boolean done) {
                // The integer division happens before the float multiply, so the percentage is
                // truncated: 512 of 2048 bytes gives 51200 / 2048 = 25.
                int progress = (int) ((currentSize * 100 / totalSize) * 1f);
                view.showProgress(progress);
            }

            @Override
            public void onResponse(Response r) {
                // super.onResponse runs first; then the view gets the success message, hides
                // loading and is told the upload finished.
                super.onResponse(r);
                view.showMessage(R.string.know_upload_success);
                view.showLoading(false);
                view.onUploadSuccess();
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the loading view is hidden, onUploadSuccess is not called, and the
                // attachment list is left as it was.
                throwable.printStackTrace();
                view.showMessage(R.string.know_upload_error);
                view.showLoading(false);
            }
        }).start();
    }

    @Override
    public boolean hasAttachments() {
        return !CommonUtils.isCollectionEmpty(attachments.getCheckedFiles());
    }

    @Override
    public void clear() {
        if (attachments != null) {
            attachments.clearData();
        }
        if (stack != null) {
            // Clears the whole DataStack, not only the "attachmentData" key, so anything else
            // stored in the singleton is dropped as well.
            stack.clear();
        }
    }

    @Override
    public int attachmentCount() {
        // Returns 0 without calling size() when CommonUtils.isCollectionEmpty reports the checked
        // list as empty.
        return hasAttachments() ? attachments.getCheckedFiles().size() : 0;
    }
}
