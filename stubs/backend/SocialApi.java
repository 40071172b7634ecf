package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (not the real service): people — profiles and their works, likes
 * and activity, follows, the following feed, contacts, the blacklist, notices made from what users
 * do, and the update check.
 */
final class SocialApi {
    private SocialApi() {}

    static void register(BackendServer b) {
        b.route("/api-mobile/user/topUser", SocialApi::topUser);
        b.route("/api-mobile/user/homepage", SocialApi::homepage);
        b.route("/api-mobile/user/dynamic", SocialApi::dynamic);
        b.route("/api-mobile/userAction/remove", SocialApi::removeAction);
        b.route("/api-mobile/follow/followStatus", SocialApi::followStatus);
        b.route("/api-mobile/follow/userFollows", SocialApi::userFollows);
        b.route("/api-mobile/follow/followList", SocialApi::followList);
        b.route("/api-mobile/follow/mailListUpload", SocialApi::mailListUpload);
        b.route("/api-mobile/follow/mailList", SocialApi::mailList);
        b.route("/api-mobile/blacklist/pullBlackStatus", SocialApi::pullBlackStatus);
        b.route("/api-mobile/blacklist/blackList", SocialApi::blackList);
        b.route("/api-notice/notice/number", SocialApi::noticeNumber);
        String[] kinds = {"system", "fans", "support", "forward", "comment"};
        for (int i = 0; i < kinds.length; i++) {
            final int kind = i + 1;
            b.route("/api-notice/notice/noticeList/" + kinds[i], r -> noticeList(r, kind));
        }
        b.route("/api-mobile/updateVersion/change", SocialApi::checkVersion);
    }

    static Store.User target(Req r, String... keys) throws ApiError {
        String id = r.str(keys);
        Store.User u = id == null ? null : r.s.users.get(id);
        if (u == null) throw new ApiError(Codes.FAIL, "用户不存在");
        return u;
    }

    /** Actions of a user the viewer may see, newest first. */
    static List<Store.Action> actionsOf(Req r, String userId, String viewer) {
        List<Store.Action> out = new ArrayList<>();
        for (Store.Action a : r.s.actions.values()) {
            if (a.removed || !a.userId.equals(userId)) continue;
            if (r.s.visible(r.s.videos.get(a.videoId), viewer)) out.add(a);
        }
        return out;
    }

    // ---------------------------------------------------------------- profile
    /** TopUserResp: the user, and the tab counts (0 works, 1 activity, 2 likes). The account gone: 10. */
    static Map<String, Object> topUser(Req r) throws ApiError {
        String viewer = r.viewer();
        String id = r.str("toUserId");
        if (id == null) id = viewer;
        Store.User u = id == null ? null : r.s.users.get(id);
        if (u == null) return BackendServer.reply(Codes.USER_GONE, "用户不存在", null);
        int works = 0, likes = 0;
        for (Store.Video v : r.s.videos.values()) if (v.userId.equals(u.id) && r.s.visible(v, viewer)) works++;
        for (String vid : u.likedVideos.keySet()) if (r.s.visible(r.s.videos.get(vid), viewer)) likes++;
        int dyn = actionsOf(r, u.id, viewer).size();
        List<Object> tabs = new ArrayList<>();
        int[] counts = {works, dyn, likes};
        for (int i = 0; i < 3; i++) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("type", i);
            t.put("number", String.valueOf(counts[i]));
            tabs.add(t);
        }
        Map<String, Object> data = Views.page(r.s, "list", tabs);
        data.put("user", Views.user(r, u, viewer));
        return BackendServer.ok(data);
    }

    /** RespWorks: type 0 the user's videos, 1 the videos the user liked (createTime = like time); 20 per page by createTime. */
    static Map<String, Object> homepage(Req r) throws ApiError {
        String viewer = r.viewer();
        Store.User u = target(r, "userActionId", "toUserId");
        int type = r.num("type", 0);
        List<Map<String, Object>> items = new ArrayList<>();
        if (type == 0) {
            for (Store.Video v : r.s.videos.values()) if (v.userId.equals(u.id) && r.s.visible(v, viewer)) items.add(work(r, v, v.createTime));
        } else {
            for (Map.Entry<String, Long> e : u.likedVideos.entrySet()) {
                Store.Video v = r.s.videos.get(e.getKey());
                if (r.s.visible(v, viewer)) items.add(work(r, v, e.getValue()));
            }
        }
        List<Map<String, Object>> list = Views.after(items, x -> (Long) x.get("createTime"), r.lng("createTime", 0), ContentApi.size(r, 20));
        return BackendServer.ok(Views.page(r.s, "list", list));
    }

    /** WorksListBean. */
    static Map<String, Object> work(Req r, Store.Video v, long time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("videoId", v.id);
        m.put("focusImg", r.abs(v.focusImg));
        m.put("videoUrl", r.abs(v.videoUrl));
        m.put("title", v.title);
        m.put("pv", v.pv);
        m.put("likeSum", v.likes.size());
        m.put("createTime", time);
        m.put("status", 0); // 0 shown; the app also knows 2 auditing and 3 failed, which this server never sets
        return m;
    }

    static Map<String, Object> dynamic(Req r) throws ApiError {
        String viewer = r.viewer();
        Store.User u = target(r, "userActionId", "toUserId");
        List<Object> list = new ArrayList<>();
        for (Store.Action a : Views.after(actionsOf(r, u.id, viewer), x -> x.createTime, r.lng("createTime", 0), ContentApi.size(r, 20))) {
            list.add(Views.action(r, a, viewer));
        }
        return BackendServer.ok(Views.page(r.s, "list", list));
    }

    /** Only the owner removes an action; removing a publish removes its video too. */
    static Map<String, Object> removeAction(Req r) throws ApiError {
        String uid = r.me();
        Store.Action a = r.s.actions.get(r.str("actionId"));
        if (a == null || a.removed) throw new ApiError(Codes.FAIL, "动态不存在");
        if (!uid.equals(a.userId)) throw new ApiError(Codes.FAIL, "只能删除自己的动态");
        a.removed = true;
        if (a.type == 1) {
            Store.Video v = r.s.videos.get(a.videoId);
            if (v != null) {
                v.removed = true;
                for (Store.Action x : r.s.actions.values()) if (v.id.equals(x.videoId)) x.removed = true;
            }
        }
        return BackendServer.ok(null);
    }

    // ---------------------------------------------------------------- follow
    /** type 1 follows, 2 unfollows; answers RespFollow {attentionType}. */
    static Map<String, Object> followStatus(Req r) throws ApiError {
        String uid = r.me();
        Store.User other = target(r, "followedId");
        Store.User me = r.s.users.get(uid);
        if (other.id.equals(uid)) throw new ApiError(Codes.FAIL, "不能关注自己");
        int type = r.num("type", 1);
        if (type == 1) {
            if (r.s.blocks(other.id, uid)) throw new ApiError(Codes.FAIL, "对方已将你拉黑，无法关注");
            if (r.s.blocks(uid, other.id)) throw new ApiError(Codes.FAIL, "请先将对方移出黑名单");
            if (me.following.add(other.id)) {
                me.followTime.put(other.id, r.s.now());
                r.s.addNotice(2, other.id, uid, null, null, null, 0);
            }
        } else {
            me.following.remove(other.id);
            me.followTime.remove(other.id);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("attentionType", Views.attentionType(r.s, uid, other.id));
        return BackendServer.ok(data);
    }

    /** FansBean rows: type 0 whom the user follows, 1 the user's fans; newest first by follow time. */
    static Map<String, Object> userFollows(Req r) throws ApiError {
        String viewer = r.viewer();
        String id = r.str("userActionId");
        if (id == null) id = viewer;
        Store.User u = id == null ? null : r.s.users.get(id);
        if (u == null) throw new ApiError(Codes.FAIL, "用户不存在");
        List<Object[]> rows = new ArrayList<>();
        if (r.num("type", 0) == 0) {
            for (String f : u.following) rows.add(new Object[]{f, u.followTime.getOrDefault(f, 0L)});
        } else {
            for (Store.User x : r.s.users.values()) if (x.following.contains(u.id)) rows.add(new Object[]{x.id, x.followTime.getOrDefault(u.id, 0L)});
        }
        List<Object> list = new ArrayList<>();
        for (Object[] row : Views.after(rows, x -> (Long) x[1], r.lng("createTime", 0), 20)) {
            Store.User x = r.s.users.get((String) row[0]);
            if (x == null) continue;
            Map<String, Object> m = Views.user(r, x, viewer);
            m.put("createTime", row[1]);
            list.add(m);
        }
        return BackendServer.ok(Views.page(r.s, "userFollows", list));
    }

    /** The following feed: publishes and forwards of followed users, newest first; plus registered contacts not yet followed. */
    static Map<String, Object> followList(Req r) throws ApiError {
        String uid = r.me();
        Store.User me = r.s.users.get(uid);
        List<Store.Action> all = new ArrayList<>();
        for (Store.Action a : r.s.actions.values()) {
            if (a.removed || !me.following.contains(a.userId) || r.s.blocks(uid, a.userId)) continue;
            if (r.s.inFeed(r.s.videos.get(a.videoId), uid)) all.add(a);
        }
        long cursor = r.lng("createTime", 0);
        List<Object> list = new ArrayList<>();
        for (Store.Action a : Views.after(all, x -> x.createTime, cursor, ContentApi.size(r, 10))) list.add(Views.action(r, a, uid));
        Map<String, Object> data = Views.page(r.s, "list", list);
        // The first page (no cursor) carries the contacts to follow; later pages don't.
        if (cursor == 0) {
            me.followFeedSeen = r.s.now();
            List<Object> contacts = new ArrayList<>();
            for (Map<String, Object> c : contacts(r, me)) if (!me.following.contains((String) c.get("followedId"))) contacts.add(c);
            data.put("listM", contacts);
        }
        return BackendServer.ok(data);
    }

    /** The uploaded contacts that belong to registered users (not the user), as AddressBookBean / ContactListBean. */
    static List<Map<String, Object>> contacts(Req r, Store.User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] c : me.mailList) {
            Store.User x = r.s.userByPhone(c[1]);
            if (x == null || x.id.equals(me.id) || r.s.blocks(x.id, me.id)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("followedId", x.id);
            m.put("userId", x.id);
            m.put("name", c[0]);
            m.put("phone", c[1]);
            m.put("nickName", x.nickName);
            m.put("headPicture", r.abs(x.headPicture));
            m.put("attentionType", Views.attentionType(r.s, me.id, x.id));
            m.put("createTime", x.createTime);
            out.add(m);
        }
        return out;
    }

    static Map<String, Object> mailListUpload(Req r) throws ApiError {
        String uid = r.me();
        Store.User me = r.s.users.get(uid);
        JsonElement list = r.p.get("mailList");
        if (list != null && list.isJsonPrimitive()) list = new JsonParser().parse(list.getAsString());
        me.mailList.clear();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                JsonObject o = e.getAsJsonObject();
                String phone = o.has("phone") && !o.get("phone").isJsonNull() ? o.get("phone").getAsString().replaceAll("[^0-9+]", "") : null;
                String name = o.has("name") && !o.get("name").isJsonNull() ? o.get("name").getAsString() : "";
                if (phone != null && !phone.isEmpty()) me.mailList.add(new String[]{name, phone});
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mailLists", contacts(r, me));
        return BackendServer.ok(data);
    }

    static Map<String, Object> mailList(Req r) throws ApiError {
        String uid = r.me();
        List<Map<String, Object>> all = contacts(r, r.s.users.get(uid));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mailLists", Views.after(all, x -> (Long) x.get("createTime"), r.lng("createTime", 0), 20));
        return BackendServer.ok(data);
    }

    // ---------------------------------------------------------------- blacklist
    /** type 1 blocks (both follows end), 2 unblocks; answers RespPullBlack {pullBlackType}. */
    static Map<String, Object> pullBlackStatus(Req r) throws ApiError {
        String uid = r.me();
        Store.User other = target(r, "blacklistId");
        Store.User me = r.s.users.get(uid);
        if (other.id.equals(uid)) throw new ApiError(Codes.FAIL, "不能拉黑自己");
        if (r.num("type", 1) == 1) {
            me.blacklist.put(other.id, r.s.now());
            me.following.remove(other.id);
            other.following.remove(uid);
        } else {
            me.blacklist.remove(other.id);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pullBlackType", me.blacklist.containsKey(other.id) ? 1 : 0);
        return BackendServer.ok(data);
    }

    static Map<String, Object> blackList(Req r) throws ApiError {
        String uid = r.me();
        Store.User me = r.s.users.get(uid);
        List<Map.Entry<String, Long>> rows = new ArrayList<>(me.blacklist.entrySet());
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : Views.after(rows, Map.Entry::getValue, r.lng("createTime", 0), 20)) {
            Store.User x = r.s.users.get(e.getKey());
            if (x == null) continue;
            Map<String, Object> m = Views.user(r, x, uid);
            m.put("createTime", e.getValue());
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("responseBlackList", list);
        return BackendServer.ok(data);
    }

    // ---------------------------------------------------------------- notices
    static boolean isRead(Store.Notice n, Store.User me) {
        return n.kind == 1 ? me.readSystemNotices.contains(n.id) : n.read;
    }

    static boolean mine(Store.Notice n, Store.User me) {
        if (n.kind == 1) return n.toUserId == null || n.toUserId.equals(me.id);
        return me.id.equals(n.toUserId) && !me.blacklist.containsKey(n.originatorId);
    }

    /**
     * One kind of notice for the user, newest first by createTime cursor (size per page). The
     * items show their read state as it was; the kind is then marked read.
     */
    static Map<String, Object> noticeList(Req r, int kind) throws ApiError {
        String uid = r.me();
        Store.User me = r.s.users.get(uid);
        List<Store.Notice> all = new ArrayList<>();
        for (Store.Notice n : r.s.notices) if (n.kind == kind && mine(n, me)) all.add(n);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Notice n : Views.after(all, x -> x.createTime, r.lng("createTime", 0), ContentApi.size(r, 10))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("noticeId", n.id);
            m.put("createTime", n.createTime);
            m.put("read", isRead(n, me));
            m.put("type", n.type);
            if (kind == 1) {
                m.put("title", n.title);
                m.put("content", n.content);
                m.put("url", n.url);
            } else {
                Store.User o = r.s.users.get(n.originatorId);
                m.put("originatorId", n.originatorId);
                if (o != null) {
                    m.put("originatorNickName", o.nickName);
                    m.put("originatorHeadPicture", r.abs(o.headPicture));
                }
                if (kind == 2) m.put("favorite", Views.attentionType(r.s, uid, n.originatorId));
                Store.Video v = n.videoId == null ? null : r.s.videos.get(n.videoId);
                if (v != null) {
                    m.put("videoId", v.id);
                    m.put("videoFocusImg", r.abs(v.focusImg));
                }
                m.put("commentId", n.commentId);
                m.put("commentContent", n.content);
                m.put("content", n.content);
            }
            list.add(m);
        }
        for (Store.Notice n : all) {
            if (kind == 1) me.readSystemNotices.add(n.id);
            else n.read = true;
        }
        if (kind == 2) return BackendServer.ok(Views.page(r.s, "list", list));
        return BackendServer.ok(list);
    }

    /** NoticeNumBean: unread notices per kind, their total, and new items in the following feed. */
    static Map<String, Object> noticeNumber(Req r) throws ApiError {
        String uid = r.me();
        Store.User me = r.s.users.get(uid);
        int[] unread = new int[6];
        for (Store.Notice n : r.s.notices) if (mine(n, me) && !isRead(n, me)) unread[n.kind]++;
        int attention = 0;
        for (Store.Action a : r.s.actions.values()) {
            if (!a.removed && a.createTime > me.followFeedSeen && me.following.contains(a.userId)
                    && r.s.inFeed(r.s.videos.get(a.videoId), uid)) attention++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("noticeCount", unread[1] + unread[2] + unread[3] + unread[4] + unread[5]);
        m.put("attentionCount", attention);
        m.put("systemNumber", unread[1]);
        m.put("fansNumber", unread[2]);
        m.put("supportNumber", unread[3]);
        m.put("forwardNumber", unread[4]);
        m.put("commentNumber", unread[5]);
        return BackendServer.ok(m);
    }

    /** The current version and its package URL: 18 optional update, 19 forced (the app skips its own version). */
    static Map<String, Object> checkVersion(Req r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("updatingVersion", r.s.currentVersion);
        data.put("uri", r.server.baseUrl() + "/files/app-" + r.s.currentVersion + ".apk");
        return BackendServer.reply(r.s.forceUpdate ? Codes.FORCE_UPDATE : Codes.UPDATE, "有新版本", data);
    }
}
