package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (not the real service): accounts and sessions — SMS codes
 * (printed on the console), register / password reset, account status, login, token refresh,
 * logout, third-party login, phone binding and profile updates.
 */
final class AccountApi {
    private AccountApi() {}

    static void register(BackendServer b) {
        b.route("/api-mobile/user/sendCode", AccountApi::sendCode);
        b.route("/api-oauth/oauth2/register", AccountApi::registerUser);
        b.route("/api-mobile/user/status", AccountApi::status);
        b.route("/api-oauth/oauth2/login", AccountApi::login);
        b.route("/api-oauth/oauth2/tokenRefresh", AccountApi::tokenRefresh);
        b.route("/api-oauth/oauth2/logout", AccountApi::logout);
        b.route("/api-oauth/oauth2/thirdLogin", AccountApi::thirdLogin);
        b.route("/api-oauth/oauth2/bindPhone", AccountApi::bindPhone);
        b.route("/api-oauth/oauth2/updateUser", AccountApi::updateUser);
    }

    static String phoneOf(Req r, String... keys) throws ApiError {
        String phone = r.str(keys);
        if (phone == null || !phone.trim().matches("\\+?[0-9]{5,15}")) throw new ApiError(Codes.FAIL, "手机号格式不正确");
        return phone.trim();
    }

    /** Checks and consumes the code last sent to the phone. */
    static void useCode(Req r, String phone) throws ApiError {
        String code = r.str("code", "verCode", "verifyCode");
        String[] sent = r.s.smsCodes.get(phone);
        if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis()) throw new ApiError(Codes.FAIL, "验证码已失效，请重新获取");
        if (code == null || !sent[0].equals(code.trim())) throw new ApiError(Codes.FAIL, "验证码错误");
        r.s.smsCodes.remove(phone);
    }

    /** RegisterResp: {accessToken, refreshToken, user}. */
    static Map<String, Object> registerResp(Req r, Store.User u, Store.Session se) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accessToken", se.accessToken);
        m.put("refreshToken", se.refreshToken);
        m.put("user", Views.user(r, u, u.id));
        return m;
    }

    static Map<String, Object> sendCode(Req r) throws ApiError {
        String phone = phoneOf(r, "account", "phone");
        String code = r.s.randomCode();
        r.s.smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + Codes.SMS_TTL_MS)});
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return BackendServer.ok(null);
    }

    /** A new phone is registered; for a registered phone a valid code sets the new password (reset). */
    static Map<String, Object> registerUser(Req r) throws ApiError {
        String phone = phoneOf(r, "phone", "account");
        String password = r.str("password");
        if (password == null || password.isEmpty()) throw new ApiError(Codes.FAIL, "请输入密码");
        useCode(r, phone);
        Store.User u = r.s.userByPhone(phone);
        if (u == null) {
            u = r.s.createUser(phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        }
        u.passwordHash = Store.passwordHash(u.id, password);
        return BackendServer.ok(registerResp(r, u, r.s.newSession(u.id)));
    }

    static Map<String, Object> status(Req r) throws ApiError {
        String phone = phoneOf(r, "phone", "account");
        boolean known = r.s.userByPhone(phone) != null;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("phone", phone);
        data.put("status", known ? 1 : 0);
        return BackendServer.reply(known ? Codes.PHONE_REGISTERED : Codes.PHONE_NEW, known ? "账号已注册" : "账号未注册", data);
    }

    static Map<String, Object> login(Req r) throws ApiError {
        String phone = r.str("loginName", "phone");
        String password = r.str("password");
        Store.User u = r.s.userByPhone(phone == null ? null : phone.trim());
        if (u == null) throw new ApiError(Codes.FAIL, "账号不存在");
        if (u.passwordHash == null) throw new ApiError(Codes.FAIL, "该账号未设置密码，请使用忘记密码设置");
        if (password == null || !u.passwordHash.equals(Store.passwordHash(u.id, password))) throw new ApiError(Codes.FAIL, "密码错误");
        return BackendServer.ok(registerResp(r, u, r.s.newSession(u.id)));
    }

    /**
     * The refresh token stays valid until it expires, so the several calls a screen makes with an
     * expired access token can each refresh: the first renews the access token, the others get
     * that renewed one while it is fresh.
     */
    static Map<String, Object> tokenRefresh(Req r) throws ApiError {
        String rt = r.str("refreshToken");
        Store.Session old = rt == null ? null : r.s.byRefresh.get(rt);
        if (old == null || old.refreshExpires < System.currentTimeMillis() || !r.s.users.containsKey(old.userId)) {
            if (old != null) r.s.endSession(old);
            throw new ApiError(Codes.RELOGIN, "登录已失效，请重新登录");
        }
        if (old.accessExpires < System.currentTimeMillis()) {
            r.s.byAccess.remove(old.accessToken);
            old.accessToken = r.s.randomToken();
            old.accessExpires = System.currentTimeMillis() + Codes.ACCESS_TTL_MS;
            r.s.byAccess.put(old.accessToken, old);
        }
        return BackendServer.ok(registerResp(r, r.s.users.get(old.userId), old));
    }

    static Map<String, Object> logout(Req r) {
        String t = r.token();
        Store.Session se = t == null ? null : r.s.byAccess.get(t);
        if (se != null) r.s.endSession(se);
        return BackendServer.ok(null);
    }

    static String identity(Req r) throws ApiError {
        String union = r.str("unionId");
        if (union == null || union.isEmpty()) throw new ApiError(Codes.FAIL, "授权信息缺失");
        return r.num("type", 0) + ":" + union;
    }

    /** Known identity: signed in (25 when no password is set yet). New identity: 26, a phone must be bound. */
    static Map<String, Object> thirdLogin(Req r) throws ApiError {
        String userId = r.s.thirdIndex.get(identity(r));
        Store.User u = userId == null ? null : r.s.users.get(userId);
        if (u == null) return BackendServer.reply(Codes.BIND_PHONE, "请绑定手机号", null);
        Map<String, Object> data = registerResp(r, u, r.s.newSession(u.id));
        if (u.passwordHash == null) return BackendServer.reply(Codes.SET_PASSWORD, "请设置密码", data);
        return BackendServer.ok(data);
    }

    /**
     * Binds a platform identity to a phone (with its SMS code). A registered phone gets the
     * identity; a new phone becomes an account with the platform's name, picture and sex.
     */
    static Map<String, Object> bindPhone(Req r) throws ApiError {
        String key = identity(r);
        if (r.s.thirdIndex.containsKey(key)) throw new ApiError(Codes.FAIL, "该账号已绑定手机号");
        String phone = phoneOf(r, "phone", "account");
        useCode(r, phone);
        Store.User u = r.s.userByPhone(phone);
        if (u == null) {
            String nick = r.str("nickName");
            u = r.s.createUser(phone, nick != null ? nick : "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            String head = r.str("headPicture");
            if (head != null) u.headPicture = head;
            if (r.str("sex") != null) u.sex = r.num("sex", -1);
        }
        r.s.thirdIndex.put(key, u.id);
        Map<String, Object> data = registerResp(r, u, r.s.newSession(u.id));
        if (u.passwordHash == null) return BackendServer.reply(Codes.SET_PASSWORD, "请设置密码", data);
        return BackendServer.ok(data);
    }

    /** Sets each profile field that the request carries; answers with the account and the caller's current tokens. */
    static Map<String, Object> updateUser(Req r) throws ApiError {
        String uid = r.me();
        Store.User u = r.s.users.get(uid);
        String v;
        if ((v = r.str("nickName")) != null) {
            if (v.trim().isEmpty()) throw new ApiError(Codes.FAIL, "昵称不能为空");
            u.nickName = v.trim();
        }
        if ((v = r.str("signature")) != null) u.signature = v;
        if ((v = r.str("position")) != null) u.position = v;
        if ((v = r.str("headPicture")) != null && !v.isEmpty()) u.headPicture = v;
        if ((v = r.str("homePicture")) != null && !v.isEmpty()) u.homePicture = v;
        if ((v = r.str("backgroundImage")) != null && !v.isEmpty()) u.homePicture = v;
        if (r.str("sex") != null) u.sex = r.num("sex", -1);
        long birthday = r.lng("birthday", 0);
        if (birthday != 0) u.birthday = String.valueOf(birthday);
        if ((v = r.str("password")) != null && !v.isEmpty()) u.passwordHash = Store.passwordHash(u.id, v);
        Store.Session se = r.s.byAccess.get(r.token());
        Map<String, Object> data = se != null ? registerResp(r, u, se) : new LinkedHashMap<>();
        return BackendServer.ok(data);
    }
}
