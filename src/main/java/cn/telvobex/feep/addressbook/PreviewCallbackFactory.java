/*
 * Passes the dismissal of a preview dialog, together with the dismissed dialog, to
 * BaseContactActivity.onPreviewDismissed. The listener holds one activity reference and is made
 * only through create.
 */
package cn.telvobex.feep.addressbook;

import android.content.DialogInterface;

final class PreviewCallbackFactory implements DialogInterface.OnDismissListener {

    private final BaseContactActivity activity;

    private PreviewCallbackFactory(BaseContactActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(BaseContactActivity activity) {
        return new PreviewCallbackFactory(activity);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {

        activity.onPreviewDismissed(dialog);
    }
}
