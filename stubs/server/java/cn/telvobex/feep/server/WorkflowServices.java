// Server replacement for tests: stands in for the office server the app talks to (not the real server).
package cn.telvobex.feep.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mail (mail/*), forms (form/*), details and replies (particular/*), new collaborations and the people to choose
 * (workflow/persons). State: the seed of data/workflow.json, changed by the requests.
 */
final class WorkflowServices {

    static final class Seed {
        Map<String, List<String>> accounts;
        List<Mail> mails;
        List<FormType> formTypes;
        List<JsonObject> exits;
        List<Item> collaborations;
        List<Item> meetings;
        List<Item> news;
    }

    static final class Mail {
        String mailId, owner, account, folder, title, content, fromId, fromname, to, toname, cc, ccname, bcc, bccname;
        String sendtime, isread, guid;
        List<JsonObject> attachments = new ArrayList<>();
    }

    static final class FormType {
        String formId, formName, formType, formIconUrl, formUrl, parent;
    }

    /** A to-do item (collaboration) or a meeting; handlers have it to do, done have handled or sent it. */
    static final class Item {
        String id, title, sendUserID, sendUser, sendTime, content, url, place, startTime, endTime;
        Set<String> handlers = new LinkedHashSet<>();
        Set<String> done = new LinkedHashSet<>();
        List<JsonObject> attachments = new ArrayList<>();
        List<JsonObject> replies = new ArrayList<>();
        List<JsonObject> attendUsers;
    }

    private static final Gson GSON = new Gson();
    /** List types (FEEnum.ListRequestType): to do, done, sent. */
    private static final int TODO = 0;
    private static final int DONE = 1;
    private static final int SENT = 3;

    private final Store store;
    private final Seed seed;
    private final List<Map<String, String>> people;
    /** Replies to the work plans of the planning services, by plan id. */
    private final Map<String, List<JsonObject>> planReplies = new HashMap<>();
    /** The text of a new form's page, by form key, until the form is sent. */
    private final Map<String, String> formTexts = new HashMap<>();

    private WorkflowServices(Store store) {
        this.store = store;
        seed = store.readJson("workflow.json", Seed.class);
        AddressBookServices.Book book = store.readJson("addressbook.json", AddressBookServices.Book.class);
        people = book.people;
        for (Item item : seed.collaborations) {
            item.url = pageUrl(item.id);
        }
    }

    static void register(FeepServer server) {
        WorkflowServices s = new WorkflowServices(server.store());
        server.register("mail/accounts", (session, body) -> s.accounts(session));
        server.register("mail/box", s::box);
        server.register("mail/detail", s::mailDetail);
        server.register("mail/reply", s::mailReply);
        server.register("mail/send", s::mailSend);
        server.register("form/types", s::formTypes);
        server.register("form/exits", s::exits);
        server.register("form/nodes", s::nodes);
        server.register("form/subnodes", s::subNodes);
        server.register("form/send", s::formSend);
        server.register("collaboration/new", s::newCollaboration);
        server.register("particular/detail", s::detail);
        server.register("particular/reply", s::reply);
        server.register("workflow/persons", s::persons);
        server.registerForm("/MailUploadFile", (session, body) -> s.deleteMailAttachment(body));
        server.registerForm("/yqapp/form/save", (session, body) -> s.saveFormText(body));
        server.registerPage("/yqapp/collaboration.html", (base, query) -> s.itemPage(query.get("id")));
    }

    // ---- mail

    private synchronized JsonObject accounts(Session session) {
        JsonArray list = new JsonArray();
        list.add(session.user.userName);
        for (String account : seed.accounts.getOrDefault(session.user.userId, new ArrayList<>())) {
            list.add(account);
        }
        JsonObject answer = Service.ok();
        answer.add("accounts", list);
        return answer;
    }

    /** "InBox/Inner" -> InBox of the internal mailbox; mailname (an address) picks an external mailbox. */
    private static String folder(String box) {
        return box.contains("/") ? box.substring(0, box.indexOf('/')) : box;
    }

    private static String account(String box, String mailname) {
        if (mailname.contains("@")) {
            return mailname;
        }
        return box.contains("/") && box.contains("@") ? box.substring(box.indexOf('/') + 1) : "Inner";
    }

    private synchronized JsonObject box(Session session, JsonObject body) {
        String box = Service.text(body, "boxName");
        String folder = folder(box);
        String account = account(box, Service.text(body, "mailname"));
        String key = Service.text(body, "tit");
        List<Mail> mails = new ArrayList<>();
        for (Mail m : seed.mails) {
            if (m.owner.equals(session.user.userId) && m.folder.equals(folder) && m.account.equals(account)
                && m.title.contains(key)) {
                mails.add(m);
            }
        }
        mails.sort((a, b) -> b.sendtime.compareTo(a.sendtime));
        int size = 10;
        int page = Math.max(1, body.has("pageNumber") ? body.get("pageNumber").getAsInt() : 1);
        JsonArray list = new JsonArray();
        for (Mail m : mails.subList(Math.min((page - 1) * size, mails.size()), Math.min(page * size, mails.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("mailId", m.mailId);
            row.addProperty("title", m.title);
            row.addProperty("fromname", folder.equals("InBox") ? m.fromname : m.toname);
            row.addProperty("sendtime", m.sendtime);
            row.addProperty("isread", m.isread);
            list.add(row);
        }
        JsonObject answer = Service.ok();
        answer.add("mailList", list);
        answer.addProperty("pageCount", (mails.size() + size - 1) / size);
        return answer;
    }

    private Mail mail(Session session, String mailId) {
        for (Mail m : seed.mails) {
            if (m.mailId.equals(mailId) && m.owner.equals(session.user.userId)) {
                return m;
            }
        }
        return null;
    }

    private synchronized JsonObject mailDetail(Session session, JsonObject body) {
        Mail m = mail(session, Service.text(body, "mailId"));
        if (m == null) {
            return Service.fail("1", "邮件不存在");
        }
        m.isread = "1";
        JsonObject answer = Service.ok();
        answer.addProperty("title", m.title);
        answer.addProperty("content", m.content);
        answer.addProperty("fromname", m.fromname);
        answer.addProperty("to", m.toname);
        answer.addProperty("cc", m.ccname);
        answer.addProperty("sendtime", m.sendtime);
        answer.add("accessoryList", accessories(m));
        return answer;
    }

    private JsonArray accessories(Mail m) {
        JsonArray list = new JsonArray();
        for (JsonObject a : m.attachments) {
            JsonObject accessory = new JsonObject();
            accessory.addProperty("accid", a.get("attachPK").getAsString());
            accessory.addProperty("title", a.get("title").getAsString());
            accessory.addProperty("attachPK", a.get("attachPK").getAsString());
            accessory.addProperty("SA00", a.get("attachPK").getAsString());
            list.add(accessory);
        }
        return list;
    }

    /** The mail to reply to ("3"), forward ("1"), send again (Sent) or edit (Draft); guid takes new attachments. */
    private synchronized JsonObject mailReply(Session session, JsonObject body) {
        Mail m = mail(session, Service.text(body, "mailId"));
        if (m == null) {
            return Service.fail("1", "邮件不存在");
        }
        String type = Service.text(body, "bTransmit");
        JsonObject answer = Service.ok();
        String guid = m.folder.equals("Draft") && m.guid != null ? m.guid : UUID.randomUUID().toString();
        answer.addProperty("content", m.content);
        answer.addProperty("guid", guid);
        if (type.equals("3")) {
            answer.addProperty("title", "回复：" + m.title);
            answer.addProperty("su00", m.fromId);
            answer.addProperty("fromname", m.fromname);
        } else if (type.equals("1")) {
            answer.addProperty("title", "转发：" + m.title);
            answer.add("accessoryList", workingCopy(m, guid));
        } else {
            answer.addProperty("title", m.title);
            answer.addProperty("su00", m.to);
            answer.addProperty("fromname", m.toname);
            answer.addProperty("su00cc", m.cc);
            answer.addProperty("cc", m.ccname);
            answer.addProperty("su00bcc", m.bcc);
            answer.addProperty("bcc", m.bccname);
            answer.add("accessoryList", workingCopy(m, guid));
        }
        return answer;
    }

    /** The mail's files under the GUID the new mail is sent with (a draft's are there already), as accessories. */
    private JsonArray workingCopy(Mail m, String guid) {
        if (store.attachments(guid).isEmpty()) {
            for (JsonObject a : m.attachments) {
                Store.Attachment file = store.attachment(a.get("attachPK").getAsString());
                if (file != null) {
                    store.addAttachment(guid, file.name, file.bytes());
                }
            }
        }
        JsonArray list = new JsonArray();
        for (Store.Attachment a : store.attachments(guid)) {
            JsonObject accessory = new JsonObject();
            accessory.addProperty("accid", a.id);
            accessory.addProperty("title", a.name);
            accessory.addProperty("attachPK", a.id);
            accessory.addProperty("SA00", a.id);
            list.add(accessory);
        }
        return list;
    }

    /** /MailUploadFile: actionType deleteAttachment removes a file (attachPK) from the mail being written. */
    private synchronized JsonObject deleteMailAttachment(JsonObject body) {
        Store.Attachment file = store.attachment(Service.text(body, "attachPK"));
        if (!Service.text(body, "actionType").equals("deleteAttachment") || file == null) {
            return Service.fail("1", "附件不存在");
        }
        store.removeAttachment(file.attachmentGUID, file.id);
        return Service.ok();
    }

    /** operator: getGUID, send, draft (send a draft), save (to Draft), delete. */
    private synchronized JsonObject mailSend(Session session, JsonObject body) {
        String operator = Service.text(body, "operator");
        String mailId = Service.text(body, "mailid");
        Mail old = mailId.isEmpty() ? null : mail(session, mailId);
        if (operator.equals("getGUID")) {
            JsonObject answer = Service.ok();
            answer.addProperty("guid", UUID.randomUUID().toString());
            return answer;
        }
        if (operator.equals("delete")) {
            if (old == null) {
                return Service.fail("1", "邮件不存在");
            }
            seed.mails.remove(old);
            return Service.ok();
        }
        if (old != null && old.folder.equals("Draft")) {
            seed.mails.remove(old);
        }
        String mailname = Service.text(body, "mailname");
        String account = mailname.contains("@") ? mailname : "Inner";
        Mail mail = new Mail();
        mail.account = account;
        mail.title = Service.text(body, "title");
        mail.content = Service.text(body, "content");
        mail.fromId = session.user.userId;
        mail.fromname = account.equals("Inner") ? session.user.userName : account;
        mail.to = Service.text(body, "to");
        mail.toname = account.equals("Inner") ? names(mail.to) : Service.text(body, "to1");
        mail.cc = account.equals("Inner") ? Service.text(body, "cc") : "";
        mail.ccname = account.equals("Inner") ? names(mail.cc) : Service.text(body, "cc");
        mail.bcc = account.equals("Inner") ? Service.text(body, "bcc") : "";
        mail.bccname = account.equals("Inner") ? names(mail.bcc) : Service.text(body, "bcc");
        mail.guid = Service.text(body, "sa01");
        mail.sendtime = now();
        mail.isread = "1";
        for (Store.Attachment a : store.attachments(mail.guid)) {
            JsonObject attachment = new JsonObject();
            attachment.addProperty("attachPK", a.id);
            attachment.addProperty("title", a.name);
            mail.attachments.add(attachment);
        }
        if (operator.equals("save")) {
            seed.mails.add(copy(mail, session.user.userId, "Draft"));
            return Service.ok();
        }
        seed.mails.add(copy(mail, session.user.userId, "Sent"));
        if (account.equals("Inner")) {
            Set<String> receivers = new LinkedHashSet<>();
            for (String ids : new String[]{mail.to, mail.cc, mail.bcc}) {
                for (String id : ids.split(",")) {
                    if (!id.trim().isEmpty()) {
                        receivers.add(id.trim());
                    }
                }
            }
            for (String receiver : receivers) {
                Mail received = copy(mail, receiver, "InBox");
                received.isread = "0";
                seed.mails.add(received);
            }
        }
        return Service.ok();
    }

    private static Mail copy(Mail mail, String owner, String folder) {
        Mail copy = GSON.fromJson(GSON.toJson(mail), Mail.class);
        copy.mailId = UUID.randomUUID().toString();
        copy.owner = owner;
        copy.folder = folder;
        return copy;
    }

    // ---- forms

    private synchronized JsonObject formTypes(Session session, JsonObject body) {
        String parent = Service.text(body, "formListId");
        String key = Service.text(body, "searchKey");
        List<FormType> types = new ArrayList<>();
        for (FormType t : seed.formTypes) {
            if (key.isEmpty() ? t.parent.equals(parent) : !t.formType.equals("0") && t.formName.contains(key)) {
                types.add(t);
            }
        }
        int size = Integer.parseInt(Service.text(body, "perPageNums"));
        int from = Math.min((Integer.parseInt(Service.text(body, "page")) - 1) * size, types.size());
        JsonObject answer = Service.ok();
        answer.addProperty("totalNums", String.valueOf(types.size()));
        answer.add("formTypeItems", GSON.toJsonTree(types.subList(from, Math.min(from + size, types.size()))));
        return answer;
    }

    private synchronized JsonObject exits(Session session, JsonObject body) {
        JsonArray items = new JsonArray();
        for (JsonObject exit : seed.exits) {
            JsonObject item = new JsonObject();
            item.add("key", exit.get("key"));
            item.add("value", exit.get("value"));
            items.add(item);
        }
        JsonObject answer = Service.ok();
        answer.add("items", items);
        return answer;
    }

    /** The nodes of an exit; a return (no exit) goes back to the sender. */
    private synchronized JsonObject nodes(Session session, JsonObject body) {
        String exitId = Service.text(body, "exitId");
        JsonArray nodes = new JsonArray();
        if (exitId.isEmpty()) {
            Item item = item(Service.text(body, "id"));
            JsonObject node = new JsonObject();
            node.addProperty("id", "n0");
            node.addProperty("name", "发起人");
            node.addProperty("figureID", item == null ? "" : item.sendUserID);
            node.addProperty("figureName", item == null ? "" : item.sendUser);
            node.addProperty("figureType", "1");
            nodes.add(node);
        } else {
            for (JsonObject exit : seed.exits) {
                if (exit.get("key").getAsString().equals(exitId)) {
                    nodes = exit.getAsJsonArray("nodes");
                }
            }
        }
        JsonObject answer = Service.ok();
        answer.add("nodes", nodes);
        return answer;
    }

    /** The people (key = user id, description = position) or the positions (key = position) to choose from. */
    private synchronized JsonObject subNodes(Session session, JsonObject body) {
        boolean person = Service.text(body, "itemType").equals("AddressBookItemTypePerson");
        JsonArray items = new JsonArray();
        Set<String> positions = new LinkedHashSet<>();
        for (Map<String, String> p : people) {
            if (person) {
                JsonObject item = new JsonObject();
                item.addProperty("key", p.get("id"));
                item.addProperty("value", p.get("name"));
                item.addProperty("description", p.get("position"));
                items.add(item);
            } else if (positions.add(p.get("position"))) {
                JsonObject item = new JsonObject();
                item.addProperty("key", p.get("position"));
                item.addProperty("value", p.get("position"));
                items.add(item);
            }
        }
        JsonObject answer = Service.ok();
        answer.add("items", items);
        return answer;
    }

    /**
     * New form (the page gave its id), send on, return, add signers: the opinion becomes a reply (a handwritten one: its
     * image, uploaded under attachmentGUID, as writtenContentHref), the chosen people
     * ("X" user ids, "Y" positions) get the item to do and the user has it done; an End node finishes the item.
     */
    private synchronized JsonObject formSend(Session session, JsonObject body) {
        String id = Service.text(body, "id");
        String requestType = Service.text(body, "requestType");
        Item item = item(id);
        if (item == null) {
            if (!requestType.equals("FormRequestTypeNew")) {
                return Service.fail("1", "表单不存在");
            }
            String text = formTexts.remove(id);
            item = newItem(session, id, formName(id.split("-")[0]), text == null ? "" : "<p>" + text + "</p>");
        }
        Set<String> receivers = new LinkedHashSet<>();
        if (body.has("nodes") && body.get("nodes").isJsonArray()) {
            for (JsonElement node : body.getAsJsonArray("nodes")) {
                receivers.addAll(receivers(Service.text(node.getAsJsonObject(), "value")));
            }
        }
        String suggestion = Service.text(body, "suggestion");
        if (!suggestion.isEmpty() || !requestType.equals("FormRequestTypeNew")) {
            JsonObject reply = reply(session, suggestion, "");
            reply.add("writtenContentHref", GSON.toJsonTree(attachments(Service.text(body, "attachmentGUID"))));
            reply.addProperty("tips", requestType.equals("FormRequestTypeReturn") ? "退回"
                : requestType.equals("FormRequestTypeAdditional") ? "加签" : "办理");
            item.replies.add(reply);
        }
        if (!requestType.equals("FormRequestTypeAdditional") || !body.has("wait") || !body.get("wait").getAsBoolean()) {
            item.handlers.remove(session.user.userId);
            item.done.add(session.user.userId);
            store.removeListRow(session.user.userId, TODO, item.id);
            listRow(session.user.userId, requestType.equals("FormRequestTypeNew") ? SENT : DONE, item);
        }
        hand(item, receivers);
        return Service.ok();
    }

    /** The receivers get the item to do (to-do list row). */
    private void hand(Item item, Set<String> receivers) {
        for (String receiver : receivers) {
            if (item.handlers.add(receiver)) {
                listRow(receiver, TODO, item);
            }
        }
    }

    private void listRow(String userId, int type, Item item) {
        store.removeListRow(userId, type, item.id);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", item.id);
        row.put("title", item.title);
        row.put("sendTime", item.sendTime);
        row.put("sendUser", item.sendUser);
        row.put("msgId", "");
        store.addListRow(userId, type, row);
    }

    /** The form's name in the catalogue (a new form's id starts with it). */
    private String formName(String formId) {
        for (FormType t : seed.formTypes) {
            if (t.formId.equals(formId)) {
                return t.formName;
            }
        }
        return "审批表单";
    }

    private Set<String> receivers(String value) {
        Set<String> ids = new LinkedHashSet<>();
        for (String part : value.split(",")) {
            if (part.startsWith("X")) {
                ids.add(part.substring(1));
            } else if (part.startsWith("Y")) {
                for (Map<String, String> p : people) {
                    if (p.get("position").equals(part.substring(1))) {
                        ids.add(p.get("id"));
                    }
                }
            }
        }
        return ids;
    }

    /** The flow's first node is the sender; the people under it get the new collaboration to do. */
    private synchronized JsonObject newCollaboration(Session session, JsonObject body) {
        Item item = newItem(session, "c" + System.nanoTime(), Service.text(body, "title"),
            "<p>" + Service.text(body, "content") + "</p>");
        item.attachments.addAll(attachments(Service.text(body, "attachmentGUID")));
        item.done.add(session.user.userId);
        listRow(session.user.userId, SENT, item);
        Set<String> receivers = new LinkedHashSet<>();
        JsonObject flow = body.has("flow") ? body.getAsJsonObject("flow") : new JsonObject();
        if (flow.has("nodes")) {
            JsonObject first = flow.getAsJsonArray("nodes").get(0).getAsJsonObject();
            if (first.has("subnode")) {
                for (JsonElement node : first.getAsJsonArray("subnode")) {
                    receivers.add(Service.text(node.getAsJsonObject(), "value"));
                }
            }
        }
        hand(item, receivers);
        return Service.ok();
    }

    private Item newItem(Session session, String id, String title, String content) {
        Item item = new Item();
        item.id = id;
        item.title = title;
        item.content = content;
        item.url = pageUrl(id);
        item.sendUserID = session.user.userId;
        item.sendUser = session.user.userName;
        item.sendTime = now();
        seed.collaborations.add(item);
        return item;
    }

    /** /yqapp/form/save (the new form page, before it hands the form back): formKeyId, content. */
    private synchronized JsonObject saveFormText(JsonObject body) {
        formTexts.put(Service.text(body, "formKeyId"), Service.text(body, "content"));
        return Service.ok();
    }

    // ---- details

    /** A to-do item's own page (its url, opened as the associated collaboration). */
    private static String pageUrl(String id) {
        return "/yqapp/collaboration.html?id=" + id;
    }

    /** The page of a to-do item: title, sender and time, content, its attachments as download links. */
    private synchronized String itemPage(String id) {
        Item item = item(id);
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + item.title
            + "</title></head>\n<body><h3>" + item.title + "</h3><p>" + item.sendUser + " " + item.sendTime + "</p>\n"
            + item.content + "\n");
        for (JsonObject a : item.attachments) {
            page.append("<p><a href=\"").append(Service.text(a, "href")).append("\">").append(Service.text(a, "name"))
                .append("</a></p>\n");
        }
        return page.append("</body></html>\n").toString();
    }

    private Item item(String id) {
        for (List<Item> items : new List[]{seed.collaborations, seed.meetings, seed.news}) {
            for (Item item : items) {
                if (item.id.equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * A to-do item (CollaborationDetailsResponse), a meeting (MeetingDetailsResponse), news (NewsDetailsResponse) or a
     * work plan of the planning services (WorkPlanResponse).
     */
    private synchronized JsonObject detail(Session session, JsonObject body) {
        Item item = item(Service.text(body, "id"));
        if (item == null) {
            return workplan(Service.text(body, "id"));
        }
        JsonObject answer = GSON.toJsonTree(item).getAsJsonObject();
        answer.remove("handlers");
        answer.remove("done");
        boolean todo = item.handlers.contains(session.user.userId);
        answer.addProperty("canSend", todo);
        answer.addProperty("canReturn", todo && !item.sendUserID.equals(session.user.userId));
        answer.addProperty("canAddSign", todo);
        answer.addProperty("currentFlowNodeGUID", item.id + "-" + session.user.userId);
        answer.addProperty("errorCode", "0");
        answer.addProperty("errorMessage", "");
        return answer;
    }

    private JsonObject workplan(String id) {
        Map<String, Object> plan = PlanningServices.workplan(id);
        if (plan == null) {
            return Service.fail("1", "内容不存在");
        }
        JsonObject answer = Service.ok();
        String content = String.valueOf(plan.get("content"));
        answer.addProperty("id", id);
        answer.addProperty("title", text(content));
        answer.addProperty("sendUserID", (String) plan.get("userId"));
        answer.addProperty("sendUser", store.user((String) plan.get("userId")).userName);
        answer.addProperty("startTime", (String) plan.get("startTime"));
        answer.addProperty("endTime", (String) plan.get("endTime"));
        answer.addProperty("content", content);
        answer.add("receiveUsers", users(plan.get("receivers")));
        answer.add("CCUsers", users(plan.get("cc")));
        answer.add("noticeUsers", users(plan.get("notice")));
        answer.add("attachments", GSON.toJsonTree(attachments(plan.get("attachments") == null ? "" : (String) plan.get("attachments"))));
        answer.add("replies", GSON.toJsonTree(planReplies.getOrDefault(id, new ArrayList<>())));
        return answer;
    }

    /** The text of an HTML fragment (the app sends Html.toHtml): tags dropped, character references decoded. */
    private static String text(String html) {
        Matcher m = Pattern.compile("&#(\\d+);").matcher(html.replaceAll("<[^>]*>", ""));
        StringBuffer text = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(text, Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(m.group(1))))));
        }
        return m.appendTail(text).toString().trim();
    }

    private JsonArray users(Object ids) {
        JsonArray list = new JsonArray();
        for (Object id : ids instanceof List ? (List<?>) ids : new ArrayList<>()) {
            JsonObject user = new JsonObject();
            user.addProperty("id", String.valueOf(id));
            user.addProperty("name", names(String.valueOf(id)));
            list.add(user);
        }
        return list;
    }

    /** A reply to the item (replyID empty) or to one of its replies. */
    private synchronized JsonObject reply(Session session, JsonObject body) {
        Item item = item(Service.text(body, "id"));
        JsonObject reply = reply(session, Service.text(body, "content"), Service.text(body, "attachmentGUID"));
        Map<String, Object> plan = item == null ? PlanningServices.workplan(Service.text(body, "id")) : null;
        if (plan != null) {
            planReplies.computeIfAbsent(Service.text(body, "id"), k -> new ArrayList<>()).add(reply);
            plan.put("replyNums", ((Number) plan.get("replyNums")).intValue() + 1);
            return Service.ok();
        }
        if (item == null) {
            return Service.fail("1", "内容不存在");
        }
        String replyId = Service.text(body, "replyID");
        for (JsonObject r : item.replies) {
            if (r.get("id").getAsString().equals(replyId)) {
                if (!r.has("subReplies")) {
                    r.add("subReplies", new JsonArray());
                }
                r.getAsJsonArray("subReplies").add(reply);
                return Service.ok();
            }
        }
        item.replies.add(reply);
        return Service.ok();
    }

    private JsonObject reply(Session session, String content, String attachmentGUID) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", UUID.randomUUID().toString());
        reply.addProperty("sendUserID", session.user.userId);
        reply.addProperty("sendUser", session.user.userName);
        reply.addProperty("sendTime", now());
        reply.addProperty("content", content);
        reply.add("attachments", GSON.toJsonTree(attachments(attachmentGUID)));
        return reply;
    }

    private List<JsonObject> attachments(String attachmentGUID) {
        List<JsonObject> list = new ArrayList<>();
        for (Store.Attachment a : attachmentGUID.isEmpty() ? new ArrayList<Store.Attachment>() : store.attachments(attachmentGUID)) {
            JsonObject attachment = new JsonObject();
            attachment.addProperty("id", a.id);
            attachment.addProperty("name", a.name);
            attachment.addProperty("href", "/servlet/mobileAttachmentServlet?fileGuid=" + a.id);
            list.add(attachment);
        }
        return list;
    }

    // ---- people

    /** One person (userId) or everyone of the address book, as address book items. */
    private synchronized JsonObject persons(Session session, JsonObject body) {
        String userId = Service.text(body, "userId");
        JsonArray items = new JsonArray();
        for (Map<String, String> p : people) {
            if (userId.isEmpty() || p.get("id").equals(userId)) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "name", "imageHref", "position", "tel", "phone", "email"}) {
                    item.addProperty(field, p.get(field));
                }
                item.addProperty("type", "AddressBookItemTypePerson");
                items.add(item);
            }
        }
        JsonObject answer = Service.ok();
        answer.add("items", items);
        return answer;
    }

    private String names(String ids) {
        StringBuilder names = new StringBuilder();
        for (String id : ids.split(",")) {
            for (Map<String, String> p : people) {
                if (p.get("id").equals(id.trim())) {
                    names.append(names.length() == 0 ? "" : ",").append(p.get("name"));
                }
            }
        }
        return names.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
