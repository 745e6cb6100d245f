/*
 * Click listener that passes the clicked view to the given SettingActivity's onLogoutClick; the
 * private constructor leaves create as the only way to build one.
 */
package cn.telvobex.feep.more;

import android.view.View;

final class SettingClickListenerB implements View.OnClickListener {
    private final SettingActivity activity;

    private SettingClickListenerB(SettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity activity) {
        return new SettingClickListenerB(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onLogoutClick(view);
    }
}
