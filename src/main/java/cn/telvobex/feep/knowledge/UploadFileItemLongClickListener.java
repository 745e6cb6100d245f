/*
 * Adapts AdapterView's long-click callback to UploadFileActivity, forwarding all four arguments
 * and returning the activity's answer as is.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;
import android.widget.AdapterView;

final class UploadFileItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final UploadFileActivity activity;

    private UploadFileItemLongClickListener(UploadFileActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemLongClickListener create(UploadFileActivity activity) {
        return new UploadFileItemLongClickListener(activity);
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Returning true tells the AdapterView the long click was consumed.
        return activity.onItemLongClick(parent, view, position, id);
    }
}
