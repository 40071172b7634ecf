package com.brataren.wavespotandroid.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponseRegister;
import com.brataren.wavespotandroid.util.Md5Utils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;

/** ApiManager → RequestManager → Handler messages against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    private static final String NEW_PHONE = "13900000009";

    private BackendServer server;
    private Context context;
    private ApiManager api;
    /** Each message the handler got: {what, type, statusCode, response}, copied on arrival. */
    private final List<Object[]> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        RequestManager.RequestRecord r = (RequestManager.RequestRecord) msg.obj;
        messages.add(new Object[]{msg.what, r.type, r.statusCode, r.response, r.url, r.cacheKey});
        return true;
    });

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        Harness.useWifi();
        context = RuntimeEnvironment.getApplication();
        api = ApiManager.getInstance(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object[] await(int what, int type) {
        assertTrue("no message " + what + "/" + type, Harness.waitUntil(() -> find(what, type) != null, 10000));
        return find(what, type);
    }

    private Object[] find(int what, int type) {
        for (Object[] m : messages) {
            if ((int) m[0] == what && (int) m[1] == type) {
                return m;
            }
        }
        return null;
    }

    private <T> T reply(int type, Class<T> cls) {
        return new Gson().fromJson((String) await(0, type)[3], cls);
    }

    @Test
    public void registerNeedsTheSentCodeAndStatusThenKnowsThePhone() {
        api.getLoginStatus(handler, NEW_PHONE, 1);
        assertEquals(21, reply(1, ResponseEmpty.class).getRespCode());

        api.sendVerificationCode(handler, NEW_PHONE, 2);
        assertEquals(0, reply(2, ResponseEmpty.class).getRespCode());
        String code = server.lastCode(NEW_PHONE);
        assertNotNull(code);

        String wrong = code.equals("000000") ? "111111" : "000000";
        api.register(handler, NEW_PHONE, Md5Utils.md5("abc123"), wrong, 3);
        ResponseEmpty refused = reply(3, ResponseEmpty.class);
        assertEquals(4, refused.getRespCode());
        assertEquals("验证码错误", refused.getRespDesc());
        assertNull(server.store().userByPhone(NEW_PHONE));

        api.register(handler, NEW_PHONE, Md5Utils.md5("abc123"), code, 4);
        ResponseRegister ok = reply(4, ResponseRegister.class);
        assertEquals(0, ok.getRespCode());
        Store.User user = server.store().userByPhone(NEW_PHONE);
        assertEquals(Store.passwordHash(user.id, Md5Utils.md5("abc123")), user.passwordHash);
        assertEquals(user.id, server.store().byAccess.get(ok.getRespData().getAccessToken()).userId);
        assertNull("a code is used once", server.lastCode(NEW_PHONE));

        api.getLoginStatus(handler, NEW_PHONE, 5);
        assertEquals(20, reply(5, ResponseEmpty.class).getRespCode());
    }

    @Test
    public void registerOnAKnownPhoneWithItsCodeResetsThePassword() {
        String id = server.store().userByPhone("13800000003").id;
        api.sendVerificationCode(handler, "13800000003", 1);
        await(0, 1);
        api.register(handler, "13800000003", Md5Utils.md5("newpass"), server.lastCode("13800000003"), 2);
        assertEquals(0, reply(2, ResponseRegister.class).getRespCode());
        assertEquals(id, server.store().userByPhone("13800000003").id);

        api.login(handler, "13800000003", Md5Utils.md5("123456"), 3);
        assertEquals(4, reply(3, ResponseEmpty.class).getRespCode());
        api.login(handler, "13800000003", Md5Utils.md5("newpass"), 4);
        assertEquals(0, reply(4, ResponseEmpty.class).getRespCode());
    }

    @Test
    public void loginChecksThePasswordAndLogoutEndsTheToken() {
        api.login(handler, "13800000001", Md5Utils.md5("654321"), 1);
        ResponseEmpty refused = reply(1, ResponseEmpty.class);
        assertEquals(4, refused.getRespCode());
        assertEquals("密码错误", refused.getRespDesc());

        api.login(handler, "13800000001", Md5Utils.md5("123456"), 2);
        ResponseRegister ok = reply(2, ResponseRegister.class);
        assertEquals(0, ok.getRespCode());
        String token = ok.getRespData().getAccessToken();
        assertEquals(server.store().userByPhone("13800000001").id, server.store().byAccess.get(token).userId);
        assertNotNull(ok.getRespData().getRefreshToken());

        api.logout(handler, token, 3);
        assertEquals(0, reply(3, ResponseEmpty.class).getRespCode());
        assertFalse(server.store().byAccess.containsKey(token));
    }

    @Test
    public void expiredOrUnknownTokenGets3AndRefreshBringsNewTokens() {
        Harness.signIn("13800000002", "123456");
        String oldAccess = UserInfoPrefs.getToken(context);
        String oldRefresh = UserInfoPrefs.getRefreshToken(context);
        server.expireToken(oldAccess);

        api.getNoticeNumber(handler, oldAccess, 7);
        assertEquals(3, reply(7, ResponseEmpty.class).getRespCode());
        ResponseRegister refreshed = reply(6001, ResponseRegister.class);
        assertEquals(0, refreshed.getRespCode());
        String newAccess = refreshed.getRespData().getAccessToken();
        assertNotEquals(oldAccess, newAccess);
        assertTrue(server.store().byAccess.containsKey(newAccess));
        assertFalse("the old refresh token is spent", server.store().byRefresh.containsKey(oldRefresh));

        // Another call that got 3 with the old pair refreshes with the same spent token: the same new pair.
        messages.clear();
        api.getNoticeNumber(handler, oldAccess, 8);
        assertEquals(3, reply(8, ResponseEmpty.class).getRespCode());
        assertEquals(newAccess, reply(6001, ResponseRegister.class).getRespData().getAccessToken());

        // An unknown token gets 3, and a refresh with an unknown refresh token asks for a new login (2).
        messages.clear();
        UserInfoPrefs.setRefreshToken(context, "no-such-refresh-token");
        api.getNoticeNumber(handler, "no-such-token", 9);
        assertEquals(3, reply(9, ResponseEmpty.class).getRespCode());
        assertEquals(2, reply(6001, ResponseEmpty.class).getRespCode());

        api.getNoticeNumber(handler, newAccess, 10);
        assertEquals(0, reply(10, ResponseEmpty.class).getRespCode());
    }

    @Test
    public void failedGetIsServedFromTheCacheEntryItsCallerPut() {
        Harness.signIn("13800000001", "123456");
        String token = UserInfoPrefs.getToken(context);
        api.getSocialList(handler, token, 0L, 5, false);
        Object[] first = await(0, 5);
        assertEquals(0, new Gson().fromJson((String) first[3], ResponseEmpty.class).getRespCode());
        // CircleFragment keeps the first page under the record's url and cacheKey; a later put replaces it.
        CacheManager.getInstance(context).put((String) first[4], (String) first[5], "{\"respCode\":0}");
        CacheManager.getInstance(context).put((String) first[4], (String) first[5], (String) first[3]);

        server.stop();
        RequestManager.getInstance(context).getClient().setMaxRetriesAndTimeout(0, 100); // fail at once
        messages.clear();
        api.getSocialList(handler, token, 0L, 6, false);
        Object[] cached = await(0, 6);
        assertEquals(200, cached[2]);
        assertEquals(first[3], cached[3]);
        await(1, 6);

        // A request with no entry (another cursor) only fails, and so does one whose entry is too old.
        messages.clear();
        api.getSocialList(handler, token, 5L, 7, false);
        await(1, 7);
        assertNull(find(0, 7));
        CacheManager.getInstance(context).validityMs = 0;
        api.getSocialList(handler, token, 0L, 8, false);
        await(1, 8);
        assertNull(find(0, 8));
    }

    @Test
    public void postWithoutNetworkGetsMessage2() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        api.login(handler, "13800000001", Md5Utils.md5("123456"), 1);
        await(2, 1);
        assertNull(find(0, 1));
        assertTrue(server.store().byAccess.isEmpty());
    }
}
