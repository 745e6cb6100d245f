/*
 * Turns a click on any view into a call to BaseContactActivity.onPreviewClick with that view.
 * Instances come only from create, because the constructor is private.
 */
package cn.telvobex.feep.addressbook;

import android.view.View;

final class PreviewClickFactory implements View.OnClickListener {

    private final BaseContactActivity activity;

    private PreviewClickFactory(BaseContactActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BaseContactActivity activity) {
        return new PreviewClickFactory(activity);

    }

    @Override
    public void onClick(final View view) {

        activity.onPreviewClick(view);
    }
}
