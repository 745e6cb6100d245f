// Server replacement for tests: stands in for the office server the app talks to (not the real server).
package cn.telvobex.feep.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * addressbook/version (hands out the address book file when the client's versions are old), addressbook/personnel
 * (a user's followed and frequent contacts). State: the seed of data/addressbook.json, per-user groups and versions.
 */
final class AddressBookServices {

    /** Seed data, as in addressbook.json. */
    static final class Book {
        String allVersion;
        List<Map<String, String>> departments;
        List<Map<String, String>> people;
        Map<String, List<String>> commons;
        Map<String, List<String>> tags;
    }

    private static final Gson GSON = new Gson();

    private final Store store;
    private final Book book;
    /** user id -> group type ("common", "tag") -> user ids, in insertion order */
    private final Map<String, Map<String, Set<String>>> groups = new HashMap<>();
    /** user id -> version of the user's groups, raised by every change */
    private final Map<String, Integer> personsVersions = new HashMap<>();

    private AddressBookServices(Store store) {
        this.store = store;
        book = store.readJson("addressbook.json", Book.class);
        seed("common", book.commons);
        seed("tag", book.tags);
    }

    static void register(FeepServer server) {
        AddressBookServices services = new AddressBookServices(server.store());
        server.register("addressbook/version", services::version);
        server.register("addressbook/personnel", services::personnel);
    }

    private void seed(String type, Map<String, List<String>> lists) {
        for (Map.Entry<String, List<String>> entry : lists.entrySet()) {
            group(entry.getKey(), type).addAll(entry.getValue());
        }
    }

    private Set<String> group(String userId, String type) {
        return groups.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(type, k -> new LinkedHashSet<>());
    }

    /** Body: allVersion, personsVersion of the client's copy. Answer: the current versions and fileGuid ("" = up to date). */
    private synchronized JsonObject version(Session session, JsonObject body) {
        String userId = session.user.userId;
        String personsVersion = String.valueOf(personsVersions.getOrDefault(userId, 1));
        JsonObject answer = Service.ok();
        answer.addProperty("allVersion", book.allVersion);
        answer.addProperty("personsVersion", personsVersion);
        if (book.allVersion.equals(Service.text(body, "allVersion")) && personsVersion.equals(Service.text(body, "personsVersion"))) {
            answer.addProperty("fileGuid", "");
        } else {
            byte[] file = encode(GSON.toJson(file(userId, personsVersion)));
            answer.addProperty("fileGuid", store.addAttachment("addressbook-" + userId, "addressbook.dat", file).id);
        }
        return answer;
    }

    /** Body: type ("tag" = follow, "common" = frequent contacts), userId, add. */
    private synchronized JsonObject personnel(Session session, JsonObject body) {
        String userId = Service.text(body, "userId");
        if (person(userId) == null) {
            return Service.fail("1", "联系人不存在");
        }
        Set<String> group = group(session.user.userId, Service.text(body, "type"));
        boolean changed = body.has("add") && body.get("add").getAsBoolean() ? group.add(userId) : group.remove(userId);
        if (changed) {
            personsVersions.merge(session.user.userId, 2, (old, one) -> old + 1);
        }
        return Service.ok();
    }

    /** The file's content: the department tree with its people, the user's department, all people, the user's groups. */
    private JsonObject file(String userId, String personsVersion) {
        JsonObject file = new JsonObject();
        JsonArray orgs = new JsonArray();
        JsonArray dept = new JsonArray();
        JsonArray persons = new JsonArray();
        for (Map<String, String> d : book.departments) {
            if ("0".equals(d.get("fatherId"))) {
                orgs.add(node(d));
            }
        }
        for (Map<String, String> p : book.people) {
            persons.add(vo(p));
            if (p.get("id").equals(userId)) {
                dept.add(flat(department(p.get("deptId"))));
            }
        }
        file.add("orgs", orgs);
        file.add("dept", dept);
        file.add("persons", persons);
        file.add("commons", people(group(userId, "common")));
        file.add("tags", people(group(userId, "tag")));
        file.addProperty("allVersion", book.allVersion);
        file.addProperty("personsVersion", personsVersion);
        return file;
    }

    private static JsonObject flat(Map<String, String> d) {
        JsonObject node = new JsonObject();
        node.addProperty("id", d.get("deptId"));
        node.addProperty("name", d.get("name"));
        node.addProperty("fatherId", d.get("fatherId"));
        node.addProperty("level", d.get("level"));
        return node;
    }

    private JsonObject node(Map<String, String> d) {
        JsonObject node = flat(d);
        JsonArray users = new JsonArray();
        for (Map<String, String> p : book.people) {
            if (p.get("deptId").equals(d.get("deptId"))) {
                users.add(vo(p));
            }
        }
        JsonArray subNodes = new JsonArray();
        for (Map<String, String> child : book.departments) {
            if (d.get("deptId").equals(child.get("fatherId"))) {
                subNodes.add(node(child));
            }
        }
        node.add("users", users);
        node.add("subNodes", subNodes);
        return node;
    }

    private JsonObject vo(Map<String, String> p) {
        JsonObject vo = new JsonObject();
        for (Map.Entry<String, String> field : p.entrySet()) {
            if (!field.getKey().equals("deptId")) {
                vo.addProperty(field.getKey(), field.getValue());
            }
        }
        vo.addProperty("departmentName", department(p.get("deptId")).get("name"));
        return vo;
    }

    private JsonArray people(Set<String> ids) {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            array.add(vo(person(id)));
        }
        return array;
    }

    private Map<String, String> person(String id) {
        for (Map<String, String> p : book.people) {
            if (p.get("id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    private Map<String, String> department(String deptId) {
        for (Map<String, String> d : book.departments) {
            if (d.get("deptId").equals(deptId)) {
                return d;
            }
        }
        return null;
    }

    /** The app's file format: every byte plus one, then the signature (see DownloadHelpers.FileVerifier). */
    static byte[] encode(String json) {
        byte[] content = json.getBytes(StandardCharsets.UTF_8);
        byte[] signature = "FE<>*^dk%73h43@7643cww123".getBytes(StandardCharsets.US_ASCII);
        byte[] file = new byte[content.length + signature.length];
        for (int i = 0; i < content.length; i++) {
            file[i] = (byte) (content[i] + 1);
        }
        System.arraycopy(signature, 0, file, content.length, signature.length);
        return file;
    }
}
