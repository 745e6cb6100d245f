/*
 * Relays a letter chosen in the letter index view to the address book activity's selectLetter.
 */
package cn.telvobex.feep.addressbook;

import cn.telvobex.feep.addressbook.view.FELetterListView;

final class AddressBookLetterSelectListener implements FELetterListView.OnLetterChangedListener {

    private final AddressBookActivity activity;

    private AddressBookLetterSelectListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    public static FELetterListView.OnLetterChangedListener create(AddressBookActivity activity) {
        return new AddressBookLetterSelectListener(activity);
    }

    @Override
    public void onLetterChanged(String letter) {
        // The letter string is passed as given, with no case change or validation.
        activity.selectLetter(letter);
    }
}
