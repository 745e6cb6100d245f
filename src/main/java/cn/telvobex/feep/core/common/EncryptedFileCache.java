/*
 * Copies a local file into the session cache directory on a background thread, adding one to each
 * byte and appending a fixed marker string. The copy only happens when the source exists and
 * isSignatureValid rejects it. Otherwise the listener's onStart is called at once on the caller's
 * thread. Results reach the listener through Runnable tasks posted to mainHandler. An existing
 * cached copy or a finished copy calls onStart. An Exception calls onComplete. Any other Throwable
 * calls onStart and is then rethrown.
 */
package cn.telvobex.feep.core.common;

import android.os.Handler;

import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.DownloadHelpers.FileVerifier;
import cn.telvobex.feep.core.api.DownloadHelpers.TaskListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class EncryptedFileCache extends FileVerifier {

    /**
     * Closes without throwing, so cleanup in the catch and finally blocks never hides the first
     * failure.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }


    public void cacheFile(final String url, final TaskListener listener) {
        // Keeps the last path segment together with its slash, so "/sdcard/v/a.mp4" gives
        // "/a.mp4". A url with no "/" makes substring(-1) throw.
        String subFixPath = url.substring(url.lastIndexOf("/"), url.length());
        final String toPath = UserSession.getInstance().getCachePath() + subFixPath;
        final String originalFilePath = url;
        if (new File(url).exists() && !isSignatureValid(originalFilePath)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File cachedFile = new File(toPath);
                    File tempParentDir = cachedFile.getParentFile();
                    // The cache directory must exist before createNewFile can succeed.
                    if (!tempParentDir.exists()) {
                        tempParentDir.mkdirs();
                    }
                    // An existing cache entry is reused as it is and is not compared with the
                    // source.
                    if (cachedFile.exists()) {
                        if (null != listener) {
                            Handler handler = mainHandler;
                            handler.post(ExistingFileReadyTask.create(listener));
                        }
                    } else {
                        InputStream fis = null;
                        OutputStream fos = null;
                        try {
                            cachedFile.createNewFile();
                            fis = new FileInputStream(originalFilePath);
                            fos = new FileOutputStream(cachedFile);
                            byte[] datas = new byte[1024];
                            byte[] newDatas = new byte[1024];
                            int len;
                            int indexB;
                            while ((len = fis.read(datas)) > 0) {
                                for (int i = 0; i < len; i++) {
                                    //字节型16进制范围:0x80 ~ 0x7f(-128 ~ 127),把-1转化为0,再把原数据+1
                                    indexB = datas[i];
                                    if (indexB == 255) {
                                        indexB = 0;
                                    } else {
                                        indexB++;
                                    }
                                    // The cast wraps, so byte -1 becomes 0 and byte 127 becomes
                                    // 128, which is stored as -128. Every other byte simply goes
                                    // up by one.
                                    newDatas[i] = (byte) indexB;
                                }
                                // Only len bytes are written, because the last read may fill less
                                // than the whole buffer.
                                fos.write(newDatas, 0, len);
                            }
                            // 在文件末尾追加标记字符串
                            String md5Str = "FE<>*^dk%73h43@7643cww123";
                            // The marker is written straight after the changed content, using the
                            // platform default charset.
                            fos.write(md5Str.getBytes());
                            fos.flush();
                            fis.close();
                            fos.close();
                        } catch (Exception e) {
                            // The partial output is closed and deleted so that a later call does
                            // not reuse a cut-off file as a finished cache entry.
                            closeQuietly(fos);
                            cachedFile.delete();
                            if (null != listener) {
                                mainHandler.post(CopyFailTask.create(listener));
                            }
                            return;
                        } catch (Throwable t) {
                            closeQuietly(fos);
                            cachedFile.delete();
                            if (null != listener) {
                                mainHandler.post(CopyErrorTask.create(listener));
                            }
                            // Rethrowing ends the worker thread after the listener has been told.
                            throw t;
                        } finally {
                            closeQuietly(fis);
                            closeQuietly(fos);
                        }
                        if (null != listener) {
                            mainHandler.post(CopyDoneTask.create(listener));
                        }
                    }
                }
            }).start();

        } else if (null != listener) {
            listener.onStart();
        }
    }
}
