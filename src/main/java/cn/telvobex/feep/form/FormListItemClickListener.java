/*
 * Maps a view click onto FormListActivity.onSearchClick, passing the clicked view through.
 */
package cn.telvobex.feep.form;

import android.view.View;

final class FormListItemClickListener implements View.OnClickListener {
    private final FormListActivity activity;

    private FormListItemClickListener(FormListActivity activity) {
        this.activity = activity;
    }

    /**
     * A new listener is built on each call, and the constructor is private.
     */
    public static View.OnClickListener create(FormListActivity activity) {
        return new FormListItemClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onSearchClick(v);
    }
}
