package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (not the real service): turns stored state into the JSON objects
 * that the app's beans read with Gson. Each object carries the names its readers use (for example a
 * video carries both supportNumber, read by HomeVideoBean, and supportNum, read by VideoBean), so
 * one shape serves every screen that shows that kind of thing.
 */
final class Views {
    private Views() {}

    static Map<String, Object> callback(Store s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("requestId", s.newId("req"));
        m.put("abTest", "default");
        m.put("sceneType", "feed");
        return m;
    }

    /** A list reply body: the list under its key, with the callback. */
    static Map<String, Object> page(Store s, String key, List<?> list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, list);
        m.put("callback", callback(s));
        return m;
    }

    /** 0 not followed, 1 followed, 2 mutual, 3 the viewer's own account (FansAdapter hides the button). */
    static int attentionType(Store s, String viewer, String userId) {
        if (viewer != null && viewer.equals(userId)) return 3;
        if (viewer == null || !s.follows(viewer, userId)) return 0;
        return s.follows(userId, viewer) ? 2 : 1;
    }

    static Integer age(String birthday) {
        try {
            long ms = Long.parseLong(birthday);
            if (ms == 0) return null;
            return (int) ((System.currentTimeMillis() - ms) / (365.25 * 24 * 3600_000L));
        } catch (Exception e) {
            return null;
        }
    }

    static Map<String, Object> user(BackendServer.Req r, Store.User u, String viewer) {
        Store s = r.s;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("nickName", u.nickName);
        m.put("headPicture", r.abs(u.headPicture));
        m.put("backgroundImage", r.abs(u.homePicture));
        m.put("homePicture", r.abs(u.homePicture));
        m.put("signature", u.signature);
        m.put("sex", u.sex);
        m.put("position", u.position);
        m.put("birthday", u.birthday);
        m.put("age", age(u.birthday));
        m.put("attentionType", attentionType(s, viewer, u.id));
        m.put("pullBlackType", viewer != null && s.blocks(viewer, u.id) ? 1 : 0);
        int fans = s.fansCount(u.id);
        m.put("fen", fans);
        m.put("fansNum", fans);
        m.put("attentionNumber", u.following.size());
        int likes = 0;
        for (Store.Video v : s.videos.values()) if (!v.removed && v.userId.equals(u.id)) likes += v.likes.size();
        m.put("supportNumber", likes);
        return m;
    }

    /** ForwardUserBean. */
    static Map<String, Object> forwardUser(BackendServer.Req r, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("headPicture", r.abs(u.headPicture));
        m.put("nickName", u.nickName);
        return m;
    }

    static Map<String, Object> video(BackendServer.Req r, Store.Video v, String viewer) {
        Store s = r.s;
        Store.User author = s.users.get(v.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("videoId", v.id);
        m.put("title", v.title);
        m.put("focusImg", r.abs(v.focusImg));
        m.put("videoUrl", r.abs(v.videoUrl));
        m.put("downloadVideoUrl", r.abs(v.videoUrl));
        m.put("position", v.position);
        m.put("region", v.region);
        m.put("privacy", v.privacy);
        int likes = v.likes.size(), forwards = s.forwardCount(v.id), comments = s.commentCount(v.id);
        m.put("supportNumber", likes);
        m.put("supportNum", likes);
        m.put("likeSum", likes);
        m.put("commentNumber", comments);
        m.put("forwardNumber", forwards);
        m.put("inForwardNumber", forwards);
        m.put("outForwardNumber", 0);
        m.put("shareInNum", forwards);
        m.put("pv", v.pv);
        m.put("support", viewer != null && v.likes.contains(viewer));
        m.put("createTime", v.createTime);
        m.put("focusImgWidth", v.width);
        m.put("focusImgHeight", v.height);
        m.put("remove", v.removed);
        m.put("status", v.removed ? 1 : 0);
        m.put("userId", v.userId);
        if (author != null) {
            m.put("nickName", author.nickName);
            m.put("headPicture", r.abs(author.headPicture));
            m.put("userNickName", author.nickName);
            m.put("userheadPicture", r.abs(author.headPicture));
            m.put("userHeadPicture", r.abs(author.headPicture));
        }
        Store.Music mu = v.musicId == null ? null : s.music.get(v.musicId);
        if (mu != null) {
            m.put("musicId", mu.id);
            m.put("musicTitle", mu.name);
        }
        return m;
    }

    static Map<String, Object> music(BackendServer.Req r, Store.Music mu) {
        if (mu == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("musicId", mu.id);
        m.put("musicName", mu.name);
        m.put("musicSinger", mu.singer);
        m.put("musicUrl", r.abs(mu.url));
        m.put("musicFocusImg", r.abs(mu.focusImg));
        m.put("musicUsed", mu.used);
        m.put("duration", mu.duration);
        m.put("createTime", mu.createTime);
        m.put("play", false);
        return m;
    }

    /** HomeListBean: {user, video, music}. */
    static Map<String, Object> homeItem(BackendServer.Req r, Store.Video v, String viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        Store.User author = r.s.users.get(v.userId);
        if (author != null) m.put("user", user(r, author, viewer));
        m.put("video", video(r, v, viewer));
        // Always there: a video without a track gets a music with empty fields.
        m.put("music", v.musicId != null ? music(r, r.s.music.get(v.musicId)) : new LinkedHashMap<String, Object>());
        return m;
    }

    /** CommentListBean / CommentInfoBean. */
    static Map<String, Object> comment(BackendServer.Req r, Store.Comment c, String viewer) {
        Store s = r.s;
        Store.User u = s.users.get(c.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentId", c.id);
        m.put("videoId", c.videoId);
        m.put("userId", c.userId);
        if (u != null) {
            m.put("nickName", u.nickName);
            m.put("headPicture", r.abs(u.headPicture));
        }
        m.put("content", c.status == 0 ? c.content : "");
        m.put("createTime", c.createTime);
        m.put("supportNum", c.likes.size());
        m.put("support", viewer != null && c.likes.contains(viewer));
        m.put("type", c.type);
        m.put("status", c.status);
        m.put("parentId", c.parentId);
        m.put("toUserId", c.toUserId);
        if (c.type == 3) {
            Store.Comment parent = s.comments.get(c.parentId);
            Store.User pu = parent == null ? null : s.users.get(parent.userId);
            if (pu != null) m.put("secondParentName", pu.nickName);
        }
        return m;
    }

    /** The replies (newest first) of a top-level comment that are still shown. */
    static List<Store.Comment> replies(Store s, String topId) {
        List<Store.Comment> out = new ArrayList<>();
        for (Store.Comment c : s.comments.values()) if (topId.equals(c.topId) && c.status == 0) out.add(c);
        out.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        return out;
    }

    /** DynamicBean / AttentionBean: an action with its actor, video, music and comment. */
    static Map<String, Object> action(BackendServer.Req r, Store.Action a, String viewer) {
        Store s = r.s;
        Store.Video v = s.videos.get(a.videoId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("actionId", a.id);
        m.put("actionType", a.type);
        m.put("createTime", a.createTime);
        m.put("userComment", a.userComment);
        Store.User u = s.users.get(a.userId);
        if (u != null) m.put("user", user(r, u, viewer));
        if (v != null) {
            m.put("video", video(r, v, viewer));
            if (v.musicId != null) m.put("music", music(r, s.music.get(v.musicId)));
        }
        Store.Comment c = a.commentId == null ? null : s.comments.get(a.commentId);
        if (c != null && c.status == 0) m.put("comment", comment(r, c, viewer));
        return m;
    }

    /** Items of a list sorted newest first, after a createTime cursor (0 or null = from the top), at most size. */
    interface Timed<T> {
        long time(T t);
    }

    static <T> List<T> after(List<T> all, Timed<T> t, long cursor, int size) {
        all.sort((a, b) -> Long.compare(t.time(b), t.time(a)));
        List<T> out = new ArrayList<>();
        for (T x : all) {
            if (cursor > 0 && t.time(x) >= cursor) continue;
            out.add(x);
            if (out.size() >= size) break;
        }
        return out;
    }

    static <T> List<T> pageOf(List<T> all, int page, int size) {
        List<T> out = new ArrayList<>();
        for (int i = Math.max(0, page) * size; i < all.size() && out.size() < size; i++) out.add(all.get(i));
        return out;
    }
}
