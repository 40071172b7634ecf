package com.brataren.wavespotandroid.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.RequestManager;
import com.brataren.wavespotandroid.util.ShareHelper;
import com.brataren.wavespotandroid.util.UserInfoPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import backend.Store;

/** Repost, share and save, from the share menu of the home feed. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private BackendServer server;
    private FragmentActivity home;

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        Harness.useWifi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the home feed as lin and the share menu of its first video (chen's "外滩夜跑打卡", sv2). */
    private GridView openShareMenu() throws Exception {
        if (home == null) {
            home = Harness.launch(HomeActivity.class, new Intent());
            assertTrue(Harness.waitUntil(() -> Harness.texts(home.getWindow().getDecorView()).contains("外滩夜跑打卡"), 10000));
        }
        TabHost tabHost = home.findViewById(R.id.tabhost);
        View page = page(home.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()), "外滩夜跑打卡");
        assertNotNull(page);
        Harness.idleFor(600);
        page.findViewById(R.id.tv_share).performClick();
        Field f = ShareHelper.class.getDeclaredField("sharePopup");
        f.setAccessible(true);
        PopupWindow popup = (PopupWindow) f.get(null);
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.share_grid);
    }

    /** The view of the video page that shows the title (the innermost fragment holding it). */
    private static View page(Fragment fragment, String title) {
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child.getView() != null && child.getView().isShown() && Harness.texts(child.getView()).contains(title)) {
                View inner = page(child, title);
                return inner != null ? inner : child.getView();
            }
        }
        return null;
    }

    private static void clickItem(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        Harness.idleFor(300);
    }

    @Test
    public void repostWithCommentLandsInFollowersCircleFeedAndAuthorsNotices() throws Exception {
        Harness.signIn("13800000003", "123456");
        String zhouToken = UserInfoPrefs.getToken(RuntimeEnvironment.getApplication());
        String lin = Harness.signIn("13800000001", "123456");

        clickItem(openShareMenu(), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText("好看，转了");
        dialog.findViewById(R.id.tv_send_comment).performClick();
        assertTrue(Harness.waitUntil(() -> server.store().actions.values().stream()
                .anyMatch(a -> a.type == 2 && lin.equals(a.userId) && "sv2".equals(a.videoId) && "好看，转了".equals(a.userComment)), 10000));

        assertTrue(server.store().notices.stream().anyMatch(n -> n.kind == 4 && lin.equals(n.originatorId) && "sv2".equals(n.videoId)));

        // zhou follows lin: the repost is in zhou's circle feed
        AtomicReference<String> reply = new AtomicReference<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            reply.set(((RequestManager.RequestRecord) msg.obj).response);
            return true;
        });
        ApiManager.getInstance(RuntimeEnvironment.getApplication()).getSocialList(handler, zhouToken, 0L, 7, false);
        assertTrue(Harness.waitUntil(() -> reply.get() != null, 10000));
        // chen's video comes to zhou's circle with lin as its forwarder
        assertTrue(reply.get(), reply.get().contains("\"socialFastForwardUser\":{\"userId\":\"" + lin + "\""));
    }

    @Test
    public void saveWritesTheVideoAndSharingItAgainShowsTheTip() throws Exception {
        Harness.signIn("13800000001", "123456");
        Store.Video video = server.store().videos.get("sv2");
        File saved = new File(Environment.getExternalStorageDirectory() + "/" + RuntimeEnvironment.getApplication().getPackageName(),
                video.videoUrl.substring(video.videoUrl.lastIndexOf('/') + 1));
        long size = server.store().files.get(video.videoUrl.substring(video.videoUrl.indexOf("/files/") + 7)).length;

        // "Save" downloads the video from the server and has it scanned
        clickItem(openShareMenu(), 6);
        assertTrue(Harness.waitUntil(() -> saved.length() == size && shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())), 10000));

        // Sharing to WeChat checks the app, logs the share, and with the video saved shows the tip
        int logged = server.store().behaviorLog.size();
        clickItem(openShareMenu(), 2);
        assertTrue(Harness.waitUntil(() -> server.store().behaviorLog.size() > logged, 10000));
        assertTrue(Harness.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Harness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("微信"), 10000));
    }

    @Test
    public void loggedOutShareMenuSendsToLogin() throws Exception {
        clickItem(openShareMenu(), 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.brataren.wavespotandroid.client.activity.LoginActivity", next.getComponent().getClassName());
        assertTrue(server.store().actions.values().stream().noneMatch(a -> a.type == 2));
    }
}
