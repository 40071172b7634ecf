package com.brataren.wavespotandroid.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.svideo.base.http.MusicFileBean;
import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.LoginActivity;
import com.brataren.wavespotandroid.client.activity.MusicListActivity;
import com.brataren.wavespotandroid.client.activity.MusicSearchResultActivity;
import com.brataren.wavespotandroid.client.activity.MusicSelectActivity;
import com.brataren.wavespotandroid.client.activity.video.EffectsRecordActivity;
import com.brataren.wavespotandroid.model.http.respData.RespMusicList;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Store;

/** A track's page, shooting with a track, choosing music (hottest, newest) and searching music. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MusicTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        Harness.useWifi();
        // Sticky events outlive a test's activities (EventBus is process-wide); each test starts clean.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The texts of one id in the list's rows, top down. */
    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.isShown()) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    private static MusicListActivity trackPage(String musicId) {
        return Harness.launch(MusicListActivity.class, MusicListActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), musicId, false));
    }

    @Test
    public void trackPageListsTheVideosWithThatTrack() {
        MusicListActivity page = trackPage("m1");
        RecyclerView list = page.findViewById(R.id.rv_music);
        assertTrue(Harness.waitUntil(() -> column(list, R.id.tv_title).contains("海边日出延时"), 20000));
        String shown = Harness.texts(list);
        assertTrue(shown, shown.contains("夏日海风"));
        assertTrue(shown, shown.contains("傍晚的海边 #海"));
        assertFalse(shown, shown.contains("外滩夜跑打卡"));
    }

    @Test
    public void useDownloadsTheTrackAndStartsTheRecorderWithIt() throws Exception {
        MusicListActivity page = trackPage("m3");
        RecyclerView list = page.findViewById(R.id.rv_music);
        assertTrue(Harness.waitUntil(() -> list.getChildCount() > 1, 20000));
        // Logged out, "use" asks for a login.
        list.getChildAt(0).findViewById(R.id.btn_use).performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Harness.signIn("13800000002", "123456");
        Harness.idleFor(600);
        list.getChildAt(0).findViewById(R.id.btn_use).performClick();
        File file = new File(StorageUtils.getFilesDirectory(page), "music/慢慢走.mp3");
        assertTrue(Harness.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null, 20000));
        assertTrue(file.length() > 0);
        Activity recorder = Harness.follow(page);
        assertTrue(recorder instanceof EffectsRecordActivity);
        assertEquals("慢慢走", ((TextView) recorder.findViewById(R.id.tv_music_name)).getText().toString());
        assertTrue(recorder.findViewById(R.id.tv_music_name).isShown());

        // A second "use" reuses the downloaded file and starts the recorder at once.
        Harness.idleFor(600);
        long written = file.lastModified();
        list.getChildAt(0).findViewById(R.id.btn_use).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().equals(EffectsRecordActivity.class.getName()));
        assertEquals(written, file.lastModified());
    }

    @Test
    public void hottestAndNewestComeInOrder() {
        MusicSelectActivity select = Harness.launch(MusicSelectActivity.class, new Intent());
        ViewPager pager = select.findViewById(R.id.viewpager);
        RecyclerView hottest = pager.getChildAt(0).findViewById(R.id.recyclerView);
        assertTrue(Harness.waitUntil(() -> column(hottest, R.id.aliyun_music_name).size() == 4, 20000));
        assertEquals(Arrays.asList("城市夜跑", "夏日海风", "慢慢走", "清晨咖啡"), column(hottest, R.id.aliyun_music_name));

        pager.setCurrentItem(1);
        Harness.idleFor(300);
        RecyclerView newest = pager.getChildAt(1).findViewById(R.id.recyclerView);
        assertTrue(Harness.waitUntil(() -> column(newest, R.id.aliyun_music_name).size() == 4, 20000));
        assertEquals(Arrays.asList("清晨咖啡", "慢慢走", "城市夜跑", "夏日海风"), column(newest, R.id.aliyun_music_name));
    }

    @Test
    public void searchFindsMatchingTracksAndEmptyIsNotSent() throws Exception {
        MusicSelectActivity select = Harness.launch(MusicSelectActivity.class, new Intent());
        EditText edit = select.findViewById(R.id.search_editText);
        edit.setText("");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        select.findViewById(R.id.btn_search).performClick();
        assertNull(shadowOf(select).getNextStartedActivity());

        edit.setText("咖啡");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity result = Harness.follow(select);
        assertTrue(result instanceof MusicSearchResultActivity);
        RecyclerView list = result.findViewById(R.id.result_list);
        assertTrue(Harness.waitUntil(() -> column(list, R.id.aliyun_music_name).size() > 0, 20000));
        assertEquals(Arrays.asList("清晨咖啡"), column(list, R.id.aliyun_music_name));

        // "use" asks a logged-out user to log in; logged in, it downloads the track, hands it on and closes.
        Harness.tap(list.getChildAt(0).findViewById(R.id.btn_use));
        assertEquals(LoginActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        Harness.signIn("13800000003", "123456");
        Harness.idleFor(600);
        list.getChildAt(0).findViewById(R.id.btn_use).performClick();
        assertTrue(Harness.waitUntil(result::isFinishing, 20000));
        assertEquals("m4", EventBus.getDefault().getStickyEvent(MusicFileBean.class).getMusicId());
        assertTrue(new File(StorageUtils.getFilesDirectory(result), "music/清晨咖啡.mp3").length() > 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchResultsPageOnForTheSearchSent() {
        Store s = server.store();
        synchronized (s) {
            for (int i = 0; i < 12; i++) {
                Store.Music m = new Store.Music();
                m.id = "dawn" + i;
                m.name = "晨光" + i;
                m.createTime = s.now() - i * 1000L;
                m.url = "/files/" + s.placeholderWav("music-" + m.id, 10, 440);
                m.focusImg = "/files/" + s.placeholderPng("music-" + m.id, i, 120, 120);
                s.music.put(m.id, m);
            }
        }
        MusicSearchResultActivity result = Harness.launch(MusicSearchResultActivity.class,
                MusicSearchResultActivity.getStartIntent(org.robolectric.RuntimeEnvironment.getApplication(), "晨光"));
        EditText box = result.findViewById(R.id.search_editText);
        // A search sent while the one before is unanswered replaces it.
        box.setText("城市");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        box.setText("晨光");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Text typed but not sent leaves the next page on the search sent.
        box.setText("咖啡");
        RecyclerView list = result.findViewById(R.id.result_list);
        List<RespMusicList> tracks = ((BaseQuickAdapter<RespMusicList, ?>) list.getAdapter()).getData();
        assertTrue(Harness.waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return tracks.size() == 12;
        }, 20000));
        for (int i = 0; i < 12; i++) {
            assertEquals("晨光" + i, tracks.get(i).getMusicName());
        }
    }

    @Test
    public void previewThenUseHandsTheTrackOnAndCloses() {
        Harness.signIn("13800000001", "123456");
        MusicSelectActivity select = Harness.launch(MusicSelectActivity.class, new Intent());
        ViewPager pager = select.findViewById(R.id.viewpager);
        RecyclerView hottest = pager.getChildAt(0).findViewById(R.id.recyclerView);
        assertTrue(Harness.waitUntil(() -> column(hottest, R.id.aliyun_music_name).size() == 4, 20000));
        // The preview downloads "城市夜跑" first.
        hottest.getChildAt(0).findViewById(R.id.iv_music_state).performClick();
        File file = new File(StorageUtils.getFilesDirectory(select), "music/城市夜跑.mp3");
        assertTrue(Harness.waitUntil(() -> file.length() > 0, 20000));
        Harness.idleFor(600);
        hottest.getChildAt(0).findViewById(R.id.btn_use).performClick();
        assertTrue(Harness.waitUntil(select::isFinishing, 20000));
        MusicFileBean chosen = EventBus.getDefault().getStickyEvent(MusicFileBean.class);
        assertEquals("m2", chosen.getMusicId());
        assertEquals(file.getPath(), chosen.getPath());
    }
}
