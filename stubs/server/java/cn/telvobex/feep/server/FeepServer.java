// Server replacement for tests: stands in for the office server the app talks to (not the real server).
package cn.telvobex.feep.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

/**
 * HTTP server on 127.0.0.1 answering the app's requests from a {@link Store}. The wire format is in
 * stubs/server/README.md. Usage: {@code FeepServer server = FeepServer.start(); ... server.stop();}
 */
public final class FeepServer {

    public static final String HOST = "127.0.0.1";
    public static final String SESSION_ENDED = "-100";

    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Service> services = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, Service> forms = new HashMap<>();
    private final Map<String, BiFunction<String, Map<String, String>, String>> pages = new HashMap<>();

    private FeepServer(Store store) throws IOException {
        this.store = store;
        AuthServices.register(this);
        AttachmentServices.register(this);
        SalaryServices.register(this);
        KnowledgeServices.register(this);
        CommonalityServices.register(this);
        AddressBookServices.register(this);
        MessageServices.register(this);
        WorkflowServices.register(this);
        PlanningServices.register(this);
        ImServices.register(this);
        http = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "feep-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
    }

    /** Starts a server on a free port with a fresh store from stubs/server/data. */
    public static FeepServer start() {
        String base = System.getProperty("basedir", System.getProperty("user.dir"));
        return start(Paths.get(base, "stubs", "server", "data"));
    }

    public static FeepServer start(Path dataDir) {
        try {
            return new FeepServer(new Store(dataDir));
        } catch (IOException e) {
            throw new IllegalStateException("server replacement did not start", e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public String getHost() {
        return HOST;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + HOST + ":" + getPort();
    }

    public Store store() {
        return store;
    }

    /** Adds a service that needs a valid token. */
    public void register(String name, Service service) {
        services.put(name, service);
    }

    /**
     * Adds a plain form POST outside /mobile/ (such as /MailUploadFile): the url-encoded fields are the body, there is
     * no session; errorCode "0" answers 200, else 400.
     */
    public void registerForm(String path, Service service) {
        forms.put(path, service);
    }

    /** Adds a page built on each GET from the request's base URL and query fields (instead of a file of data/www). */
    public void registerPage(String path, BiFunction<String, Map<String, String>, String> page) {
        pages.put(path, page);
    }

    /** Adds a service callable without a token (login). */
    public void registerOpen(String name, Service service) {
        services.put(name, service);
        open.add(name);
    }

    // ---- HTTP

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/mobile/")) {
                api(ex, path.substring("/mobile/".length()));
            } else if (path.equals("/servlet/mobileAttachmentServlet")) {
                download(ex);
            } else if (forms.containsKey(path) && "POST".equals(ex.getRequestMethod())) {
                form(ex, forms.get(path));
            } else if (pages.containsKey(path)) {
                send(ex, 200, "text/html; charset=utf-8", pages.get(path).apply("http://" + ex.getRequestHeaders().getFirst("Host"),
                    query(ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8));
            } else {
                page(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name) throws IOException {
        Service service = services.get(name);
        if (service == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("unknown service " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain; charset=utf-8", new byte[0]);
            return;
        }
        byte[] raw = ex.getRequestBody().readAllBytes();
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Session session = store.session(ex.getRequestHeaders().getFirst("token"));
        JsonObject answer;
        if (session == null && !open.contains(name)) {
            answer = Service.fail(SESSION_ENDED, "登录已失效，请重新登录");
        } else if (Multipart.is(contentType)) {
            answer = upload(session, service, Multipart.parse(contentType, raw));
        } else {
            answer = service.handle(session, object(new String(raw, StandardCharsets.UTF_8)));
        }
        if (!answer.has("errorCode")) {
            answer.addProperty("errorCode", "0");
        }
        if (!answer.has("errorMessage")) {
            answer.addProperty("errorMessage", "");
        }
        send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void form(HttpExchange ex, Service service) throws IOException {
        JsonObject body = new JsonObject();
        query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).forEach(body::addProperty);
        JsonObject answer = service.handle(null, body);
        send(ex, "0".equals(Service.text(answer, "errorCode")) ? 200 : 400, "application/json; charset=utf-8",
            answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Stores the file parts under attachmentGUID, then runs the service with the content JSON. */
    private JsonObject upload(Session session, Service service, List<Multipart.Part> parts) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Multipart.Part part : parts) {
            if (part.filename == null) {
                fields.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
        }
        String guid = fields.remove("attachmentGUID");
        if (guid == null || guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
        }
        String deleted = fields.remove("deleteFileIds");
        for (String id : deleted == null ? new String[0] : deleted.split(",")) {
            store.removeAttachment(guid, id.trim());
        }
        for (Multipart.Part part : parts) {
            if (part.filename != null) {
                store.addAttachment(guid, part.filename, part.data);
            }
        }
        JsonObject body = object(fields.remove("content"));
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!body.has(field.getKey())) {
                body.addProperty(field.getKey(), field.getValue());
            }
        }
        body.addProperty("attachmentGUID", guid);
        JsonObject answer = service.handle(session, body);
        answer.addProperty("guid", guid);
        return answer;
    }

    private void download(HttpExchange ex) throws IOException {
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String id = query.containsKey("fileGuid") ? query.get("fileGuid") : query.get("attachPK");
        Store.Attachment attachment = id == null ? null : store.attachment(id);
        if (attachment == null) {
            send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
            return;
        }
        byte[] bytes = attachment.bytes;
        Headers headers = ex.getResponseHeaders();
        headers.set("Accept-Ranges", "bytes");
        headers.set("Content-Disposition", "attachment; filename*=UTF-8''"
            + URLEncoder.encode(attachment.name, "UTF-8").replace("+", "%20"));
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring("bytes=".length()).split("-", -1);
            int from = Integer.parseInt(ends[0].trim());
            int to = ends[1].trim().isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends[1].trim()), bytes.length - 1);
            if (from >= bytes.length || from > to) {
                headers.set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, typeOf(attachment.name), new byte[0]);
                return;
            }
            headers.set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            sendPaced(ex, 206, typeOf(attachment.name), Arrays.copyOfRange(bytes, from, to + 1));
            return;
        }
        sendPaced(ex, 200, typeOf(attachment.name), bytes);
    }

    /** A file goes out at about 1.6 MB/s, as over a phone's link, so a large one can be paused on the way. */
    private static void sendPaced(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            for (int from = 0; from < body.length; from += 64 << 10) {
                out.write(body, from, Math.min(64 << 10, body.length - from));
                out.flush();
                Thread.sleep(40);
            }
        } catch (IOException | InterruptedException e) {
            // the app stopped the download
        }
    }

    /** Plain files under data/www (the /yqapp/... pages and any other static path). */
    private void page(HttpExchange ex, String path) throws IOException {
        Path www = store.dataDir().resolve("www").normalize();
        Path file = www.resolve(path.replaceFirst("^/+", "")).normalize();
        if (Files.isDirectory(file)) {
            file = file.resolve("index.html");
        }
        if (!"GET".equals(ex.getRequestMethod()) || !file.startsWith(www) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
            return;
        }
        send(ex, 200, typeOf(file.getFileName().toString()), Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String typeOf(String name) {
        String type = URLConnection.guessContentTypeFromName(name.toLowerCase());
        if (type == null) {
            return "application/octet-stream";
        }
        return type.startsWith("text/") || type.endsWith("/json") ? type + "; charset=utf-8" : type;
    }

    private static JsonObject object(String json) {
        return json == null || json.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            map.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }
}
