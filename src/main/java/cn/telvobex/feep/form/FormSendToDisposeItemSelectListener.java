/*
 * Passes AdapterView item clicks to FormSendToDisposeActivity.onNodeItemClick, handing over the
 * parent, view, position and id unchanged.
 */
package cn.telvobex.feep.form;

import android.view.View;
import android.widget.AdapterView;

final class FormSendToDisposeItemSelectListener implements AdapterView.OnItemClickListener {
    private final FormSendToDisposeActivity activity;

    private FormSendToDisposeItemSelectListener(FormSendToDisposeActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(FormSendToDisposeActivity activity) {
        return new FormSendToDisposeItemSelectListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This runs when an item is clicked; it is an OnItemClickListener, so a change of
        // selection alone does not trigger it.
        activity.onNodeItemClick(parent, view, position, id);
    }
}
