package com.brataren.wavespotandroid.client.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.activity.LoginActivity;
import com.brataren.wavespotandroid.client.activity.MusicListActivity;
import com.brataren.wavespotandroid.bean.MusicInfoBean;
import com.brataren.wavespotandroid.bean.VideoInfoBean;
import com.brataren.wavespotandroid.client.activity.ReportActivity;
import com.brataren.wavespotandroid.client.activity.VideoDetailActivity;
import com.brataren.wavespotandroid.client.activity.VideoDetailListActivity;
import com.brataren.wavespotandroid.client.activity.VideoPreviewActivity;
import com.brataren.wavespotandroid.client.adapter.VideoListPagerAdapter;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;

import backend.BackendServer;
import fr.castorflex.android.verticalviewpager.VerticalViewPager;
import backend.Store;

/** A video's page, a list of videos to swipe, the full-screen preview, deleting one's own video. */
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

    /** The page shows the server's video; like, follow, the author and the music act on it. */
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

    private static Activity openVideo(String videoId) {
        Activity page = Harness.launch(VideoDetailActivity.class,
                VideoDetailActivity.createIntent(RuntimeEnvironment.getApplication(), videoId, null));
        assertTrue(Harness.waitUntil(() -> text(page, R.id.tv_title).length() > 0, 10000));
        assertFalse(page.findViewById(R.id.loading_layout).isShown());
        assertTrue(Harness.barShowsIcons(page.findViewById(android.R.id.content)));
        return page;
    }

    /** Taps the entry at the position in the share menu that is showing. */
    private static void menuItem(int position) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        GridView grid = findGrid(menu.getContentView());
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView findGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    /** Logged out, the like, the comments and the quick bar of a video's page send the user to login. */
    @Test
    public void loggedOutUserIsSentToLogin() throws Exception {
        Activity page = openVideo("sv1");
        for (int id : new int[]{R.id.tv_agree, R.id.tv_comment, R.id.tv_add_comment, R.id.iv_attention}) {
            click(page.findViewById(id));
            assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
        }
        assertEquals(2, server.store().videos.get("sv1").likes.size());
    }

    /** Another's video is reported from its share menu, with a reason. */
    @Test
    public void reportAVideoFromItsShareMenu() throws Exception {
        Harness.signIn("13800000004", "123456");
        Activity page = openVideo("sv1");
        click(page.findViewById(R.id.tv_share));
        menuItem(5); // 举报
        Activity report = Harness.follow(page);
        assertTrue(report instanceof ReportActivity);
        assertEquals("0/100", text(report, R.id.tv_count));
        Harness.idleFor(600);
        RecyclerView reasons = report.findViewById(R.id.recyclerView);
        click(reasons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_report));
        Harness.idleFor(600);
        click(report.findViewById(R.id.tv_right));
        assertTrue(Harness.waitUntil(() -> report.isFinishing(), 10000));
        Store.Report stored = server.store().reports.get(0);
        assertEquals("sv1", stored.videoId);
        assertNull(stored.commentId);
        assertEquals(0, stored.type);
        assertEquals(server.store().videos.get("sv1").userId, stored.toUserId);
        assertEquals(report.getString(R.string.report_selection_2), stored.reason);
    }

    /** The owner deletes the video from its share menu; the page closes and the server drops it. */
    @Test
    public void ownerDeletesVideoFromItsMenu() throws Exception {
        Harness.signIn("13800000001", "123456");
        Activity page = openVideo("sv1");
        click(page.findViewById(R.id.tv_share));
        menuItem(5); // 删除
        assertTrue(Harness.waitUntil(page::isFinishing, 10000));
        assertTrue(server.store().videos.get("sv1").removed);
        // Opened again, the page shows the deleted state.
        Activity again = Harness.launch(VideoDetailActivity.class,
                VideoDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "sv1", null));
        assertTrue(Harness.waitUntil(() -> again.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE, 10000));
        assertFalse(again.findViewById(R.id.loading_layout).isShown());
        // With the server gone, the page shows its no-network state, and no spinner over it.
        server.stop();
        Activity offline = Harness.launch(VideoDetailActivity.class,
                VideoDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "sv2", null));
        assertTrue(Harness.waitUntil(() -> offline.findViewById(R.id.layout_empty).isShown(), 10000));
        assertFalse(offline.findViewById(R.id.loading_layout).isShown());
    }

    /** From a music's videos, swipe to the next one, then its owner deletes it from the list. */
    @Test
    public void swipeThroughMusicVideosAndDeleteOne() throws Exception {
        Harness.signIn("13800000001", "123456");
        Activity music = Harness.launch(MusicListActivity.class, MusicListActivity.createIntent(RuntimeEnvironment.getApplication(), "m1", false));
        RecyclerView list = music.findViewById(R.id.rv_music);
        assertTrue(Harness.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3
                && list.findViewHolderForAdapterPosition(1) != null, 10000));
        Harness.idleFor(600);
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_item));
        Activity pager = Harness.follow(music);
        assertTrue(pager instanceof VideoDetailListActivity);
        VerticalViewPager vp = pager.findViewById(R.id.viewpager);
        assertEquals(2, vp.getAdapter().getCount());
        assertTrue(Harness.waitUntil(() -> Harness.texts(vp).contains("傍晚的海边 #海"), 10000));

        vp.setCurrentItem(1); // a swipe up: the pager scrolls to the next page and settles
        assertTrue(Harness.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Harness.texts(vp).contains("海边日出延时");
        }, 10000));
        // The page seen is logged once the swipe settles.
        assertTrue(Harness.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            vp.computeScroll();
            return server.store().behaviorLog.stream().anyMatch(l -> l.contains("\"iid\":\"sv5\""));
        }, 10000));

        View shown = ((VideoListPagerAdapter) vp.getAdapter()).fragments.get(1).getView();
        assertTrue(Harness.barShowsIcons(shown));
        // The page's quick bar comments on the video it shows, forwarding it only with the box ticked.
        for (String words : new String[]{"日出真美", "转发日出"}) {
            Harness.idleFor(600);
            click(shown.findViewById(R.id.tv_add_comment));
            Dialog input = ShadowDialog.getLatestDialog();
            ((CheckBox) input.findViewById(R.id.cb_comment)).setChecked(words.startsWith("转发"));
            ((EditText) input.findViewById(R.id.edit_comment)).setText(words);
            click(input.findViewById(R.id.tv_send_comment));
            assertTrue(Harness.waitUntil(() -> server.store().comments.values().stream().anyMatch(c -> "sv5".equals(c.videoId) && words.equals(c.content)), 10000));
        }
        assertTrue(Harness.waitUntil(() -> "2".equals(((TextView) shown.findViewById(R.id.tv_comment)).getText().toString()), 10000));
        synchronized (server.store()) {
            assertEquals(1, server.store().actions.values().stream().filter(a -> a.type == 2 && "sv5".equals(a.videoId)).count());
        }

        Harness.idleFor(600);
        click(shown.findViewById(R.id.tv_share));
        menuItem(5); // 删除
        assertTrue(Harness.waitUntil(() -> vp.getAdapter().getCount() == 1, 10000));
        assertTrue(server.store().videos.get("sv5").removed);
    }

    /** The full-screen preview plays a video from its URL (a pause is logged) and a local file. */
    @Test
    public void previewPlaysFromUrlAndFromFile() throws Exception {
        Harness.signIn("13800000004", "123456");
        Store.Video sv2 = server.store().videos.get("sv2");
        VideoInfoBean info = new VideoInfoBean();
        info.setVideoId("sv2");
        info.setVideoUrl(server.baseUrl() + sv2.videoUrl);
        info.setFocusImg(server.baseUrl() + sv2.focusImg);
        MusicInfoBean track = new MusicInfoBean();
        track.setMusicTitle("海风");
        VideoPreviewActivity remote = Harness.launch(VideoPreviewActivity.class,
                VideoPreviewActivity.newIntent(RuntimeEnvironment.getApplication(), info, track, null));
        assertEquals("海风", text(remote, R.id.tv_music_name));
        GSYVideoView player = remote.findViewById(R.id.video_player);
        assertTrue(Harness.waitUntil(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING, 10000));
        Harness.idleFor(600);
        click(remote.findViewById(R.id.iv_play));
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.getCurrentState());
        assertTrue(Harness.waitUntil(() -> server.store().behaviorLog.stream().anyMatch(l -> l.contains("sv2")), 10000));

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "draft.mp4");
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24});
        VideoPreviewActivity local = Harness.launch(VideoPreviewActivity.class,
                VideoPreviewActivity.newIntentFromUrl(RuntimeEnvironment.getApplication(), file.getPath(), "", true, null));
        GSYVideoView localPlayer = local.findViewById(R.id.video_player);
        assertTrue(Harness.waitUntil(() -> localPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING, 10000));
        assertEquals(View.GONE, local.findViewById(R.id.layout_music).getVisibility());
    }
}
