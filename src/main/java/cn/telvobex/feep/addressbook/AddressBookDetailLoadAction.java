/*
 * Delivers a loaded contact to the detail activity's showContactInfo, together with the contact id
 * and the image and text views captured when the action was built. It is used as an RxJava
 * Action1: the emitted value is cast to ContactInfo and the stored views are passed along
 * unchanged. The views are fixed at creation, so every emission fills the same widgets.
 */
package cn.telvobex.feep.addressbook;

import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feep.addressbook.model.ContactInfo;

import rx.functions.Action1;

final class AddressBookDetailLoadAction implements Action1 {

    private final AddressBookDetailActivity activity;
    /**
     * Passed back with each result so the activity knows which contact the views belong to.
     */
    private final String contactId;
    private final ImageView avatarView;
    private final ImageView photoView;
    private final TextView nameView;
    private final TextView phoneView;
    private final TextView emailView;
    private final TextView departmentView;
    private final TextView positionView;
    private final TextView mobileView;
    private final TextView officeView;

    /**
     * Seven TextView parameters share one type, so a swapped argument still compiles and fills the
     * wrong field on screen.
     */
    private AddressBookDetailLoadAction(AddressBookDetailActivity activity, String contactId,
                                        ImageView avatarView, ImageView photoView, TextView nameView,
                                        TextView phoneView, TextView emailView, TextView departmentView,
                                        TextView positionView, TextView mobileView, TextView officeView) {
        this.activity = activity;
        this.contactId = contactId;
        this.avatarView = avatarView;
        this.photoView = photoView;
        this.nameView = nameView;
        this.phoneView = phoneView;
        this.emailView = emailView;
        this.departmentView = departmentView;
        this.positionView = positionView;
        this.mobileView = mobileView;
        this.officeView = officeView;
    }

    /**
     * Parameter order here must match the constructor and showContactInfo exactly.
     */
    public static Action1 create(AddressBookDetailActivity activity, String contactId,
                            ImageView avatarView, ImageView photoView, TextView nameView,
                            TextView phoneView, TextView emailView, TextView departmentView,
                            TextView positionView, TextView mobileView, TextView officeView) {
        return new AddressBookDetailLoadAction(activity, contactId, avatarView, photoView, nameView,
                phoneView, emailView, departmentView, positionView, mobileView, officeView);
    }

    @Override
    public void call(Object o) {
        // The raw emission is cast to ContactInfo, and any other type throws ClassCastException.
        activity.showContactInfo(contactId, avatarView, photoView, nameView, phoneView, emailView,
                departmentView, positionView, mobileView, officeView, (ContactInfo) o);
    }
}
