/*
 * Checked-change listener whose onCheckedChanged is empty. A compound button it is set on runs no
 * extra code when its state changes, and the listener only keeps a reference to the
 * discussion-info activity.
 */
package com.lanlevio.im_UIdemo;

import android.widget.CompoundButton;

final class NoOpCheckedListener
        implements android.widget.CompoundButton.OnCheckedChangeListener {

    NoOpCheckedListener(IMDiscussInfoActivity discussinfoactivity) {
        activity = discussinfoactivity;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
    }

    final IMDiscussInfoActivity activity;
}
