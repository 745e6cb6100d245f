// Stand-in for the app's camera port of the zxing scanner (not in the tree): closes the scanner
// after a long time without a scan.
package com.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InactivityTimer {

    private static final long TIMEOUT = 5 * 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, TIMEOUT);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
