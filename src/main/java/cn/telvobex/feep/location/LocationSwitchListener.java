/*
 * Turns a CompoundButton checked-change event into a call to
 * LocationSettingActivity.onLocationSwitchChanged with the button and its new state. The
 * constructor is private, so create is the only way to get an instance.
 */
package cn.telvobex.feep.location;

import android.widget.CompoundButton;

final class LocationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final LocationSettingActivity activity;

    private LocationSwitchListener(LocationSettingActivity activity) {
        this.activity = activity;
    }
    public static CompoundButton.OnCheckedChangeListener create(LocationSettingActivity activity) {
        return new LocationSwitchListener(activity);
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onLocationSwitchChanged(buttonView, isChecked);
    }
}
