package com.brataren.wavespotandroid.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TabHost;

import com.aliyun.svideo.base.ConstantVideoValue;
import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import com.brataren.wavespotandroid.client.activity.LoginActivity;
import com.brataren.wavespotandroid.client.activity.MusicListActivity;
import com.brataren.wavespotandroid.client.activity.PublishVideoActivity;
import com.brataren.wavespotandroid.client.activity.VideoDetailActivity;
import com.brataren.wavespotandroid.client.adapter.MineTabAdapter;
import com.brataren.wavespotandroid.client.activity.video.EffectsRecordActivity;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;

import backend.BackendServer;
import backend.Store;

/** Record and publish: from the home publish button through the recorder to the author's works. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private static final String PHONE = "13800000001";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        Harness.useWifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new File(ConstantVideoValue.composeDir).delete();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recordPublishAndFindInWorksWithFileServed() throws Exception {
        String userId = Harness.signIn(PHONE, "123456");
        PublishVideoActivity publish = recordFromHome(6);

        ((EditText) publish.findViewById(R.id.edit_desc)).setText("新拍的视频");
        publish.findViewById(R.id.tv_select_private).performClick();
        Harness.idleFor(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_publish2).performClick();
        publish.findViewById(R.id.cb_local).performClick();
        Harness.idleFor(600);
        publish.findViewById(R.id.btn_publish).performClick();
        assertTrue(Harness.waitUntil(publish::isFinishing, 15000));
        assertEquals(HomeActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());

        Store.Video video = null;
        for (Store.Video v : server.store().videos.values()) if ("新拍的视频".equals(v.title)) video = v;
        assertNotNull(video);
        assertEquals(userId, video.userId);
        assertEquals(1, video.privacy);
        assertEquals(720, video.width);
        assertEquals(1280, video.height);

        // The author's works list it, and its file comes back with the recorded bytes.
        JsonObject works = get("/api-mobile/user/homepage?type=0&token=" + enc(UserInfoPrefs.getToken(publish))
                + "&userActionId=" + userId);
        JsonArray list = works.getAsJsonObject("respData").getAsJsonArray("list");
        assertEquals(video.id, list.get(0).getAsJsonObject().get("videoId").getAsString());
        byte[] served = bytes(list.get(0).getAsJsonObject().get("videoUrl").getAsString());
        assertArrayEquals(Files.readAllBytes(new File(ConstantVideoValue.composeDir).toPath()), served);
        // "Save to album" was checked: the album holds a copy.
        File[] album = camera().listFiles();
        assertEquals(1, album.length);
        assertArrayEquals(served, Files.readAllBytes(album[0].toPath()));
        // Friends-only: not in the recommended feed of someone signed out.
        JsonObject feed = get("/api-mobile/home/getHomeList?size=20");
        assertTrue(feed.toString().contains("外滩夜跑打卡"));
        assertTrue(!feed.toString().contains(video.id));

        // Recorded without a track, it opens as the circle's cover opens it, and from the works grid,
        // whose music button goes on to the music page.
        Activity page = Harness.launch(VideoDetailActivity.class, VideoDetailActivity.createIntent(publish, video.id, null));
        assertTrue(Harness.waitUntil(() -> Harness.texts(page.getWindow().getDecorView()).contains("新拍的视频"), 10000));
        HomeActivity home = Harness.launch(HomeActivity.class, new Intent());
        TabHost tabHost = home.findViewById(R.id.tabhost);
        Harness.tap(tabHost.getTabWidget().getChildTabViewAt(4));
        ViewPager tabs = home.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView().findViewById(R.id.viewpager);
        assertTrue(Harness.waitUntil(() -> tabs.getAdapter() != null, 10000));
        RecyclerView grid = ((MineTabAdapter) tabs.getAdapter()).fragments.get(0).getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.waitUntil(() -> grid.getChildCount() >= 3, 10000));
        Harness.tap(grid.getChildAt(0));
        Activity pager = Harness.follow(home);
        assertTrue(Harness.waitUntil(() -> Harness.texts(pager.getWindow().getDecorView()).contains("新拍的视频"), 10000));
        Harness.tap(pager.findViewById(R.id.iv_music));
        assertEquals(MusicListActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
    }

    /** The upload's auth has run out when the file arrives: the screen asks a new one and goes on. */
    @Test
    public void expiredUploadAuthIsRefreshedAndUploadGoesOn() throws Exception {
        Harness.signIn(PHONE, "123456");
        PublishVideoActivity publish = recordFromHome(8);
        ((EditText) publish.findViewById(R.id.edit_desc)).setText("过期凭证");
        assertTrue(Harness.waitUntil(() -> new File(ConstantVideoValue.composeDir).length() > 0, 5000));
        Harness.idleFor(600);
        publish.findViewById(R.id.btn_publish).performClick();
        // The auth reply waits on the main looper; the server's auth runs out before it is used.
        Store.Upload upload = awaitUpload();
        String firstAuth = upload.auth;
        upload.authExpires = 0;
        assertTrue(Harness.waitUntil(publish::isFinishing, 15000));
        assertTrue(!firstAuth.equals(upload.auth));
        assertNotNull(upload.data);
        assertTrue(server.store().videos.containsKey(upload.id));
        assertEquals("过期凭证", server.store().videos.get(upload.id).title);
        // The box was left unchecked: nothing went to the album.
        assertTrue(camera().listFiles() == null || camera().listFiles().length == 0);
    }

    /** Polls the store, without running the main looper, for the video upload slot the server issued. */
    private Store.Upload awaitUpload() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            synchronized (server.store()) {
                for (Store.Upload u : server.store().uploads.values()) if ("video".equals(u.kind)) return u;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no upload auth issued");
    }

    private static File camera() {
        return new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
    }

    /** Signs in nothing: the publish button sends a signed-out user to login. */
    @Test
    public void publishButtonSignedOutGoesToLogin() throws Exception {
        Activity home = Harness.launch(HomeActivity.class, new Intent());
        home.findViewById(R.id.rl_publish).performClick();
        Harness.idleFor(300);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The recorder keeps to the 5-30 s of its param: too short is refused, 30 s stops by itself. */
    @Test
    public void recorderKeepsToMinAndMaxDuration() throws Exception {
        Harness.signIn(PHONE, "123456");
        EffectsRecordActivity record = openRecorder();
        record.findViewById(R.id.btn_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.findViewById(R.id.btn_finish).performClick();
        Harness.idleFor(300);
        assertEquals("拍摄时间不能少于5秒", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(record).getNextStartedActivity() == null);

        record.findViewById(R.id.btn_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(Harness.texts(record.findViewById(R.id.tv_duration)).startsWith("30."));
        record.findViewById(R.id.btn_finish).performClick();
        Harness.idleFor(300);
        assertEquals(PublishVideoActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());
    }

    private EffectsRecordActivity openRecorder() throws Exception {
        Activity home = Harness.launch(HomeActivity.class, new Intent());
        home.findViewById(R.id.rl_publish).performClick();
        Harness.idleFor(300);
        // First time: the tip, whose button goes on to record.
        AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(home.getString(R.string.txt_publish_tip), shadowOf(tip).getMessage().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return (EffectsRecordActivity) Harness.follow(home);
    }

    /** Opens the recorder from home, records one clip of the given seconds and finishes. */
    private PublishVideoActivity recordFromHome(int seconds) throws Exception {
        EffectsRecordActivity record = openRecorder();
        record.findViewById(R.id.btn_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        record.findViewById(R.id.btn_finish).performClick();
        Harness.idleFor(300);
        assertTrue(record.isFinishing());
        return (PublishVideoActivity) Harness.follow(record);
    }

    private String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private JsonObject get(String path) throws Exception {
        return new JsonParser().parse(new String(bytes(server.baseUrl() + path), "UTF-8")).getAsJsonObject();
    }

    private static byte[] bytes(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
