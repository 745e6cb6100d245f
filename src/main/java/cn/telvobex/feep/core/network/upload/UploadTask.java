/*
 * Runnable that uploads files in one multipart POST and reports through two channels. The
 * ContentCallback is served via NetworkManager.execute, and the TransferListener gets progress,
 * outcome and finish. run builds the form from the FileRequest, wraps it in ProgressBody, creates
 * the Call from the protocol module's request and executes it on the running thread. cancel may
 * come from another thread at any point; the volatile call and cancelled fields let it stop the
 * upload and silence the listener.
 */
package cn.telvobex.feep.core.network.upload;

import android.text.TextUtils;

import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.listener.TransferListener;
import cn.telvobex.feep.core.network.request.FileRequest;
import cn.telvobex.feep.core.network.request.FileRequestContent;
import cn.telvobex.feep.core.network.request.RequestContent;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 上传任务: 请求内容与文件以 multipart/form-data 发往请求的接口, 上传进度交给 TransferListener
 */
public class UploadTask implements Runnable {

    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private final String baseUrl;
    private final FileRequest request;
    /**
     * Each path becomes one "file" part, with the file's own name as its filename.
     */
    private final List<String> files;
    private final ContentCallback<? extends ResponseContent> callback;
    private final TransferListener listener;
    private final OkHttpClient client;
    private volatile Call call;
    /**
     * Once set, run skips an upload that has not started, and the listener hears nothing more.
     */
    private volatile boolean cancelled;

    /**
     * Builder values are taken as they are, with no checks, so request, its file content, files
     * and client must all be set before run.
     */
    private UploadTask(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.request = builder.request;
        this.files = builder.files;
        this.callback = builder.callback;
        this.listener = builder.listener;
        this.client = builder.client;
    }

    @Override
    public void run() {
        FileRequestContent fileContent = request.getFileContent();
        // 没有请求内容的上传 (如知识库文件) 只交给通用的附件接口, 由 updateType 区分
        RequestContent content = request.getRequestContent() != null ? request.getRequestContent()
                : new AttachmentContent();
        // The serialized request content is always the first part; the other text fields follow.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("content", JsonParser.getInstance().toJson(content));
        addField(body, "attachmentGUID", fileContent.getAttachmentGUID());
        addField(body, "updateType", fileContent.getUpdateType());
        if (fileContent.getDeleteFileIds() != null) {
            addField(body, "deleteFileIds", TextUtils.join(",", fileContent.getDeleteFileIds()));
        }
        if (fileContent.getValueMap() != null) {
            for (Map.Entry<String, String> entry : fileContent.getValueMap().entrySet()) {
                addField(body, entry.getKey(), entry.getValue());
            }
        }
        for (String path : files) {
            File file = new File(path);
            body.addFormDataPart("file", file.getName(), RequestBody.create(STREAM, file));
        }
        // Progress counts the whole multipart body, so the text fields add to the totals as well
        // as the files.
        RequestBody requestBody = new ProgressBody(body.build());
        call = client.newCall(UserSession.getProtocolModule()
                .newRequest(baseUrl, content).post(requestBody).build());
        // Checked after call is assigned: a cancel that came earlier stops here, and a later one
        // sees call and cancels it.
        if (cancelled) {
            return;
        }
        // Blocks until the server answers; true only for a 2xx whose body was read, and false
        // without any callback result when the call was cancelled.
        boolean answered = NetworkManager.getInstance().execute(call, callback);
        // The listener is called on this thread, while NetworkManager posts the callback's result
        // to the main thread.
        if (listener != null && !cancelled) {
            if (answered) {
                listener.notifyResponse(null);
            } else {
                listener.notifyError(new IOException("upload failed"));
            }
        }
        // Checked again because cancel may arrive between the outcome and finish notifications.
        if (listener != null && !cancelled) {
            listener.notifyFinish();
        }
    }

    private static void addField(MultipartBody.Builder body, String name, String value) {
        if (value != null) {
            body.addFormDataPart(name, value);
        }
    }

    /** 通用附件接口的请求内容 (Gson 不序列化匿名类) */
    private static final class AttachmentContent extends RequestContent {
        /**
         * Has no fields of its own and service is transient, so the serialized content carries no
         * data; the service name reaches only newRequest.
         */
        AttachmentContent() {
            super("attachment/update");
        }
    }

    /**
     * May run before, during or after run; cancelling the Call makes execute return false without
     * a callback result.
     */
    public void cancel() {
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }

    /** 写出请求体时报告进度 */
    private class ProgressBody extends RequestBody {

        private final RequestBody delegate;

        ProgressBody(RequestBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            // Counts bytes as they leave the Okio buffer for the real sink, so reports arrive in
            // buffer-sized steps.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (listener != null) {
                        // With total 1000 and writes of 512 then 488, the listener gets (512,
                        // 1000, false) and then (1000, 1000, true). If contentLength is -1, done
                        // never becomes true.
                        listener.notifyProgress(written, total, written == total);
                    }
                }
            });
            delegate.writeTo(counting);
            // Flushing pushes the last buffered bytes through the counting sink, which also
            // produces the final report.
            counting.flush();
        }
    }

    public static class Builder {

        private String baseUrl;
        private FileRequest request;
        private List<String> files;
        private ContentCallback<? extends ResponseContent> callback;
        private TransferListener listener;
        private OkHttpClient client;

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setRequest(FileRequest request) {
            this.request = request;
            return this;
        }

        public Builder setFiles(List<String> files) {
            this.files = files;
            return this;
        }

        public Builder setCallback(ContentCallback<? extends ResponseContent> callback) {
            this.callback = callback;
            return this;
        }

        public Builder setListener(TransferListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public UploadTask build() {
            return new UploadTask(this);
        }
    }
}
