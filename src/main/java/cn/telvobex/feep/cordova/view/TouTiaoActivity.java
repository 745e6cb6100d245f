/*
 * Hand-off screen that, once attached to a window, starts FECordovaActivity with the caller's
 * cordova_show_info extra and then finishes, so it never stays in the back stack.
 */
package cn.telvobex.feep.cordova.view;

import android.content.Intent;

import cn.telvobex.feep.core.base.component.BaseActivity;

public class TouTiaoActivity extends BaseActivity {

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Intent intent = new Intent(this, FECordovaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        if (getIntent() != null) {
            intent.putExtra("cordova_show_info", getIntent().getStringExtra("cordova_show_info"));

        }
        startActivity(intent);
        finish();
    }

    @Override
    protected boolean optionStatusBar() {
        return false;
    }
}
