// Server replacement for tests: stands in for the office server the app talks to (not the real server).
package cn.telvobex.feep.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server's state, one per server instance: loaded from the seed data folder (stubs/server/data), then changed
 * by requests. Every answer is computed from here. Methods are synchronized; requests run on several threads.
 */
public class Store {

    /** A user as in users.json. */
    public static class User {
        public String userId;
        public String loginName;
        public String password;
        public String userName;
        public String deptId;
        public String deptName;
        public int userType;
        public String imageHref;
    }

    /** A stored file. {@code id} is the download id; {@code attachmentGUID} groups the files of one item. */
    public static class Attachment {
        public String id;
        public String attachmentGUID;
        public String name;
        /** Seed only: file name under data/files/. */
        public String file;
        /** Seed only: when set, the file's bytes repeated up to this length (a large file). */
        public int repeatTo;
        transient byte[] bytes;

        public long size() {
            return bytes.length;
        }

        public byte[] bytes() {
            return bytes;
        }
    }

    private static final Gson GSON = new Gson();

    private final Path dataDir;
    private final List<User> users;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Attachment> attachments = new LinkedHashMap<>();

    public Store(Path dataDir) {
        this.dataDir = dataDir;
        users = readJson("users.json", new TypeToken<List<User>>() { }.getType());
        List<Attachment> seeded = readJson("attachments.json", new TypeToken<List<Attachment>>() { }.getType());
        for (Attachment a : seeded) {
            try {
                a.bytes = Files.readAllBytes(dataDir.resolve("files").resolve(a.file));
                if (a.repeatTo > 0) {
                    byte[] large = new byte[a.repeatTo];
                    for (int i = 0; i < large.length; i++) {
                        large[i] = a.bytes[i % a.bytes.length];
                    }
                    a.bytes = large;
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            attachments.put(a.id, a);
        }
    }

    /** Reads a seed file of the data folder (JSON; comments allowed), for this class and the service areas. */
    public <T> T readJson(String name, Type type) {
        try (Reader reader = Files.newBufferedReader(dataDir.resolve(name), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Path dataDir() {
        return dataDir;
    }

    // ---- users and sessions

    /** Checks name and password; a new session replaces the user's old one. Null when they don't match. */
    public synchronized Session login(String loginName, String password, String deviceId) {
        for (User u : users) {
            if (u.loginName.equals(loginName) && u.password.equals(password)) {
                sessions.values().removeIf(s -> s.user == u);
                Session session = new Session(UUID.randomUUID().toString(), u, deviceId);
                sessions.put(session.token, session);
                return session;
            }
        }
        return null;
    }

    /** The user of users.json with that id, or null. */
    public synchronized User user(String userId) {
        for (User u : users) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    public synchronized void logout(String token) {
        sessions.remove(token);
    }

    // ---- attachments

    public synchronized Attachment attachment(String id) {
        return attachments.get(id);
    }

    /** The files stored under one attachment GUID, in upload order. */
    public synchronized List<Attachment> attachments(String attachmentGUID) {
        List<Attachment> list = new ArrayList<>();
        for (Attachment a : attachments.values()) {
            if (a.attachmentGUID.equals(attachmentGUID)) {
                list.add(a);
            }
        }
        return list;
    }

    public synchronized Attachment addAttachment(String attachmentGUID, String name, byte[] bytes) {
        Attachment a = new Attachment();
        a.id = UUID.randomUUID().toString();
        a.attachmentGUID = attachmentGUID;
        a.name = name;
        a.bytes = bytes;
        attachments.put(a.id, a);
        return a;
    }

    /** Removes a file from the given attachment GUID; ids of other GUIDs are left alone. */
    public synchronized void removeAttachment(String attachmentGUID, String id) {
        Attachment a = attachments.get(id);
        if (a != null && a.attachmentGUID.equals(attachmentGUID)) {
            attachments.remove(id);
        }
    }

    // ---- lists (ListRequest): rows of column name -> value, by user and list type; user "*" = everyone's rows

    private final Map<String, List<Map<String, String>>> lists = new HashMap<>();

    /** Puts a row at the top of the user's list of that type (a new item shows first). */
    public synchronized void addListRow(String userId, int type, Map<String, String> row) {
        lists.computeIfAbsent(userId + "/" + type, k -> new ArrayList<>()).add(0, row);
    }

    /** Removes the row with that id from the user's list of that type. */
    public synchronized void removeListRow(String userId, int type, String id) {
        lists.getOrDefault(userId + "/" + type, new ArrayList<>()).removeIf(row -> id.equals(row.get("id")));
    }

    /** The user's rows of a list type followed by the rows everyone sees. */
    public synchronized List<Map<String, String>> listRows(String userId, int type) {
        List<Map<String, String>> rows = new ArrayList<>(lists.getOrDefault(userId + "/" + type, new ArrayList<>()));
        rows.addAll(lists.getOrDefault("*/" + type, new ArrayList<>()));
        return rows;
    }

    // ---- IM sessions (ImServices): one per IM user id, a new login replaces the old one

    private final Map<String, String> imSessions = new HashMap<>();

    public synchronized String imLogin(String imUserId) {
        String session = UUID.randomUUID().toString();
        imSessions.put(imUserId, session);
        return session;
    }

    /** The IM user id of a session still valid, or null. */
    public synchronized String imUser(String session) {
        for (Map.Entry<String, String> e : imSessions.entrySet()) {
            if (e.getValue().equals(session)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The IM user's current session, or null when not logged in to IM. */
    public synchronized String imSession(String imUserId) {
        return imSessions.get(imUserId);
    }

    public synchronized void imLogout(String session) {
        imSessions.values().remove(session);
    }
}
