/*
 * Wraps AMapLocationClient to get either one fix or a stream of fixes for a limited time. It holds
 * at most one client: start first tears down any previous client and pending timeout, then
 * creates, configures and starts a new one. Error code 0 counts as success and everything else as
 * failure; continuous mode posts stopContinuousLocation on a main-thread handler after the
 * timeout.
 */
package cn.telvobex.feep.location.util;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * 高德定位: 单次定位, 或在给定时长内持续定位
 */
public class AMapLocator {

    public interface LocationCallback {
        void onLocationReceived(AMapLocation location);

        void onLocationFailed();
    }

    private final Context context;
    /**
     * Bound to the main looper, so the timeout runs on the main thread whichever thread called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClient client;

    public AMapLocator(Context context) {
        // Keeps the application context, so the locator holds no Activity or Service.
        this.context = context.getApplicationContext();
    }

    public boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider; network location is not considered.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** 持续定位, timeout 毫秒后自动停止 */
    public void startContinuousLocation(int timeout, LocationCallback callback) {
        start(new AMapLocationClientOption().setOnceLocation(false), callback);
        // start has already cleared earlier handler messages, so only this timeout remains
        // pending.
        handler.postDelayed(this::stopContinuousLocation, timeout);
    }

    public void stopContinuousLocation() {
        // A null token removes every pending callback, so an old timeout cannot later destroy a
        // newer client.
        handler.removeCallbacksAndMessages(null);
        if (client != null) {
            client.onDestroy();
            client = null;
        }
    }

    public void locateOnce(LocationCallback callback) {
        start(new AMapLocationClientOption().setOnceLocation(true), callback);
    }

    private void start(AMapLocationClientOption option, final LocationCallback callback) {
        stopContinuousLocation();
        client = new AMapLocationClient(context);
        client.setLocationOption(option);
        client.setLocationListener(location -> {
            // A null location or a nonzero error code goes to onLocationFailed; in continuous mode
            // this runs for every update.
            if (location != null && location.getErrorCode() == 0) {
                callback.onLocationReceived(location);
            } else {
                callback.onLocationFailed();
            }
        });
        client.startLocation();
    }
}
