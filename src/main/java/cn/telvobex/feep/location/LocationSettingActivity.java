/*
 * Screen with a single switch that controls whether the current user's location is reported. The
 * choice is kept in preferences under a key that includes the user id, and isReportEnabled exposes
 * it to other classes such as LocationService's receiver. Each toggle saves the value and then
 * starts or stops LocationService right away.
 */
package cn.telvobex.feep.location;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.location.service.LocationService;

/**
 * 定位设置: 打开时启动定位服务上报位置, 关闭时停止
 */
public class LocationSettingActivity extends BaseActivity {

    private CompoundButton locationSwitch;

    private static String key() {
        // Including the user id gives each account on the device its own setting.
        return "location_report_" + UserSession.getInstance().getUserId();
    }

    /** 当前用户是否打开了位置上报 (默认打开) */
    public static boolean isReportEnabled() {
        // Returns true when nothing has been stored yet.
        return PreferenceHelper.getBoolean(key(), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_setting);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.location_setting);
    }

    @Override
    public void bindView() {
        locationSwitch = (CompoundButton) findViewById(R.id.location_switch);
        locationSwitch.setChecked(isReportEnabled());
    }

    @Override
    public void bindListener() {
        locationSwitch.setOnCheckedChangeListener(LocationSwitchListener.create(this));
    }

    void onLocationSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // The value is saved before the service is started, so a later broadcast check already
        // sees it.
        PreferenceHelper.putValue(key(), isChecked);
        Intent intent = new Intent(this, LocationService.class);
        if (isChecked) {
            startService(intent);
        } else {
            stopService(intent);
        }
    }
}
