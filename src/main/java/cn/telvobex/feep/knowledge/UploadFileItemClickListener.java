/*
 * Adapts AdapterView's item-click callback to UploadFileActivity, passing parent, view, position
 * and row id through unchanged to onItemClick.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;
import android.widget.AdapterView;

final class UploadFileItemClickListener implements AdapterView.OnItemClickListener {

    private final UploadFileActivity activity;

    private UploadFileItemClickListener(UploadFileActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(UploadFileActivity activity) {
        return new UploadFileItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position is the adapter index and id the row id the adapter reports for it.
        activity.onItemClick(parent, view, position, id);
    }
}
