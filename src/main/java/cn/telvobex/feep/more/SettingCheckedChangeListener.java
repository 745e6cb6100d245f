/*
 * Forwards a compound button's checked changes to SettingActivity.onSettingChanged, together with
 * the setting key given to create, so one class serves every switch and each instance carries its
 * own key.
 */
package cn.telvobex.feep.more;

import android.widget.CompoundButton;

final class SettingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final String settingKey;

    private SettingCheckedChangeListener(String settingKey) {
        this.settingKey = settingKey;
    }

    public static CompoundButton.OnCheckedChangeListener create(String settingKey) {
        return new SettingCheckedChangeListener(settingKey);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        SettingActivity.onSettingChanged(this.settingKey, compoundButton, checked);
    }
}
