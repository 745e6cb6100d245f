/*
 * Settings screen that shows the combined size of the app's cache directory and the session cache
 * path, and clears both on a background thread. It also confirms and performs logout, opens the
 * notification and location settings, and binds a schedule auto-sync switch whose row appears only
 * when the schedule module is registered. cacheSizeText is set in bindView and read by
 * updateCacheSize, so bindView must run before bindData.
 */
package cn.telvobex.feep.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.library.view.UISwitchButton;
import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.location.LocationSettingActivity;
import cn.telvobex.feep.notification.NotificationSettingsActivity;
import cn.telvobex.feep.schedule.utils.ScheduleUtils;
import cn.telvobex.feep.utils.ModuleRegister;
import cn.jpush.android.api.JPushInterface;

import com.dk.view.badge.BadgeUtil;

import java.io.File;

public class SettingActivity extends BaseActivity {

    private TextView cacheSizeText;
    private RelativeLayout notificationSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.personal_setting);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.more_setting_title);
    }


    @Override
    public void bindView() {
        cacheSizeText = (TextView) this.findViewById(R.id.tvCacheSize);
        notificationSetting = (RelativeLayout) this.findViewById(R.id.setting_notification);

        // The schedule row stays hidden unless ModuleRegister reports the schedule module.
        boolean hasSchedule = ModuleRegister.getInstance().hasModule(FEEnum.ModuleItemType.ModuleItemTypeSchedule.getValue());
        this.findViewById(R.id.rlAutoSyncSchedule).setVisibility(hasSchedule ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindData() {
        updateCacheSize();
    }

    @Override
    public void bindListener() {
        findViewById(R.id.rlClearCache).setOnClickListener(view -> SettingActivity.this.onClearCacheClick(view));
        findViewById(R.id.btnLogout).setOnClickListener(view -> SettingActivity.this.onLogoutClick(view));
        notificationSetting.setOnClickListener(view -> SettingActivity.this.onNotificationClick(view));
        findViewById(R.id.setting_location).setOnClickListener(view -> startActivity(new Intent(this, LocationSettingActivity.class)));

        // 日程同步设置
        String userId = UserSession.getInstance().getUserId();
        // The switch starts from ScheduleUtils.isAutoSyncEnabled, and each toggle is stored with
        // the current user's id as the preference key.
        UISwitchButton button = (UISwitchButton) findViewById(R.id.chkAutoSyncSchedule);
        button.setChecked(ScheduleUtils.isAutoSyncEnabled());
        button.setOnCheckedChangeListener((buttonView, isChecked) ->
                PreferenceHelper.putValue(userId, isChecked));
    }


    /**
     * 开关设置: 以 key 保存开关的状态
     */
    static void onSettingChanged(String key, CompoundButton button, boolean checked) {
        // Stores the switch state in preferences under the given key.
        PreferenceHelper.putValue(key, checked);
    }

    /**
     * 清除缓存
     *
     */
    void onClearCacheClick(View v) {
        clearCache();
    }

    /**
     * 退出登录
     *
     */
    void onLogoutClick(View v) {
        String tipContent = getResources().getString(R.string.cancellation_dialog_context);
        // Confirming calls logout with the dialog; the dialog is built and shown at once.
        CommonDialog logoutDialog = new CommonDialog.Builder(SettingActivity.this)
                .setTitle(null)
                .setContent(tipContent)
                .setConfirmButton(null, dialog -> SettingActivity.this.logout(dialog))
                .setCancelButton(null, null)
                .build();
        logoutDialog.show();
    }

    void logout(AlertDialog dialog) {
        // Clears the gesture-password flag, ends the session through the session manager, resets
        // the launcher badge to 0 and stops push, in that order.
        PreferenceHelper.putValue("login_gestrue_password", false); // 解开手势密码
        UserSession.getSessionManager().kickOut();
        BadgeUtil.setBadgeCount(this, 0);
        JPushInterface.stopPush(getApplicationContext()); // 停止极光推送服务
    }

    /**
     * 通知提醒
     *
     */
    void onNotificationClick(View v) {
        Intent intent = new Intent(this, NotificationSettingsActivity.class);
        startActivity(intent);
    }


    /**
     * 清除FE建立的临时缓存文件夹
     */
    private void clearCache() {
        final File imageCache = getApplication().getCacheDir();
        final File imageCachePath = new File(UserSession.getInstance().getCachePath());
        long imageCacheSize = 0;
        try {
            // If measuring either folder throws, the size stays 0 and the method returns without
            // clearing anything.
            imageCacheSize = FileUtils.getFolderSize(imageCache) + FileUtils.getFolderSize(imageCachePath);
        } catch (Exception ignored) {
        }
        // An empty cache skips both the dialog and the thread; for example, two empty folders sum
        // to 0.
        if (imageCacheSize == 0) {
            return;
        }
        LoadingDialog.show(this);
        // Deletion runs on a new thread so the UI thread stays free while the loading dialog
        // shows; the thread later posts back to dismiss it.
        new Thread(() -> SettingActivity.this.deleteCacheDirs(imageCache, imageCachePath)).start();
    }

    void deleteCacheDirs(File imageCache, File imageCachePath) {
        // 删除缓存文件
        FileUtils.deleteFolder(imageCache.getAbsolutePath(), false);
        FileUtils.deleteFolder(imageCachePath.getAbsolutePath(), false);
        try {
            // The 1500 ms sleep keeps the loading dialog up at least that long after deletion; an
            // interruption only prints the stack trace and continues.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Views may only be changed on the UI thread, so the size refresh and the dismissal are
        // posted there.
        runOnUiThread(() -> SettingActivity.this.onCacheCleared());
    }

    void onCacheCleared() {
        updateCacheSize();
        LoadingDialog.dismiss();
    }

    private void updateCacheSize() {
        long dataSize = 0;
        long cacheSize = 0;

        try {
            // If the first measurement throws, both sizes stay 0; if only the second throws,
            // cacheSize is reset to 0 as well, so the shown total is 0.
            cacheSize = FileUtils.getFolderSize(getApplication().getCacheDir());
            dataSize = FileUtils.getFolderSize(new File(UserSession.getInstance().getCachePath()));
        } catch (Exception e) {
            cacheSize = 0;
        }
        long size = cacheSize + dataSize;
        // Formatter.formatFileSize turns the byte total into a localized human-readable size in
        // units such as kilobytes or megabytes.
        cacheSizeText.setText(Formatter.formatFileSize(this, size));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart("SettingActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd("SettingActivity");
    }
}
