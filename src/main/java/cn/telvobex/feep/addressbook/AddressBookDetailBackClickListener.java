/*
 * Forwards a view click to the detail activity's back handler, keeping a reference to that
 * activity for the listener's lifetime.
 */
package cn.telvobex.feep.addressbook;

import android.view.View;

final class AddressBookDetailBackClickListener implements View.OnClickListener {

    private final AddressBookDetailActivity activity;

    private AddressBookDetailBackClickListener(AddressBookDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor; this factory is the only way to build one.
     */
    public static View.OnClickListener create(AddressBookDetailActivity activity) {
        return new AddressBookDetailBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClick(view);
    }
}
