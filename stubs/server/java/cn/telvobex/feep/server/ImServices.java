// Server replacement for tests: stands in for the office server the app talks to (not the real server).
package cn.telvobex.feep.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * im/*: the IM service that the IM SDK's replacement (stubs/com/yzxtcp, stubs/com/yzxIM) talks to: one session per
 * IM user id (a new login replaces it), the messages waiting for each user.
 */
final class ImServices {

    /** errorCode of a session that is no longer valid (the user logged in elsewhere): the SDK's kick reason. */
    static final String KICKED = "300102";

    private final Store store;
    private final Map<String, List<JsonObject>> inbox = new HashMap<>();

    private ImServices(Store store) {
        this.store = store;
    }

    static void register(FeepServer server) {
        ImServices im = new ImServices(server.store());
        server.registerOpen("im/login", (session, body) -> im.login(Service.text(body, "userId")));
        server.registerOpen("im/logout", (session, body) -> im.logout(Service.text(body, "session")));
        server.registerOpen("im/receive", (session, body) -> im.call(body, im::receive));
    }

    private interface Call {
        JsonObject handle(String user, JsonObject body);
    }

    /** Runs a call of a logged-in IM user; an unknown or replaced session is refused with KICKED. */
    private synchronized JsonObject call(JsonObject body, Call call) {
        String user = store.imUser(Service.text(body, "session"));
        return user == null ? Service.fail(KICKED, "账号已在其它地方登录") : call.handle(user, body);
    }

    private JsonObject login(String user) {
        if (user.isEmpty()) {
            return Service.fail("1", "用户ID为空");
        }
        JsonObject answer = Service.ok();
        answer.addProperty("session", store.imLogin(user));
        return answer;
    }

    private JsonObject logout(String session) {
        store.imLogout(session);
        return Service.ok();
    }

    /** Hands over (and forgets) the messages waiting for the user. */
    private JsonObject receive(String user, JsonObject body) {
        JsonArray messages = new JsonArray();
        List<JsonObject> waiting = inbox.remove(user);
        for (JsonObject m : waiting == null ? new ArrayList<JsonObject>() : waiting) {
            messages.add(m);
        }
        JsonObject answer = Service.ok();
        answer.add("messages", messages);
        return answer;
    }
}
