/*
 * Switch for the gesture lock, backed by the GestureLockHelper.KEY_LOCK_ON preference. Turning it
 * on opens CreateGesturePasswordActivity, and turning it off calls GestureLockHelper.reset. When
 * the creation screen returns, the switch is set back to the stored value, so it stays on only if
 * a pattern was saved.
 */
package cn.telvobex.feep.more;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import cn.telvobex.android.library.view.UISwitchButton;
import cn.telvobex.feep.R;
import cn.telvobex.feep.auth.views.CreateGesturePasswordActivity;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.utils.GestureLockHelper;

/**
 * 手势密码开关: 打开时先设置图案
 */
public class SetPassWordTypeActivity extends BaseActivity {

    private UISwitchButton gestureSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_setting);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.gesture_setting_title);
    }

    @Override
    public void bindView() {
        gestureSwitch = (UISwitchButton) findViewById(R.id.chkGesture);
    }

    @Override
    public void bindData() {
        gestureSwitch.setChecked(PreferenceHelper.getBoolean(GestureLockHelper.KEY_LOCK_ON, false));
    }

    @Override
    public void bindListener() {
        gestureSwitch.setOnCheckedChangeListener(this::onGestureChecked);
    }

    void onGestureChecked(CompoundButton button, boolean checked) {
        // Checking the stored flag means the switch being set on while the lock is already on does
        // not open the creation screen again.
        if (checked && !PreferenceHelper.getBoolean(GestureLockHelper.KEY_LOCK_ON, false)) {
            // The request code is not checked in onActivityResult, which only rereads the
            // preference.
            startActivityForResult(new Intent(this, CreateGesturePasswordActivity.class), 1);
        } else if (!checked) {
            // reset runs whenever the switch turns off, whatever the stored state.
            GestureLockHelper.reset();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 没有设置成功则保持关闭
        gestureSwitch.setChecked(PreferenceHelper.getBoolean(GestureLockHelper.KEY_LOCK_ON, false));
    }
}
