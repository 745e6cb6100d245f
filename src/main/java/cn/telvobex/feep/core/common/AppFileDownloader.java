/*
 * Checks a local file's signature, then decodes it on a new thread into the user cache directory,
 * reporting through DownloadListener. As a FileVerifier subclass it supplies the main-thread
 * Handler and the lastPercent counter that DownloadTask reads and updates.
 */
package cn.telvobex.feep.core.common;

import java.io.File;

import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.DownloadHelpers;

/**
 * 校验文件签名后，在后台线程中将文件解码并写入本地缓存目录。
 */

public class AppFileDownloader extends DownloadHelpers.FileVerifier {

    /**
     * Highest progress percent reported so far; shared by every DownloadTask started from this
     * instance.
     */
    int lastPercent = 0;

    public void download(String file, final DownloadHelpers.DownloadListener listener) {
        // 本地文件缓存目录
        String cacheDir = UserSession.getInstance().getCachePath();

        // 本地文件路径
        String path;
        // Keeps the leading slash of the file name: "/sdcard/a/b.apk" with cache dir "/data/cache"
        // gives "/data/cache/b.apk".
        int index = file.lastIndexOf("/");
        path = cacheDir + file.substring(index, file.length());

        File srcFile = new File(file);
        // On this path the failure callback runs synchronously on the caller's thread, not through
        // mainHandler.
        if (!srcFile.exists() || !isSignatureValid(file)) {
            if (null != listener) {
                listener.onFailure();
            }
        } else {

            Thread thread = new Thread(new DownloadTask(this, path, srcFile, listener));
            thread.start();
        }
    }
}
