import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import standin.StandInTls;

/**
 * Stand-in for the app's own server, for local runs: answers the webservices/*.php paths the app
 * calls and the /uploads/ image hosts, on 127.0.0.1 only. The app reaches it through the JVM proxy
 * settings: http.proxyHost/http.proxyPort for http, where requests arrive in absolute form for any
 * host, and https.proxyHost/https.proxyPort for https, where each CONNECT is passed through to the
 * same paths served over TLS with StandInTls's certificate.
 * Seed data comes from stubs/backend/data.json (relative to the project root) unless a path is
 * given, and uploads/ beside it holds the images; what the app posts is kept in memory for the run.
 * Run: java -cp <classes>:<gson, okhttp, okhttp-tls, okio, bcprov jars> Backend [port [data.json]]
 * (prints the bound port, then the https proxy's).
 */
public class Backend {

    private static final List<String> KINDS = Arrays.asList("current_affairs", "articles", "answer_writing");
    private static final List<String> OPTIONS = Arrays.asList("option1", "option2", "option3", "option4");

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final File uploads;
    private final Map<String, Function<Map<String, String>, Object>> api = new LinkedHashMap<>();

    public static void main(String[] args) {
        int[] ports = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        System.out.println(ports[0] + " " + ports[1]);
    }

    /** Starts the server (port 0 = a free port) and returns the bound port, then the https proxy's. */
    public static int[] start(int port, String dataPath) {
        try {
            return new Backend(new File(dataPath != null ? dataPath : "stubs/backend/data.json")).listen(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Backend(File dataFile) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            data = gson.fromJson(r, JsonObject.class);
        }
        uploads = new File(dataFile.getAbsoluteFile().getParentFile(), "uploads");

        api.put("login.php", this::login);
        api.put("setting.php", this::setting);
        api.put("home.json", f -> with(new JsonObject(), "buttons", data.get("buttons")));
        api.put("slider.php", this::slider);
        api.put("sub_category.php", f -> list(listOf(obj("subcategories"), f.get("cat_id"))));
        api.put("get_curent_affairs.php", f -> items("current_affairs", f));
        api.put("get_articles.php", f -> items("articles", f));
        api.put("get_answer_writing.php", f -> items("answer_writing", f));
        api.put("bookmark.php", this::bookmark);
        api.put("bookmark_list.php", this::bookmarkList);
        api.put("top_sites.php", f -> list(data.getAsJsonArray("top_sites")));
        api.put("latest_pdf.php", f -> list(data.getAsJsonArray("latest_pdf")));
        api.put("ncert_pdf.php", f -> list(data.getAsJsonArray("ncert_pdf")));
        api.put("previous_paper_pdf.php", this::previousPapers);
        api.put("user_level.php", this::userLevel);
        api.put("quiz.php", this::quiz);
        api.put("gs_subjects.php", f -> list(data.getAsJsonArray("gs_subjects")));
        api.put("optional_subjects.php", f -> list(data.getAsJsonArray("optional_subjects")));
        api.put("sub_subject_list.php", f -> list(listOf(obj("sub_subjects"), f.get("subject_id"))));
        api.put("chapters.php", f -> list(listOf(obj("chapters"), f.get("subject_id"))));
        api.put("topic_analytics.php", this::topicAnalytics);
        api.put("topics_by_type.php", this::topicsByType);
        api.put("topic_submit.php", this::topicSubmit);
        api.put("get_community_question.php", this::communityPosts);
        api.put("community_question_option_answer.php", this::communityAnswer);
        api.put("community_question_like.php", this::communityLike);
        api.put("get_community_question_comment.php", this::comments);
        api.put("community_question_comment.php", this::addComment);
        api.put("add_community_question_report.php", this::report);
        api.put("youtube_video.php", this::youtubeVideos);
    }

    private int[] listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(StandInTls.SERVER.sslContext()));
        for (HttpServer s : Arrays.asList(server, secure)) {
            for (final String name : api.keySet()) {
                s.createContext("/webservices/" + name, ex -> serveApi(ex, name));
            }
            s.createContext("/uploads/", this::serveUpload);
            s.setExecutor(Executors.newCachedThreadPool(r -> daemon(r)));
            s.start();
        }
        return new int[]{server.getAddress().getPort(), tunnel(secure.getAddress().getPort())};
    }

    /**
     * The https proxy: reads each connection's CONNECT request, answers 200, and from then on
     * passes the bytes both ways between the app and the https server, which holds the TLS.
     */
    private static int tunnel(final int target) throws IOException {
        final ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    final Socket app = listener.accept();
                    daemon(() -> {
                        try (Socket server = new Socket(InetAddress.getLoopbackAddress(), target)) {
                            InputStream in = app.getInputStream();
                            int b, last = 0;
                            while ((b = in.read()) != -1 && (last = last << 8 | b) != 0x0D0A0D0A) {
                                // the CONNECT request's lines, up to the blank line that ends them
                            }
                            app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                            daemon(() -> pass(server, app)).start();
                            pass(app, server);
                        } catch (IOException e) {
                            // the app went away
                        }
                    }).start();
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }).start();
        return listener.getLocalPort();
    }

    /** Copies from one socket to the other until either end closes, then closes both. */
    private static void pass(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // closed from the other side
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    }

    private void serveApi(HttpExchange ex, String name) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/webservices/" + name)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> fields = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), fields);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
        Object reply;
        synchronized (data) {
            reply = api.get(name).apply(fields);
        }
        if (reply instanceof String) {
            send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", gson.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveUpload(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/uploads/".length());
        File file = new File(uploads, name);
        if (!name.matches("[A-Za-z0-9._-]+\\.png") || !file.isFile()) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- the paths ----

    private Object login(Map<String, String> f) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "phone").equals(f.get("phone")) && str(u, "password").equals(f.get("password"))) {
                JsonObject r = status(true, "Login successful");
                r.add("user", pick(u, "user_id", "name", "phone", "image"));
                return r;
            }
        }
        return status(false, "Invalid phone or password");
    }

    private Object setting(Map<String, String> f) {
        if (user(f) == null) return status(false, "Unknown user");
        JsonObject r = with(new JsonObject(), "air_news", obj("settings").get("air_news"));
        r.addProperty("premium", false); // no purchase path: nobody is premium here
        return r;
    }

    private Object slider(Map<String, String> f) {
        JsonObject r = status(true, null);
        r.add("list", obj("slider").get("list"));
        r.add("list_secondry", obj("slider").get("list_secondry"));
        return r;
    }

    private Object items(String kind, Map<String, String> f) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            if (str(e.getAsJsonObject(), "sub_cat_id").equals(f.get("sub_cat_id"))) out.add(pick(e.getAsJsonObject(), "id", "title", "url"));
        }
        return list(out);
    }

    private Object bookmark(Map<String, String> f) {
        String type = f.getOrDefault("type", "");
        if (user(f) == null) return status(false, "Unknown user");
        if (!KINDS.contains(type) || find(data.getAsJsonArray(type), "id", f.get("post_id")) == null) return status(false, "Unknown item");
        JsonArray marks = listOf(obj("bookmarks"), f.get("user_id"));
        obj("bookmarks").add(f.get("user_id"), marks);
        for (JsonElement e : marks) {
            if (str(e.getAsJsonObject(), "type").equals(type) && str(e.getAsJsonObject(), "post_id").equals(f.get("post_id"))) {
                marks.remove(e);
                return status(true, "Bookmark removed");
            }
        }
        JsonObject mark = new JsonObject();
        mark.addProperty("type", type);
        mark.addProperty("post_id", f.get("post_id"));
        marks.add(mark);
        return status(true, "Bookmark added");
    }

    private Object bookmarkList(Map<String, String> f) {
        if (user(f) == null) return status(false, "Unknown user");
        JsonArray out = new JsonArray();
        for (JsonElement e : listOf(obj("bookmarks"), f.get("user_id"))) {
            JsonObject mark = e.getAsJsonObject();
            JsonObject item = find(data.getAsJsonArray(str(mark, "type")), "id", str(mark, "post_id"));
            if (item != null) out.add(pick(item, "title", "url"));
        }
        return list(out);
    }

    private Object previousPapers(Map<String, String> f) {
        JsonObject r = status(true, null);
        for (String key : obj("previous_papers").keySet()) r.add(key, obj("previous_papers").get(key));
        return r;
    }

    private Object userLevel(Map<String, String> f) {
        JsonObject u = user(f);
        if (u == null) return status(false, "Unknown user");
        JsonObject r = list(data.getAsJsonArray("levels"));
        r.addProperty("curent_level", str(u, "current_level"));
        return r;
    }

    private Object quiz(Map<String, String> f) {
        String level = f.getOrDefault("level", "");
        JsonArray questions = user(f) == null ? null : listOf(obj("quiz"), level);
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>Quiz</title></head><body>");
        if (questions == null || questions.size() == 0) {
            h.append("<p>No quiz for this level.</p>");
        } else {
            h.append("<h2>Level ").append(esc(level)).append(" quiz</h2><ol>");
            for (JsonElement e : questions) {
                h.append("<li><p>").append(esc(str(e.getAsJsonObject(), "question"))).append("</p><ol type=\"a\">");
                for (JsonElement o : e.getAsJsonObject().getAsJsonArray("options")) h.append("<li>").append(esc(o.getAsString())).append("</li>");
                h.append("</ol></li>");
            }
            h.append("</ol>");
        }
        return h.append("</body></html>").toString();
    }

    private Object topicAnalytics(Map<String, String> f) {
        int[] counts = new int[6];
        for (JsonObject t : topics(f.get("subject_id"))) counts[Integer.parseInt(topicStatus(f.get("user_id"), t, "1"))]++;
        JsonObject c = new JsonObject();
        for (int i = 1; i <= 5; i++) c.addProperty(String.valueOf(i), String.valueOf(counts[i]));
        return reply("counts", c);
    }

    private Object topicsByType(Map<String, String> f) {
        String wanted = f.getOrDefault("status", "");
        JsonArray out = new JsonArray();
        for (JsonObject t : topics(f.get("subject_id"))) {
            if (wanted.isEmpty() || topicStatus(f.get("user_id"), t, "1").equals(wanted)) {
                JsonObject item = pick(t, "topic_id", "name");
                item.addProperty("status", topicStatus(f.get("user_id"), t, ""));
                out.add(item);
            }
        }
        return list(out);
    }

    private Object topicSubmit(Map<String, String> f) {
        if (user(f) == null) return status(false, "Unknown user");
        if (find(data.getAsJsonArray("topics"), "topic_id", f.get("topic_id")) == null) return status(false, "Unknown topic");
        if (!f.getOrDefault("status", "").matches("[1-5]")) return status(false, "Invalid status");
        JsonObject mine = obj("topic_status").has(f.get("user_id")) ? obj("topic_status").getAsJsonObject(f.get("user_id")) : new JsonObject();
        obj("topic_status").add(f.get("user_id"), mine);
        mine.addProperty(f.get("topic_id"), f.get("status"));
        return status(true, "Topic status updated");
    }

    private Object communityPosts(Map<String, String> f) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("community")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject item = pick(p, "id", "inserted_at", "desc", "image", "type", "option1", "option2", "option3", "option4");
            JsonObject author = find(data.getAsJsonArray("users"), "user_id", str(p, "user_id"));
            item.add("user", author == null ? new JsonObject() : pick(author, "user_id", "name", "image"));
            item.addProperty("like_count", p.getAsJsonArray("likes").size());
            item.addProperty("comment_count", p.getAsJsonArray("comments").size());
            item.add("comments", p.get("comments"));
            JsonObject tally = tally(p);
            for (String o : OPTIONS) item.add(o + "_perc", tally.get(o + "_perc"));
            item.add("my_answer", p.getAsJsonObject("answers").get(f.getOrDefault("user_id", "")));
            out.add(item);
        }
        return reply("questions_arr", out);
    }

    private Object communityAnswer(Map<String, String> f) {
        JsonObject p = post(f);
        if (user(f) == null || p == null) return status(false, "Unknown user or post");
        if (!"mcq".equals(str(p, "type")) || !OPTIONS.contains(f.get("option"))) return status(false, "Invalid option");
        boolean changed = p.getAsJsonObject("answers").has(f.get("user_id"));
        p.getAsJsonObject("answers").addProperty(f.get("user_id"), f.get("option"));
        JsonObject r = status(true, changed ? "Answer changed" : "Answer saved");
        for (String key : tally(p).keySet()) r.add(key, tally(p).get(key));
        return r;
    }

    private Object communityLike(Map<String, String> f) {
        JsonObject p = post(f);
        if (user(f) == null || p == null) return status(false, "Unknown user or post");
        for (JsonElement e : p.getAsJsonArray("likes")) {
            if (e.getAsString().equals(f.get("user_id"))) return status(false, "You already liked this post");
        }
        p.getAsJsonArray("likes").add(f.get("user_id"));
        return status(true, "Post liked");
    }

    private Object comments(Map<String, String> f) {
        JsonObject p = post(f);
        return p == null ? status(false, "Unknown post") : list(p.getAsJsonArray("comments"));
    }

    private Object addComment(Map<String, String> f) {
        JsonObject p = post(f);
        if (user(f) == null || p == null) return status(false, "Unknown user or post");
        if (f.getOrDefault("comment", "").trim().isEmpty()) return status(false, "Please write a comment");
        JsonObject c = new JsonObject();
        c.addProperty("user_id", f.get("user_id"));
        c.addProperty("comment", f.get("comment").trim());
        p.getAsJsonArray("comments").add(c);
        return status(true, "Comment added");
    }

    private Object report(Map<String, String> f) {
        if (user(f) == null || post(f) == null) return status(false, "Unknown user or post");
        if (f.getOrDefault("desc", "").trim().isEmpty()) return status(false, "Please write Description!");
        JsonObject r = new JsonObject();
        r.addProperty("user_id", f.get("user_id"));
        r.addProperty("question_id", f.get("question_id"));
        r.addProperty("desc", f.get("desc").trim());
        data.getAsJsonArray("reports").add(r);
        return status(true, "Report submitted");
    }

    private Object youtubeVideos(Map<String, String> f) {
        JsonArray items = new JsonArray();
        for (JsonElement e : listOf(obj("videos"), f.get("playlistId"))) {
            JsonObject v = e.getAsJsonObject();
            JsonObject thumb = new JsonObject();
            thumb.addProperty("url", str(v, "thumb"));
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("default", thumb);
            thumbnails.add("medium", thumb);
            thumbnails.add("high", thumb);
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("videoId", str(v, "videoId"));
            JsonObject snippet = pick(v, "title");
            snippet.add("thumbnails", thumbnails);
            snippet.add("resourceId", resourceId);
            items.add(with(new JsonObject(), "snippet", snippet));
        }
        return with(new JsonObject(), "items", items);
    }

    // ---- helpers over the data ----

    private JsonObject obj(String key) {
        return data.getAsJsonObject(key);
    }

    private static JsonArray listOf(JsonObject map, String key) {
        return key != null && map.has(key) ? map.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject find(JsonArray list, String idKey, String id) {
        if (list == null || id == null) return null;
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), idKey).equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject user(Map<String, String> f) {
        return find(data.getAsJsonArray("users"), "user_id", f.get("user_id"));
    }

    private JsonObject post(Map<String, String> f) {
        return find(data.getAsJsonArray("community"), "id", f.get("question_id"));
    }

    private ArrayList<JsonObject> topics(String subjectId) {
        ArrayList<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("topics")) {
            if (str(e.getAsJsonObject(), "subject_id").equals(subjectId)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The user's recorded status of the topic, or unset when none is recorded. */
    private String topicStatus(String userId, JsonObject topic, String unset) {
        if (userId == null || !obj("topic_status").has(userId)) return unset;
        JsonObject mine = obj("topic_status").getAsJsonObject(userId);
        return mine.has(str(topic, "topic_id")) ? mine.get(str(topic, "topic_id")).getAsString() : unset;
    }

    /** Answer counts and whole-number percentages of a poll, in ResPostAnswer's keys. */
    private static JsonObject tally(JsonObject post) {
        int[] counts = new int[OPTIONS.size()];
        int total = 0;
        for (String user : post.getAsJsonObject("answers").keySet()) {
            int i = OPTIONS.indexOf(post.getAsJsonObject("answers").get(user).getAsString());
            if (i >= 0) {
                counts[i]++;
                total++;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("option_count", total);
        for (int i = 0; i < counts.length; i++) {
            r.addProperty(OPTIONS.get(i) + "_count", counts[i]);
            r.addProperty(OPTIONS.get(i) + "_perc", total == 0 ? 0 : Math.round(counts[i] * 100f / total));
        }
        return r;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) r.add(k, o.get(k));
        }
        return r;
    }

    private static JsonObject status(boolean ok, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", ok);
        if (msg != null) r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    private static JsonObject reply(String key, JsonElement value) {
        return with(status(true, null), key, value);
    }

    private static JsonObject list(JsonArray items) {
        return reply("list", items);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
