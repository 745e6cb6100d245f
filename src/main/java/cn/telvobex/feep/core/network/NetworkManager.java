/*
 * Singleton HTTP layer over OkHttp: sendRequest posts a RequestContent as JSON to the address the
 * protocol module builds, request issues a plain GET, and execute runs a prepared Call on the
 * caller's thread. Both paths hand the response to process. process reads the body, turns non-2xx
 * statuses into failures and posts a ResponseHandler to the main thread. Every failure goes
 * through fail, which reports to the shared ResultDispatcher before the callback. Calls queued by
 * enqueue are kept in calls under their callback id until they finish or cancel(tag) cancels them.
 */
package cn.telvobex.feep.core.network;

import android.os.Handler;
import android.os.Looper;

import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.core.common.util.NetworkUtils;
import cn.telvobex.feep.core.network.callback.BaseCallback;
import cn.telvobex.feep.core.network.callback.Callback;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.callback.StringCallback;
import cn.telvobex.feep.core.network.listener.ResultListener;
import cn.telvobex.feep.core.network.request.RequestContent;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求: 请求内容以 JSON 发送, 结果在主线程回调。失败与会话失效交给 ResultDispatcher。
 */
public class NetworkManager {

    /** 服务端的会话失效 (被踢下线) 错误码 */
    public static final String CODE_SESSION_ENDED = "-100";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created lazily by getInstance and never replaced; the static cancel and rebuildClient also
     * go through it.
     */
    private static NetworkManager instance;
    /**
     * Static, so a listener set through setResultListener applies to every request and can be set
     * before the singleton exists.
     */
    private static final ResultDispatcher dispatcher = new ResultDispatcher();

    /**
     * Not final: rebuildClient swaps it, and calls created earlier keep running on the client that
     * made them.
     */
    private OkHttpClient client = newClient();
    /**
     * Bound to the main looper, so every callback method and dispatcher call below runs on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 进行中的请求, 按回调 id 分组, 供 cancel 使用 */
    private final Map<Integer, List<Call>> calls = new HashMap<>();

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public static void setResultListener(ResultListener listener) {
        dispatcher.setListener(listener);
    }

    /** 网络环境 (如 VPN) 改变后重建连接 */
    public static void rebuildClient() {
        getInstance().client = newClient();
    }

    /**
     * 取消以 tag 创建的回调的请求, 回调不再收到结果
     */
    public static void cancel(Object tag) {
        // A throwaway BaseCallback built with the same tag yields the id that enqueue filed this
        // tag's calls under. The list is taken out under the lock and the calls are cancelled
        // outside it.
        int id = new BaseCallback<Object>(tag) {
        }.getCallbackId();
        NetworkManager manager = getInstance();
        List<Call> tagCalls;
        synchronized (manager.calls) {
            tagCalls = manager.calls.remove(id);
        }
        // A cancelled call ends in onFailure with isCanceled true, so fail is skipped and the
        // callback gets no result; finish then finds no list and does nothing.
        if (tagCalls != null) {
            for (Call call : tagCalls) {
                call.cancel();
            }
        }
    }

    private static OkHttpClient newClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** 服务器地址, 如 http://host:port */
    public String getServerAddress() {
        return UserSession.getInstance().getServerAddress();
    }

    public <T extends ResponseContent> void sendRequest(RequestContent content, ContentCallback<T> callback) {
        Request request = UserSession.getProtocolModule().newRequest(getServerAddress(), content)
                .post(RequestBody.create(JSON, JsonParser.getInstance().toJson(content)))
                .build();
        enqueue(request, callback, contentHandler(callback));
    }

    /**
     * 在当前线程执行已构造的请求 (如附件上传), 结果与 sendRequest 一样在主线程回调。
     *
     * @return 是否得到了成功的应答
     */
    public <T extends ResponseContent> boolean execute(Call call, ContentCallback<T> callback) {
        try {
            // Returns true as soon as process has read a 2xx body, even if parsing later fails on
            // the main thread. Unlike enqueue, this path makes no onStart call, no connectivity
            // check and no entry in calls, so cancel(tag) cannot reach it.
            return process(call.execute(), callback, contentHandler(callback));
        } catch (IOException e) {
            // A cancelled call also throws here; it returns false without reporting anything.
            if (!call.isCanceled()) {
                fail(callback, new DefaultNetworkResult.Builder().setException(e));
            }
            return false;
        }
    }

    /**
     * 以 GET 取得一个地址的文本内容
     */
    public void request(String url, Map<String, String> params, final StringCallback callback) {
        // HttpUrl.parse returns null for a string that is not an absolute http or https URL, so
        // url must be one.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(urlBuilder.build()).build(), callback, new ResponseHandler() {
            @Override
            public void handle(String body) {
                if (callback != null && !callback.isCancelled()) {
                    callback.onSuccess(body);
                }
            }
        });
    }

    private interface ResponseHandler {
        void handle(String body);
    }

    /** 解析为回调声明的响应类型; 会话失效时不回调, 交给 ResultDispatcher */
    private <T extends ResponseContent> ResponseHandler contentHandler(final ContentCallback<T> callback) {
        return new ResponseHandler() {
            @Override
            public void handle(String body) {
                // With no callback the body is still parsed as plain ResponseContent, so a
                // session-ended code is still noticed.
                Type type = callback == null ? ResponseContent.class : responseType(callback.getClass());
                T response = JsonParser.getInstance().fromJson(body, type);
                // Session end wins over the callback: the dispatcher gets a result marked
                // successful with the server message, and the callback gets neither onSuccess nor
                // onResult. A RuntimeException from parsing or from onSuccess is caught in process
                // and reported through fail.
                if (CODE_SESSION_ENDED.equals(response.getErrorCode())) {
                    dispatcher.dispatchResult(new DefaultNetworkResult.Builder().setSuccess(true)
                            .setMessage(response.getErrorMessage()).build());
                } else if (callback != null && !callback.isCancelled()) {
                    callback.onSuccess(response);
                }
            }
        };
    }

    private void enqueue(Request request, final Callback<?> callback, final ResponseHandler handler) {
        // onStart comes first, so an offline callback still sees onStart before its offline
        // onResult.
        if (callback != null) {
            callback.onStart();
        }
        if (!NetworkUtils.isNetworkConnected(UserSession.getContext())) {
            fail(callback, new DefaultNetworkResult.Builder().setOffline(true));
            return;
        }
        // Every call made without a callback shares id 0.
        final int id = callback == null ? 0 : callback.getCallbackId();
        final Call call = client.newCall(request);
        // Registered before enqueue so a cancel that arrives while the call is in flight can find
        // it.
        synchronized (calls) {
            List<Call> idCalls = calls.get(id);
            if (idCalls == null) {
                idCalls = new ArrayList<>();
                calls.put(id, idCalls);
            }
            idCalls.add(call);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // finish runs before any result is reported, so calls holds only unfinished
                // requests.
                finish(id, call);
                if (!call.isCanceled()) {
                    fail(callback, new DefaultNetworkResult.Builder().setException(e));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                finish(id, call);
                process(response, callback, handler);
            }
        });
    }

    private boolean process(Response response, final Callback<?> callback, final ResponseHandler handler) {
        final String body;
        try {
            // The body is read fully and the response closed in finally; the status check
            // afterwards still works on the closed Response.
            body = response.body().string();
        } catch (IOException e) {
            fail(callback, new DefaultNetworkResult.Builder().setException(e).setResponse(response));
            return false;
        } finally {
            response.close();
        }
        if (!response.isSuccessful()) {
            // A non-2xx answer is a failure that carries the response; the body read above is
            // dropped.
            fail(callback, new DefaultNetworkResult.Builder().setResponse(response));
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A RuntimeException from the handler becomes a failed result instead of escaping
                // on the main thread.
                try {
                    handler.handle(body);
                } catch (RuntimeException e) {
                    fail(callback, new DefaultNetworkResult.Builder().setException(e));
                }
            }
        });
        return true;
    }

    private void finish(int id, Call call) {
        synchronized (calls) {
            List<Call> idCalls = calls.get(id);
            if (idCalls != null) {
                idCalls.remove(call);
                // Empty lists are dropped, so calls keeps no entry for an id with nothing in
                // flight.
                if (idCalls.isEmpty()) {
                    calls.remove(id);
                }
            }
        }
    }

    private void fail(final Callback<?> callback, DefaultNetworkResult.Builder builder) {
        final NetworkResult result = builder.setSuccess(false).build();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dispatcher sees every failure, even when the callback is null or cancelled;
                // only the callback step is skipped then.
                dispatcher.dispatchResult(result);
                if (callback != null && !callback.isCancelled()) {
                    callback.onResult(result);
                }
            }
        });
    }

    /** ContentCallback 子类声明的响应类型 */
    static Type responseType(Class<?> callbackClass) {
        // Walks up from the callback's class, stopping at ContentCallback itself, to find the
        // class that extends ContentCallback<X>. For new ContentCallback<MyResponse>() {} the
        // anonymous class's generic superclass is ContentCallback<MyResponse>, so MyResponse is
        // returned; a subclass of that class finds it one step up.
        for (Class<?> c = callbackClass; c != null && c != ContentCallback.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == ContentCallback.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                // A type variable, as in class Base<T> extends ContentCallback<T>, is neither a
                // Class nor a ParameterizedType, so plain ResponseContent is used.
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : ResponseContent.class;
            }
        }
        return ResponseContent.class;
    }
}
