/*
 * Loads the months that have salary data and emits them once as a list of string pairs. A single
 * shared instance serves every subscription; call sends the month-list request through
 * NetworkManager and, on a zero error code, turns each single-entry map in the response's months
 * into a Pair of its key and value, keeping the server's order. Both callbacks emit one value and
 * then complete, with null standing for a non-zero error code, an empty month list or a
 * non-content result.
 */
package cn.telvobex.feep.salary;

import android.text.TextUtils;
import android.util.Pair;

import cn.telvobex.android.protocol.entity.SalaryListResponse;
import cn.telvobex.android.protocol.entity.SalaryRequest;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

final class QueryMonthsAction
        implements Observable.OnSubscribe<List<Pair<String, String>>> {

    /**
     * Holds no state, so one instance can be shared by all subscriptions.
     */
    private final static QueryMonthsAction INSTANCE = new QueryMonthsAction();

    private QueryMonthsAction() {
    }

    public static Observable.OnSubscribe<List<Pair<String, String>>> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(final rx.Subscriber<? super List<Pair<String, String>>> subscriber) {
        SalaryRequest salaryRequest = SalaryRequest.buildQueryMonthListsRequest();

        NetworkManager.getInstance().sendRequest(salaryRequest, new ContentCallback<SalaryListResponse>() {
            @Override
            public void onSuccess(SalaryListResponse salaryListResponse) {
                List<Pair<String, String>> result = null;
                if (TextUtils.equals(salaryListResponse.getErrorCode(), "0")) {
                    List<Map<String, String>> response = salaryListResponse.months;
                    if (CommonUtils.isCollectionNotEmpty(response)) {
                        result = new ArrayList<>();
                        for (Map<String, String> item : response) {
                            // Only the first entry of each map is read; an empty map would throw
                            // NoSuchElementException.
                            Map.Entry<String, String> next = item.entrySet().iterator().next();
                            result.add(new Pair<>(next.getKey(), next.getValue()));
                        }
                    }
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }

            @Override
            public void onResult(NetworkResult result) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

}
