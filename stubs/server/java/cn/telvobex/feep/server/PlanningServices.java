// Server replacement for tests: stands in for the office server the app talks to (not the real server).
package cn.telvobex.feep.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * location/locus, location/report, location/onsite (attendance and positions); schedule/list, schedule/detail,
 * schedule/save, schedule/delete, schedule/dictionary (agendas); workplan/save (work plans). Seed: data/planning.json.
 * {@link #listRows} gives the rows of the list service for work plans (type 9) and attendance records (type 13).
 */
final class PlanningServices {

    static final class Seed {
        Map<String, Map<String, String>> attendance;
        Map<String, List<String>> managers;
        Map<String, String> phones;
        Map<String, String> posts;
        List<Map<String, String>> locations;
        List<Map<String, String>> agendas;
        Map<String, List<Map<String, String>>> dictionary;
        List<Map<String, Object>> workplans;
    }

    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final Store store;
    private final Seed seed;
    private final Map<String, Store.User> users = new HashMap<>();
    /** positions: userId, time (yyyy-MM-dd HH:mm:ss), latitude, longitude, name, address, pdesc, guid, sendType */
    private final List<Map<String, String>> locations = new ArrayList<>();
    /** agendas: id, userId, title, content, startTime, endTime (yyyy-MM-dd HH:mm:ss), promptTime, repeatTime, sharePerson */
    private final List<Map<String, String>> agendas = new ArrayList<>();
    /** work plans: id, userId, content, startTime, endTime, sendTime, receivers, attachments, replyNums */
    private final List<Map<String, Object>> workplans = new ArrayList<>();

    private static PlanningServices instance;

    private PlanningServices(Store store) {
        this.store = store;
        seed = store.readJson("planning.json", Seed.class);
        List<Store.User> list = store.readJson("users.json", new TypeToken<List<Store.User>>() { }.getType());
        for (Store.User u : list) {
            users.put(u.userId, u);
        }
        for (Map<String, String> l : seed.locations) {
            Map<String, String> record = new HashMap<>(l);
            record.put("time", day(Integer.parseInt(l.get("day"))) + " " + l.get("time"));
            locations.add(record);
        }
        for (Map<String, String> a : seed.agendas) {
            Map<String, String> agenda = new HashMap<>(a);
            String date = day(Integer.parseInt(a.get("day")));
            agenda.put("startTime", date + " " + a.get("start") + ":00");
            agenda.put("endTime", date + " " + a.get("end") + ":00");
            agendas.add(agenda);
        }
        for (Map<String, Object> w : seed.workplans) {
            Map<String, Object> plan = new HashMap<>(w);
            plan.put("sendTime", day(((Number) w.get("day")).intValue()) + " 18:00:00");
            workplans.add(plan);
        }
    }

    static void register(FeepServer server) {
        PlanningServices s = new PlanningServices(server.store());
        instance = s;
        server.register("location/locus", s::locus);
        server.register("location/report", s::report);
        server.register("location/onsite", s::onsite);
        server.register("schedule/list", s::agendaList);
        server.register("schedule/detail", s::agendaDetail);
        server.register("schedule/save", s::agendaSave);
        server.register("schedule/delete", s::agendaDelete);
        server.register("schedule/dictionary", s::dictionary);
        server.register("workplan/save", s::workplanSave);
    }

    // ---- attendance and positions

    private synchronized JsonObject locus(Session session, JsonObject body) {
        String type = Service.text(body, "requestType");
        String me = session.user.userId;
        JsonObject answer = Service.ok();
        answer.addProperty("requestType", type);
        if ("1".equals(type)) {
            JsonObject times = new JsonObject();
            Map<String, String> rule = seed.attendance.get(me);
            if (rule != null) {
                String today = day(0);
                times.addProperty("times", today + " " + rule.get("start") + "," + today + " " + rule.get("end"));
                times.addProperty("forced", rule.get("forced"));
                times.addProperty("type", rule.get("type"));
                times.addProperty("eachTime", rule.get("eachTime"));
            }
            times.addProperty("hasSubordinate", visibleUsers(me).size() > 1 ? "1" : "0");
            times.addProperty("serviceTime", new SimpleDateFormat(TIME).format(new Date()));
            JsonArray list = new JsonArray();
            list.add(times);
            answer.add("workingTimes", list);
            return answer;
        }
        JsonArray persons = new JsonArray();
        for (String id : visibleUsers(me)) {
            Store.User u = users.get(id);
            JsonObject p = new JsonObject();
            p.addProperty("userId", u.userId);
            p.addProperty("userName", u.userName);
            p.addProperty("userPost", seed.posts.get(u.userId));
            p.addProperty("userImageHref", u.imageHref);
            persons.add(p);
        }
        answer.add("personList", persons);
        if ("2".equals(type)) {
            return answer;
        }
        String userId = Service.text(body, "userId").isEmpty() ? me : Service.text(body, "userId");
        if (!visibleUsers(me).contains(userId)) {
            return Service.fail("1", "无权查看该人员的轨迹");
        }
        String date = Service.text(body, "date").isEmpty() ? day(0) : Service.text(body, "date");
        JsonArray dates = new JsonArray();
        for (int i = 0; i > -7; i--) {
            JsonObject d = new JsonObject();
            d.addProperty("date", day(i));
            d.addProperty("name", i == 0 ? "今天" : i == -1 ? "昨天" : day(i).substring(5));
            dates.add(d);
        }
        JsonArray points = new JsonArray();
        for (Map<String, String> l : locations) {
            if (l.get("userId").equals(userId) && l.get("time").startsWith(date) && l.get("latitude") != null) {
                JsonObject p = new JsonObject();
                p.addProperty("latitude", l.get("latitude"));
                p.addProperty("longitude", l.get("longitude"));
                p.addProperty("address", l.get("address") != null ? l.get("address") : l.get("name"));
                p.addProperty("time", l.get("time").substring(11));
                points.add(p);
            }
        }
        answer.addProperty("userId", userId);
        answer.addProperty("userName", users.get(userId).userName);
        answer.addProperty("phone", seed.phones.get(userId));
        answer.add("dateList", dates);
        answer.add("locationList", points);
        return answer;
    }

    private synchronized JsonObject report(Session session, JsonObject body) {
        Map<String, String> rule = seed.attendance.get(session.user.userId);
        if (rule != null && "2".equals(rule.get("forced")) && Service.text(body, "guid").isEmpty()) {
            return Service.fail("2", "请拍照签到");
        }
        Map<String, String> record = record(session, body);
        for (String key : new String[]{"name", "address", "sendType", "guid", "pdesc"}) {
            record.put(key, Service.text(body, key));
        }
        locations.add(record);
        return Service.ok();
    }

    private synchronized JsonObject onsite(Session session, JsonObject body) {
        Map<String, String> record = record(session, body);
        record.put("pdesc", Service.text(body, "name"));
        record.put("guid", Service.text(body, "GUID"));
        locations.add(record);
        return Service.ok();
    }

    private Map<String, String> record(Session session, JsonObject body) {
        Map<String, String> record = new HashMap<>();
        record.put("userId", session.user.userId);
        record.put("time", new SimpleDateFormat(TIME).format(new Date()));
        record.put("latitude", Service.text(body, "latitude"));
        record.put("longitude", Service.text(body, "longitude"));
        return record;
    }

    /** The user and those the user manages. */
    private List<String> visibleUsers(String userId) {
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        List<String> managed = seed.managers.get(userId);
        if (managed != null) {
            ids.addAll(managed);
        }
        return ids;
    }

    // ---- agendas

    private boolean visible(Map<String, String> agenda, String userId) {
        return agenda.get("userId").equals(userId) || ("," + agenda.get("sharePerson") + ",").contains("," + userId + ",");
    }

    private Map<String, String> agenda(String id) {
        for (Map<String, String> a : agendas) {
            if (a.get("id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    private synchronized JsonObject agendaList(Session session, JsonObject body) {
        String[] ym = Service.text(body, "month").split("-");
        String month = String.format("%s-%02d", ym[0], Integer.parseInt(ym[1]));
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> a : agendas) {
            if (visible(a, session.user.userId) && a.get("startTime").substring(0, 7).compareTo(month) <= 0
                    && a.get("endTime").substring(0, 7).compareTo(month) >= 0) {
                found.add(a);
            }
        }
        found.sort((x, y) -> x.get("startTime").compareTo(y.get("startTime")));
        JsonArray items = new JsonArray();
        for (Map<String, String> a : found) {
            JsonObject item = new JsonObject();
            item.addProperty("id", a.get("id"));
            item.addProperty("title", a.get("title"));
            item.addProperty("startTime", a.get("startTime"));
            item.addProperty("endTime", a.get("endTime"));
            item.addProperty("eventSourceId", a.get("id"));
            item.addProperty("eventSource", "agenda");
            items.add(item);
        }
        JsonObject answer = Service.ok();
        answer.add("items", items);
        return answer;
    }

    private synchronized JsonObject agendaDetail(Session session, JsonObject body) {
        Map<String, String> a = agenda(Service.text(body, "id"));
        if (a == null || !visible(a, session.user.userId)) {
            return Service.fail("1", "日程不存在");
        }
        JsonObject answer = Service.ok();
        answer.addProperty("id", a.get("id"));
        answer.addProperty("sendUserId", a.get("userId"));
        for (String key : new String[]{"title", "startTime", "endTime", "promptTime", "repeatTime", "content"}) {
            answer.addProperty(key, a.get(key));
        }
        answer.addProperty("shareOther", a.get("sharePerson"));
        return answer;
    }

    private synchronized JsonObject agendaSave(Session session, JsonObject body) {
        if (Service.text(body, "title").isEmpty()) {
            return Service.fail("1", "日程标题不能为空");
        }
        Map<String, String> a;
        if (Service.text(body, "id").isEmpty()) {
            a = new HashMap<>();
            a.put("id", UUID.randomUUID().toString());
            a.put("userId", session.user.userId);
            agendas.add(a);
        } else {
            a = agenda(Service.text(body, "id"));
            if (a == null || !visible(a, session.user.userId)) {
                return Service.fail("1", "日程不存在");
            }
        }
        for (String key : new String[]{"title", "content", "startTime", "endTime", "promptTime", "repeatTime", "sharePerson"}) {
            a.put(key, Service.text(body, key));
        }
        return Service.ok();
    }

    private synchronized JsonObject agendaDelete(Session session, JsonObject body) {
        Map<String, String> a = agenda(Service.text(body, "id"));
        if (a == null || !a.get("userId").equals(session.user.userId)) {
            return Service.fail("1", "只能删除自己创建的日程");
        }
        agendas.remove(a);
        return Service.ok();
    }

    private JsonObject dictionary(Session session, JsonObject body) {
        String code = Service.text(body, "code");
        JsonArray items = new JsonArray();
        List<Map<String, String>> all = seed.dictionary.get(Service.text(body, "type"));
        for (Map<String, String> item : all == null ? new ArrayList<Map<String, String>>() : all) {
            if (code.isEmpty() || code.equals(item.get("key"))) {
                JsonObject o = new JsonObject();
                o.addProperty("key", item.get("key"));
                o.addProperty("value", item.get("value"));
                items.add(o);
            }
        }
        JsonObject answer = Service.ok();
        answer.add("items", items);
        return answer;
    }

    // ---- work plans

    private synchronized JsonObject workplanSave(Session session, JsonObject body) {
        List<String> receivers = flowUsers(body.get("receiveUsers"));
        if (Service.text(body, "content").trim().isEmpty() || receivers.isEmpty()) {
            return Service.fail("1", "请填写工作计划内容和接收人");
        }
        Map<String, Object> plan = new HashMap<>();
        plan.put("id", UUID.randomUUID().toString());
        plan.put("userId", session.user.userId);
        for (String key : new String[]{"content", "startTime", "endTime", "attachments"}) {
            plan.put(key, Service.text(body, key));
        }
        plan.put("sendTime", new SimpleDateFormat(TIME).format(new Date()));
        plan.put("receivers", receivers);
        plan.put("cc", flowUsers(body.get("CCUsers")));
        plan.put("notice", flowUsers(body.get("noticeUsers")));
        plan.put("replyNums", 0);
        workplans.add(plan);
        return Service.ok();
    }

    /** The user ids of a flow: the values of its nodes' sub nodes. */
    private static List<String> flowUsers(JsonElement flow) {
        List<String> ids = new ArrayList<>();
        if (flow == null || !flow.isJsonObject() || !flow.getAsJsonObject().has("nodes")) {
            return ids;
        }
        for (JsonElement node : flow.getAsJsonObject().getAsJsonArray("nodes")) {
            JsonElement subs = node.getAsJsonObject().get("subnode");
            for (JsonElement sub : subs == null || !subs.isJsonArray() ? new JsonArray() : subs.getAsJsonArray()) {
                ids.add(Service.text(sub.getAsJsonObject(), "value"));
            }
        }
        return ids;
    }

    /** Whether the user has attendance: a rule of their own or people whose attendance they manage. */
    static boolean hasAttendance(String userId) {
        return instance.seed.attendance.containsKey(userId) || instance.seed.managers.containsKey(userId);
    }

    // ---- list rows (for the list service)

    /**
     * Rows of a page of the list service ({@code list}): work plans of the users the caller manages, or those sent to
     * the caller (type 9; {@code id} = one user), and the attendance records of a month (type 13; {@code date} yyyy-MM,
     * {@code id} = one user, default the caller). Each row maps column name to value; null for other types.
     */
    static List<Map<String, String>> listRows(int type, Session session, JsonObject body) {
        synchronized (instance) {
            return instance.rows(type, session, body);
        }
    }

    /** A stored work plan (id, userId, content, startTime, endTime, sendTime, receivers, cc, notice, replyNums), or null. */
    static Map<String, Object> workplan(String id) {
        synchronized (instance) {
            for (Map<String, Object> p : instance.workplans) {
                if (id.equals(p.get("id"))) {
                    return p;
                }
            }
            return null;
        }
    }

    private List<Map<String, String>> rows(int type, Session session, JsonObject body) {
        PlanningServices s = this;
        String me = session.user.userId;
        String id = Service.text(body, "id");
        List<Map<String, String>> rows = new ArrayList<>();
        if (type == 9) {
            List<Map<String, Object>> plans = new ArrayList<>(s.workplans);
            plans.sort((x, y) -> ((String) y.get("sendTime")).compareTo((String) x.get("sendTime")));
            for (Map<String, Object> p : plans) {
                String owner = (String) p.get("userId");
                boolean mine = s.visibleUsers(me).contains(owner) && !owner.equals(me)
                        || ((List<?>) p.get("receivers")).contains(me);
                if (mine && (id.isEmpty() || id.equals(owner))) {
                    rows.add(row("id", (String) p.get("id"), "title", (String) p.get("content"),
                            "sendUser", s.users.get(owner).userName, "sendTime", ((String) p.get("sendTime")).substring(0, 16),
                            "replyNums", String.valueOf(((Number) p.get("replyNums")).intValue())));
                }
            }
            return rows;
        }
        if (type != 13) {
            return null;
        }
        String userId = id.isEmpty() ? me : id;
        String month = Service.text(body, "date");
        List<Map<String, String>> records = new ArrayList<>();
        for (Map<String, String> l : s.locations) {
            if (l.get("userId").equals(userId) && l.get("time").startsWith(month) && s.visibleUsers(me).contains(userId)) {
                records.add(l);
            }
        }
        records.sort((x, y) -> y.get("time").compareTo(x.get("time")));
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        for (Map<String, String> l : records) {
            String date = l.get("time").substring(0, 10);
            Calendar c = Calendar.getInstance();
            c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
                    Integer.parseInt(date.substring(8)));
            String guid = l.get("guid") == null ? "" : l.get("guid");
            List<Store.Attachment> files = guid.isEmpty() ? new ArrayList<Store.Attachment>() : s.store.attachments(guid);
            String file = files.isEmpty() ? "" : "/servlet/mobileAttachmentServlet?fileGuid=" + files.get(0).id;
            // the app puts a day header before each new date
            rows.add(row("date", date, "whatDay", weeks[c.get(Calendar.DAY_OF_WEEK) - 1],
                    "time", l.get("time").substring(11, 16), "name", l.get("name"), "address", l.get("address"),
                    "pdesc", l.get("pdesc"), "guid", file, "sguid", file));
        }
        return rows;
    }

    private static Map<String, String> row(String... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return row;
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat(DAY).format(c.getTime());
    }
}
