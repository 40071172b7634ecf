package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend (not the real service): videos and what is done to them — the
 * recommended and circle feeds, one video, likes, shields, behaviour logs, comments and replies,
 * forwards, reports, removal, search, music, uploads, publishing and places.
 */
final class ContentApi {
    private ContentApi() {}

    static void register(BackendServer b) {
        b.route("/api-mobile/home/getHomeList", ContentApi::homeList);
        b.route("/api-mobile/social/getSocialList", ContentApi::socialList);
        b.route("/api-mobile/home/getVideo", ContentApi::getVideo);
        b.route("/api-mobile/favorite/userFavorites", ContentApi::favorite);
        b.route("/api-mobile/shield/save", ContentApi::shield);
        b.route("/api-logcollection/log/behavior", ContentApi::behavior);
        b.route("/api-comment/comment/commentList", ContentApi::commentList);
        b.route("/api-comment/comment/childCommentList", ContentApi::childCommentList);
        b.route("/api-comment/comment/addComment", ContentApi::addComment);
        b.route("/api-comment/comment/delComment", ContentApi::delComment);
        b.route("/api-comment/comment/forward", ContentApi::forwardComment);
        b.route("/api-mobile/report/save", ContentApi::report);
        b.route("/api-mobile/home/remove", ContentApi::removeVideo);
        b.route("/api-search/search/hotKey", ContentApi::hotKey);
        b.route("/api-search/search/result", ContentApi::searchResult);
        b.route("/api-search/search/music", ContentApi::searchMusic);
        b.route("/api-search/search/user", ContentApi::searchUser);
        b.route("/api-search/search/position", ContentApi::searchPosition);
        b.route("/api-mobile/music/musicVideoList", ContentApi::musicVideoList);
        b.route("/api-mobile/music/getHottestMusicList", ContentApi::hottestMusic);
        b.route("/api-mobile/music/getNewestMusicList", ContentApi::newestMusic);
        b.route("/api-mobile/music/use", ContentApi::useMusic);
        b.route("/api-mobile/vod/uploadVideoAuth", ContentApi::uploadVideoAuth);
        b.route("/api-mobile/vod/refreshUploadVideoAuth", ContentApi::refreshUploadVideoAuth);
        b.route("/api-mobile/vod/uploadImageAuth", ContentApi::uploadImageAuth);
        b.route("/api-mobile/video/save", ContentApi::saveVideo);
        b.route("/api-mobile/position/getPosition", ContentApi::position);
        b.route("/api-mobile/position/positionVideoList", ContentApi::positionVideos);
    }

    static int size(Req r, int def) {
        int n = r.num("size", def);
        return n <= 0 ? def : Math.min(n, 50);
    }

    static long cursor(Req r) {
        long c = r.lng("createTime", 0);
        return c > 0 ? c : r.lng("time", 0);
    }

    static Store.Video liveVideo(Req r, String viewer) throws ApiError {
        Store.Video v = r.s.videos.get(r.str("videoId"));
        if (!r.s.visible(v, viewer)) throw new ApiError(Codes.VIDEO_DELETED, "视频已删除");
        return v;
    }

    // ---------------------------------------------------------------- feeds
    /** Recommended feed: every video the viewer may see, best liked and newest first, paged by page number. */
    static Map<String, Object> homeList(Req r) throws ApiError {
        String viewer = r.viewer();
        List<Store.Video> all = new ArrayList<>();
        for (Store.Video v : r.s.videos.values()) if (v.privacy == 0 && r.s.inFeed(v, viewer)) all.add(v);
        all.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Video v : Views.pageOf(all, r.num("page", 0), size(r, 10))) list.add(Views.homeItem(r, v, viewer));
        return BackendServer.ok(Views.page(r.s, "list", list));
    }

    /**
     * Circle feed: videos published or forwarded by the people the viewer follows (and the viewer),
     * each once, at the time of its latest such action, with who forwarded it.
     */
    static Map<String, Object> socialList(Req r) throws ApiError {
        String viewer = r.me();
        Store.User me = r.s.users.get(viewer);
        Set<String> circle = new LinkedHashSet<>(me.following);
        circle.add(viewer);
        Map<String, Long> latest = new LinkedHashMap<>();
        Map<String, List<Store.Action>> forwards = new LinkedHashMap<>();
        for (Store.Action a : r.s.actions.values()) {
            if (a.removed || !circle.contains(a.userId) || r.s.blocks(viewer, a.userId)) continue;
            Store.Video v = r.s.videos.get(a.videoId);
            if (!r.s.inFeed(v, viewer)) continue;
            latest.merge(v.id, a.createTime, Math::max);
            if (a.type == 2) forwards.computeIfAbsent(v.id, k -> new ArrayList<>()).add(a);
        }
        List<String> ids = new ArrayList<>(latest.keySet());
        ids = Views.after(ids, latest::get, cursor(r), size(r, 10));
        long dayStart = System.currentTimeMillis() - 24 * 3600_000L;
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            Store.Video v = r.s.videos.get(id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("createTime", latest.get(id));
            Store.User author = r.s.users.get(v.userId);
            if (author != null) m.put("socialUser", Views.user(r, author, viewer));
            m.put("socialVideo", Views.video(r, v, viewer));
            List<Store.Action> fw = forwards.getOrDefault(id, new ArrayList<>());
            fw.sort((a, b) -> Long.compare(a.createTime, b.createTime));
            List<Object> today = new ArrayList<>(), recent = new ArrayList<>();
            for (Store.Action a : fw) {
                Store.User u = r.s.users.get(a.userId);
                if (u == null) continue;
                if (!m.containsKey("socialFastForwardUser")) m.put("socialFastForwardUser", Views.forwardUser(r, u));
                if (a.createTime >= dayStart) today.add(Views.forwardUser(r, u));
                recent.add(0, Views.forwardUser(r, u));
            }
            m.put("todayForwardList", today);
            m.put("newForwardList", recent);
            list.add(m);
        }
        return BackendServer.ok(Views.page(r.s, "responseSocialList", list));
    }

    static Map<String, Object> getVideo(Req r) throws ApiError {
        String viewer = r.viewer();
        Store.Video v = liveVideo(r, viewer);
        if (viewer != null && (r.s.blocks(viewer, v.userId) || r.s.blocks(v.userId, viewer))) throw new ApiError(Codes.VIDEO_DELETED, "视频不可见");
        return BackendServer.ok(Views.homeItem(r, v, viewer));
    }

    /**
     * Like or unlike a video (type 0) or a comment (commentId set). "support" is the state the
     * screen shows, so false likes and true unlikes; unliking something not liked answers 14.
     */
    static Map<String, Object> favorite(Req r) throws ApiError {
        String uid = r.me();
        Store.User me = r.s.users.get(uid);
        boolean wasLiked = r.bool("support");
        String commentId = r.str("commentId");
        if (commentId != null && !commentId.isEmpty()) {
            Store.Comment c = r.s.comments.get(commentId);
            if (c == null || c.status != 0) throw new ApiError(Codes.FAIL, "评论已删除");
            if (wasLiked) {
                if (!c.likes.remove(uid)) return BackendServer.reply(Codes.NOT_LIKED, "未点赞", null);
                me.likedComments.remove(c.id);
            } else if (c.likes.add(uid)) {
                me.likedComments.add(c.id);
                r.s.addNotice(3, c.userId, uid, c.videoId, c.id, c.content, 1);
            }
            return BackendServer.ok(null);
        }
        Store.Video v = liveVideo(r, uid);
        if (wasLiked) {
            if (!v.likes.remove(uid)) return BackendServer.reply(Codes.NOT_LIKED, "未点赞", null);
            me.likedVideos.remove(v.id);
        } else if (v.likes.add(uid)) {
            me.likedVideos.put(v.id, r.s.now());
            r.s.addNotice(3, v.userId, uid, v.id, null, null, 0);
        }
        return BackendServer.ok(null);
    }

    /** The sender (userId, or the token) no longer sees toUserId's videos in the feeds. */
    static Map<String, Object> shield(Req r) throws ApiError {
        String uid = r.meOrUserId("userId");
        String other = r.str("toUserId");
        if (other == null || !r.s.users.containsKey(other)) throw new ApiError(Codes.FAIL, "用户不存在");
        if (other.equals(uid)) throw new ApiError(Codes.FAIL, "不能屏蔽自己");
        r.s.users.get(uid).shielded.add(other);
        return BackendServer.ok(null);
    }

    /** Keeps the batch; each play record (action type 1) of a known video counts one play of it. */
    static Map<String, Object> behavior(Req r) {
        r.s.behaviorLog.add(r.p.toString());
        JsonElement items = r.p.get("itemList");
        if (items != null && items.isJsonArray()) {
            for (JsonElement e : items.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                JsonObject item = e.getAsJsonObject();
                String at = item.has("at") ? item.get("at").getAsString() : "";
                Store.Video v = item.has("iid") ? r.s.videos.get(item.get("iid").getAsString()) : null;
                if (v != null && Arrays.asList(at.split(",")).contains("1")) v.pv++;
            }
        }
        return BackendServer.ok(null);
    }

    // ---------------------------------------------------------------- comments
    /** CommentEntityList: 6 top-level comments per page, newest first, each with its newest reply. */
    static Map<String, Object> commentList(Req r) throws ApiError {
        String viewer = r.viewer();
        Store.Video v = liveVideo(r, viewer);
        List<Store.Comment> top = new ArrayList<>();
        int sum = 0;
        for (Store.Comment c : r.s.comments.values()) {
            if (!v.id.equals(c.videoId)) continue;
            if (c.status == 0) sum++;
            if (c.type == 1 && (c.status == 0 || !Views.replies(r.s, c.id).isEmpty())) top.add(c);
        }
        long cursor = cursor(r);
        if (top.isEmpty() && cursor == 0) return BackendServer.reply(Codes.NO_DATA, "暂无评论", null);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Comment c : Views.after(top, x -> x.createTime, cursor, 6)) {
            Map<String, Object> m = Views.comment(r, c, viewer);
            List<Store.Comment> replies = Views.replies(r.s, c.id);
            m.put("replyCount", replies.size());
            if (!replies.isEmpty()) {
                List<Object> first = new ArrayList<>();
                first.add(Views.comment(r, replies.get(0), viewer));
                m.put("childrenList", first);
            }
            m.put("childCommentNum", Math.max(0, replies.size() - 1));
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("commentEntityList", list);
        data.put("commentSum", sum);
        return BackendServer.ok(data);
    }

    /** Further replies of parentId: after the first one shown (commentId) and the createTime cursor, 5 at a time. */
    static Map<String, Object> childCommentList(Req r) throws ApiError {
        String viewer = r.viewer();
        String parentId = r.str("parentId");
        Store.Comment parent = parentId == null ? null : r.s.comments.get(parentId);
        if (parent == null) throw new ApiError(Codes.FAIL, "评论不存在");
        String firstId = r.str("commentId");
        List<Store.Comment> rest = new ArrayList<>();
        for (Store.Comment c : Views.replies(r.s, parent.topId != null ? parent.topId : parent.id)) if (!c.id.equals(firstId)) rest.add(c);
        int total = rest.size();
        long cursor = cursor(r);
        List<Store.Comment> pageList = Views.after(rest, x -> x.createTime, cursor, 5);
        if (pageList.isEmpty()) return BackendServer.ok(null);
        int shownBefore = 0;
        for (Store.Comment c : rest) if (cursor > 0 && c.createTime >= cursor) shownBefore++;
        int remaining = Math.max(0, total - shownBefore - pageList.size());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Comment c : pageList) {
            Map<String, Object> m = Views.comment(r, c, viewer);
            m.put("childCommentNum", remaining);
            list.add(m);
        }
        return BackendServer.ok(list);
    }

    static Store.Comment newComment(Req r, String uid, Store.Video v, String content, int type, String parentId) throws ApiError {
        Store.Comment c = new Store.Comment();
        c.id = r.s.newId("c");
        c.videoId = v.id;
        c.userId = uid;
        c.content = content;
        c.createTime = r.s.now();
        Store.Comment parent = parentId == null || parentId.isEmpty() ? null : r.s.comments.get(parentId);
        if (type != 1 && parent == null) type = 1;
        if (type == 1 || parent == null) {
            c.type = 1;
            c.toUserId = v.userId;
        } else {
            if (parent.status != 0) throw new ApiError(Codes.FAIL, "评论已删除");
            c.parentId = parent.id;
            c.topId = parent.topId != null ? parent.topId : parent.id;
            c.type = parent.topId == null ? 2 : 3;
            c.toUserId = parent.userId;
        }
        r.s.comments.put(c.id, c);
        r.s.addNotice(5, c.toUserId, uid, v.id, c.id, content, c.type);
        return c;
    }

    /**
     * A comment (type 1), a reply (2) or a reply to a reply (3). With forStatus the video is also
     * forwarded into the sender's activity, carrying the comment.
     */
    static Map<String, Object> addComment(Req r) throws ApiError {
        String uid = r.me();
        Store.Video v = liveVideo(r, uid);
        if (r.s.blocks(v.userId, uid)) throw new ApiError(Codes.FAIL, "对方已将你拉黑");
        String content = r.str("content");
        boolean forward = r.bool("forStatus");
        boolean hasText = content != null && !content.trim().isEmpty();
        if (!hasText && !forward) throw new ApiError(Codes.FAIL, "评论内容不能为空");
        Store.Comment c = hasText ? newComment(r, uid, v, content.trim(), r.num("type", 1), r.str("parentId")) : null;
        Map<String, Object> data;
        if (forward) {
            Store.Action a = r.s.addAction(2, uid, v.id, c == null ? null : c.id, hasText ? content.trim() : null);
            r.s.addNotice(4, v.userId, uid, v.id, c == null ? null : c.id, a.userComment, 0);
        }
        if (c != null) {
            data = Views.comment(r, c, uid);
            data.put("replyCount", 0);
            data.put("childCommentNum", 0);
        } else {
            data = forwardBean(r, uid, v, null);
        }
        return BackendServer.ok(data);
    }

    static Map<String, Object> forwardBean(Req r, String uid, Store.Video v, String text) {
        Store.User u = r.s.users.get(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentId", r.s.newId("f"));
        m.put("videoId", v.id);
        m.put("userId", uid);
        m.put("nickName", u.nickName);
        m.put("headPicture", r.abs(u.headPicture));
        m.put("content", text == null ? "" : text);
        m.put("createTime", r.s.now());
        m.put("supportNum", 0);
        m.put("support", false);
        m.put("type", 1);
        m.put("status", 0);
        return m;
    }

    /** Only the author deletes; a top comment with replies stays as a "deleted" placeholder. */
    static Map<String, Object> delComment(Req r) throws ApiError {
        String uid = r.me();
        Store.Comment c = r.s.comments.get(r.str("commentId"));
        if (c == null || c.status != 0) throw new ApiError(Codes.FAIL, "评论不存在");
        if (!uid.equals(c.userId)) throw new ApiError(Codes.FAIL, "只能删除自己的评论");
        c.status = 1;
        return BackendServer.ok(null);
    }

    /** Forwards the video into the sender's activity with the given comment text. */
    static Map<String, Object> forwardComment(Req r) throws ApiError {
        String uid = r.me();
        Store.Video v = liveVideo(r, uid);
        String text = r.str("content");
        r.s.addAction(2, uid, v.id, null, text);
        r.s.addNotice(4, v.userId, uid, v.id, null, text, 0);
        return BackendServer.ok(forwardBean(r, uid, v, text));
    }

    static Map<String, Object> report(Req r) throws ApiError {
        Store.Report rep = new Store.Report();
        rep.userId = r.me();
        rep.toUserId = r.str("toUserId");
        rep.videoId = r.str("videoId");
        rep.commentId = r.str("commentId");
        rep.reason = r.str("reason");
        rep.content = r.str("content");
        rep.type = r.num("type", 0);
        rep.createTime = r.s.now();
        if (rep.videoId == null && rep.commentId == null) throw new ApiError(Codes.FAIL, "举报对象不存在");
        r.s.reports.add(rep);
        return BackendServer.ok(null);
    }

    /** Only the owner removes a video; its actions leave the feeds with it. */
    static Map<String, Object> removeVideo(Req r) throws ApiError {
        String uid = r.me();
        Store.Video v = r.s.videos.get(r.str("videoId"));
        if (v == null || v.removed) throw new ApiError(Codes.VIDEO_DELETED, "视频已删除");
        if (!uid.equals(v.userId)) throw new ApiError(Codes.FAIL, "只能删除自己的视频");
        v.removed = true;
        for (Store.Action a : r.s.actions.values()) if (v.id.equals(a.videoId)) a.removed = true;
        return BackendServer.ok(null);
    }

    // ---------------------------------------------------------------- search
    static Map<String, Object> hotKey(Req r) {
        List<Map.Entry<String, Integer>> e = new ArrayList<>(r.s.searchCounts.entrySet());
        e.sort((a, b) -> b.getValue() != a.getValue().intValue() ? b.getValue() - a.getValue() : a.getKey().compareTo(b.getKey()));
        List<String> words = new ArrayList<>();
        for (int i = 0; i < e.size() && i < 10; i++) words.add(e.get(i).getKey());
        return BackendServer.ok(words);
    }

    static boolean contains(String hay, String key) {
        return hay != null && hay.toLowerCase().contains(key);
    }

    /** Videos whose title, author, place or music matches the key; newest first, by createTime cursor or page. */
    static Map<String, Object> searchResult(Req r) throws ApiError {
        String viewer = r.viewer();
        String key = r.str("key");
        List<Map<String, Object>> list = new ArrayList<>();
        if (key != null && !key.trim().isEmpty()) {
            String k = key.trim().toLowerCase();
            long cursor = cursor(r);
            if (cursor == 0) r.s.searchCounts.merge(key.trim(), 1, Integer::sum);
            List<Store.Video> hits = new ArrayList<>();
            for (Store.Video v : r.s.videos.values()) {
                if (!r.s.inFeed(v, viewer)) continue;
                Store.User u = r.s.users.get(v.userId);
                Store.Music m = v.musicId == null ? null : r.s.music.get(v.musicId);
                if (contains(v.title, k) || contains(v.region, k) || contains(v.position, k) || (u != null && contains(u.nickName, k))
                        || (m != null && (contains(m.name, k) || contains(m.singer, k)))) hits.add(v);
            }
            List<Store.Video> pageList = cursor > 0 ? Views.after(hits, x -> x.createTime, cursor, 10)
                    : Views.pageOf(Views.after(hits, x -> x.createTime, 0, Integer.MAX_VALUE), r.num("page", 0), 10);
            for (Store.Video v : pageList) {
                Map<String, Object> item = Views.homeItem(r, v, viewer);
                list.add(item);
            }
        }
        return BackendServer.ok(Views.page(r.s, "responseSearchList", list));
    }

    static Map<String, Object> searchMusic(Req r) {
        String key = r.str("key");
        List<Object> list = new ArrayList<>();
        if (key != null && !key.trim().isEmpty()) {
            String k = key.trim().toLowerCase();
            List<Store.Music> hits = new ArrayList<>();
            for (Store.Music m : r.s.music.values()) if (contains(m.name, k) || contains(m.singer, k)) hits.add(m);
            long cursor = cursor(r);
            List<Store.Music> pageList = cursor > 0 ? Views.after(hits, x -> x.createTime, cursor, 10)
                    : Views.pageOf(Views.after(hits, x -> x.createTime, 0, Integer.MAX_VALUE), r.num("page", 0), 10);
            for (Store.Music m : pageList) list.add(Views.music(r, m));
        }
        return BackendServer.ok(list);
    }

    /** Users whose nickname matches the key (SearchUserFragment: RespSearchUser), 10 a page. */
    static Map<String, Object> searchUser(Req r) throws ApiError {
        String viewer = r.viewer();
        String key = r.str("key");
        List<Object> list = new ArrayList<>();
        if (key != null && !key.trim().isEmpty()) {
            String k = key.trim().toLowerCase();
            List<Store.User> hits = new ArrayList<>();
            for (Store.User u : r.s.users.values()) if (contains(u.nickName, k)) hits.add(u);
            for (Store.User u : Views.pageOf(hits, r.num("page", 0), 10)) list.add(Views.user(r, u, viewer));
        }
        return BackendServer.ok(Views.page(r.s, "responseSearchList", list));
    }

    /** Places where videos were posted, matching the key by place or region (SearchLocationFragment: RespSearchPosition), 10 a page. */
    static Map<String, Object> searchPosition(Req r) throws ApiError {
        String viewer = r.viewer();
        String key = r.str("key");
        double lng = r.dbl("lng", 0), lat = r.dbl("lat", 0);
        List<Object> list = new ArrayList<>();
        if (key != null && !key.trim().isEmpty()) {
            String k = key.trim().toLowerCase();
            Map<String, Store.Video> places = new LinkedHashMap<>();
            for (Store.Video v : Views.after(new ArrayList<>(r.s.videos.values()), x -> x.createTime, 0, Integer.MAX_VALUE)) {
                if (!r.s.inFeed(v, viewer) || v.position == null || v.position.isEmpty()) continue;
                if (contains(v.position, k) || contains(v.region, k)) places.putIfAbsent(v.position, v);
            }
            for (Store.Video v : Views.pageOf(new ArrayList<>(places.values()), r.num("page", 0), 10)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("position", v.position);
                m.put("region", v.region);
                Store.Place at = new Store.Place();
                at.lat = v.lat;
                at.lng = v.lon;
                m.put("distance", (lng == 0 && lat == 0) || (v.lat == 0 && v.lon == 0) ? "" : String.valueOf(Math.round(distance(lat, lng, at))));
                list.add(m);
            }
        }
        return BackendServer.ok(Views.page(r.s, "responseSearchList", list));
    }

    // ---------------------------------------------------------------- music
    static Map<String, Object> musicVideoList(Req r) throws ApiError {
        String viewer = r.viewer();
        Store.Music m = r.s.music.get(r.str("id", "musicId"));
        if (m == null) throw new ApiError(Codes.FAIL, "音乐不存在");
        List<Store.Video> vids = new ArrayList<>();
        for (Store.Video v : r.s.videos.values()) if (m.id.equals(v.musicId) && v.privacy == 0 && r.s.inFeed(v, viewer)) vids.add(v);
        List<Object> list = new ArrayList<>();
        for (Store.Video v : Views.after(vids, x -> x.createTime, cursor(r), size(r, 12))) list.add(Views.video(r, v, viewer));
        Map<String, Object> bean = Views.music(r, m);
        bean.put("videoList", list);
        Map<String, Object> data = Views.page(r.s, "musicVideoList", null);
        data.put("musicVideoList", bean);
        return BackendServer.ok(data);
    }

    static Map<String, Object> hottestMusic(Req r) {
        List<Store.Music> all = new ArrayList<>(r.s.music.values());
        all.sort((a, b) -> a.used != b.used ? b.used - a.used : Long.compare(b.createTime, a.createTime));
        List<Object> list = new ArrayList<>();
        for (Store.Music m : Views.pageOf(all, r.num("page", 0), size(r, 10))) list.add(Views.music(r, m));
        return BackendServer.ok(list);
    }

    static Map<String, Object> newestMusic(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Music m : Views.after(new ArrayList<>(r.s.music.values()), x -> x.createTime, cursor(r), size(r, 10))) list.add(Views.music(r, m));
        return BackendServer.ok(list);
    }

    static Map<String, Object> useMusic(Req r) throws ApiError {
        Store.Music m = r.s.music.get(r.str("id", "musicId"));
        if (m == null) throw new ApiError(Codes.FAIL, "音乐不存在");
        m.used++;
        return BackendServer.ok(null);
    }

    // ---------------------------------------------------------------- upload and publish
    static Store.Upload newUpload(Req r, String kind, String ext) {
        Store.Upload u = new Store.Upload();
        u.id = r.s.newId(kind.equals("video") ? "v" : "img");
        u.kind = kind;
        u.ext = ext;
        u.auth = r.s.randomToken();
        u.authExpires = System.currentTimeMillis() + Codes.UPLOAD_AUTH_TTL_MS;
        r.s.uploads.put(u.id, u);
        return u;
    }

    static Map<String, Object> authBody(Req r, Store.Upload u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uploadAddress", r.server.baseUrl() + "/vod/upload/" + u.id);
        m.put("uploadAuth", u.auth);
        m.put("requestId", r.s.newId("req"));
        return m;
    }

    static Map<String, Object> uploadVideoAuth(Req r) {
        String name = r.str("fileName");
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "mp4";
        if (!ext.matches("[a-z0-9]{1,5}")) ext = "mp4";
        Store.Upload u = newUpload(r, "video", ext);
        Map<String, Object> m = authBody(r, u);
        m.put("videoId", u.id);
        return BackendServer.ok(m);
    }

    static Map<String, Object> refreshUploadVideoAuth(Req r) throws ApiError {
        Store.Upload u = r.s.uploads.get(r.str("videoId"));
        if (u == null) throw new ApiError(Codes.FAIL, "视频不存在");
        u.auth = r.s.randomToken();
        u.authExpires = System.currentTimeMillis() + Codes.UPLOAD_AUTH_TTL_MS;
        Map<String, Object> m = authBody(r, u);
        m.put("videoId", u.id);
        return BackendServer.ok(m);
    }

    static Map<String, Object> uploadImageAuth(Req r) {
        String ext = r.str("imageExt");
        if (ext == null || !ext.toLowerCase().matches("[a-z0-9]{1,5}")) ext = "jpg";
        Store.Upload u = newUpload(r, "image", ext.toLowerCase());
        Map<String, Object> m = authBody(r, u);
        m.put("imageId", u.id);
        m.put("imageURL", r.server.baseUrl() + "/files/" + u.id + "." + u.ext);
        return BackendServer.ok(m);
    }

    /** Publishes an uploaded video (vodId from uploadVideoAuth) with its title, privacy, place and music. */
    static Map<String, Object> saveVideo(Req r) throws ApiError {
        String uid = r.me();
        String slot = r.str("vodId", "videoId");
        String url = r.str("videoUrl");
        if (slot == null && url != null && url.contains("/vod/upload/")) slot = url.substring(url.lastIndexOf('/') + 1);
        Store.Upload up = slot == null ? null : r.s.uploads.get(slot);
        if (up == null || !"video".equals(up.kind) || up.data == null) throw new ApiError(Codes.FAIL, "视频尚未上传完成");
        if (r.s.videos.containsKey(up.id)) throw new ApiError(Codes.FAIL, "视频已发布");
        Store.Video v = new Store.Video();
        v.id = up.id;
        v.userId = uid;
        v.title = r.str("title");
        v.privacy = Math.max(0, Math.min(2, r.num("privacy", 0)));
        v.position = r.str("position");
        v.region = r.str("region");
        v.lon = r.dbl("lon", 0);
        v.lat = r.dbl("lat", 0);
        int w = r.num("focusImgWidth", 0), h = r.num("focusImgHeight", 0);
        if (w > 0 && h > 0) { v.width = w; v.height = h; }
        v.videoUrl = "/files/" + up.id + "." + up.ext;
        v.focusImg = "/files/" + r.s.placeholderPng("cover-" + up.id, up.id.hashCode(), 90, 160);
        String musicId = r.str("musicId");
        if (musicId != null && r.s.music.containsKey(musicId)) {
            v.musicId = musicId;
            r.s.music.get(musicId).used++;
        }
        v.createTime = r.s.now();
        r.s.videos.put(v.id, v);
        r.s.addAction(1, uid, v.id, null, null).createTime = v.createTime;
        return BackendServer.ok(null);
    }

    /** Seed places nearest first from (lng, lat), those matching key when one is given. */
    static Map<String, Object> position(Req r) {
        double lng = r.dbl("lng", 0), lat = r.dbl("lat", 0);
        String key = r.str("key");
        String k = key == null ? "" : key.trim().toLowerCase();
        List<Store.Place> hits = new ArrayList<>();
        for (Store.Place p : r.s.places) if (k.isEmpty() || contains(p.name, k) || contains(p.addr, k) || contains(p.city, k)) hits.add(p);
        hits.sort((a, b) -> Double.compare(distance(lat, lng, a), distance(lat, lng, b)));
        List<Object> list = new ArrayList<>();
        for (Store.Place p : hits) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", p.name);
            m.put("addr", p.addr);
            m.put("city", p.city);
            m.put("lat", p.lat);
            m.put("lng", p.lng);
            m.put("distance", String.valueOf(Math.round(distance(lat, lng, p))));
            list.add(m);
            if (list.size() >= 20) break;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("city", hits.isEmpty() ? "" : hits.get(0).city);
        data.put("poisList", list);
        return BackendServer.ok(data);
    }

    /** Videos posted at one place (the position they were published with) that the viewer may see; newest first, createTime cursor. */
    static Map<String, Object> positionVideos(Req r) throws ApiError {
        String viewer = r.viewer();
        String position = r.str("position");
        List<Store.Video> hits = new ArrayList<>();
        if (position != null && !position.isEmpty()) {
            for (Store.Video v : r.s.videos.values()) if (position.equals(v.position) && r.s.inFeed(v, viewer)) hits.add(v);
        }
        List<Object> list = new ArrayList<>();
        for (Store.Video v : Views.after(hits, x -> x.createTime, cursor(r), size(r, 10))) list.add(Views.homeItem(r, v, viewer));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("positionList", list);
        data.put("callback", Views.callback(r.s));
        return BackendServer.ok(data);
    }

    static double distance(double lat, double lng, Store.Place p) {
        double r = 6371000, dLat = Math.toRadians(p.lat - lat), dLng = Math.toRadians(p.lng - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
