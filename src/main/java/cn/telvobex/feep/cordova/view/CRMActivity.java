/*
 * Forwards to ParticularCordovaActivity rather than FECordovaActivity, copying the
 * cordova_show_info extra and logging it at error level under the blogActivity tag before starting
 * the target and finishing itself.
 */
package cn.telvobex.feep.cordova.view;

import android.content.Intent;

import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.common.Logger;

public class CRMActivity extends BaseActivity {

    @Override
    protected boolean optionStatusBar() {
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Intent intent = new Intent(this, ParticularCordovaActivity.class);
        if (getIntent() != null) {
            String shoInfo = getIntent().getStringExtra("cordova_show_info");
            Logger.error("blogActivity", "-->>>>shoInfo:" + shoInfo);
            intent.putExtra("cordova_show_info", shoInfo);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);

        // Finishing keeps this hand-off screen out of the back stack.
        finish();
    }
}
