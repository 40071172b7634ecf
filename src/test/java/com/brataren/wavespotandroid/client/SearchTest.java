package com.brataren.wavespotandroid.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import com.brataren.wavespotandroid.client.activity.LoginActivity;
import com.brataren.wavespotandroid.client.activity.MusicListActivity;
import com.brataren.wavespotandroid.client.activity.VideoSearchResultActivity;
import com.brataren.wavespotandroid.client.fragment.SearchUserFragment;
import com.brataren.wavespotandroid.client.fragment.SearchVideoFragment;
import com.brataren.wavespotandroid.util.SearchHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The home drawer's video search, with hot words and local history, and what its results offer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SearchTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        Harness.useWifi();
        // The history singleton keeps the first test's application; each test gets its own.
        java.lang.reflect.Field f = SearchHistory.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Robolectric draws no frames: draw the window while the looper clock runs, so the drawer's slide settles. */
    private static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    /** Opens the home screen and its search drawer by iv_video_search, and waits for the hot words. */
    private HomeActivity openDrawer() {
        HomeActivity home = Harness.launch(HomeActivity.class, new Intent(Intent.ACTION_MAIN));
        home.findViewById(R.id.iv_video_search).performClick();
        settle(home);
        assertTrue(home.isDrawerOpened());
        ViewGroup hot = home.findViewById(R.id.fl_hotWords);
        assertTrue(Harness.waitUntil(() -> hot.getChildCount() > 0, 10000));
        return home;
    }

    private static void imeSearch(HomeActivity home, String text) {
        EditText edit = home.findViewById(R.id.search_editText);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The words that the history list shows, top down. */
    private static List<String> rows(RecyclerView list) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView word = list.getChildAt(i).findViewById(R.id.text1);
            if (word != null && word.isShown()) {
                words.add(word.getText().toString());
            }
        }
        return words;
    }

    private static VideoSearchResultActivity results(Activity from, String first) throws Exception {
        Activity result = Harness.follow(from);
        assertTrue(result instanceof VideoSearchResultActivity);
        assertTrue(Harness.waitUntil(() -> Harness.texts(result.getWindow().getDecorView()).contains(first), 10000));
        assertTrue(Harness.settled(result.findViewById(R.id.result_list)));
        return (VideoSearchResultActivity) result;
    }

    @Test
    public void drawerSearchFindsMatchingVideosOnly() throws Exception {
        HomeActivity home = openDrawer();
        ((EditText) home.findViewById(R.id.search_editText)).setText("海边");
        home.findViewById(R.id.btn_search).performClick();
        VideoSearchResultActivity result = results(home, "海边日出延时");
        String shown = Harness.texts(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("傍晚的海边 #海"));
        assertFalse(shown, shown.contains("外滩夜跑打卡"));
        assertFalse(shown, shown.contains("早起的第一杯咖啡"));
        assertEquals(Integer.valueOf(2), server.store().searchCounts.get("海边"));

        // A search sent while the one before is unanswered replaces it.
        EditText box = result.findViewById(R.id.search_editText);
        box.setText("外滩");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        box.setText("咖啡");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Harness.waitUntil(() -> Harness.texts(result.getWindow().getDecorView()).contains("早起的第一杯咖啡"), 10000));
        assertTrue(Harness.settled(result.findViewById(R.id.result_list)));
        assertFalse(Harness.texts(result.getWindow().getDecorView()).contains("外滩夜跑打卡"));
    }

    @Test
    public void emptyKeywordIsNotSearched() throws Exception {
        HomeActivity home = openDrawer();
        imeSearch(home, "   ");
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(SearchHistory.getInstance(home).getVideoHistory().isEmpty());

        // On the results screen, an emptied box sends nothing and keeps the rows.
        imeSearch(home, "咖啡");
        VideoSearchResultActivity result = results(home, "早起的第一杯咖啡");
        ((EditText) result.findViewById(R.id.search_editText)).setText("");
        result.findViewById(R.id.btn_search).performClick();
        Harness.idleFor(500);
        assertEquals(Integer.valueOf(2), server.store().searchCounts.get("咖啡"));
        assertTrue(Harness.texts(result.getWindow().getDecorView()).contains("早起的第一杯咖啡"));
    }

    @Test
    public void historyKeepsNewestFiveAndDeletedRowGoes() throws Exception {
        HomeActivity home = openDrawer();
        for (String w : new String[]{"一", "二", "三", "四", "五", "六"}) {
            imeSearch(home, w);
        }
        RecyclerView list = home.findViewById(R.id.history_list);
        Harness.idleFor(100);
        assertEquals(Arrays.asList("六", "五", "四", "三", "二"), SearchHistory.getInstance(home).getVideoHistory());
        assertEquals(Arrays.asList("六", "五", "四", "三", "二"), rows(list));

        // The delete icon of the row "四" removes it; a tap on the row "五" searches it.
        View row = list.getChildAt(2);
        assertEquals("四", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        row.findViewById(R.id.iv_search_item_delete).performClick();
        Harness.idleFor(100);
        assertEquals(Arrays.asList("六", "五", "三", "二"), rows(list));
        assertEquals(Arrays.asList("六", "五", "三", "二"), SearchHistory.getInstance(home).getVideoHistory());
        Harness.idleFor(600);
        list.getChildAt(1).findViewById(R.id.click_layout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("五", next.getStringExtra("keyword"));
        assertEquals(Arrays.asList("五", "六", "三", "二"), SearchHistory.getInstance(home).getVideoHistory());
    }

    @Test
    public void hotWordsReflectSearchesAndResultSearchesJoinHistory() throws Exception {
        HomeActivity home = openDrawer();
        imeSearch(home, "骑行");
        VideoSearchResultActivity result = results(home, "周末骑行");
        // A new search typed on the results screen replaces the rows and joins the drawer's history.
        EditText edit = result.findViewById(R.id.search_editText);
        edit.setText("周末");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Harness.waitUntil(() -> Integer.valueOf(1).equals(server.store().searchCounts.get("周末")), 10000));
        assertEquals(Arrays.asList("周末", "骑行"), SearchHistory.getInstance(home).getVideoHistory());
        assertEquals(Arrays.asList("周末", "骑行"), rows(home.findViewById(R.id.history_list)));

        // "骑行" is now the most searched word: the drawer's hint and a new home screen's first hot word.
        home.findViewById(R.id.btn_back).performClick();
        settle(home);
        home.findViewById(R.id.iv_video_search).performClick();
        settle(home);
        EditText box = home.findViewById(R.id.search_editText);
        assertTrue(Harness.waitUntil(() -> "骑行".equals(String.valueOf(box.getHint())), 10000));
        HomeActivity again = openDrawer();
        assertEquals("骑行", ((ViewGroup) again.findViewById(R.id.fl_hotWords)).getChildAt(0).getTag());
        // A hot word opens its search.
        ((ViewGroup) again.findViewById(R.id.fl_hotWords)).getChildAt(1).performClick();
        assertEquals(((ViewGroup) again.findViewById(R.id.fl_hotWords)).getChildAt(1).getTag(),
                shadowOf(again).getNextStartedActivity().getStringExtra("keyword"));
    }

    @Test
    public void resultRowsGateLikeOnLoginAndOpenTheTrack() throws Exception {
        HomeActivity home = openDrawer();
        imeSearch(home, "外滩");
        VideoSearchResultActivity result = results(home, "外滩夜跑打卡");
        RecyclerView list = result.findViewById(R.id.result_list);
        list.getChildAt(0).findViewById(R.id.tv_like).performClick();
        assertTrue(shadowOf(result).getNextStartedActivity().getComponent().getClassName().equals(LoginActivity.class.getName()));

        Harness.idleFor(600);
        list.getChildAt(0).findViewById(R.id.layout_music).performClick();
        Intent music = shadowOf(result).getNextStartedActivity();
        assertEquals(MusicListActivity.class.getName(), music.getComponent().getClassName());
        assertEquals("m2", music.getStringExtra("MUSIC_ID"));

        String me = Harness.signIn("13800000004", "123456");
        Harness.idleFor(600);
        list.getChildAt(0).findViewById(R.id.tv_like).performClick();
        assertTrue(Harness.waitUntil(() -> server.store().videos.get("sv2").likes.contains(me), 10000));
        assertTrue(Harness.waitUntil(() -> Harness.texts(list.getChildAt(0)).contains("2"), 10000));
    }

    /** The tabbed search's fragments have no host in the program; here a bare activity holds them. */
    @Test
    public void tabbedSearchFragmentsFindUsersAndVideos() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchUserFragment users = new SearchUserFragment();
        SearchVideoFragment videos = new SearchVideoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, users)
                .add(android.R.id.content, videos).commitNow();
        users.setKeyword("林", true);
        videos.setKeyword("海边", true);
        RecyclerView userList = users.getView().findViewById(R.id.result_list);
        RecyclerView videoList = videos.getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.waitUntil(() -> Harness.texts(userList).contains("林小海"), 20000));
        assertFalse(Harness.texts(userList).contains("陈阿木"));
        assertTrue(Harness.waitUntil(() -> Harness.texts(videoList).contains("海边日出延时"), 20000));
        assertTrue(Harness.texts(videoList).contains("傍晚的海边 #海"));
        assertFalse(Harness.texts(videoList).contains("外滩夜跑打卡"));
    }
}
