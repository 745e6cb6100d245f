/*
 * Sends a FileRequest, uploading its attachments when there are any. start() sends a request
 * without files directly through NetworkManager; otherwise it splits the file list into entries to
 * resolve and entries used as is, resolves the former to local files from the cache or by
 * downloading, checks the size limits, and only then runs an UploadTask on a background pool. The
 * setters must be called before start(), and cancel() expects an upload to have been started.
 */
package cn.telvobex.feep.core.network.upload;

import android.app.AlertDialog;
import android.content.Context;

import cn.telvobex.feep.core.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.DownloadHelpers;
import cn.telvobex.feep.core.common.AppFileDownloader;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.core.common.util.NetworkUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.listener.TransferListener;
import cn.telvobex.feep.core.network.request.FileRequest;
import cn.telvobex.feep.core.network.request.RequestContent;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AttachmentUploader {

    /**
     * In big-file mode 100 is the total limit and 50 the per-file limit.
     */
    private final int maxSizeLimitMb = 100;
    private final int singleFileLimitMb = 50;

    private boolean bigFileMode;
    private UploadTask task;
    private Future uploadFuture;
    private Context context;
    private FileRequest request;
    private TransferListener listener;
    /**
     * readyFiles holds local paths to upload; pendingFiles holds entries still to be resolved to
     * local files.
     */
    private List<String> readyFiles;
    private List<String> pendingFiles;
    private ContentCallback<? extends ResponseContent> callback;

    /**
     * Chosen in the constructor: 100 in big-file mode, otherwise 50 with a connected network and
     * 20 without.
     */
    private int attachmentSizeLimit;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public AttachmentUploader(Context context) {
        this(context, false);
    }

    public AttachmentUploader(Context context, boolean bigFileMode) {
        this.context = context;
        this.readyFiles = new ArrayList<>();
        this.pendingFiles = new ArrayList<>();
        this.bigFileMode = bigFileMode;
        if (bigFileMode) {
            this.attachmentSizeLimit = maxSizeLimitMb;
        } else {
            this.attachmentSizeLimit = !NetworkUtils.isNetworkConnected(context) ? 20 : 50;
        }
    }

    public AttachmentUploader setRequest(FileRequest request) {
        this.request = request;
        return this;
    }

    public AttachmentUploader setListener(TransferListener listener) {
        this.listener = listener;
        return this;
    }

    public AttachmentUploader setCallback(ContentCallback<? extends ResponseContent> callback) {
        this.callback = callback;
        return this;
    }

    public void start() {

        if (request == null)
            return;

        // Without file content the request goes out as a plain request whose result reaches the
        // callback through NetworkManager; the listener only sees the start.
        if (request.getFileContent() == null) {
            if (listener != null)
                listener.notifyStart();
            submitRequest(request.getRequestContent());
            return;
        }

        List<String> attachmentFiles = request.getFileContent().getFiles();
        if (CommonUtils.isCollectionEmpty(attachmentFiles)) {
            if (listener != null)
                listener.notifyStart();

            // 没有附件的
            submitRequest(request.getRequestContent());
            return;
        }

        for (String filePath : attachmentFiles) {
            // Entries passing the signature check are queued for download; all others are taken as
            // local paths.
            if (DownloadHelpers.FileVerifier.isSignatureValid(filePath))
                pendingFiles.add(filePath);
            else
                readyFiles.add(filePath);
        }

        uploadPending();
    }

    private void uploadPending() {

        if (!CommonUtils.isCollectionEmpty(pendingFiles)) {
            while (!pendingFiles.isEmpty()) {
                // Removing before resolving keeps a re-entry after a download from handling the
                // same entry again.
                String remoteFilePath = pendingFiles.remove(0);
                String fileName = remoteFilePath.substring(remoteFilePath.lastIndexOf("/"), remoteFilePath.length());
                File localFile = new File(UserSession.getInstance().getCachePath() + fileName);
                if (!localFile.exists()) {
                    // The download is asynchronous, so the loop stops here; onSuccess adds the
                    // file and calls uploadPending again to drain the rest, while onFailure only
                    // shows a toast and the upload does not go on.
                    new AppFileDownloader().download(remoteFilePath, new DownloadHelpers.DownloadListener() {
                        @Override
                        public void onSuccess(File file) {
                            readyFiles.add(file.getPath());
                            uploadPending();
                        }

                        @Override
                        public void onProgress(int current) {
                            // ignored
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showToast(UserSession.getContext().getResources().getString(R.string.core_attachment_handle_error));
                        }
                    });

                    return;
                } else {
                    String filePath = localFile.getPath();
                    readyFiles.add(filePath);
                }

            }

            // The resolved local paths replace the request's file list before the size checks read
            // it.
            request.getFileContent().setFiles(readyFiles);

            if (checkSizeLimits(request)) {
                startUpload(request);
            }

        } else {

            request.getFileContent().setFiles(readyFiles);

            if (checkSizeLimits(request)) {
                startUpload(request);
            }

        }
    }

    private boolean checkSizeLimits(FileRequest request) {
        List<String> files = request.getFileContent().getFiles();

        // 如果总文件大小大于限定值
        double fileSize = FileUtils.getFileSize(files);
        // The total is compared directly to the limit, e.g. a total of 60 fails a limit of 50 with
        // a toast naming 50.
        if (fileSize > attachmentSizeLimit) {
            ToastUtils.showToast(String.format(context.getResources().getString(R.string.core_all_attachment_size_overflow), String.valueOf(attachmentSizeLimit)));
            return false;
        }

        if (bigFileMode) {
            for (String filePath : files) {
                // Each file is compared to 50 * 1024 * 1024 = 52,428,800, not to 50.
                if (FileUtils.getFileSize(filePath) > singleFileLimitMb * 1024 * 1024) {
                    ToastUtils.showToast(String.format(context.getResources().getString(R.string.core_single_attachment_size_overflow), String.valueOf(singleFileLimitMb)));
                    return false;
                }
            }
            return true;
        }

        // 如果总文件大小大于10M
        if (fileSize > 5 * 2) {
            String size = new DecimalFormat("#.00").format(fileSize);
            new CommonDialog.Builder(context)
                    .setContent(UserSession.getContext().getResources().getString(R.string.core_all_attachment_size) + size + "M")
                    .setConfirmButton(null, ConfirmClickListener.create(this, request))
                    .setCancelButton(null, null)
                    .build().show();
            return false;
        }

        return true;
    }

    /**
     * Reached from ConfirmClickListener; starts without running the size checks again.
     */
    void onUploadConfirmed(FileRequest request, AlertDialog dialog) {
        dialog.dismiss();
        startUpload(request);
    }

    private void startUpload(FileRequest request) {
        if (listener != null)
            listener.notifyStart();
        // Derives a client from the shared one with 60-second write, read and connect timeouts for
        // this upload only.
        OkHttpClient client = NetworkManager.getInstance().getClient().newBuilder()
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        task = new UploadTask.Builder()
                .setBaseUrl(NetworkManager.getInstance().getServerAddress())
                .setRequest(request)
                .setFiles(readyFiles)
                .setCallback(callback)
                .setListener(listener)
                .setClient(client)
                .build();
        uploadFuture = executor.submit(task);
        // shutdown lets the submitted task run and stops the pool accepting new ones.
        executor.shutdown();
    }

    private void submitRequest(RequestContent requestContent) {
        NetworkManager.getInstance().sendRequest(requestContent, callback);
    }

    public void cancel() {
        // Returns early only when the future is both done and cancelled; otherwise it interrupts
        // the task, cancels it and reports finish.
        if (uploadFuture.isDone() && uploadFuture.isCancelled())
            return;

        uploadFuture.cancel(true);
        task.cancel();
        if (listener != null)
            listener.notifyFinish();
    }

}
