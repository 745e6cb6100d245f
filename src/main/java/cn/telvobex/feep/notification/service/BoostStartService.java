/*
 * Keeps background delivery running. On creation, and on later start requests, it registers the
 * current user id as the JPush alias and resumes push unless the saved notification settings turn
 * it off. When LocationService is not running, it either opens the location permission screen or
 * broadcasts the location start action within this package. Later start requests repeat this only
 * after ten minutes.
 */
package cn.telvobex.feep.notification.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.core.premission.PermissionRequest;
import cn.telvobex.feep.location.LocationPermissionActivity;
import cn.telvobex.feep.location.service.LocationService;
import cn.telvobex.feep.utils.JPushUtil;

import java.util.Date;

/**
 * 设置推送别名，定位服务未运行时发送广播重新启动定位
 */
public class BoostStartService extends Service {

    /**
     * Holds the time in ms of the last restartLocation run. It is zero until onCreate sets it.
     */
    private long lastStartTime;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        restartLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //10分钟内防止重复启动
        if (new Date().getTime() - lastStartTime > 10 * 60 * 1000) {
            // The elapsed time must exceed 600000 ms (10*60*1000). Because onCreate has just run
            // the same method, a start request arriving soon after creation is skipped.
            restartLocation();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void restartLocation() {
        JPushUtil.getInstance().setAlias(UserSession.getInstance().getUserId());
        // 退出登录时停止的推送, 在新消息通知打开时恢复
        if (!PreferenceHelper.getString("setting_notification_status", "").contains("\"open_notification\":false")) {
            JPushInterface.resumePush(getApplicationContext());
        }
        // The time is recorded before the location checks, so the permission-screen path also
        // counts toward the ten-minute window.
        lastStartTime = new Date().getTime();
        //服务是否在运行
        if (!CommonUtils.isServiceRunning(this, LocationService.class)) {
            // 没有定位权限时先申请, 授权后由权限页发送启动广播
            if (!PermissionRequest.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // NEW_TASK is required to start an activity from a service context. Returning here
                // skips the broadcast.
                startActivity(new Intent(this, LocationPermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
            Intent intenter = new Intent("cn.feep.telvobex.location.start");
            //FLAG_INCLUDE_STOPPED_PACKAGES
            if (Build.VERSION.SDK_INT >= 12) {
                intenter.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            Logger.debug("自动定位", "-->>reStartJPush");
            // Limits delivery to receivers in this app.
            intenter.setPackage(getPackageName());
            sendBroadcast(intenter);
        }
    }
}
