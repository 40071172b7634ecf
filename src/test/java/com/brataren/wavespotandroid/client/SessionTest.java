package com.brataren.wavespotandroid.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.client.activity.FansActivity;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import com.brataren.wavespotandroid.client.activity.SplashActivity;
import com.brataren.wavespotandroid.util.UserInfoPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The session and the cache under the screens: an expired access token is refreshed and kept, and offline. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        Harness.useWifi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void expiredTokenAtStartIsRefreshedWithoutAskingForALogin() throws Exception {
        String userId = Harness.signIn("13800000001", "123456");
        String oldToken = UserInfoPrefs.getToken(context);
        server.expireToken(oldToken);

        Activity home = Harness.follow(Harness.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        assertTrue(home instanceof HomeActivity);
        assertTrue(Harness.waitUntil(() -> !oldToken.equals(UserInfoPrefs.getToken(context)), 10000));
        Harness.idleFor(1500);
        assertTrue(Harness.waitUntil(() -> server.store().byAccess.containsKey(UserInfoPrefs.getToken(context)), 5000));
        String newToken = UserInfoPrefs.getToken(context);
        assertNotEquals(oldToken, newToken);
        assertEquals(userId, server.store().byAccess.get(newToken).userId);
        assertTrue(server.store().byRefresh.containsKey(UserInfoPrefs.getRefreshToken(context)));
        // The home screen's calls got 3 together; none of their refreshes may end in the login dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("asked for a login", dialog == null || !dialog.isShowing());
        assertTrue(UserInfoPrefs.isLoggedIn(context));
    }

    /** Offline: the following list kept from an online visit is shown when the network is gone. */
    @Test
    public void followingListSeenOnlineIsShownFromTheCacheOffline() throws Exception {
        String userId = Harness.signIn("13800000001", "123456");
        Activity online = Harness.launch(FansActivity.class, FansActivity.createIntent(context, 0, userId));
        assertTrue(Harness.waitUntil(() -> Harness.texts(online.getWindow().getDecorView()).contains("陈阿木"), 10000));
        assertTrue(Harness.texts(online.getWindow().getDecorView()).contains("周末去哪"));
        online.finish();

        server.stop();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = Harness.launch(FansActivity.class, FansActivity.createIntent(context, 0, userId));
        assertTrue(Harness.waitUntil(() -> Harness.texts(offline.getWindow().getDecorView()).contains("陈阿木"), 5000));
        assertTrue(Harness.texts(offline.getWindow().getDecorView()).contains("周末去哪"));
    }
}
