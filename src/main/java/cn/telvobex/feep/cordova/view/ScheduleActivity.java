package cn.telvobex.feep.cordova.view;

import android.content.Intent;
import android.text.TextUtils;

import cn.telvobex.feep.cordova.model.CordovaShowInfo;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.schedule.NativeScheduleActivity;
import cn.telvobex.feep.schedule.ScheduleDetailActivity;

/**
 * 日程安排模块: hands on to the native calendar, or, with a message's schedule id in "cordova_show_info", to that
 * schedule's detail, then finishes so that back skips this screen.
 */
public class ScheduleActivity extends BaseActivity {

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        CordovaShowInfo info = JsonParser.getInstance().fromJson(getIntent().getStringExtra("cordova_show_info"), CordovaShowInfo.class);
        if (info != null && !TextUtils.isEmpty(info.id)) {
            ScheduleDetailActivity.start(this, info.id, "agenda", info.id);
        } else {
            startActivity(new Intent(this, NativeScheduleActivity.class));
        }
        finish();
    }

    @Override
    protected boolean optionStatusBar() {
        return false;
    }
}
