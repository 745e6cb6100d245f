// Server replacement for tests: stands in for the office server the app talks to (not the real server).
package cn.telvobex.feep.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * im/*: the IM service that the IM SDK's replacement (stubs/com/yzxtcp, stubs/com/yzxIM) talks to: one session per
 * IM user id (a new login replaces it), the messages waiting for each user (seed: data/im.json), the discussions.
 */
final class ImServices {

    /** errorCode of a session that is no longer valid (the user logged in elsewhere): the SDK's kick reason. */
    static final String KICKED = "300102";

    private final Store store;
    private final Map<String, List<JsonObject>> inbox = new HashMap<>();
    /** id -> {id, name, members}. */
    private final Map<String, JsonObject> discussions = new LinkedHashMap<>();

    private ImServices(Store store) {
        this.store = store;
    }

    static void register(FeepServer server) {
        ImServices im = new ImServices(server.store());
        List<JsonObject> seed = server.store().readJson("im.json", new TypeToken<List<JsonObject>>() { }.getType());
        for (JsonObject m : seed) {
            im.deliver(m.remove("to").getAsString(), m);
        }
        server.registerOpen("im/login", (session, body) -> im.login(Service.text(body, "userId")));
        server.registerOpen("im/logout", (session, body) -> im.logout(Service.text(body, "session")));
        server.registerOpen("im/receive", (session, body) -> im.call(body, im::receive));
        server.registerOpen("im/send", (session, body) -> im.call(body, im::send));
        server.registerOpen("im/discussion", (session, body) -> im.call(body, im::discussion));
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
        JsonArray mine = new JsonArray();
        for (JsonObject d : discussions.values()) {
            if (d.getAsJsonArray("members").contains(new JsonPrimitive(user))) {
                mine.add(d);
            }
        }
        JsonObject answer = Service.ok();
        answer.add("messages", messages);
        answer.add("discussions", mine);
        return answer;
    }

    private void deliver(String user, JsonObject message) {
        if (!message.has("msgid")) {
            message.addProperty("msgid", UUID.randomUUID().toString());
        }
        if (!message.has("sendTime")) {
            message.addProperty("sendTime", System.currentTimeMillis());
        }
        inbox.computeIfAbsent(user, k -> new ArrayList<>()).add(message);
    }

    /**
     * Keeps the message for its receiver (a discussion's: every member but the sender), with the file of the message
     * (base64) stored as an attachment ({@code fileGuid}).
     */
    private JsonObject send(String user, JsonObject body) {
        JsonObject message = body.getAsJsonObject("message");
        String target = Service.text(message, "targetId");
        List<String> to = new ArrayList<>();
        if ("DISCUSSION".equals(Service.text(message, "category"))) {
            JsonObject d = discussion(target, user);
            if (d == null) {
                return Service.fail("1", "讨论组不存在");
            }
            for (JsonElement member : d.getAsJsonArray("members")) {
                to.add(member.getAsString());
            }
            to.remove(user);
        } else {
            to.add(target);
        }
        message.addProperty("senderId", user);
        if (body.has("file")) {
            String name = Service.text(body, "fileName");
            message.addProperty("fileGuid", store.addAttachment(UUID.randomUUID().toString(), name,
                Base64.getDecoder().decode(Service.text(body, "file"))).id);
            message.addProperty("fileName", name);
        }
        for (String receiver : to) {
            deliver(receiver, message.deepCopy());
        }
        return Service.ok();
    }

    /** The discussion when the user is one of its members, else null. */
    private JsonObject discussion(String id, String user) {
        JsonObject d = discussions.get(id);
        return d != null && d.getAsJsonArray("members").contains(new JsonPrimitive(user)) ? d : null;
    }

    /** op: create (title, members: the others), rename (id, title), remove (id, members), quit (id). */
    private JsonObject discussion(String user, JsonObject body) {
        String op = Service.text(body, "op");
        JsonObject d;
        if ("create".equals(op)) {
            d = new JsonObject();
            d.addProperty("id", "dg-" + (discussions.size() + 1));
            JsonArray members = new JsonArray();
            members.add(user);
            d.add("members", members);
            discussions.put(d.get("id").getAsString(), d);
        } else if ((d = discussion(Service.text(body, "id"), user)) == null) {
            return Service.fail("1", "讨论组不存在");
        }
        JsonArray members = d.getAsJsonArray("members");
        if (body.has("title")) {
            d.addProperty("name", Service.text(body, "title"));
        }
        for (JsonElement member : body.has("members") ? body.getAsJsonArray("members") : new JsonArray()) {
            if ("remove".equals(op)) {
                members.remove(member);
            } else if (!members.contains(member)) {
                members.add(member);
            }
        }
        if ("quit".equals(op)) {
            members.remove(new JsonPrimitive(user));
        }
        JsonObject answer = Service.ok();
        answer.add("discussion", d);
        return answer;
    }
}
