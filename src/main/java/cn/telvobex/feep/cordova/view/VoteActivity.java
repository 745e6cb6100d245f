/*
 * Hand-off screen that, once attached to a window, starts FECordovaActivity carrying the caller's
 * cordova_show_info extra and then finishes itself.
 */
package cn.telvobex.feep.cordova.view;

import android.content.Intent;

import cn.telvobex.feep.core.base.component.BaseActivity;

public class VoteActivity extends BaseActivity {

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Intent intent = new Intent(this, FECordovaActivity.class);
        if (getIntent() != null) {
            intent.putExtra("cordova_show_info", getIntent().getStringExtra("cordova_show_info"));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);

        // Finishing keeps this screen out of the back stack.
        finish();
    }

    @Override
    protected boolean optionStatusBar() {
        return false;
    }
}
