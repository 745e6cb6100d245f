/*
 * Shows at most one loading dialog at a time, tracked in static fields, with a label that can
 * display download progress. show builds and displays the dialog only when none is showing;
 * dismiss or the back key hides it and clears that state so show can run again. Progress updates
 * travel as messages to a handler, which writes the label.
 */
package cn.telvobex.android.library.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.telvobex.feep.R;

/**
 * 加载数据提示对话框
 */
public class LoadingDialog {
    /**
     * Set before the dialog is built and cleared in dismissDialog; it is what makes a second show
     * call return early.
     */
    public static boolean showing = false;
    private static Dialog dialog = null;
    private static Context context;
    private static LoadingDialog.KeyCancelListener cancelListener;
    static DialogInterface.OnDismissListener dismissListener;
    private static TextView loadingText;
    /**
     * Bound to the looper of the thread that first loads this class, so sendProgress can be called
     * from any thread while the label changes on that one.
     */
    private static Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only the message code used in sendProgress is handled. Updates sent before any
                // dialog was created are dropped because loadingText is still null.
                case 1001134:
                    if (loadingText != null) {
                        loadingText.setVisibility(View.VISIBLE);
                        int progress = msg.getData().getInt("progress", 0);
                        // A missing or null text falls back to a string resource, then the
                        // percentage is appended: text "Downloading" with progress 40 shows
                        // "Downloading:40%".
                        String loadText = msg.getData().getString("loadText", context.getResources().getString(R.string.more_finish_downlaod));
                        loadText += ":" + progress + "%";
                        loadingText.setText(loadText);
                    }
                    break;
            }
        }
    };
    /**
     * The key listener
     */
    private static DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface v, int keyCode, KeyEvent event) {

            boolean result = false;

            // Only the back key is consumed. The cancel listener is called once and then cleared,
            // so it must be set again for the next dialog, and the dialog is dismissed. Other keys
            // return false.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (LoadingDialog.cancelListener != null) {
                    LoadingDialog.cancelListener.onKeyCancel(keyCode, event);
                }

                LoadingDialog.cancelListener = null;
                LoadingDialog.dismiss();
                result = true;
            }
            return result;
        }
    };

    /**
     * Show the progress dialog until {@link #dismiss()} is called
     */
    public static void show(Context context) {
        if (showing) {
            return;
        }
        showing = true;
        // Always passes false, so touches outside the dialog never close it.
        createDialog(context, false);
    }

    /**
     * 显示下载进度
     * @param progress
     */
    public static void showProgress(int progress) {
        sendProgress(progress, null);
    }
    /**
     * 显示下载进度
     * @param progress
     */
    public static void sendProgress(int progress, String loadText) {
        if (progressHandler != null) {
            Message msg = progressHandler.obtainMessage();
            msg.what = 1001134;
            Bundle b = new Bundle();
            b.putInt("progress", progress);
            b.putString("loadText", loadText);
            msg.setData(b);
            progressHandler.sendMessage(msg);
        }
    }

    /**
     * Errors from dismissing are printed and swallowed; the result is always 0.
     */
    public static int dismiss() {
        try {
            dismissDialog();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return 0;
    }

    /**
     * Try to dismiss the progress dialog
     */
    private static void dismissDialog() {

        // Clearing both fields lets the next show create a fresh dialog; when nothing is showing
        // this does nothing.
        if (showing && dialog != null) {
            showing = false;
            dialog.dismiss();
            dialog = null;
        }

    }

    /**
     * Return the status indicating whether a progress dialog is showing
     */
    public static boolean isShowing() {

        return showing;
    }

    /**
     * Create a new dialog allows when pressing the BACK key
     */
    private static void createDialog(Context context, boolean cancelable) {
        LoadingDialog.context = context;
        dialog = new Dialog(context, R.style.TransparentDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.core_view_loading_dialog, null);
        dialog.setOnKeyListener(keyListener);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(cancelable);
        loadingText = (TextView) dialog.findViewById(R.id.tvLoadingLabel);

        dialog.setOnDismissListener(DismissForwarder.getInstance());
        dialog.show();
    }

    /**
     * Set the progress dialog key listener
     */
    public static void setKeyCancelListener(KeyCancelListener listener) {
        cancelListener = listener;
    }

    public static void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * The key cancel listener
     */
    public interface KeyCancelListener {
        void onKeyCancel(int keyCode, KeyEvent event);
    }

}
