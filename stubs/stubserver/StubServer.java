// Stand-in for the app's backend (POST api/json/main.php): a small in-memory server on the loopback
// address, answering every action of APIInterface in the shapes of APIconnection/Model.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class StubServer {
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    static final double NEAR_KM = 50;

    static class Fail extends RuntimeException { Fail(String m) { super(m); } }

    static class User { String id, email, password, name, image = "", type, fb = "", tel = "", pendingTel = "", pin = "", regId = "", lat, lng; }
    static class Video {
        String id, userId, officialId = "", url, name, desc, recorded, inserted, size, lat1, lng1, lat2, lng2, image;
        int views; Set<String> viewers = new HashSet<>(); Map<String, String> votes = new HashMap<>();
    }
    static class Comment { String id, videoId, userId, text; Map<String, String> votes = new HashMap<>(); List<Reply> replies = new ArrayList<>(); }
    static class Reply { String id, userId, text; }
    static class Sin { String id, userId, videoId, sinVideoId, topic, desc, image; Map<String, String> votes = new HashMap<>(); }
    static class Sos { String id, userId, desc, lat, lng, image; }
    static class Note { String sosId, userId, at; }
    static class Point { String userId, type, action, point, desc, at, videoId; }

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private int nextId = 1;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Map<String, Sin> sins = new LinkedHashMap<>();
    private final Map<String, Sos> soses = new LinkedHashMap<>();
    private final List<Note> notes = new ArrayList<>();
    private final List<Point> points = new ArrayList<>();
    private final Random random = new Random();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/json/main.php", this::handle);
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on http://127.0.0.1:" + s.port() + "/api/json/main.php");
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, List<String>> f = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            f.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        Map<String, Object> r;
        try {
            synchronized (this) { r = act(f); }
        } catch (Fail e) {
            r = reply("false", e.getMessage());
        }
        byte[] out = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    // ---- helpers ----
    static String get(Map<String, List<String>> f, String k) {
        List<String> l = f.get(k);
        return l == null || l.isEmpty() ? null : l.get(0);
    }
    static String req(Map<String, List<String>> f, String k) {
        String v = get(f, k);
        if (v == null || v.trim().isEmpty()) throw new Fail("missing " + k);
        return v.trim();
    }
    static String s(Object o) { return o == null ? "" : String.valueOf(o); }
    static Map<String, Object> reply(String status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("response_status", status);
        m.put("response_message", msg);
        return m;
    }
    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = reply("true", msg);
        if (data != null) m.put("response_data", data);
        return m;
    }
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] instanceof String || kv[i + 1] == null ? s(kv[i + 1]) : kv[i + 1]);
        return m;
    }
    String id() { return String.valueOf(nextId++); }
    static String now() { return LocalDateTime.now().format(DT); }
    static String show(String dt) {
        try { return LocalDateTime.parse(dt, DT).format(SHOW); } catch (RuntimeException e) { return s(dt); }
    }
    static double num(String v) {
        try { return Double.parseDouble(v); } catch (RuntimeException e) { throw new Fail("bad number " + v); }
    }
    static double km(double la1, double lo1, double la2, double lo2) {
        double dLa = Math.toRadians(la2 - la1), dLo = Math.toRadians(lo2 - lo1);
        double a = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(dLo / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
    User user(Map<String, List<String>> f) { return userById(req(f, "user_id")); }
    User userById(String id) {
        User u = users.get(id);
        if (u == null) throw new Fail("user not found");
        return u;
    }
    Video video(String id) {
        Video v = videos.get(id);
        if (v == null) throw new Fail("video not found");
        return v;
    }
    Comment comment(String id) {
        Comment c = comments.get(id);
        if (c == null) throw new Fail("comment not found");
        return c;
    }
    User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }
    static int count(Map<String, String> votes, String type) {
        int n = 0;
        for (String t : votes.values()) if (t.equals(type)) n++;
        return n;
    }
    void point(String userId, String type, String action, int pts, String desc, String videoId) {
        Point p = new Point();
        p.userId = userId; p.type = type; p.action = action; p.point = String.valueOf(pts); p.desc = desc; p.at = now(); p.videoId = videoId;
        points.add(p);
    }
    int total(String userId) {
        int t = 0;
        for (Point p : points) if (p.userId.equals(userId)) t += Integer.parseInt(p.point);
        return t;
    }
    int commentCount(Video v) {
        int n = 0;
        for (Comment c : comments.values()) if (c.videoId.equals(v.id)) n++;
        return n;
    }
    int[] forgive(Video v) {
        int[] t = new int[2];
        for (Sin s : sins.values()) if (s.sinVideoId.equals(v.id)) { t[0] += count(s.votes, "yes"); t[1] += count(s.votes, "no"); }
        return t;
    }
    Map<String, Object> vid(Video v) {
        int likes = count(v.votes, "like"), dislikes = count(v.votes, "dislike");
        int[] fg = forgive(v);
        return obj("video_id", v.id, "user_id", v.userId, "video_url", v.url, "video_url_hd", v.url, "video_image", v.image,
                "video_name", v.name, "video_description", v.desc, "video_record_datetime", v.recorded,
                "video_record_datetime_format", show(v.recorded), "video_insert_datetime", v.inserted,
                "video_insert_datetime_format", show(v.inserted), "video_file_size", v.size,
                "video_latitude_start", v.lat1, "video_longitude_start", v.lng1, "video_latitude_stop", v.lat2, "video_longitude_stop", v.lng2,
                "video_likes", s(likes), "video_dislikes", s(dislikes), "video_vote", s(likes + dislikes), "video_comments", s(commentCount(v)),
                "video_views", s(v.views), "video_total_point", s(likes - dislikes), "forgive_vote", s(fg[0]), "dont_forgive_vote", s(fg[1]));
    }
    Map<String, Object> page(List<Video> all, Map<String, List<String>> f) {
        List<Video> l = new ArrayList<>(all);
        Collections.reverse(l);
        List<String> lim = f.getOrDefault("limit[]", List.of());
        int from = lim.size() > 0 ? (int) num(lim.get(0)) : 0;
        int n = lim.size() > 1 ? (int) num(lim.get(1)) : l.size();
        List<Object> out = new ArrayList<>();
        for (int i = Math.max(from, 0); i < l.size() && out.size() < n; i++) out.add(vid(l.get(i)));
        Map<String, Object> m = ok("success", obj("limit_index", s(from), "limit_num_rows", s(out.size()), "videos", out));
        m.put("nTotal", s(l.size()));
        return m;
    }
    List<Video> ofUser(String userId) {
        List<Video> l = new ArrayList<>();
        for (Video v : videos.values()) if (v.userId.equals(userId) || v.officialId.equals(userId)) l.add(v);
        return l;
    }

    // ---- actions ----
    Map<String, Object> act(Map<String, List<String>> f) {
        String action = req(f, "action");
        switch (action) {
            case "login": return login(f);
            case "login_facebook": return loginFacebook(f);
            case "register": return register(f);
            case "link_facebook": return linkFacebook(f);
            case "unlink_facebook": { User u = user(f); u.fb = ""; return reply("true", "Facebook unlinked"); }
            case "getuserbyid": { User u = user(f);
                return ok("success", List.of(obj("point", s(total(u.id)), "profile_image", u.image, "name", u.name, "username", u.email, "facebook_id", u.fb, "tel", u.tel))); }
            case "editpassword": return editPassword(f);
            case "resetpassword_sendmail": return resetPassword(f);
            case "user_editinfo": { User u = user(f); u.name = req(f, "name"); return reply("true", "Name saved"); }
            case "user_editprofileimage": { User u = user(f); u.image = req(f, "profile_image"); return reply("true", "Picture saved"); }
            case "user_phone": return phone(f);
            case "user_pin": return pin(f);
            case "logout": { User u = user(f); u.regId = ""; return reply("true", "Logged out"); }
            case "user_getofficiallist": {
                List<Object> l = new ArrayList<>();
                for (User u : users.values()) if ("Official".equalsIgnoreCase(u.type)) l.add(obj("user_id", u.id, "user_name", u.name));
                return ok("success", l); }
            case "gettime": return ok("success", now());
            case "user_sendlocation": { User u = user(f);
                num(req(f, "lat")); num(req(f, "lng"));
                u.lat = req(f, "lat"); u.lng = req(f, "lng"); u.regId = s(get(f, "registration_id"));
                return reply("true", "Location saved"); }
            case "video_upload": case "video_uploadwithofficial": return upload(f, action.equals("video_uploadwithofficial"));
            case "video_getlistv2": return page(new ArrayList<>(videos.values()), f);
            case "video_getbyuseridv2": return page(ofUser(user(f).id), f);
            case "video_getbyuserid": {
                List<Object> l = new ArrayList<>();
                List<Video> vs = ofUser(user(f).id);
                for (int i = vs.size() - 1; i >= 0; i--) l.add(vid(vs.get(i)));
                return ok("success", l); }
            case "video_getlistbyname": {
                String q = s(get(f, "name")).trim().toLowerCase();
                List<Video> l = new ArrayList<>();
                for (Video v : videos.values()) if (v.name.toLowerCase().contains(q)) l.add(v);
                return page(l, f); }
            case "video_getbylocation": return nearVideos(f);
            case "video_getbyid": { Video v = video(req(f, "video_id"));
                Map<String, Object> m = vid(v);
                boolean sin = false;
                for (Sin s : sins.values()) sin |= s.sinVideoId.equals(v.id);
                m.put("is_sin", sin ? "true" : "false");
                return ok("success", m); }
            case "video_view": { Video v = video(req(f, "video_id")); User u = user(f);
                v.views++; v.viewers.add(u.id); return reply("true", "Viewed"); }
            case "video_viewstatus": { Video v = video(req(f, "video_id")); User u = user(f);
                boolean commented = false;
                for (Comment c : comments.values()) commented |= c.videoId.equals(v.id) && c.userId.equals(u.id);
                return ok("success", obj("view", v.viewers.contains(u.id) ? "1" : "0", "like", v.votes.containsKey(u.id) ? "1" : "0",
                        "like_type", v.votes.get(u.id), "comment", commented ? "1" : "0")); }
            case "video_vote": return videoVote(f);
            case "comment_add": return addComment(f);
            case "comment_getbyvideoid": return videoComments(f);
            case "comment_getbyid": return commentById(f);
            case "comment_reply": { User u = user(f); Comment c = comment(req(f, "comment_id"));
                Reply r = new Reply(); r.id = id(); r.userId = u.id; r.text = req(f, "reply");
                c.replies.add(r);
                return reply("true", "Reply added"); }
            case "comment_vote": return commentVote(f);
            case "sin_add": return addSin(f);
            case "sin_getbyvideoid": { Video v = video(req(f, "video_id"));
                List<Object> l = new ArrayList<>();
                for (Sin s : sins.values()) if (s.videoId.equals(v.id)) { User u = userById(s.userId);
                    l.add(obj("id", s.id, "topic", s.topic, "video_sin_id", s.sinVideoId, "description", s.desc,
                            "forgive_vote", s(count(s.votes, "yes")), "dont_forgive_vote", s(count(s.votes, "no")),
                            "user", obj("user_id", u.id, "user_name", u.name, "user_img", u.image))); }
                return ok("success", l); }
            case "sin_vote": return sinVote(f);
            case "sos_send": return sendSos(f);
            case "sos_getnotifiedlist": { User u = user(f);
                List<Object> l = new ArrayList<>();
                for (int i = notes.size() - 1; i >= 0; i--) if (notes.get(i).userId.equals(u.id)) {
                    Map<String, Object> m = sos(soses.get(notes.get(i).sosId));
                    m.put("notified_datetime", notes.get(i).at);
                    l.add(m); }
                return ok("success", l); }
            case "sos_getbyid": { Sos s = soses.get(req(f, "sos_id"));
                if (s == null) throw new Fail("SOS not found");
                return ok("success", List.of(sos(s))); }
            case "user_pointsummary": { User u = user(f);
                int vv = 0, cv = 0;
                for (Video v : videos.values()) if (v.votes.containsKey(u.id)) vv++;
                for (Comment c : comments.values()) if (c.votes.containsKey(u.id)) cv++;
                int up = 0;
                for (Video v : videos.values()) if (v.userId.equals(u.id)) up++;
                return ok("success", obj("video_vote", s(vv), "comment_vote", s(cv), "upload", s(up))); }
            case "user_pointhistory": { User u = user(f);
                String type = get(f, "type");
                List<Object> l = new ArrayList<>();
                for (int i = points.size() - 1; i >= 0; i--) { Point p = points.get(i);
                    if (!p.userId.equals(u.id) || (type != null && !type.isEmpty() && !type.equalsIgnoreCase(p.type))) continue;
                    Map<String, Object> m = obj("action", p.action, "point", p.point, "type", p.type, "description", p.desc, "insertdatetime", p.at);
                    Video v = p.videoId == null ? null : videos.get(p.videoId);
                    if (v != null) m.put("video", obj("video_id", v.id, "video_image", v.image));
                    l.add(m); }
                return ok("success", l); }
            default: throw new Fail("unknown action " + action);
        }
    }

    Map<String, Object> login(Map<String, List<String>> f) {
        User u = byEmail(req(f, "username"));
        if (u == null || !u.password.equals(get(f, "password"))) throw new Fail("Wrong email or password");
        return ok("success", List.of(obj("usertype", u.type, "user_id", u.id)));
    }

    Map<String, Object> loginFacebook(Map<String, List<String>> f) {
        String fb = req(f, "facebook_id");
        for (User u : users.values()) if (u.fb.equals(fb)) return ok("success", List.of(obj("user_id", u.id)));
        throw new Fail("No account is linked to this Facebook");
    }

    Map<String, Object> register(Map<String, List<String>> f) {
        String email = req(f, "username");
        if (byEmail(email) != null) throw new Fail("This email is already registered");
        User u = new User();
        u.email = email; u.password = req(f, "password"); u.name = req(f, "name"); u.image = s(get(f, "image"));
        u.type = "Official".equalsIgnoreCase(get(f, "role")) ? "Official" : "User";
        u.id = id();
        users.put(u.id, u);
        return ok("Registered", List.of(obj("user_id", u.id)));
    }

    Map<String, Object> linkFacebook(Map<String, List<String>> f) {
        User u = user(f);
        String fb = req(f, "facebook_id");
        for (User o : users.values()) if (o != u && o.fb.equals(fb)) throw new Fail("This Facebook is linked to another account");
        u.fb = fb;
        return reply("true", "Facebook linked");
    }

    Map<String, Object> editPassword(Map<String, List<String>> f) {
        User u = user(f);
        if (!u.password.equals(get(f, "oldpassword"))) throw new Fail("Old password is wrong");
        u.password = req(f, "newpassword");
        return reply("true", "Password changed");
    }

    Map<String, Object> resetPassword(Map<String, List<String>> f) {
        String email = req(f, "email");
        User u = byEmail(email);
        if (u == null) throw new Fail("Email not found");
        u.password = String.format("%08d", random.nextInt(100000000));
        System.out.println("stub mail to " + u.email + ": your new password is " + u.password);
        return reply("true", "A new password was sent to " + u.email);
    }

    Map<String, Object> phone(Map<String, List<String>> f) {
        User u = user(f);
        u.pendingTel = req(f, "tel");
        u.pin = String.format("%04d", random.nextInt(10000));
        System.out.println("stub sms to " + u.pendingTel + ": PIN " + u.pin);
        return reply("true", "PIN sent to " + u.pendingTel);
    }

    Map<String, Object> pin(Map<String, List<String>> f) {
        User u = user(f);
        if (u.pin.isEmpty() || !u.pin.equals(req(f, "verification_code"))) throw new Fail("Wrong PIN");
        u.tel = u.pendingTel; u.pin = "";
        return reply("true", "Phone number verified");
    }

    Map<String, Object> upload(Map<String, List<String>> f, boolean official) {
        User u = user(f);
        Video v = new Video();
        if (official) {
            User o = userById(req(f, "official_id"));
            if (!"Official".equalsIgnoreCase(o.type)) throw new Fail("Not an official account");
            v.officialId = o.id;
        }
        v.userId = u.id; v.url = req(f, "video_url"); v.name = req(f, "video_name"); v.desc = s(get(f, "video_description"));
        v.recorded = s(get(f, "video_record_datetime")); v.inserted = now(); v.size = s(get(f, "video_file_size"));
        v.lat1 = req(f, "video_latitude_start"); v.lng1 = req(f, "video_longitude_start");
        num(v.lat1); num(v.lng1);
        v.lat2 = s(get(f, "video_latitude_stop")); v.lng2 = s(get(f, "video_longitude_stop")); v.image = s(get(f, "video_image"));
        v.id = id();
        videos.put(v.id, v);
        point(u.id, "upload", "UPLOAD_VIDEO", 10, "Uploaded video " + v.name, v.id);
        return reply("true", "Video uploaded");
    }

    Map<String, Object> nearVideos(Map<String, List<String>> f) {
        double la = num(req(f, "lat")), lo = num(req(f, "lng"));
        List<Video> l = new ArrayList<>();
        for (Video v : videos.values()) if (km(la, lo, num(v.lat1), num(v.lng1)) <= NEAR_KM) l.add(v);
        l.sort(Comparator.comparingDouble(v -> km(la, lo, num(v.lat1), num(v.lng1))));
        List<Object> out = new ArrayList<>();
        for (Video v : l) out.add(vid(v));
        return ok("success", out);
    }

    Map<String, Object> videoVote(Map<String, List<String>> f) {
        Video v = video(req(f, "video_id"));
        User u = user(f);
        String type = req(f, "like_type").toLowerCase();
        if (!type.equals("like") && !type.equals("dislike")) throw new Fail("like_type must be like or dislike");
        String prev = v.votes.get(u.id);
        boolean cancel = type.equals(prev);
        if (cancel) v.votes.remove(u.id); else v.votes.put(u.id, type);
        if (cancel) point(u.id, "video", "CANCEL_LIKE", -1, "Cancelled your vote on " + v.name, v.id);
        else if (prev == null) point(u.id, "video", "LIKE_VIDEO", 1, "Voted " + type + " on " + v.name, v.id);
        int owner = (!cancel && type.equals("like") ? 1 : 0) - ("like".equals(prev) ? 1 : 0);
        if (!v.userId.equals(u.id) && owner > 0) point(v.userId, "video", "VIDEO_LIKED", 1, u.name + " liked " + v.name, v.id);
        if (!v.userId.equals(u.id) && owner < 0) point(v.userId, "video", "LIKE_CANCELLED", -1, u.name + " took back a like on " + v.name, v.id);
        return reply("true", cancel ? "Vote cancelled" : "Voted");
    }

    Map<String, Object> addComment(Map<String, List<String>> f) {
        Video v = video(req(f, "video_id"));
        User u = user(f);
        Comment c = new Comment();
        c.id = id(); c.videoId = v.id; c.userId = u.id; c.text = req(f, "comment");
        comments.put(c.id, c);
        point(u.id, "comment", "COMMENT_VIDEO", 1, "Commented on " + v.name, v.id);
        if (!v.userId.equals(u.id)) point(v.userId, "comment", "VIDEO_COMMENTED", 1, u.name + " commented on " + v.name, v.id);
        return reply("true", "Comment added");
    }

    Map<String, Object> videoComments(Map<String, List<String>> f) {
        Video v = video(req(f, "video_id"));
        String me = s(get(f, "user_id"));
        List<Object> l = new ArrayList<>();
        for (Comment c : comments.values()) if (c.videoId.equals(v.id)) {
            User a = userById(c.userId);
            List<Object> rs = new ArrayList<>();
            for (Reply r : c.replies) rs.add(obj("id", r.id));
            l.add(obj("comment_id", c.id, "comment", c.text, "comment_likes", s(count(c.votes, "like")), "comment_dislikes", s(count(c.votes, "dislike")),
                    "like_type", v.votes.get(a.id), "user_id", a.id, "comment_like_type", c.votes.get(me), "replies", rs,
                    "user_tel", a.tel, "user_type", a.type));
        }
        return ok("success", l);
    }

    Map<String, Object> commentById(Map<String, List<String>> f) {
        Comment c = comment(req(f, "id"));
        Video v = video(c.videoId);
        List<Object> rs = new ArrayList<>();
        for (Reply r : c.replies) { User a = userById(r.userId);
            rs.add(obj("id", r.id, "reply", r.text, "status", "1", "user_tel", a.tel, "user_type", a.type)); }
        return ok("success", obj("comment_likes", s(count(c.votes, "like")), "comment_dislikes", s(count(c.votes, "dislike")),
                "like_type", v.votes.get(c.userId), "replies", rs));
    }

    Map<String, Object> commentVote(Map<String, List<String>> f) {
        Comment c = comment(req(f, "comment_id"));
        User u = user(f);
        String type = req(f, "like_type").toLowerCase();
        if (!type.equals("like") && !type.equals("dislike")) throw new Fail("like_type must be like or dislike");
        String prev = c.votes.get(u.id), vid = c.videoId;
        boolean cancel = type.equals(prev);
        if (cancel) c.votes.remove(u.id); else c.votes.put(u.id, type);
        if (cancel) point(u.id, "comment", "LIKE_COMMENT_CANCELLED", -1, "Cancelled your vote on a comment", vid);
        else if (prev == null) point(u.id, "comment", "LIKE_COMMENT", 1, "Voted " + type + " on a comment", vid);
        if (!c.userId.equals(u.id)) {
            if ("like".equals(prev)) point(c.userId, "comment", "COMMENT_LIKE_CANCELLED", -1, u.name + " took back a like on your comment", vid);
            if ("dislike".equals(prev)) point(c.userId, "comment", "COMMENT_DISLIKE_CANCELLED", 1, u.name + " took back a dislike on your comment", vid);
            if (!cancel && type.equals("like")) point(c.userId, "comment", "COMMENT_LIKED", 1, u.name + " liked your comment", vid);
            if (!cancel && type.equals("dislike")) point(c.userId, "comment", "COMMENT_DISLIKED", -1, u.name + " disliked your comment", vid);
        }
        return ok(cancel ? "Vote cancelled" : "Voted", obj("comment_likes", s(count(c.votes, "like")), "comment_dislikes", s(count(c.votes, "dislike"))));
    }

    Map<String, Object> addSin(Map<String, List<String>> f) {
        User u = user(f);
        Video v = video(req(f, "video_id")), mine = video(req(f, "video_sin_id"));
        if (!mine.userId.equals(u.id)) throw new Fail("The picked video is not yours");
        Sin s = new Sin();
        s.id = id(); s.userId = u.id; s.videoId = v.id; s.sinVideoId = mine.id;
        s.topic = req(f, "topic"); s.desc = s(get(f, "description")); s.image = s(get(f, "image"));
        sins.put(s.id, s);
        return reply("true", "Sin reported");
    }

    Map<String, Object> sinVote(Map<String, List<String>> f) {
        Sin s = sins.get(req(f, "video_id"));
        if (s == null) throw new Fail("sin report not found");
        User u = user(f);
        String type = req(f, "forgive_type").toLowerCase();
        if (!type.equals("yes") && !type.equals("no")) throw new Fail("forgive_type must be yes or no");
        if (s.votes.containsKey(u.id)) throw new Fail("You have already voted on this sin");
        s.votes.put(u.id, type);
        return ok("Voted", obj("forgive_vote", s(count(s.votes, "yes")), "dont_forgive_vote", s(count(s.votes, "no"))));
    }

    Map<String, Object> sendSos(Map<String, List<String>> f) {
        User u = user(f);
        Sos s = new Sos();
        s.userId = u.id; s.desc = s(get(f, "description")); s.lat = req(f, "lat"); s.lng = req(f, "lng"); s.image = s(get(f, "image"));
        double la = num(s.lat), lo = num(s.lng), radius = num(req(f, "radius"));
        s.id = id();
        soses.put(s.id, s);
        int n = 0;
        for (User o : users.values()) if (o != u && o.lat != null && km(la, lo, num(o.lat), num(o.lng)) <= radius) {
            Note note = new Note();
            note.sosId = s.id; note.userId = o.id; note.at = now();
            notes.add(note);
            n++;
        }
        return reply("true", "SOS sent to " + n + " users");
    }

    Map<String, Object> sos(Sos s) {
        return obj("sos_description", s.desc, "sos_latitude", s.lat, "sos_longitude", s.lng, "sos_image", s.image, "user_name", userById(s.userId).name);
    }
}
