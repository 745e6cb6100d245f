/*
 * Forwards a view click to the detail activity's share handler, keeping a reference to that
 * activity for the listener's lifetime.
 */
package cn.telvobex.feep.addressbook;

import android.view.View;

final class AddressBookDetailShareClickListener implements View.OnClickListener {

    private final AddressBookDetailActivity activity;

    private AddressBookDetailShareClickListener(AddressBookDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor; this factory is the only way to build one.
     */
    public static View.OnClickListener create(AddressBookDetailActivity activity) {
        return new AddressBookDetailShareClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onShareClick(view);
    }
}
