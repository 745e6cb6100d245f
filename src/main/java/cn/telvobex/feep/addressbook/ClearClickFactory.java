/*
 * Turns a click on any view into a call to ContactSearchActivity.onClearClick with that view.
 * Instances come only from create, because the constructor is private.
 */
package cn.telvobex.feep.addressbook;

import android.view.View;

final class ClearClickFactory implements View.OnClickListener {

    private final ContactSearchActivity activity;

    private ClearClickFactory(ContactSearchActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ContactSearchActivity activity) {
        return new ClearClickFactory(activity);
    }

    @Override
    public void onClick(final View view) {

        activity.onClearClick(view);
    }
}
