package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (not the real service): the in-memory state of the replacement
 * server — users, sessions, videos, comments, user actions, notices, music, places, uploaded
 * files — and the seed that fills it at start (stubs/backend/seed.json).
 */
public class Store {

    // ---------------------------------------------------------------- model
    public static class User {
        public String id, phone, passwordHash, nickName, headPicture, homePicture, signature, position, birthday;
        public Integer sex;
        public long createTime;
        public final Set<String> following = new HashSet<>();     // ids this user follows
        public final Map<String, Long> followTime = new HashMap<>(); // followed id -> time
        public final Map<String, Long> blacklist = new LinkedHashMap<>(); // blocked id -> time
        public final Set<String> shielded = new HashSet<>();       // ids hidden from this user's feeds
        public final Map<String, Long> likedVideos = new LinkedHashMap<>(); // videoId -> like time
        public final Set<String> likedComments = new HashSet<>();
        public final Set<String> readSystemNotices = new HashSet<>();
        public final List<String[]> mailList = new ArrayList<>(); // {name, phone}
        public long followFeedSeen;                                // last time the following feed was read
    }

    public static class Session {
        public String userId, accessToken, refreshToken;
        public long accessExpires, refreshExpires;
    }

    public static class Video {
        public String id, userId, title, videoUrl, focusImg, position, region, musicId;
        public int privacy, width = 540, height = 960, pv;
        public long createTime;
        public double lon, lat;
        public boolean removed;
        public final Set<String> likes = new HashSet<>();
    }

    public static class Comment {
        public String id, videoId, userId, content, parentId, topId, toUserId;
        public int type;            // 1 on the video, 2 reply to a comment, 3 reply to a reply
        public int status;          // 0 shown, 1 deleted
        public long createTime;
        public final Set<String> likes = new HashSet<>();
    }

    /** A user action shown in activity feeds: 1 publish, 2 forward. */
    public static class Action {
        public String id, userId, videoId, commentId, userComment;
        public int type;
        public long createTime;
        public boolean removed;
    }

    /** kind: 1 system, 2 fans, 3 support, 4 forward, 5 comment. */
    public static class Notice {
        public String id, toUserId, originatorId, videoId, commentId, content, title, url;
        public int kind, type;      // type for support: 0 video, 1 comment
        public long createTime;
        public boolean read;
    }

    public static class Music {
        public String id, name, singer, url, focusImg;
        public long createTime;
        public int used, duration;
    }

    public static class Place {
        public String name, addr, city;
        public double lat, lng;
    }

    public static class Upload {
        public String id, kind, ext, auth, contentType;
        public long authExpires;
        public byte[] data;
    }

    public static class Report {
        public String userId, toUserId, videoId, commentId, reason, content;
        public int type;
        public long createTime;
    }

    // ---------------------------------------------------------------- state
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> phoneIndex = new HashMap<>();
    public final Map<String, String> thirdIndex = new HashMap<>();   // type:unionId -> userId
    public final Map<String, Session> byAccess = new HashMap<>();
    public final Map<String, Session> byRefresh = new HashMap<>();
    public final Map<String, Session> refreshedTo = new HashMap<>(); // spent refresh token -> the session it was replaced by
    public final Map<String, String[]> smsCodes = new HashMap<>();  // phone -> {code, expiresMillis}
    public final Map<String, Video> videos = new LinkedHashMap<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    public final Map<String, Action> actions = new LinkedHashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    public final Map<String, Music> music = new LinkedHashMap<>();
    public final List<Place> places = new ArrayList<>();
    public final Map<String, Upload> uploads = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();       // name -> bytes, served at /files/<name>
    public final Map<String, Integer> searchCounts = new HashMap<>();
    public final List<String> behaviorLog = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<String[]> feedback = new ArrayList<>();          // {userId, content, phone}
    public String currentVersion = "1.1.0";
    public boolean forceUpdate;

    private final SecureRandom random = new SecureRandom();
    private long seq = 1000;
    private long clock;

    public synchronized String newId(String prefix) {
        return prefix + (++seq);
    }

    /** Strictly increasing millisecond time, so createTime cursors never tie. */
    public synchronized long now() {
        long t = System.currentTimeMillis();
        clock = Math.max(clock + 1, t);
        return clock;
    }

    public String randomToken() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    public String randomCode() {
        return String.format("%04d", random.nextInt(10000));
    }

    public static String sha256(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            StringBuilder sb = new StringBuilder();
            for (byte x : md.digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte x : md.digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app sends an MD5 of the password; that value is stored salted with the user id. */
    public static String passwordHash(String userId, String clientHash) {
        return sha256(userId + ":" + clientHash.toLowerCase());
    }

    public User userByPhone(String phone) {
        String id = phone == null ? null : phoneIndex.get(phone);
        return id == null ? null : users.get(id);
    }

    public User createUser(String phone, String nickName) {
        User u = new User();
        u.id = newId("u");
        u.phone = phone;
        u.nickName = nickName;
        u.createTime = now();
        u.headPicture = "/files/" + placeholderPng("avatar-" + u.id, u.id.hashCode(), 120, 120);
        users.put(u.id, u);
        if (phone != null) phoneIndex.put(phone, u.id);
        return u;
    }

    public Session newSession(String userId) {
        Session s = new Session();
        s.userId = userId;
        s.accessToken = randomToken();
        s.refreshToken = randomToken();
        long t = System.currentTimeMillis();
        s.accessExpires = t + Codes.ACCESS_TTL_MS;
        s.refreshExpires = t + Codes.REFRESH_TTL_MS;
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
        return s;
    }

    public void endSession(Session s) {
        byAccess.remove(s.accessToken);
        byRefresh.remove(s.refreshToken);
    }

    public Session sessionOfUser(String userId) {
        for (Session s : byAccess.values()) if (s.userId.equals(userId)) return s;
        return null;
    }

    public void addNotice(int kind, String toUserId, String originatorId, String videoId, String commentId, String content, int type) {
        if (toUserId == null || toUserId.equals(originatorId)) return;
        Notice n = new Notice();
        n.id = newId("n");
        n.kind = kind;
        n.toUserId = toUserId;
        n.originatorId = originatorId;
        n.videoId = videoId;
        n.commentId = commentId;
        n.content = content;
        n.type = type;
        n.createTime = now();
        notices.add(n);
    }

    public Action addAction(int type, String userId, String videoId, String commentId, String text) {
        Action a = new Action();
        a.id = newId("a");
        a.type = type;
        a.userId = userId;
        a.videoId = videoId;
        a.commentId = commentId;
        a.userComment = text;
        a.createTime = now();
        actions.put(a.id, a);
        return a;
    }

    public boolean blocks(String userId, String otherId) {
        User u = users.get(userId);
        return u != null && u.blacklist.containsKey(otherId);
    }

    public boolean follows(String userId, String otherId) {
        User u = users.get(userId);
        return u != null && u.following.contains(otherId);
    }

    public int fansCount(String userId) {
        int n = 0;
        for (User u : users.values()) if (u.following.contains(userId)) n++;
        return n;
    }

    public int forwardCount(String videoId) {
        int n = 0;
        for (Action a : actions.values()) if (!a.removed && a.type == 2 && videoId.equals(a.videoId)) n++;
        return n;
    }

    public int commentCount(String videoId) {
        int n = 0;
        for (Comment c : comments.values()) if (c.status == 0 && videoId.equals(c.videoId)) n++;
        return n;
    }

    /** Whether viewer (may be null) may see the video: not removed; privacy 0 all, 1 friends (mutual follow), 2 owner. */
    public boolean visible(Video v, String viewer) {
        if (v == null || v.removed) return false;
        if (v.userId.equals(viewer)) return true;
        if (v.privacy == 2) return false;
        if (v.privacy == 1) return viewer != null && follows(viewer, v.userId) && follows(v.userId, viewer);
        return true;
    }

    /** Feed filter: visible, and the author is neither shielded nor blocked by the viewer, nor blocking the viewer. */
    public boolean inFeed(Video v, String viewer) {
        if (!visible(v, viewer)) return false;
        if (viewer == null) return true;
        User u = users.get(viewer);
        if (u != null && u.shielded.contains(v.userId)) return false;
        return !blocks(viewer, v.userId) && !blocks(v.userId, viewer);
    }

    // ---------------------------------------------------------------- placeholder media
    /** A small PNG of one colour with a darker band; returns the file name it is served under. */
    public String placeholderPng(String name, int seed, int w, int h) {
        String file = name + ".png";
        if (files.containsKey(file)) return file;
        try {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            Color c = Color.getHSBColor((seed & 0xff) / 255f, 0.5f, 0.85f);
            g.setColor(c);
            g.fillRect(0, 0, w, h);
            g.setColor(c.darker());
            g.fillRect(0, h / 3, w, h / 3);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(file, out.toByteArray());
        } catch (Exception e) {
            files.put(file, new byte[0]);
        }
        return file;
    }

    /** A short MP4-shaped placeholder (ftyp box plus a free box); nothing decodes it here. */
    public String placeholderMp4(String name) {
        String file = name + ".mp4";
        byte[] ftyp = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        byte[] free = new byte[64];
        free[3] = 64;
        free[4] = 'f'; free[5] = 'r'; free[6] = 'e'; free[7] = 'e';
        byte[] all = new byte[ftyp.length + free.length];
        System.arraycopy(ftyp, 0, all, 0, ftyp.length);
        System.arraycopy(free, 0, all, ftyp.length, free.length);
        files.put(file, all);
        return file;
    }

    /** A short mono 8 kHz WAV tone of the given length in tenths of a second. */
    public String placeholderWav(String name, int tenths, int hz) {
        String file = name + ".wav";
        int rate = 8000, n = rate * tenths / 10;
        byte[] b = new byte[44 + n];
        java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        bb.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        bb.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        bb.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b[44 + i] = (byte) (128 + 40 * Math.sin(2 * Math.PI * hz * i / rate));
        files.put(file, b);
        return file;
    }

    // ---------------------------------------------------------------- seed
    public void loadSeed() {
        JsonObject seed = readSeed();
        if (seed == null) {
            System.out.println("[backend] no seed.json found (set -Dbackend.seed=<path>); starting empty");
            return;
        }
        long base = System.currentTimeMillis();
        Map<String, String> idMap = new HashMap<>();
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = createUser(str(o, "phone"), str(o, "nickName"));
            idMap.put(str(o, "key"), u.id);
            u.signature = str(o, "signature");
            u.position = str(o, "position");
            if (o.has("sex")) u.sex = o.get("sex").getAsInt();
            if (o.has("password")) u.passwordHash = passwordHash(u.id, md5(str(o, "password")));
            u.homePicture = "/files/" + placeholderPng("home-" + u.id, u.id.hashCode() + 77, 360, 200);
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = users.get(idMap.get(str(o, "key")));
            for (JsonElement f : arr(o, "follows")) {
                String other = idMap.get(f.getAsString());
                if (other != null) { u.following.add(other); u.followTime.put(other, base - 3600_000L); }
            }
        }
        int i = 0;
        for (JsonElement e : arr(seed, "music")) {
            JsonObject o = e.getAsJsonObject();
            Music m = new Music();
            m.id = str(o, "id");
            m.name = str(o, "name");
            m.singer = str(o, "singer");
            m.duration = o.has("seconds") ? o.get("seconds").getAsInt() : 2;
            m.createTime = base - o.get("ageHours").getAsLong() * 3600_000L;
            m.used = o.has("used") ? o.get("used").getAsInt() : 0;
            m.url = "/files/" + placeholderWav("music-" + m.id, 10 + (i % 3) * 5, 330 + 110 * i);
            m.focusImg = "/files/" + placeholderPng("music-" + m.id, 40 * i + 9, 120, 120);
            music.put(m.id, m);
            i++;
        }
        for (JsonElement e : arr(seed, "videos")) {
            JsonObject o = e.getAsJsonObject();
            Video v = new Video();
            v.id = str(o, "id");
            v.userId = idMap.get(str(o, "user"));
            v.title = str(o, "title");
            v.region = str(o, "region");
            v.position = str(o, "position");
            v.musicId = str(o, "music");
            v.createTime = base - o.get("ageMinutes").getAsLong() * 60_000L;
            v.videoUrl = "/files/" + placeholderMp4("video-" + v.id);
            v.focusImg = "/files/" + placeholderPng("cover-" + v.id, v.id.hashCode(), 90, 160);
            for (JsonElement l : arr(o, "likedBy")) {
                String uid = idMap.get(l.getAsString());
                if (uid != null) { v.likes.add(uid); users.get(uid).likedVideos.put(v.id, v.createTime + 60_000L); }
            }
            videos.put(v.id, v);
            Action a = addAction(1, v.userId, v.id, null, null);
            a.createTime = v.createTime;
        }
        for (JsonElement e : arr(seed, "comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = newId("c");
            c.videoId = str(o, "video");
            c.userId = idMap.get(str(o, "user"));
            c.content = str(o, "content");
            c.type = 1;
            c.createTime = base - o.get("ageMinutes").getAsLong() * 60_000L;
            Video v = videos.get(c.videoId);
            if (v != null) c.toUserId = v.userId;
            comments.put(c.id, c);
        }
        for (JsonElement e : arr(seed, "places")) {
            JsonObject o = e.getAsJsonObject();
            Place p = new Place();
            p.name = str(o, "name");
            p.addr = str(o, "addr");
            p.city = str(o, "city");
            p.lat = o.get("lat").getAsDouble();
            p.lng = o.get("lng").getAsDouble();
            places.add(p);
        }
        for (JsonElement e : arr(seed, "systemNotices")) {
            JsonObject o = e.getAsJsonObject();
            Notice n = new Notice();
            n.id = newId("n");
            n.kind = 1;
            n.title = str(o, "title");
            n.content = str(o, "content");
            n.url = str(o, "url");
            n.createTime = base - o.get("ageHours").getAsLong() * 3600_000L;
            notices.add(n);
        }
        for (JsonElement e : arr(seed, "hotWords")) searchCounts.merge(e.getAsString(), 1, Integer::sum);
        if (seed.has("version")) {
            JsonObject v = seed.getAsJsonObject("version");
            currentVersion = str(v, "current");
            forceUpdate = v.has("force") && v.get("force").getAsBoolean();
        }
        files.put("app-" + currentVersion + ".apk", ("placeholder package " + currentVersion).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject readSeed() {
        try {
            String override = System.getProperty("backend.seed");
            Path p = override != null ? Paths.get(override) : null;
            if (p == null) {
                for (String c : new String[]{"stubs/backend/seed.json", "../stubs/backend/seed.json"}) {
                    if (Files.exists(Paths.get(c))) { p = Paths.get(c); break; }
                }
            }
            if (p != null) return new JsonParser().parse(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject();
            try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
                if (in != null) return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            System.out.println("[backend] seed not read: " + e);
        }
        return null;
    }

    static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }
}
