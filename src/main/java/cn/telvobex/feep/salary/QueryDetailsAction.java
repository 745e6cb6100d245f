/*
 * Fetches the salary breakdown for one month when subscribed and emits it as a single list. call
 * builds a detail request from the stored month and sends it through NetworkManager; the success
 * callback converts the response's add, subtract and other maps into SalaryItems tagged with types
 * 1, 2 and 3, concatenated in that order. Each callback emits one value and then completes without
 * calling onError, so failures show up as an empty list or null.
 */
package cn.telvobex.feep.salary;

import android.text.TextUtils;

import cn.telvobex.android.protocol.entity.SalaryDetailResponse;
import cn.telvobex.android.protocol.entity.SalaryRequest;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.salary.model.SalaryItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

final class QueryDetailsAction
        implements Observable.OnSubscribe<List<SalaryItem>> {

    private final String month;

    private QueryDetailsAction(String month) {
        this.month = month;
    }

    public static Observable.OnSubscribe<List<SalaryItem>> create(String month) {
        return new QueryDetailsAction(month);
    }

    @Override
    public void call(final rx.Subscriber<? super List<SalaryItem>> subscriber) {
        SalaryRequest request = SalaryRequest.buildSalaryDetailRequest(month);
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<SalaryDetailResponse>() {
            @Override
            public void onSuccess(SalaryDetailResponse salaryDetailResponse) {
                // Starts empty, so a non-zero error code yields an empty list rather than null.
                List<SalaryItem> salaryItems = new ArrayList<>();
                if (TextUtils.equals(salaryDetailResponse.getErrorCode(), "0")) {
                    // Item types: 1 = add, 2 = subtract, 3 = other
                    List<SalaryItem> add = SalaryRepository.toSalaryItems(salaryDetailResponse.add, (byte) 1);
                    // toSalaryItems returns null for a missing or empty group, hence the check
                    // before each addAll.
                    if (CommonUtils.isCollectionNotEmpty(add)) {
                        salaryItems.addAll(add);
                    }
                    List<SalaryItem> subtract = SalaryRepository.toSalaryItems(salaryDetailResponse.subtract, (byte) 2);
                    if (CommonUtils.isCollectionNotEmpty(subtract)) {
                        salaryItems.addAll(subtract);
                    }
                    List<SalaryItem> other = SalaryRepository.toSalaryItems(salaryDetailResponse.other, (byte) 3);
                    if (CommonUtils.isCollectionNotEmpty(other)) {
                        salaryItems.addAll(other);
                    }
                }
                subscriber.onNext(salaryItems);
                subscriber.onCompleted();
            }

            @Override
            public void onResult(NetworkResult result) {
                // The non-content result path emits null instead of an error, so subscribers must
                // treat null as a failed load.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }
}
