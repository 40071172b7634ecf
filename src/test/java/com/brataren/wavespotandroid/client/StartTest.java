package com.brataren.wavespotandroid.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TabHost;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import com.brataren.wavespotandroid.client.activity.SplashActivity;
import com.brataren.wavespotandroid.client.fragment.AttentionFragment;
import com.brataren.wavespotandroid.client.fragment.HomeFragment;
import com.brataren.wavespotandroid.client.fragment.MessageFragment;
import com.brataren.wavespotandroid.client.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The start opens the home shell with the server's feed, and each tab shows its screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BackendServer server;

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
    public void splashOpensHomeWithFeedAndEachTabShows() throws Exception {
        Activity splash = Harness.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity home = Harness.follow(splash);
        assertTrue(home instanceof HomeActivity);
        assertTrue(splash.isFinishing());

        // The newest public video of the seed heads the recommended feed.
        assertTrue(Harness.waitUntil(() -> Harness.texts(home.getWindow().getDecorView()).contains("外滩夜跑打卡"), 10000));

        TabHost tabHost = home.findViewById(R.id.tabhost);
        Class<?>[] screens = {HomeFragment.class, AttentionFragment.class, null, MessageFragment.class, MineFragment.class};
        for (int i : new int[]{1, 3, 4, 0}) {
            tabHost.getTabWidget().getChildTabViewAt(i).performClick();
            Harness.idleFor(300);
            assertEquals(i, tabHost.getCurrentTab());
            Fragment shown = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
            assertTrue(screens[i].isInstance(shown));
            assertTrue(shown.isVisible());
        }
        assertTrue(home.findViewById(R.id.rl_publish).isShown());
    }
}
