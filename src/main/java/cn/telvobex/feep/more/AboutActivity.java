/*
 * About screen that shows the installed version name, opens the guide, and runs an update check
 * through IFlytekUpdate. onUpdateResult shows a toast when there is no update, and otherwise shows
 * the update info. onResume and onPause send page start and end events under the same page name.
 */
package cn.telvobex.feep.more;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;

import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.UpdateInfo;

/**
 * 关于: 版本号, 功能介绍 (引导页), 检查更新
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.about_title);
    }

    @Override
    public void bindData() {
        // Stays empty if the package lookup fails, so the label still shows with a blank version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.about_version, version));
    }

    @Override
    public void bindListener() {
        findViewById(R.id.rlIntroduce).setOnClickListener(AboutFirstClickListener.create(this));
        findViewById(R.id.rlCheckUpdate).setOnClickListener(AboutSecondClickListener.create(this));
    }

    /** 功能介绍 */
    void onFirstClick(View view) {
        Intent intent = new Intent(this, GuideActivity.class);
        // GuideActivity receives Category 2 to choose what it shows.
        intent.putExtra("Category", 2);
        startActivity(intent);
    }

    /** 检查更新 */
    void onSecondClick(View view) {
        IFlytekUpdate updater = IFlytekUpdate.getInstance(this);
        updater.autoUpdate(this, AboutUpdateListener.create(this, updater));
    }

    void onUpdateResult(IFlytekUpdate updater, int code, UpdateInfo info) {
        // Every code other than UPDATE_NO leads to showUpdateInfo with the given info.
        if (code == IFlytekUpdate.UPDATE_NO) {
            ToastUtils.showToast(getString(R.string.about_no_update));
        } else {
            updater.showUpdateInfo(this, info);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause; both must use the same page name.
        AnalyticsUtil.onPageStart(this, "AboutActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, "AboutActivity");
    }
}
