/*
 * Wraps a platform Dialog that shows a loading layout with an optional text label. Builder
 * collects the message, the cancelable flag and the cancel callback. The private constructor
 * inflates the view, creates a dialog with the transparent style and installs key and cancel
 * listeners that read the builder when events arrive. show() and dismiss() check the showing state
 * first, and setProgress reuses the label to display a percentage.
 */
package cn.telvobex.feep.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.telvobex.feep.core.R;

/**
 * 对 {@link Dialog} 的封装
 */
public class LoadingDialog {

    private TextView loadingLabel;
    private Dialog dialog;

    private LoadingDialog(Builder builder) {
        // 加载UI
        View loadingView = LayoutInflater.from(builder.context).inflate(R.layout.core_view_loading_dialog, null);
        loadingLabel = (TextView) loadingView.findViewById(R.id.tvLoadingLabel);
        // The label is made visible only for a non-empty message.
        if (!TextUtils.isEmpty(builder.message)) {
            loadingLabel.setText(builder.message);
            loadingLabel.setVisibility(View.VISIBLE);
        }

        dialog = new Dialog(builder.context, R.style.TransparentDialogStyle);
        dialog.setContentView(loadingView);
        // With false, the back key does not cancel the dialog, so the cancel callback is not
        // reached that way.
        dialog.setCancelable(builder.cancelable);
        dialog.setOnKeyListener(LoadingKeyListener.create(builder));
        dialog.setOnCancelListener(LoadingCancelListener.create(builder));
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Overwrites any message with the downloading label; for example, a progress of 42 shows that
     * label followed by ":42%". The label is made visible even if no message was set.
     */
    public void setProgress(int progress) {
        if (loadingLabel.getVisibility() == View.GONE) {
            loadingLabel.setVisibility(View.VISIBLE);
        }
        loadingLabel.setText(dialog.getContext().getResources().getString(R.string.core_downloading) + ":" + progress + "%");
    }

    public void setOnCancelCallback(Callback callback) {
        if (dialog != null) {
            // A Dialog holds only one cancel listener, so this replaces the listener built from
            // Builder.cancelCallback, and that callback no longer fires.
            dialog.setOnCancelListener(CallbackCancelListener.create(callback));
        }
    }


    public void clearDismissListener() {
        // Removes whatever dismiss listener the dialog currently has.
        dialog.setOnDismissListener(null);
    }

    public static class Builder {
        private boolean cancelable = true;
        private Context context;
        private String message;
        /**
         * Package-private; LoadingKeyListener consults it for every key event, and when it is
         * null, keys get the dialog's default handling.
         */
        KeyHandler keyHandler;
        Callback cancelCallback;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelCallback(Callback callback) {
            this.cancelCallback = callback;
            return this;
        }


        public LoadingDialog build() {
            return new LoadingDialog(this);
        }
    }


    interface KeyHandler {
        boolean onKey(int keyCode, KeyEvent event);
    }

    public interface Callback {
        void onCancel();
    }
}
