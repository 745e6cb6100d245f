/*
 * Worker-thread job that copies a source file to the destination path in 1 KB blocks. It drops the
 * trailing signature and subtracts one from every byte. Progress, failure and success callbacks
 * are posted to the downloader's main-thread Handler. Progress posts happen only when the percent
 * rises above the downloader's lastPercent field.
 */
package cn.telvobex.feep.core.common;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.telvobex.feep.core.api.DownloadHelpers;

class DownloadTask implements Runnable {

    final String destPath;

    final File sourceFile;
    final DownloadHelpers.DownloadListener listener;

    final AppFileDownloader downloader;

    /** invoke on caller thread. */
    DownloadTask(AppFileDownloader downloader, String destPath, File sourceFile, DownloadHelpers.DownloadListener listener) {
        this.downloader = downloader;
        this.destPath = destPath;
        this.sourceFile = sourceFile;
        this.listener = listener;
    }

    /** invoke on worker thread. */
    @Override
    public void run() {

        File destFile = new File(destPath);
        // Creates the cache directory tree on first use so the FileOutputStream below can open the
        // file.
        if (!destFile.getParentFile().exists()){
            destFile.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(destPath);
            final byte[] SOURCE = new byte[1024];
            final byte[] DEST = new byte[1024];
            // LENGTH excludes the signature. For a LENGTH of 2500, REMAIN is 452 and BLOCKS is 3,
            // so the third block writes only 452 bytes and the signature bytes read after them are
            // discarded.
            final long LENGTH = sourceFile.length() - DownloadHelpers.FileVerifier.SIGNATURE.length();
            final int REMAIN = (int) (LENGTH % DEST.length);
            final int BLOCKS = (int) (LENGTH / DEST.length + (REMAIN == 0 ? 0 : 1));
            long total = 0;
            for (int i = 1, nread = 0; i <= BLOCKS && (nread = in.read(SOURCE)) > 0; ++i) {
                // 最后一块只保留签名之前的内容
                nread = REMAIN != 0 && i == BLOCKS ? REMAIN : nread;
                // 解码：每个字节减一
                for (int j = 0; j < nread; ++j) {
                    byte b = SOURCE[j];
                    // Byte 0x42 becomes 0x41; a zero byte becomes -1 (0xFF).
                    DEST[j] = (b == '\0' ? -1 : (byte) (b - 1));
                }
                out.write(DEST, 0, nread);
                total += nread;

                // Percent is computed from decoded bytes over LENGTH, e.g. 1024 of 2500 gives 40.
                final int percent = (int) (100 * total / LENGTH);
                if (percent > downloader.lastPercent) {
                    downloader.lastPercent = percent;
                    if(listener != null)
                    // report progress.
                    downloader.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads lastPercent when the post runs, so it may report a value newer
                            // than the one that triggered the post.
                            reportProgress(listener);
                        }
                    });
                }
            }
            out.close();
            in.close();
        } catch (Exception e) {
            // Any exception reports failure once and returns before the success post; the finally
            // block still closes both streams.
            if(listener != null)
            // failure.
            downloader.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure();
                }
            });
            return;
        } catch (Throwable t) {
            if(listener != null) {
                // delivery result.
                downloader.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure();
                    }
                });
            }
            throw t;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }

        if(listener != null)
        // success.
        downloader.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(destFile);
            }
        });

    }

    /** invoke on main thread. */
    void reportProgress(DownloadHelpers.DownloadListener listener) {
        listener.onProgress(downloader.lastPercent);
    }

    /**
     * Close failures are ignored because the streams may already have been closed on the success
     * path.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
