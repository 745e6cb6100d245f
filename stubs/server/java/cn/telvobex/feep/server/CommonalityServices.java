// Server replacement for tests: stands in for the office server the app talks to (not the real server).
package cn.telvobex.feep.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** list, reference/items, reference/maintain, module/list, relateduser/list, the web modules' pages (data/commonality.json). */
final class CommonalityServices {

    static final class Data {
        JsonArray modules;
        JsonArray attendanceModules;
        JsonArray moduleChildren;
        Map<String, Map<String, List<Map<String, String>>>> lists;
        Map<String, List<Word>> words;
        Map<String, List<String>> related;
    }

    static final class Word {
        String key;
        String value;
    }

    private CommonalityServices() {
    }

    static void register(FeepServer server) {
        Store store = server.store();
        Data data = store.readJson("commonality.json", new TypeToken<Data>() { }.getType());
        data.lists.forEach((userId, types) -> types.forEach((type, rows) -> {
            for (int i = rows.size() - 1; i >= 0; i--) {
                store.addListRow(userId, Integer.parseInt(type), rows.get(i));
            }
        }));
        Map<String, List<Word>> words = new HashMap<>(data.words);

        server.register("list", (session, body) -> {
            String id = Service.text(body, "id");
            int type = Integer.parseInt(Service.text(body, "requestType"));
            // work plans and attendance records come from the planning services
            List<Map<String, String>> rows = PlanningServices.listRows(type, session, body);
            if (rows == null) {
                rows = store.listRows(id.isEmpty() ? session.user.userId : id, type);
            }
            String key = Service.text(body, "searchKey");
            String month = Service.text(body, "date");
            rows.removeIf(row -> !String.valueOf(row.get("title")).contains(key)
                || !month.isEmpty() && !String.valueOf(row.get("date")).startsWith(month));
            int size = Integer.parseInt(Service.text(body, "perPageNums"));
            int from = Math.min((Integer.parseInt(Service.text(body, "page")) - 1) * size, rows.size());
            JsonArray tableRows = new JsonArray();
            for (Map<String, String> row : rows.subList(from, Math.min(from + size, rows.size()))) {
                JsonArray cells = new JsonArray();
                row.forEach((name, value) -> {
                    JsonObject cell = new JsonObject();
                    cell.addProperty("name", name);
                    cell.addProperty("value", value);
                    cells.add(cell);
                });
                tableRows.add(cells);
            }
            JsonObject table = new JsonObject();
            table.add("tableRows", tableRows);
            JsonObject answer = Service.ok();
            answer.addProperty("totalNums", String.valueOf(rows.size()));
            answer.add("table", table);
            return answer;
        });
        server.register("reference/items", (session, body) -> {
            synchronized (words) {
                List<Word> list = words.get(session.user.userId);
                if (list == null) {
                    return Service.fail("-98", "没有设置常用语");
                }
                JsonObject answer = Service.ok();
                answer.add("items", new Gson().toJsonTree(list));
                return answer;
            }
        });
        server.register("reference/maintain", (session, body) -> {
            String value = Service.text(body, "value");
            String id = Service.text(body, "id");
            String type = Service.text(body, "requestType");
            synchronized (words) {
                List<Word> list = words.computeIfAbsent(session.user.userId, k -> new ArrayList<>());
                Word word = null;
                for (Word w : list) {
                    if (w.key.equals(id)) {
                        word = w;
                    }
                }
                if (!"0".equals(type) && word == null) {
                    return Service.fail("1", "常用语不存在");
                }
                if (!"1".equals(type) && value.trim().isEmpty()) {
                    return Service.fail("1", "常用语不能为空");
                }
                if ("0".equals(type)) {
                    word = new Word();
                    int max = 0;
                    for (Word w : list) {
                        max = Math.max(max, Integer.parseInt(w.key));
                    }
                    word.key = String.valueOf(max + 1);
                    list.add(word);
                }
                if ("1".equals(type)) {
                    list.remove(word);
                } else {
                    word.value = value;
                }
            }
            return Service.ok();
        });
        server.register("module/list", (session, body) -> {
            JsonObject answer = Service.ok();
            JsonArray modules = data.modules.deepCopy();
            if (PlanningServices.hasAttendance(session.user.userId)) {
                modules.addAll(data.attendanceModules);
            }
            answer.add("modules", modules);
            answer.add("moduleChildren", data.moduleChildren);
            return answer;
        });
        server.registerPage("/yqapp/module.html", (base, query) -> modulePage(store, data, base, query));
        server.register("relateduser/list", (session, body) -> {
            JsonArray users = new JsonArray();
            for (String userId : data.related.getOrDefault(session.user.userId, new ArrayList<>())) {
                Store.User user = store.user(userId);
                JsonObject item = new JsonObject();
                item.addProperty("id", user.userId);
                item.addProperty("name", user.userName);
                users.add(item);
            }
            JsonObject answer = Service.ok();
            answer.add("users", users);
            return answer;
        });
    }

    /**
     * A web module's page (query: type = module id, id or msgId = one item): the module's name, its items (everyone's
     * rows of its list type), each with its attachment (downloaded by the PluginDownLoad plugin) and link (opened by
     * Cordova's App plugin), and a link that closes the page (PluginCloseActivity).
     */
    private static String modulePage(Store store, Data data, String base, Map<String, String> query) {
        String type = query.get("type");
        String name = "";
        for (JsonElement module : data.modules) {
            if (module.getAsJsonObject().get("id").getAsString().equals(type)) {
                name = module.getAsJsonObject().get("name").getAsString();
            }
        }
        String id = query.get("id");
        String msgId = query.get("msgId");
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + name
            + "</title><script src=\"cordova.js\"></script></head>\n<body><h3>" + name + "</h3>\n");
        for (Map<String, String> row : store.listRows("", Integer.parseInt(type))) {
            if (id == null && msgId == null || row.get("id").equals(id) || msgId != null && msgId.equals(row.get("msgId"))) {
                page.append("<h4>").append(row.get("title")).append("</h4><p>").append(row.get("sendUser")).append(' ')
                    .append(row.get("sendTime")).append("</p>\n");
                Store.Attachment file = row.containsKey("attachment") ? store.attachment(row.get("attachment")) : null;
                if (file != null) {
                    page.append(call("PluginDownLoad", "FileDownload", file.name, base + "/servlet/mobileAttachmentServlet?fileGuid="
                        + file.id, file.name, file.id, file.name.substring(file.name.lastIndexOf('.'))));
                }
                if (row.containsKey("link")) {
                    page.append(call("App", "loadUrl", "详情", row.get("link"), Collections.singletonMap("openExternal", true)));
                }
            }
        }
        return page.append(call("PluginCloseActivity", "close", "关闭")).append("</body></html>\n").toString();
    }

    /** A link of the page that calls one of the host's plugins (cordova.exec) with these arguments. */
    private static String call(String service, String action, String text, Object... args) {
        return "<p><a href=\"#\" onclick='cordova.exec(null, null, \"" + service + "\", \"" + action + "\", "
            + new Gson().toJson(args) + ")'>" + text + "</a></p>\n";
    }
}
