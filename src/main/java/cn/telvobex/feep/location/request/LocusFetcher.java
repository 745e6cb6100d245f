/*
 * Sends three kinds of location query through NetworkManager and passes each outcome to one
 * replaceable callback. Each public method builds a LocationLocusRequest with a different first
 * argument ("1", "2" or "0") and tags the reply with a LocationType, or with null for track
 * queries, so a single callback can tell the replies apart. The callback field is read when the
 * reply arrives, not when the request is sent, so replacing or clearing it redirects or drops
 * replies still in flight.
 */
package cn.telvobex.feep.location.request;

import android.content.Context;

import cn.telvobex.android.protocol.entity.LocationLocusRequest;
import cn.telvobex.android.protocol.entity.LocationLocusResponse;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;

/**
 * 考勤定位的查询: 考勤时间, 可查看的人员, 轨迹。应答到达时交给当时设置的回调
 */
public class LocusFetcher {

    public interface LocusCallback {
        /** type: 考勤时间或人员; 轨迹为 null */
        void onSuccess(LocationLocusResponse response, FEEnum.LocationType type);

        void onFailure(Throwable error, String message);
    }

    private final Context context;
    /**
     * When null, replies are silently dropped.
     */
    private LocusCallback callback;

    public LocusFetcher(Context context) {
        this.context = context;
    }

    public void setCallback(LocusCallback callback) {
        this.callback = callback;
    }

    public void requestWorkingTime() {
        request(new LocationLocusRequest("1", null, null), FEEnum.LocationType.LocationWorkingTime);
    }

    public void requestPersonLocus() {
        request(new LocationLocusRequest("2", null, null), FEEnum.LocationType.LocationPerson);
    }

    /** userId, date (yyyy-MM-dd) 为空时查本人当天 */
    public void requestLocus(String userId, String date) {
        request(new LocationLocusRequest("0", userId, date), null);
    }

    private void request(LocationLocusRequest request, final FEEnum.LocationType type) {
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<LocationLocusResponse>(context) {
            @Override
            public void onSuccess(LocationLocusResponse response) {
                if (callback == null) {
                    return;
                }
                // Only error code "0" counts as success; any other code, including null, goes to
                // onFailure with a null Throwable and the server's message.
                if ("0".equals(response.getErrorCode())) {
                    callback.onSuccess(response, type);
                } else {
                    callback.onFailure(null, response.getErrorMessage());
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                // Any result delivered here is reported as a failure with its exception and
                // message.
                if (callback != null) {
                    callback.onFailure(result.getException(), result.getMessage());
                }
            }
        });
    }
}
