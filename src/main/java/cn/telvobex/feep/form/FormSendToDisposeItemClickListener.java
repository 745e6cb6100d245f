/*
 * Adapts AdapterView item clicks to FormSendToDisposeActivity.onPersonItemClick, forwarding all
 * four arguments.
 */
package cn.telvobex.feep.form;

import android.view.View;
import android.widget.AdapterView;

final class FormSendToDisposeItemClickListener implements AdapterView.OnItemClickListener {
    private final FormSendToDisposeActivity activity;

    private FormSendToDisposeItemClickListener(FormSendToDisposeActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(FormSendToDisposeActivity activity) {
        return new FormSendToDisposeItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position and id are forwarded as the AdapterView reports them; the id is the value the
        // adapter's getItemId gives for that position.
        activity.onPersonItemClick(parent, view, position, id);
    }
}
