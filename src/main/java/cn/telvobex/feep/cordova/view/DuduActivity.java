/*
 * Hand-off screen with no UI of its own: when attached to a window it starts FECordovaActivity
 * with the caller's cordova_show_info extra copied over, then finishes.
 */
package cn.telvobex.feep.cordova.view;

import android.content.Intent;
import android.os.Bundle;

import cn.telvobex.feep.core.base.component.BaseActivity;

public class DuduActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected boolean optionStatusBar() {
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Intent intent = new Intent(this, FECordovaActivity.class);
        if (getIntent() != null) {
            // A missing extra is copied as null; FECordovaActivity treats null or empty as no show
            // info and leaves showInfo unset.
            intent.putExtra("cordova_show_info", getIntent().getStringExtra("cordova_show_info"));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);

        finish();
    }
}
