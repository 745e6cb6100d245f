/*
 * A single shared ValueCallback that writes each received value to the debug log after casting it
 * to String. It keeps no state, so one instance serves every caller.
 */
package cn.telvobex.feep.cordova.callbacks;

import android.webkit.ValueCallback;

import cn.telvobex.feep.core.common.Logger;

final class LogValueCallback implements ValueCallback {

    private static final LogValueCallback INSTANCE = new LogValueCallback();

    public static ValueCallback getInstance() {
        return INSTANCE;
    }

    private LogValueCallback() {
    }

    @Override
    public void onReceiveValue(Object o) {
        Logger.debug((String) o);
    }
}
