// Server replacement for tests: stands in for the office server the app talks to (not the real server).
package cn.telvobex.feep.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * knowledge/*: the knowledge library (folders, files, publishing) from data/knowledge.json; knowledge uploads
 * come through attachment/update with updateType "knowledge" (see {@link #upload}).
 */
final class KnowledgeServices {

    static final class Folder {
        String id;
        String parentId = "";
        int type;
        String name;
        String ownerId;
        String deptId;
        String kind;
        List<String> managers = new ArrayList<>();
        int rightPower;
    }

    static final class File {
        String id;
        String folderId;
        String title;
        String filetype;
        String file;
        String uploaderId;
        String pubTime;
        String failuretime = "";
    }

    static final class Publication {
        String id;
        String msgId;
        /** Seed: the file's title; then fileId is looked up. */
        String file;
        String fileId;
        String publisherId;
        int range;
        String deptId;
        String remark;
        String startdate;
        String enddate = "";
    }

    static final class Data {
        List<Folder> folders = new ArrayList<>();
        List<File> files = new ArrayList<>();
        List<Publication> publications = new ArrayList<>();
    }

    private static final int ALL_RIGHTS = 2 | 4 | 8 | 16 | 64;
    private static final Map<Store, KnowledgeServices> BY_STORE = Collections.synchronizedMap(new WeakHashMap<>());

    private final Store store;
    private final Data data;
    private final List<Store.User> users;
    private int nextId = 1;

    private KnowledgeServices(Store store) {
        this.store = store;
        data = store.readJson("knowledge.json", Data.class);
        users = store.readJson("users.json", new TypeToken<List<Store.User>>() { }.getType());
        for (File f : data.files) {
            try {
                byte[] bytes = Files.readAllBytes(store.dataDir().resolve("files").resolve(f.file));
                f.id = store.addAttachment("knowledge", f.title + f.filetype, bytes).id;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        for (Publication p : data.publications) {
            p.id = "kp-" + nextId++;
            for (File f : data.files) {
                if (f.title.equals(p.file)) {
                    p.fileId = f.id;
                }
            }
        }
    }

    static void register(FeepServer server) {
        KnowledgeServices k = new KnowledgeServices(server.store());
        BY_STORE.put(server.store(), k);
        server.register("knowledge/rootFolders", (s, b) -> k.rootFolders(s.user, b));
        server.register("knowledge/folder", (s, b) -> k.folder(s.user, b));
        server.register("knowledge/delete", (s, b) -> k.delete(b));
        server.register("knowledge/fileInfo", (s, b) -> k.fileInfo(b));
        server.register("knowledge/search", (s, b) -> k.search(s.user, b));
        server.register("knowledge/checkName", (s, b) -> k.nameTaken(root(Service.text(b, "parentId")), "", Service.text(b, "name")));
        server.register("knowledge/checkUnitName", (s, b) -> {
            Folder f = k.folder(Service.text(b, "folderId"));
            return k.nameTaken(f == null ? "" : f.parentId, f == null ? "" : f.id, Service.text(b, "name"));
        });
        server.register("knowledge/createPersonFolder", (s, b) -> k.create(s.user, b, 2));
        server.register("knowledge/createUnitFolder", (s, b) -> k.create(s.user, b, 1));
        server.register("knowledge/renamePersonFolder", (s, b) -> k.renameFolder(b));
        server.register("knowledge/renameUnitFolder", (s, b) -> k.renameFolder(b));
        server.register("knowledge/renameFile", (s, b) -> k.renameFile(b));
        server.register("knowledge/folderTree", (s, b) -> k.folderTree(s.user, b));
        server.register("knowledge/folderEqual", (s, b) -> k.folderEqual(b));
        server.register("knowledge/move", (s, b) -> k.move(b));
        server.register("knowledge/folderType", (s, b) -> k.folderType(b));
        server.register("knowledge/isPic", (s, b) -> k.isPic(b));
        server.register("knowledge/publish", (s, b) -> k.publish(s.user, b));
        server.register("knowledge/publishList", (s, b) -> k.publishList(s.user, b));
        server.register("knowledge/receiveList", (s, b) -> k.receiveList(s.user, b));
        server.register("knowledge/cancelPublish", (s, b) -> k.cancelPublish(s.user, b));
    }

    /**
     * attachment/update with updateType "knowledge": the stored files of attachmentGUID become files of folder
     * {@code fid}, expiring at {@code failuretime}.
     */
    static JsonObject upload(Store store, Session session, JsonObject body) {
        KnowledgeServices k = BY_STORE.get(store);
        synchronized (k) {
            Folder folder = k.folder(Service.text(body, "fid"));
            if (folder == null) {
                return Service.fail("1", "文件夹不存在");
            }
            for (Store.Attachment a : k.store.attachments(Service.text(body, "attachmentGUID"))) {
                File f = new File();
                f.id = a.id;
                f.folderId = folder.id;
                int dot = a.name.lastIndexOf('.');
                f.title = dot < 0 ? a.name : a.name.substring(0, dot);
                f.filetype = dot < 0 ? "" : a.name.substring(dot);
                f.uploaderId = session.user.userId;
                f.pubTime = now();
                f.failuretime = Service.text(body, "failuretime");
                k.data.files.add(f);
            }
            return Service.ok();
        }
    }

    // ---- folders and files

    /** The root keys of the folder tree ("2" unit, "3" department, "4" personal) stand for the top level. */
    private static String root(String id) {
        return id == null || Arrays.asList("", "2", "3", "4").contains(id) ? "" : id;
    }

    private static int rootType(String id) {
        return "4".equals(id) ? 2 : "3".equals(id) ? 3 : 1;
    }

    private Folder folder(String id) {
        for (Folder f : data.folders) {
            if (f.id.equals(id)) {
                return f;
            }
        }
        return null;
    }

    private File file(String id) {
        for (File f : data.files) {
            if (f.id.equals(id)) {
                return f;
            }
        }
        return null;
    }

    private Store.User user(String userId) {
        for (Store.User u : users) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    private boolean visible(Store.User user, Folder f) {
        return f.type == 2 ? user.userId.equals(f.ownerId) : f.type != 3 || user.deptId.equals(f.deptId);
    }

    private boolean manages(Store.User user, Folder f) {
        return f.type == 2 || user.userType == 1 || f.managers.contains(user.userId);
    }

    private JsonObject folderRow(Store.User user, Folder f) {
        JsonObject row = new JsonObject();
        row.addProperty("folderid", f.id);
        row.addProperty("foldername", f.name);
        row.addProperty("canManage", manages(user, f));
        row.addProperty("rightPower", manages(user, f) ? ALL_RIGHTS : f.rightPower);
        return row;
    }

    private JsonObject fileRow(Store.User user, File f) {
        JsonObject row = new JsonObject();
        row.addProperty("fileid", f.id);
        row.addProperty("title", f.title);
        row.addProperty("filetype", f.filetype);
        row.addProperty("pubTime", f.pubTime);
        row.addProperty("canManage", manages(user, folder(f.folderId)));
        return row;
    }

    /** {result: {totalPage, list, firstfolder}} for one page of rows. */
    private static JsonObject page(List<JsonObject> rows, JsonObject body, boolean firstfolder) {
        int size = Math.max(1, body.get("pageSize").getAsInt());
        int page = Math.max(1, body.get("page").getAsInt());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalPage", String.valueOf((rows.size() + size - 1) / size));
        result.add("list", list);
        result.addProperty("firstfolder", firstfolder);
        JsonObject answer = Service.ok();
        answer.add("result", result);
        return answer;
    }

    synchronized JsonObject rootFolders(Store.User user, JsonObject body) {
        int type = body.get("type").getAsInt();
        List<JsonObject> rows = new ArrayList<>();
        for (Folder f : data.folders) {
            if (f.parentId.isEmpty() && f.type == type && visible(user, f)) {
                rows.add(folderRow(user, f));
            }
        }
        return page(rows, body, type == 2 || user.userType == 1);
    }

    synchronized JsonObject folder(Store.User user, JsonObject body) {
        String id = Service.text(body, "folderId");
        List<JsonObject> rows = new ArrayList<>();
        for (Folder f : data.folders) {
            if (f.parentId.equals(id)) {
                rows.add(folderRow(user, f));
            }
        }
        for (File f : data.files) {
            if (f.folderId.equals(id)) {
                rows.add(fileRow(user, f));
            }
        }
        return page(rows, body, false);
    }

    /** "1,2," and "'a','b'," to plain ids. */
    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.replace("'", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private void deleteFolder(Folder folder) {
        data.folders.remove(folder);
        data.files.removeIf(f -> f.folderId.equals(folder.id));
        for (Folder child : new ArrayList<>(data.folders)) {
            if (child.parentId.equals(folder.id)) {
                deleteFolder(child);
            }
        }
    }

    synchronized JsonObject delete(JsonObject body) {
        boolean found = false;
        for (String id : ids(Service.text(body, "folderIds"))) {
            Folder f = folder(id);
            if (f != null) {
                deleteFolder(f);
                found = true;
            }
        }
        for (String id : ids(Service.text(body, "fileIds"))) {
            found |= data.files.remove(file(id));
        }
        return bool(found);
    }

    private static JsonObject bool(boolean isSuccess) {
        JsonObject answer = Service.ok();
        answer.addProperty("isSuccess", isSuccess);
        return answer;
    }

    private static long millis(String date) {
        if (date == null || date.length() < 16) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date.substring(0, 16)).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Size in K with two decimals, as the app's FileSizeFormatter reads it. */
    private String size(File f) {
        return String.format(Locale.US, "%.2f", store.attachment(f.id).size() / 1024f);
    }

    private JsonObject detail(File f) {
        Store.User uploader = user(f.uploaderId);
        JsonObject d = new JsonObject();
        d.addProperty("fileid", f.id);
        d.addProperty("title", f.title);
        d.addProperty("filetype", f.filetype);
        d.addProperty("filesize", size(f) + "K");
        d.addProperty("pubUserName", uploader == null ? "" : uploader.userName);
        d.addProperty("pubTimeLong", millis(f.pubTime));
        d.addProperty("expiredtimelong", millis(f.failuretime));
        return d;
    }

    synchronized JsonObject fileInfo(JsonObject body) {
        File f = file(Service.text(body, "fileId"));
        if (f == null) {
            return Service.fail("1", "文件不存在");
        }
        JsonObject answer = Service.ok();
        answer.add("result", detail(f));
        return answer;
    }

    private String path(Folder f) {
        return f == null ? "" : path(folder(f.parentId)) + "/" + f.name;
    }

    /** type -1: every library the user sees. */
    synchronized JsonObject search(Store.User user, JsonObject body) {
        String keyword = Service.text(body, "keyword");
        int type = body.get("type").getAsInt();
        List<JsonObject> hits = new ArrayList<>();
        for (File f : data.files) {
            Folder folder = folder(f.folderId);
            if (folder != null && visible(user, folder) && (type == -1 || folder.type == type)
                    && (f.title + f.filetype).contains(keyword)) {
                JsonObject doc = new JsonObject();
                doc.addProperty("id", f.id);
                doc.addProperty("remark", path(folder) + "/" + f.title + f.filetype);
                doc.addProperty("fileattr", f.filetype);
                hits.add(doc);
            }
        }
        int size = body.get("pageSize").getAsInt();
        int page = body.get("page").getAsInt();
        JsonArray doc = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            doc.add(hits.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("doc", doc);
        result.addProperty("numFound", hits.size());
        JsonObject answer = Service.ok();
        answer.add("result", result);
        return answer;
    }

    /** isSuccess true: a folder other than {@code exceptId} under parentId already has the name. */
    synchronized JsonObject nameTaken(String parentId, String exceptId, String name) {
        for (Folder f : data.folders) {
            if (f.parentId.equals(parentId) && !f.id.equals(exceptId) && f.name.equals(name)) {
                return bool(true);
            }
        }
        return bool(false);
    }

    /** A new folder; at the top level its library follows the root key, below it the parent's. */
    synchronized JsonObject create(Store.User user, JsonObject body, int personalOrUnit) {
        String parentId = Service.text(body, "parentId");
        Folder parent = folder(parentId);
        Folder f = new Folder();
        f.id = "kd-n" + nextId++;
        f.parentId = root(parentId);
        f.name = Service.text(body, "name");
        f.type = parent != null ? parent.type : personalOrUnit == 2 ? 2 : rootType(parentId);
        f.ownerId = f.type == 2 ? user.userId : null;
        f.deptId = parent != null ? parent.deptId : user.deptId;
        f.managers.add(user.userId);
        f.rightPower = parent != null ? parent.rightPower : 4;
        data.folders.add(f);
        return bool(true);
    }

    synchronized JsonObject renameFolder(JsonObject body) {
        Folder f = folder(Service.text(body, "folderId"));
        if (f != null) {
            f.name = Service.text(body, "name");
        }
        return bool(f != null);
    }

    synchronized JsonObject renameFile(JsonObject body) {
        File f = file(Service.text(body, "fileId"));
        if (f != null) {
            f.title = Service.text(body, "name");
        }
        JsonObject answer = Service.ok();
        answer.addProperty("result", f == null ? 0 : 1);
        return answer;
    }

    private JsonArray tree(Store.User user, String parentId, int type) {
        JsonArray list = new JsonArray();
        for (Folder f : data.folders) {
            if (f.parentId.equals(parentId) && f.type == type && visible(user, f)) {
                JsonObject node = new JsonObject();
                node.addProperty("id", f.id);
                node.addProperty("name", f.name);
                node.addProperty("canManage", manages(user, f));
                node.add("list", tree(user, f.id, type));
                list.add(node);
            }
        }
        return list;
    }

    synchronized JsonObject folderTree(Store.User user, JsonObject body) {
        JsonObject answer = Service.ok();
        answer.add("result", tree(user, "", body.get("type").getAsInt()));
        return answer;
    }

    /** The name of a moved folder that the target already has, or "". */
    synchronized JsonObject folderEqual(JsonObject body) {
        String target = root(Service.text(body, "targetId"));
        String clash = "";
        for (String id : ids(Service.text(body, "folderIds"))) {
            Folder moved = folder(id);
            for (Folder f : data.folders) {
                if (moved != null && f != moved && f.parentId.equals(target) && f.name.equals(moved.name)) {
                    clash = moved.name;
                }
            }
        }
        JsonObject answer = Service.ok();
        answer.addProperty("result", clash);
        return answer;
    }

    /** Refused when a folder would go into itself or below itself, or files would go to the top level. */
    synchronized JsonObject move(JsonObject body) {
        String target = root(Service.text(body, "targetId"));
        List<String> folderIds = ids(Service.text(body, "folderIds"));
        List<String> fileIds = ids(Service.text(body, "fileIds"));
        for (Folder t = folder(target); t != null; t = folder(t.parentId)) {
            if (folderIds.contains(t.id)) {
                return bool(false);
            }
        }
        if (target.isEmpty() && !fileIds.isEmpty()) {
            return bool(false);
        }
        for (String id : folderIds) {
            Folder f = folder(id);
            if (f != null) {
                f.parentId = target;
            }
        }
        for (String id : fileIds) {
            File f = file(id);
            if (f != null) {
                f.folderId = target;
            }
        }
        return bool(true);
    }

    synchronized JsonObject folderType(JsonObject body) {
        Folder f = folder(Service.text(body, "folderId"));
        JsonObject result = new JsonObject();
        result.addProperty("isPic", f != null && "pic".equals(f.kind));
        result.addProperty("isDoc", f != null && "doc".equals(f.kind));
        JsonObject answer = Service.ok();
        answer.add("result", result);
        return answer;
    }

    /** ["pic"] when every given folder is a picture folder (none given counts as all), else []. */
    synchronized JsonObject isPic(JsonObject body) {
        JsonArray result = new JsonArray();
        boolean all = true;
        for (String id : ids(Service.text(body, "folderIds"))) {
            Folder f = folder(id);
            all &= f != null && "pic".equals(f.kind);
        }
        if (all) {
            result.add("pic");
        }
        JsonObject answer = Service.ok();
        answer.add("result", result);
        return answer;
    }

    // ---- publishing

    private boolean receives(Store.User user, Publication p) {
        return !user.userId.equals(p.publisherId) && (p.range == 2 || user.deptId.equals(p.deptId));
    }

    /** One publication per file, one msgId for the lot; the range names whom it reaches. */
    synchronized JsonObject publish(Store.User user, JsonObject body) {
        List<String> fileIds = ids(Service.text(body, "fileId"));
        if (fileIds.isEmpty()) {
            return bool(false);
        }
        String msgId = "kmsg-" + nextId++;
        for (String id : fileIds) {
            File f = file(id);
            if (f == null) {
                return bool(false);
            }
            Publication p = new Publication();
            p.id = "kp-" + nextId++;
            p.msgId = msgId;
            p.fileId = f.id;
            p.publisherId = user.userId;
            p.range = "2".equals(Service.text(body, "publishType")) ? 2 : 1;
            p.deptId = Service.text(body, "unitId");
            p.remark = Service.text(body, "remark");
            p.startdate = now();
            p.enddate = f.failuretime;
            data.publications.add(p);
        }
        return bool(true);
    }

    /** type 48: published by me; 49: received by me. An end date of "" is sent as 长期有效. */
    synchronized JsonObject publishList(Store.User user, JsonObject body) {
        boolean mine = body.get("type").getAsInt() == 48;
        List<JsonObject> rows = new ArrayList<>();
        for (Publication p : data.publications) {
            File f = file(p.fileId);
            if (f != null && (mine ? user.userId.equals(p.publisherId) : receives(user, p))) {
                Store.User publisher = user(p.publisherId);
                JsonObject row = new JsonObject();
                row.addProperty("id", f.id);
                row.addProperty("title", f.title);
                row.addProperty("filetype", f.filetype);
                row.addProperty("filesize", size(f));
                row.addProperty("startdate", p.startdate);
                row.addProperty("enddate", p.enddate.isEmpty() ? "长期有效" : p.enddate);
                row.addProperty("publishuser", publisher == null ? "" : publisher.userName);
                row.addProperty("publishid", p.id);
                row.addProperty("roleid", p.range == 2 ? "全单位" : "本部门");
                rows.add(row);
            }
        }
        JsonObject answer = page(rows, body, false);
        JsonObject result = answer.getAsJsonObject("result");
        result.addProperty("totalPage", Integer.parseInt(result.get("totalPage").getAsString()));
        return answer;
    }

    synchronized JsonObject receiveList(Store.User user, JsonObject body) {
        JsonArray list = new JsonArray();
        for (Publication p : data.publications) {
            File f = file(p.fileId);
            if (f != null && p.msgId.equals(Service.text(body, "messageId"))
                    && (receives(user, p) || user.userId.equals(p.publisherId))) {
                list.add(detail(f));
            }
        }
        JsonObject answer = Service.ok();
        answer.add("list", list);
        return answer;
    }

    synchronized JsonObject cancelPublish(Store.User user, JsonObject body) {
        List<String> ids = ids(Service.text(body, "publishIds"));
        return bool(data.publications.removeIf(p -> ids.contains(p.id) && user.userId.equals(p.publisherId)));
    }
}
