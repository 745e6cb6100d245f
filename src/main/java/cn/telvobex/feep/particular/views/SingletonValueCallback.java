/*
 * Stateless ValueCallback shared through one static instance; every received string is passed
 * straight to the static ParticularContentView.handleResult.
 */
package cn.telvobex.feep.particular.views;

import android.webkit.ValueCallback;

final class SingletonValueCallback implements ValueCallback<String> {
    private static final SingletonValueCallback INSTANCE = new SingletonValueCallback();

    private SingletonValueCallback() {
    }

    public static ValueCallback<String> getInstance() {
        return INSTANCE;
    }

    @Override
    public void onReceiveValue(String value) {
        ParticularContentView.handleResult(value);
    }
}
