/*
 * Routes key events from a LoadingDialog to the KeyHandler held on its Builder.
 */
package cn.telvobex.feep.core.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LoadingKeyListener implements DialogInterface.OnKeyListener {
    private final LoadingDialog.Builder builder;

    private LoadingKeyListener(LoadingDialog.Builder builder) {
        this.builder = builder;
    }

    public static DialogInterface.OnKeyListener create(LoadingDialog.Builder builder) {
        return new LoadingKeyListener(builder);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true, consuming the key, only when a handler exists and reports the key handled;
        // otherwise false lets default handling, such as back-key cancel, run.
        return (builder.keyHandler != null && builder.keyHandler.onKey(keyCode,event));
    }
}
