/*
 * Forwards a view click to the detail activity's delete handler, keeping a reference to that
 * activity for as long as the listener lives.
 */
package cn.telvobex.feep.addressbook;

import android.view.View;

final class AddressBookDetailDeleteClickListener implements View.OnClickListener {

    private final AddressBookDetailActivity activity;

    private AddressBookDetailDeleteClickListener(AddressBookDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor; this factory is the only way to build one.
     */
    public static View.OnClickListener create(AddressBookDetailActivity activity) {
        return new AddressBookDetailDeleteClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onDeleteClick(view);
    }
}
