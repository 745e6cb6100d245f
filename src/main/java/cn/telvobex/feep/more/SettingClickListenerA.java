/*
 * Click listener that passes the clicked view to the given SettingActivity's onNotificationClick;
 * the private constructor leaves create as the only way to build one.
 */
package cn.telvobex.feep.more;

import android.view.View;

final class SettingClickListenerA implements View.OnClickListener {
    private final SettingActivity activity;

    private SettingClickListenerA(SettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity activity) {
        return new SettingClickListenerA(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onNotificationClick(view);
    }
}
