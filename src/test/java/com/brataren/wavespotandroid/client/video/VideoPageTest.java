package com.brataren.wavespotandroid.client.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.activity.LoginActivity;
import com.brataren.wavespotandroid.client.activity.MusicListActivity;
import com.brataren.wavespotandroid.client.activity.VideoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Store;

/** J9–J11, J18: a video's page, a list of videos to swipe, the full-screen preview, deleting one's own video. */
@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {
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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A click as a user makes it: ButterKnife lets the next click through once the looper has run. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** J9: the page shows the server's video; like, follow, the author and the music act on it. */
    @Test
    public void videoPageLikesFollowsAndOpensAuthorAndMusic() throws Exception {
        String wu = Harness.signIn("13800000004", "123456");
        Activity page = Harness.launch(VideoDetailActivity.class,
                VideoDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "sv1", null));
        assertTrue(Harness.waitUntil(() -> "傍晚的海边 #海".equals(text(page, R.id.tv_title)), 10000));
        assertEquals("@林小海", text(page, R.id.tv_name));
        assertEquals("2", text(page, R.id.tv_agree));
        Store.Video sv1 = server.store().videos.get("sv1");

        click(page.findViewById(R.id.tv_agree));
        assertTrue(Harness.waitUntil(() -> "3".equals(text(page, R.id.tv_agree)), 10000));
        assertTrue(sv1.likes.contains(wu));

        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_attention).getVisibility());
        click(page.findViewById(R.id.iv_attention));
        assertTrue(Harness.waitUntil(() -> page.findViewById(R.id.iv_attention).getVisibility() == View.GONE, 10000));
        assertTrue(server.store().users.get(wu).following.contains(sv1.userId));

        click(page.findViewById(R.id.img_header));
        Intent author = next(page);
        assertEquals(HomePageActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(sv1.userId, author.getStringExtra("userActionId"));
        click(page.findViewById(R.id.iv_music));
        Intent music = next(page);
        assertEquals(MusicListActivity.class.getName(), music.getComponent().getClassName());
        assertEquals("m1", music.getStringExtra("MUSIC_ID"));
    }
}
