/*
 * Wraps NetworkManager's callback requests in RxJava Observables. Each subscription sends a new
 * request. The callback's onSuccess emits one value and completes, while onResult, which receives
 * a failed NetworkResult, emits an error. emit and failure are shared with subclasses so that
 * every call maps responses the same way.
 */
package cn.telvobex.feep.schedule.data;

import cn.telvobex.android.protocol.entity.ReferenceItemsResponse;
import cn.telvobex.android.protocol.entity.schedule.AgendaListResponse;
import cn.telvobex.android.protocol.entity.schedule.AgendaRequest;
import cn.telvobex.android.protocol.entity.schedule.AgendaResponseItem;
import cn.telvobex.android.protocol.entity.schedule.NewAgendaRequest;
import cn.telvobex.android.protocol.model.ReferenceItem;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 日程的服务器请求: 每个请求发出一个结果, 应答的 errorCode 不为 "0" 或网络失败时发出错误
 */
public class ScheduleModel {

    /** 字典 (提醒周期, 事件周期); code 为空时取全部 */
    public Observable<List<ReferenceItem>> loadDictionary(String type, String code) {
        // The lambda runs on subscription, so the request goes out on each subscribe, from the
        // subscribing thread.
        return Observable.create(s -> NetworkManager.getInstance().sendRequest(AgendaRequest.dictionary(type, code),
                new ContentCallback<ReferenceItemsResponse>() {
                    @Override
                    public void onSuccess(ReferenceItemsResponse response) {
                        // An errorCode other than "0" turns into an IOException with the server's
                        // message.
                        emit(s, response, response.getItems());
                    }

                    @Override
                    public void onResult(NetworkResult result) {
                        s.onError(failure(result));
                    }
                }));
    }

    /** 某月 (yyyy-M) 的日程 */
    public Observable<List<AgendaResponseItem>> loadAgendas(String month) {
        return Observable.create(s -> NetworkManager.getInstance().sendRequest(AgendaRequest.list(month),
                new ContentCallback<AgendaListResponse>() {
                    @Override
                    public void onSuccess(AgendaListResponse response) {
                        emit(s, response, response.items);
                    }

                    @Override
                    public void onResult(NetworkResult result) {
                        s.onError(failure(result));
                    }
                }));
    }

    /** 发出应答的 errorCode */
    public Observable<String> saveAgenda(NewAgendaRequest request) {
        return Observable.create(s -> NetworkManager.getInstance().sendRequest(request,
                new ContentCallback<ResponseContent>() {
                    @Override
                    public void onSuccess(ResponseContent response) {
                        // Unlike the other calls, this one does not check the code: a rejected
                        // save still arrives through onNext, and the caller has to compare it with
                        // "0".
                        s.onNext(response.getErrorCode());
                        s.onCompleted();
                    }

                    @Override
                    public void onResult(NetworkResult result) {
                        s.onError(failure(result));
                    }
                }));
    }

    /**
     * Only the exact text "0" counts as success; a null code or any other value, such as "1", ends
     * the stream with an IOException that holds the response's error message.
     */
    protected static <T> void emit(Subscriber<? super T> s, ResponseContent response, T value) {
        if ("0".equals(response.getErrorCode())) {
            s.onNext(value);
            s.onCompleted();
        } else {
            s.onError(new IOException(response.getErrorMessage()));
        }
    }

    protected static Throwable failure(NetworkResult result) {
        // The network layer's own exception is kept when present; otherwise the result's message
        // is wrapped in an IOException.
        return result.getException() != null ? result.getException() : new IOException(result.getMessage());
    }
}
