/*
 * Background service that takes one location fix, sends it to the server, then stops itself.
 * StartReceiver starts it on any broadcast other than the stop action, but only while reporting is
 * enabled, and stops it on the stop action. onStartCommand creates the locator once per service
 * instance, so repeated starts while a fix is pending do not start another one; onDestroy releases
 * the location client.
 */
package cn.telvobex.feep.location.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.telvobex.android.protocol.entity.LocationRequest;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.location.LocationSettingActivity;
import cn.telvobex.feep.location.util.AMapLocator;

import com.amap.api.location.AMapLocation;

/**
 * 定位服务: 收到启动定位的广播后定位一次并上报当前位置, 上报后结束
 */
public class LocationService extends Service {

    /** "cn.feep.telvobex.location.start" 广播: 启动定位服务; "cn.feep.telvobex.location.stop" (退出登录): 停止 */
    public static class StartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent service = new Intent(context, LocationService.class);
            // Every action other than stop is treated as a start request.
            if ("cn.feep.telvobex.location.stop".equals(intent.getAction())) {
                context.stopService(service);
            } else if (LocationSettingActivity.isReportEnabled()) { // 位置上报被关闭时不定位
                context.startService(service);
            }
        }
    }

    private AMapLocator locator;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A later start while the service is still alive reuses the pending locator instead of
        // starting a second fix.
        if (locator == null) {
            locator = new AMapLocator(this);
            locator.locateOnce(new AMapLocator.LocationCallback() {
                @Override
                public void onLocationReceived(AMapLocation location) {
                    LocationRequest request = new LocationRequest();
                    // The double is turned into decimal text by string concatenation, e.g. 30.5
                    // becomes "30.5".
                    request.setLatitude(location.getLatitude() + "");
                    request.setLongitude(location.getLongitude() + "");
                    // With a null callback the reply is ignored, and the service stops right after
                    // sending instead of waiting for it.
                    NetworkManager.getInstance().sendRequest(request, null);
                    stopSelf();
                }

                @Override
                public void onLocationFailed() {
                    // On failure the service stops without sending anything.
                    stopSelf();
                }
            });
        }
        // If the process is killed, the system does not recreate the service until it is started
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (locator != null) {
            // Also cancels the pending timeout and destroys the client after a single fix.
            locator.stopContinuousLocation();
        }
        super.onDestroy();
    }
}
