// Server replacement for tests: stands in for the office server the app talks to (not the real server).
package cn.telvobex.feep.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** message/list, message/read: the message centre, each user's messages by category (data/messages.json). */
final class MessageServices {

    /** The categories of the message centre summary, in order. */
    private static final String[] CATEGORIES = {"0", "1", "2", "3", "4"};

    static final class Message {
        String messageID;
        String userId;
        String category;
        String type;
        String requestType;
        String businessID;
        String title;
        String action;
        String content;
        String sender;
        String sendTime;
        String url;
        String readed;
    }

    private MessageServices() {
    }

    static void register(FeepServer server) {
        List<Message> messages = server.store().readJson("messages.json",
            new TypeToken<List<Message>>() { }.getType());
        Gson gson = new Gson();
        server.register("message/list", (session, body) -> {
            String category = Service.text(body, "category");
            JsonArray results = new JsonArray();
            int total;
            synchronized (messages) {
                if (category.isEmpty()) {
                    for (String c : CATEGORIES) {
                        results.add(summary(c, of(messages, session.user.userId, c)));
                    }
                    total = CATEGORIES.length;
                } else {
                    List<Message> list = of(messages, session.user.userId, category);
                    int size = number(Service.text(body, "perPageNums"), 10);
                    int from = (number(Service.text(body, "page"), 1) - 1) * size;
                    for (int i = Math.max(from, 0); i < Math.min(from + size, list.size()); i++) {
                        JsonObject item = gson.toJsonTree(list.get(i)).getAsJsonObject();
                        item.remove("userId");
                        results.add(item);
                    }
                    total = list.size();
                }
            }
            JsonObject answer = Service.ok();
            answer.add("results", results);
            answer.addProperty("totalNums", String.valueOf(total));
            return answer;
        });
        server.register("message/read", (session, body) -> {
            List<String> ids = new ArrayList<>();
            if (body.has("msgIds")) {
                for (JsonElement id : body.getAsJsonArray("msgIds")) {
                    ids.add(id.getAsString());
                }
            }
            synchronized (messages) {
                for (Message m : messages) {
                    if (m.userId.equals(session.user.userId) && ids.contains(m.messageID)) {
                        m.readed = "true";
                    }
                }
            }
            return Service.ok();
        });
    }

    /** The user's messages of one category, newest first. */
    private static List<Message> of(List<Message> messages, String userId, String category) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.userId.equals(userId) && m.category.equals(category)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparing((Message m) -> m.sendTime).reversed());
        return list;
    }

    /** One summary row: the newest message's title and time, and the number of unread messages. */
    private static JsonObject summary(String category, List<Message> list) {
        int unread = 0;
        for (Message m : list) {
            if ("false".equals(m.readed)) {
                unread++;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("category", category);
        item.addProperty("title", list.isEmpty() ? "" : list.get(0).title);
        item.addProperty("sendTime", list.isEmpty() ? "" : list.get(0).sendTime);
        item.addProperty("badge", String.valueOf(unread));
        return item;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
