// Stands in for the yzx IM SDK (com.yzxtcp): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxtcp.tools;

import com.yzxtcp.UCSManager;

import java.io.File;

public final class FileTools {
    /** A new file name for a voice recording of the conversation targetId (the folder is made). */
    public static String createAudioFileName(String targetId) {
        File base = UCSManager.getContext() != null ? UCSManager.getContext().getCacheDir()
                : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "yzx_audio" + File.separator + targetId);
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".amr").getPath();
    }
}
