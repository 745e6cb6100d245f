// Stands in for the yzx IM SDK (com.yzxtcp): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxtcp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.telvobex.feep.core.UserSession;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yzxIM.IMManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The connection to the IM service of the server replacement (its im/* services, at the app's server setting): connect
 * logs the user in there and then looks for incoming messages every 300 ms (IMManager.receive); every request of the
 * connection runs in order on its one thread. disconnect logs out.
 */
public final class UCSManager {
    /** Reason reported on a successful login (the app's login listener clears its logged-out flag on it). */
    public static final int LOGIN_OK = 300107;
    /** Reason of a session that the service no longer knows: the user logged in elsewhere. */
    public static final int KICKED = 300102;
    private static Context context;
    private static ILoginListener loginListener;
    private static volatile String userId;
    private static volatile String session;
    private static String server;
    private static ScheduledExecutorService worker;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void setLoginListener(ILoginListener listener) {
        loginListener = listener;
    }

    /** Ends an earlier connection, then logs user in; the listeners hear the result on the main thread. */
    public static synchronized void connect(final String user, final ILoginListener listener) {
        disconnect();
        if (TextUtils.isEmpty(user)) {
            report(new UcsReason(-1, "用户ID为空"), listener);
            return;
        }
        userId = user;
        server = UserSession.getInstance().getServerAddress();
        final ScheduledExecutorService connection = worker = Executors.newSingleThreadScheduledExecutor();
        connection.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject body = new JsonObject();
                body.addProperty("userId", user);
                try {
                    JsonObject answer = call("im/login", body);
                    if (!"0".equals(answer.get("errorCode").getAsString())) {
                        report(new UcsReason(-1, answer.get("errorMessage").getAsString()), listener);
                        return;
                    }
                    final String mine = answer.get("session").getAsString();
                    session = mine;
                    connection.scheduleWithFixedDelay(new Runnable() {
                        @Override
                        public void run() {
                            IMManager.getInstance(null).receive(user, mine);
                        }
                    }, 0, 300, TimeUnit.MILLISECONDS);
                    report(new UcsReason(LOGIN_OK, "登录成功"), listener);
                } catch (IOException e) {
                    report(new UcsReason(-1, "连接服务器失败"), listener);
                }
            }
        });
    }

    private static void report(final UcsReason reason, final ILoginListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (loginListener != null) {
                    loginListener.onLogin(reason);
                }
                if (listener != null) {
                    listener.onLogin(reason);
                }
            }
        });
    }

    /** Token login: the token names the user. */
    public static void connect(String deviceId, String cpa, String pushType, String token, ILoginListener listener) {
        connect(token, listener);
    }

    /** Logs out at the service and ends the connection. */
    public static synchronized void disconnect() {
        final String ended = session;
        end();
        if (ended != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JsonObject body = new JsonObject();
                    body.addProperty("session", ended);
                    try {
                        call("im/logout", body);
                    } catch (IOException e) {
                        // the service forgets the session at the next login anyway
                    }
                }
            }).start();
        }
    }

    /** Ends the connection of that session, if it is still the current one, without logging out (the service ended it). */
    public static synchronized boolean connectionLost(String lost) {
        if (lost == null || !lost.equals(session)) {
            return false;
        }
        end();
        return true;
    }

    private static void end() {
        if (worker != null) {
            worker.shutdown();
        }
        worker = null;
        userId = null;
        session = null;
    }

    /** Runs a request on the connection's thread, after the ones before it; without a connection on a thread of its own. */
    public static synchronized void execute(Runnable request) {
        try {
            if (worker != null) {
                worker.execute(request);
                return;
            }
        } catch (RejectedExecutionException e) {
            // ended meanwhile
        }
        new Thread(request).start();
    }

    /**
     * POSTs the JSON body (with the session, once logged in) to the service and returns its answer (errorCode "0" =
     * done). IOException when the service can't be reached or the user is not logged in.
     */
    public static JsonObject call(String service, JsonObject body) throws IOException {
        if (!body.has("session") && !"im/login".equals(service)) {
            if (session == null) {
                throw new IOException("未登录");
            }
            body.addProperty("session", session);
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server + "/mobile/" + service).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } finally {
            http.disconnect();
        }
    }

    /** The service's address (the app's server). */
    public static String getServer() {
        return server;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static String getUserId() {
        return userId;
    }

    public static Context getContext() {
        return context;
    }
}
