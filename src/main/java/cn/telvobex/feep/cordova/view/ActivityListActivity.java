/*
 * Acts as a pass-through screen with no content of its own. Once attached to a window it starts
 * FECordovaActivity, copying the caller's cordova_show_info string extra, and then finishes
 * itself. While it is resumed, analytics page start and end are reported under a fixed page name.
 */
package cn.telvobex.feep.cordova.view;

import android.content.Intent;
import android.os.Bundle;

import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.core.base.component.BaseActivity;

public class ActivityListActivity extends BaseActivity {

    private final String logTag = "ActivityListActivity";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            intent.putExtra("cordova_show_info",
                    getIntent().getStringExtra("cordova_show_info"));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);

        // Finishing right after the start keeps this screen out of the back stack, so Back from
        // the web page does not return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, "ActivityListActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, "ActivityListActivity");
    }
}
