/*
 * Click listener that passes the clicked view to the given SettingActivity's onClearCacheClick;
 * the private constructor leaves create as the only way to build one.
 */
package cn.telvobex.feep.more;

import android.view.View;

final class SettingClickListenerC implements View.OnClickListener {
    private final SettingActivity activity;

    private SettingClickListenerC(SettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity activity) {
        return new SettingClickListenerC(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onClearCacheClick(view);
    }
}
