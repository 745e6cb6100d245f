/*
 * Turns a click on any view into a call to ContactSearchActivity.onCancelClick with that view.
 * Instances come only from create, because the constructor is private.
 */
package cn.telvobex.feep.addressbook;

import android.view.View;

final class CancelClickFactory implements View.OnClickListener {

    private final ContactSearchActivity activity;

    private CancelClickFactory(ContactSearchActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ContactSearchActivity activity) {
        return new CancelClickFactory(activity);
    }

    @Override
    public void onClick(final View view) {

        activity.onCancelClick(view);
    }
}
