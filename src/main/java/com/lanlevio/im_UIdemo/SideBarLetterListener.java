/*
 * Links the side bar to the contact list: the first character of the selected letter string is
 * looked up as a section in the contact adapter, and the list view jumps to the returned position.
 */
package com.lanlevio.im_UIdemo;

import com.lanlevio.im_UIdemo.contact.SideBar;

final class SideBarLetterListener implements SideBar.OnLetterSelectedListener {

    SideBarLetterListener(IMFriendListActivity imfriendlistactivity) {
        activity = imfriendlistactivity;
    }

    @Override
    public final void onLetterSelected(String s) {
        int i = activity.contactAdapter.getPositionForSection(s.charAt(0));
        // A result of -1 leaves the list's current position unchanged.
        if (i != -1) {
            activity.listView.setSelection(i);
        }
    }

    final IMFriendListActivity activity;
}
