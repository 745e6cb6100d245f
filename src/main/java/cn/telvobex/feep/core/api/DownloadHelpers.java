/*
 * Groups the download contracts: listener interfaces for task and download events, a no-op
 * DownloadListener base, and FileVerifier. FileVerifier treats a file as valid only when its final
 * bytes equal the SIGNATURE constant. Its static checks run on the caller's thread. Its
 * per-instance main-looper Handler lets subclasses post listener callbacks to the UI thread from
 * worker threads.
 */
package cn.telvobex.feep.core.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public interface DownloadHelpers {

    public interface TaskListener {
        public void onStart();

        public void onComplete();
    }

    /**
     * 文件下载监听器
     */
    public interface DownloadListener {

        /**
         * 下载完成
         *
         * @param destFile 已下载的文件
         */
        void onSuccess(File destFile);

        /**
         * 下载失败
         */
        void onFailure();

        /**
         * 下载进度
         * @param percent 百分比
         */
        void onProgress(int percent);
    }

    /**
     * 文件签名校验。签名为文件末尾的固定字符串。
     */
    public static class FileVerifier {
        /** 签名内容 */
        public final static String SIGNATURE = "FE<>*^dk%73h43@7643cww123";

        /** 主线程 handler */
        public final Handler mainHandler = new Handler(Looper.getMainLooper());

        /**
         * 读取文件中的签名
         *
         * @param file 文件路径
         * @return 签名内容，如果出错或文件不存在，则返回空字符串。
         */
        public static String readSignature(String file) {
            // Stays empty unless every trailing byte was read, because an IOException is only
            // printed and skips the assignment below.
            String signature = "";

            // 文件不存在，返回空字符串
            File f = new File(file);
            if (!f.exists()) {
                return "";
            }

            // 读取文件中的签名
            StringBuilder builder = new StringBuilder();
            try {
                RandomAccessFile raf = new RandomAccessFile(file, "r");
                try {
                    long index = raf.length();
                    // Counts i down from the signature length to 1 and seeks to length - i each
                    // time, so bytes are read front to back: with a 4-character signature and a
                    // 100-byte file, offsets 96, 97, 98, 99. Each byte becomes one char, so only
                    // single-byte characters can match.
                    for (int i = DownloadHelpers.FileVerifier.SIGNATURE.length(); i >= 1; --i) {
                        raf.seek(index - i);
                        builder.append((char) raf.read());
                    }
                } finally {
                    raf.close();
                }
                signature = builder.toString();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return signature;
        }

        /**
         * 验证文件签名。如果文件损坏，或不是合法的文件，则验证失败。
         *
         * @param file 文件路径
         * @return 验证结果
         */
        public static boolean isSignatureValid(String file) {
            // A missing or unreadable file yields an empty string here, which does not equal the
            // non-empty SIGNATURE.
            return TextUtils.equals(DownloadHelpers.FileVerifier.SIGNATURE, readSignature(file));
        }

    }

    /**
     * 文件下载空实现，所有方法均不需要处理，默认什么都不做。
     */
    public static class EmptyDownloadListener implements DownloadListener {

        @Override
        public void onFailure() {
            // nothing.
        }

        @Override
        public void onProgress(int percent) {
            // nothing.
        }

        @Override
        public void onSuccess(File destFile) {
            // nothing.
        }
    }
}
