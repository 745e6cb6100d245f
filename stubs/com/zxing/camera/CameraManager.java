// Stand-in for the app's camera port of the zxing scanner (not in the tree): there is no camera
// here, so opening the driver gives no preview frames.
package com.zxing.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {

    private static CameraManager manager;

    public static void init(Context context) {
        if (manager == null) {
            manager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return manager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        throw new IOException("no camera");
    }

    public void closeDriver() {
    }
}
