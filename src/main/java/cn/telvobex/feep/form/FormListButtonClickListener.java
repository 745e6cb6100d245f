/*
 * Forwards a view click to FormListActivity.onAddClick, carrying the clicked view, and holds no
 * state besides the activity.
 */
package cn.telvobex.feep.form;

import android.view.View;

final class FormListButtonClickListener implements View.OnClickListener {
    private final FormListActivity activity;

    private FormListButtonClickListener(FormListActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new instance on every call.
     */
    public static View.OnClickListener create(FormListActivity activity) {
        return new FormListButtonClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onAddClick(v);
    }
}
