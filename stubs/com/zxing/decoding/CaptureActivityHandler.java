// Stand-in for the app's camera port of the zxing scanner (not in the tree): decodes camera frames,
// of which there are none here.
package com.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import cn.telvobex.feep.auth.views.CaptureActivity;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

public class CaptureActivityHandler extends Handler {

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
    }

    public void quitSynchronously() {
        removeCallbacksAndMessages(null);
    }
}
