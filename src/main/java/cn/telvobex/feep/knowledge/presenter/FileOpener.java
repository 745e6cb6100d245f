/*
 * Resolves a knowledge file to a local file, downloading it only when no local copy exists.
 * openOrDownload checks three places in turn: the knowledge cache, the plain download folder, and
 * the encrypted download folder. A copy from the encrypted folder goes through openFile. If none
 * of the three exists, the file is fetched over HTTP into the cache file. The OkHttp callbacks run
 * off the caller's thread, so they post numbered messages to the Handler, which calls the listener
 * on the thread that built this object. targetFile is set by openOrDownload and later read by the
 * download callback and the Handler, so openOrDownload must run first.
 */
package cn.telvobex.feep.knowledge.presenter;

import android.os.Handler;
import android.os.Message;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.DownloadHelpers;
import cn.telvobex.feep.core.common.AppFileDownloader;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.dbmodul.utils.DownLoadFileNameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class FileOpener {

    private File targetFile;

    private DownloadListener callback;

    private String fileGuid;

    private String fileName;

    private Call call;

    /**
     * A Handler made without a Looper binds to the creating thread's looper. Message codes: 1 is
     * progress, with the percentage in arg1; 2 is success, reporting targetFile; 3 is error.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                callback.onProgress(R.string.know_opening, message.arg1);
            } else if (message.what == 2) {
                callback.onSuccess(targetFile);
            } else if (message.what == 3) {
                callback.onError();
            }
        }
    };

    FileOpener(String fileGuid, String fileName, DownloadListener callback) {
        this.fileGuid = fileGuid;
        this.fileName = fileName;
        this.callback = callback;
    }

    void openOrDownload() {
        // The cache name is "(key)" plus fileName's extension from its last dot, so "report.pdf"
        // gives ".pdf". fileName must contain a dot, because substring(-1) would throw.
        String path = UserSession.getPathConfig().getKnowledgeCachePath() + "/(" + FileUtils.getFileKey(fileGuid) + ")" + fileName.substring(fileName.lastIndexOf("."));
        // targetFile is assigned even when a later branch wins, because download() writes into
        // this path and the success message reports it.
        targetFile = new File(path);
        if (targetFile.exists()) {
            callback.onSuccess(targetFile);
        } else {
            path = UserSession.getPathConfig().getDownloadPath() + "/(" + FileUtils.getFileKey(fileGuid) + ")" + DownLoadFileNameUtils.getSaveName(fileGuid, fileName);
            File file2 = new File(path);
            if (file2.exists()) {
                callback.onSuccess(file2);
            } else {
                // A copy in the encrypted folder is not reported directly; openFile decides
                // whether it needs processing first.
                path = UserSession.getPathConfig().getEncryptedDownloadPath() + "/(" + FileUtils.getFileKey(fileGuid) + ")" + DownLoadFileNameUtils.getSaveName(fileGuid, fileName);
                File file3 = new File(path);
                if (file3.exists()) {
                    openFile(file3);
                } else {
                    download();
                }
            }
        }
    }

    void cancel() {
        // Calling this before any download started does nothing. A cancelled call still reaches
        // onFailure, but no error is sent for it.
        if (call != null) call.cancel();
    }

    private void openFile(File file3) {
        // When the signature check passes, the file is passed to AppFileDownloader, and its result
        // file and progress (labelled know_decode_open) go straight to the listener without the
        // Handler. Otherwise the file is returned unchanged.
        if (DownloadHelpers.FileVerifier.isSignatureValid(file3.getPath())) {
            AppFileDownloader downloader = new AppFileDownloader();
            downloader.download(file3.getPath(), new DownloadHelpers.DownloadListener() {

                @Override
                public void onSuccess(File file) {
                    callback.onSuccess(file);
                }

                @Override
                public void onProgress(int tag) {
                    callback.onProgress(R.string.know_decode_open, tag);
                }

                @Override
                public void onFailure() {
                    callback.onError();
                }
            });
        } else {
            callback.onSuccess(file3);
        }
    }

    private void download() {
        // A new client is built for each download, with a 30 s read timeout and 60 s write and
        // connect timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        String baseUrl = NetworkManager.getInstance().getServerAddress();
        // The attachment is requested by fileGuid as a query parameter on the server address from
        // NetworkManager.
        String url = baseUrl + "/servlet/mobileAttachmentServlet?fileGuid=" + this.fileGuid;
        Request request = new Request.Builder()
                .url(url)
                .build();
        call = okHttpClient.newCall(request);
        call.enqueue(new DownloadCallback());
    }

    interface DownloadListener {
        void onProgress(int strId, int progress);

        void onSuccess(File file);

        void onError();
    }

    private class DownloadCallback implements okhttp3.Callback {

        @Override
        public void onFailure(Call call, IOException e) {
            // The partial cache file is deleted so that a later openOrDownload does not take a
            // truncated file as cached.
            if (targetFile.exists()) targetFile.delete();
            // Cancellation goes through this path too, and in that case no error is reported.
            if (!call.isCanceled()) {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            long savedBytes = 0;
            FileOutputStream outputStream = null;
            try {
                byte[] buffer = new byte[2048];
                // A non-2xx response is closed and handled like a network failure, with a null
                // exception.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, null);
                    return;
                }
                // contentLength is -1 when the server sends no length; then no progress messages
                // are posted, but the download still completes.
                long sumBytes = response.body().contentLength();
                InputStream inputStream = response.body().byteStream();

                File fileDir = new File(UserSession.getPathConfig().getKnowledgeCachePath());
                // mkdir creates only the last directory level, so the parent path must already
                // exist.
                if (!fileDir.exists()) fileDir.mkdir();

                outputStream = new FileOutputStream(targetFile);
                while (true) {
                    int len = inputStream.read(buffer);
                    if (len == -1) break;
                    outputStream.write(buffer, 0, len);
                    savedBytes += len;
                    if (sumBytes > 0) {
                        Message message = new Message();
                        message.what = 1;
                        // For example, 1024 bytes saved of 4096 gives (int)(0.25 × 100) = 25.
                        message.arg1 = (int) (savedBytes * 1.0F / sumBytes * 100);
                        handler.sendMessage(message);
                    }
                }

                outputStream.flush();
                outputStream.close();
                inputStream.close();

                // Success is posted only after the streams are closed, so the listener receives a
                // complete file.
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            } catch (IOException e) {
                // On a read or write error the output is closed before onFailure deletes the
                // partial file.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                response.close();
                onFailure(call, null);
            }
        }
    }
}
