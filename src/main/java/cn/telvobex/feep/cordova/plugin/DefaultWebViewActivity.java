/*
 * Placeholder screen that shows a toast saying this module is not supported in the current
 * version, then closes itself during onCreate.
 */
package cn.telvobex.feep.cordova.plugin;

import android.os.Bundle;

import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.common.ToastUtils;

public class DefaultWebViewActivity extends BaseActivity {
    @Override
    protected boolean optionStatusBar() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtils.showToast("当前版本暂不支持该模块");
        // finish runs after super.onCreate, so the base setup completes before the activity closes
        // without showing any content.
        finish();
    }
}
