package com.brataren.wavespotandroid.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.AttentionMultiItem;
import com.brataren.wavespotandroid.bean.CircleBean;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import com.brataren.wavespotandroid.client.activity.LoginActivity;
import com.brataren.wavespotandroid.client.activity.VideoDetailActivity;
import com.brataren.wavespotandroid.client.fragment.AttentionFragment;
import com.brataren.wavespotandroid.client.fragment.CircleFragment;
import com.brataren.wavespotandroid.client.fragment.HomeFragment;
import com.brataren.wavespotandroid.client.fragment.HomeVideoDetailFragment;
import com.brataren.wavespotandroid.client.fragment.HomeVideoRecommendFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;
import backend.Store;
import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/** The recommended, circle and following feeds, like, not interested, shield and the behaviour log. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {
    private static final String LIN = "13800000001", WU = "13800000004";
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
    public void recommendedFeedPlaysPagesOnAndRefreshes() throws Exception {
        for (int i = 0; i < 8; i++) addVideo(WU, "新视频" + i);
        Set<Thread> timersBefore = timerThreads();
        HomeActivity home = Harness.launch(HomeActivity.class, new Intent());
        HomeVideoRecommendFragment feed = recommend(home);
        assertTrue(Harness.waitUntil(() -> feed.videoList.size() == 10, 10000));
        assertEquals("新视频7", feed.videoList.get(0).getVideo().getTitle());
        assertTrue(Harness.texts(detail(feed, 0).getView()).contains("新视频7"));
        assertTrue(Harness.waitUntil(() -> player(detail(feed, 0)).getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING, 5000));
        // Each page runs one progress timer at most, however often its full layout was shown.
        assertTrue(Harness.waitUntil(() -> {
            Set<Thread> timers = timerThreads();
            timers.removeAll(timersBefore);
            return timers.size() <= feed.pagerAdapter.fragments.size();
        }, 5000));

        // The last item in view asks for the next page: the 4 remaining seed videos.
        swipeTo(pager(feed), 9);
        assertTrue(Harness.waitUntil(() -> feed.videoList.size() == 14, 10000));
        assertEquals("海边日出延时", feed.videoList.get(12).getVideo().getTitle());

        // A pull on the first page reloads page 0, with what was published since.
        swipeTo(pager(feed), 0);
        addVideo(WU, "刚发布的");
        pull(feed.getView().findViewById(R.id.swipe_refresh));
        assertTrue(Harness.waitUntil(() -> feed.videoList.size() == 10 && "刚发布的".equals(feed.videoList.get(0).getVideo().getTitle()), 10000));

        // A later page asks too when the network turns to mobile data while it plays.
        swipeTo(pager(feed), 1);
        HomeVideoDetailFragment second = detail(feed, 1);
        assertTrue(Harness.waitUntil(() -> player(second).getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING, 5000));
        setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Harness.waitUntil(() -> second.getView().findViewById(R.id.layout_mobile).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void onMobileDataTheFeedAsksBeforePlaying() throws Exception {
        setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        HomeActivity home = Harness.launch(HomeActivity.class, new Intent());
        HomeVideoRecommendFragment feed = recommend(home);
        assertTrue(Harness.waitUntil(() -> feed.videoList.size() == 6 && detail(feed, 0) != null && detail(feed, 0).getView() != null, 10000));
        HomeVideoDetailFragment first = detail(feed, 0);
        assertTrue(Harness.waitUntil(() -> first.getView().findViewById(R.id.layout_mobile).getVisibility() == View.VISIBLE, 5000));
        assertFalse(player(first).getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);

        first.getView().findViewById(R.id.btn_play).performClick();
        assertTrue(Harness.waitUntil(() -> player(first).getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING, 5000));
        assertEquals(View.VISIBLE, first.getView().findViewById(R.id.layout_content).getVisibility());
    }

    @Test
    public void circleFeedShowsFriendsPostsAndForwardsAndPagesOn() throws Exception {
        Harness.signIn(LIN, "123456");
        Store s = server.store();
        synchronized (s) {
            Store.Video wuVideo = s.videos.get("sv4");
            s.addAction(2, s.userByPhone("13800000002").id, wuVideo.id, null, "转给大家");
        }
        for (int i = 0; i < 6; i++) addVideo("13800000003", "周末" + i);
        HomeActivity home = Harness.launch(HomeActivity.class, new Intent());
        HomeFragment homeFragment = (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        assertTrue(Harness.waitUntil(() -> homeFragment.pageAdapter != null, 5000));
        homeFragment.selectPage(1);
        CircleFragment circle = (CircleFragment) homeFragment.pageAdapter.fragments.get(1);
        RecyclerView list = circle.getView().findViewById(R.id.recyclerView);
        // Page one: the newest ten of lin's, chen's and zhou's posts plus chen's forward of wu's video.
        assertTrue(Harness.waitUntil(() -> circleItems(list).size() == 10, 10000));
        List<CircleBean> items = circleItems(list);
        assertEquals("周末5", items.get(0).getSocialVideo().getTitle());
        CircleBean forwarded = items.get(6);
        assertEquals("早起的第一杯咖啡", forwarded.getSocialVideo().getTitle());
        assertEquals(server.store().userByPhone("13800000002").id, forwarded.getSocialFastForwardUser().getUserId());
        assertEquals(1, forwarded.getTodayForwardList().size());

        // The next page by createTime cursor: the rest of the 12.
        scrollToEnd(list);
        assertTrue(Harness.waitUntil(() -> circleItems(list).size() == 12, 10000));
        assertEquals("周末骑行", circleItems(list).get(11).getSocialVideo().getTitle());
        // wu, whom lin does not follow, is there only through chen's forward.
        for (CircleBean item : circleItems(list)) {
            if (item != forwarded) assertFalse("早起的第一杯咖啡".equals(item.getSocialVideo().getTitle()));
        }
    }

    @Test
    public void followingFeedLoadsAndPagesOn() throws Exception {
        Harness.signIn(LIN, "123456");
        for (int i = 0; i < 8; i++) addVideo("13800000002", "阿木" + i);
        HomeActivity home = Harness.launch(HomeActivity.class, new Intent());
        AttentionFragment following = openFollowing(home);
        RecyclerView list = following.getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.waitUntil(() -> attentionItems(list).size() == 10, 10000));
        assertEquals("阿木7", attentionItems(list).get(0).getAttentionBean().getVideo().getTitle());
        // A pull while a like is unanswered still reloads the rows.
        layout(list);
        Harness.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like));
        pull(following.getView().findViewById(R.id.swipe_refresh));
        assertTrue(Harness.waitUntil(() -> attentionItems(list).size() == 10
                && !((SwipeRefreshLayout) following.getView().findViewById(R.id.swipe_refresh)).isRefreshing(), 10000));
        // The first row plays inline.
        layout(list);
        GSYVideoView firstPlayer = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_player);
        assertTrue(Harness.waitUntil(() -> firstPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING, 5000));
        scrollToEnd(list);
        // chen's and zhou's videos: 8 new plus sv2, sv3, sv6 (lin's own and wu's are not in it).
        assertTrue(Harness.waitUntil(() -> attentionItems(list).size() == 11, 10000));
        assertEquals("周末骑行", attentionItems(list).get(10).getAttentionBean().getVideo().getTitle());
    }

    @Test
    public void followingFeedKeepsItsCachedFirstPageWhenARefreshFails() throws Exception {
        Harness.signIn(LIN, "123456");
        HomeActivity home = Harness.launch(HomeActivity.class, new Intent());
        AttentionFragment following = openFollowing(home);
        RecyclerView list = following.getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.waitUntil(() -> attentionItems(list).size() == 3, 10000));

        // The server is gone: the pull refresh fails, and the first page comes from the cache.
        server.stop();
        pull(following.getView().findViewById(R.id.swipe_refresh));
        assertTrue(Harness.waitUntil(() -> attentionItems(list).size() == 3
                && !((SwipeRefreshLayout) following.getView().findViewById(R.id.swipe_refresh)).isRefreshing(), 20000));
        assertEquals("外滩夜跑打卡", attentionItems(list).get(0).getAttentionBean().getVideo().getTitle());
        assertEquals(View.GONE, following.getView().findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void likeAndUnlikeChangeTheCountOnServerAndScreen() throws Exception {
        // Logged out, the like button leads to login.
        HomeActivity guest = Harness.launch(HomeActivity.class, new Intent());
        HomeVideoRecommendFragment guestFeed = recommend(guest);
        assertTrue(Harness.waitUntil(() -> guestFeed.videoList.size() == 6 && detail(guestFeed, 0).getView() != null, 10000));
        detail(guestFeed, 0).getView().findViewById(R.id.tv_agree).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        String me = Harness.signIn(WU, "123456");
        Store.Video sv1 = server.store().videos.get("sv1");
        HomeActivity home = Harness.launch(HomeActivity.class, new Intent());
        HomeVideoRecommendFragment feed = recommend(home);
        assertTrue(Harness.waitUntil(() -> feed.videoList.size() == 6 && detail(feed, 0).getView() != null, 10000));
        TextView agree = detail(feed, 0).getView().findViewById(R.id.tv_agree);
        assertTrue(Harness.barShowsIcons(detail(feed, 0).getView()));
        assertEquals("2", agree.getText().toString());
        Harness.idleFor(600);
        agree.performClick();
        assertTrue(Harness.waitUntil(() -> "3".equals(agree.getText().toString()), 10000));
        assertTrue(likes(sv1).contains(me));
        Harness.idleFor(600);
        agree.performClick();
        assertTrue(Harness.waitUntil(() -> "2".equals(agree.getText().toString()), 10000));
        assertFalse(likes(sv1).contains(me));

        // The following feed's like button, for a user who follows the author.
        Harness.signIn(LIN, "123456");
        Store.Video sv2 = server.store().videos.get("sv2");
        HomeActivity linHome = Harness.launch(HomeActivity.class, new Intent());
        RecyclerView list = openFollowing(linHome).getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.waitUntil(() -> attentionItems(list).size() == 3, 10000));
        layout(list);
        assertTrue(Harness.settled(list));
        TextView like = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like);
        assertEquals("1", like.getText().toString());
        Harness.idleFor(600);
        like.performClick();
        assertTrue(Harness.waitUntil(() -> likes(sv2).isEmpty(), 10000));
        assertTrue(Harness.waitUntil(() -> "0".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like)).getText().toString()), 5000));

        // One video's page, as the circle's cover opens it.
        Store.Video sv3 = server.store().videos.get("sv3");
        Activity page = Harness.launch(VideoDetailActivity.class, VideoDetailActivity.createIntent(linHome, "sv3", null));
        TextView pageAgree = page.findViewById(R.id.tv_agree);
        assertTrue(Harness.waitUntil(() -> "0".equals(pageAgree.getText().toString()), 10000));
        Harness.idleFor(600);
        pageAgree.performClick();
        assertTrue(Harness.waitUntil(() -> "1".equals(pageAgree.getText().toString()), 10000));
        assertEquals(1, likes(sv3).size());
    }

    @Test
    public void notInterestedRemovesTheVideoAndLogsIt() throws Exception {
        Harness.signIn(WU, "123456");
        HomeActivity home = Harness.launch(HomeActivity.class, new Intent());
        HomeVideoRecommendFragment feed = recommend(home);
        assertTrue(Harness.waitUntil(() -> feed.videoList.size() == 6 && detail(feed, 0).getView() != null, 10000));
        Harness.idleFor(600);
        detail(feed, 0).getView().findViewById(R.id.tv_share).performClick();
        clickMenu("不感兴趣");
        assertTrue(Harness.waitUntil(() -> feed.videoList.size() == 5, 5000));
        assertEquals("外滩夜跑打卡", feed.videoList.get(0).getVideo().getTitle());
        assertTrue(Harness.waitUntil(() -> logged("\"at\":\"6\"", "sv1"), 10000));
    }

    @Test
    public void shieldedUsersLeaveTheFeeds() throws Exception {
        String me = Harness.signIn(WU, "123456");
        HomeActivity home = Harness.launch(HomeActivity.class, new Intent());
        HomeVideoRecommendFragment feed = recommend(home);
        assertTrue(Harness.waitUntil(() -> feed.videoList.size() == 6 && detail(feed, 0).getView() != null, 10000));
        // sv1 is lin's: shield lin from the full menu.
        Harness.idleFor(600);
        detail(feed, 0).getView().findViewById(R.id.tv_share).performClick();
        clickMenu("屏蔽");
        String lin = server.store().userByPhone(LIN).id;
        assertTrue(Harness.waitUntil(() -> feed.videoList.size() == 5, 10000));
        assertTrue(server.store().users.get(me).shielded.contains(lin));
        // The refreshed feed holds none of lin's videos (sv1, sv5).
        pull(feed.getView().findViewById(R.id.swipe_refresh));
        assertTrue(Harness.waitUntil(() -> feed.videoList.size() == 4, 10000));
        for (int i = 0; i < 4; i++) assertFalse(lin.equals(feed.videoList.get(i).getUser().getUserId()));

        // From the circle: zhou shields lin, whose sv1 heads it.
        String zhou = Harness.signIn("13800000003", "123456");
        HomeActivity zhouHome = Harness.launch(HomeActivity.class, new Intent());
        HomeFragment homeFragment = (HomeFragment) zhouHome.getSupportFragmentManager().getFragments().get(0);
        assertTrue(Harness.waitUntil(() -> homeFragment.pageAdapter != null, 5000));
        homeFragment.selectPage(1);
        RecyclerView list = homeFragment.pageAdapter.fragments.get(1).getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.waitUntil(() -> circleItems(list).size() == 5, 10000));
        layout(list);
        assertEquals("林小海", circleItems(list).get(0).getSocialUser().getNickName());
        Harness.idleFor(600);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        clickMenu("屏蔽");
        assertTrue(Harness.waitUntil(() -> circleItems(list).size() == 4, 10000));
        assertTrue(server.store().users.get(zhou).shielded.contains(lin));
    }

    @Test
    public void behaviourLogArrivesWhenScrollingStops() throws Exception {
        Harness.signIn(WU, "123456");
        HomeActivity home = Harness.launch(HomeActivity.class, new Intent());
        HomeVideoRecommendFragment feed = recommend(home);
        assertTrue(Harness.waitUntil(() -> feed.videoList.size() == 6 && detail(feed, 0).getView() != null, 10000));
        VerticalViewPager pager = pager(feed);
        for (int page = 1; page <= 3; page++) {
            swipeTo(pager, page);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // watched for 3 s
        }
        // Leaving pages 1 and 2 forward records them (page 0 gets none); each batch goes when the pager stops.
        assertTrue(Harness.waitUntil(() -> logged("\"at\":\"1,11\"", "sv2") && logged("\"at\":\"1,11\"", "sv3"), 10000));
        // A tap pauses page 3 and reports the range played: 1 s of settling and 3 s of watching.
        tap(player(detail(feed, 3)));
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player(detail(feed, 3)).getCurrentState());
        assertTrue(Harness.waitUntil(() -> logged("\"pt\":\"0-4\"", "sv4"), 10000));
        // Each play record counts one play of its video.
        synchronized (server.store()) {
            assertEquals(1, server.store().videos.get("sv2").pv);
            assertEquals(1, server.store().videos.get("sv4").pv);
            assertEquals(0, server.store().videos.get("sv1").pv);
        }
    }

    // ------------------------------------------------------------------ helpers

    private Store.Video addVideo(String phone, String title) {
        Store s = server.store();
        synchronized (s) {
            Store.Video v = new Store.Video();
            v.id = s.newId("v");
            v.userId = s.userByPhone(phone).id;
            v.title = title;
            v.videoUrl = "/files/" + s.placeholderMp4("video-" + v.id);
            v.focusImg = "/files/" + s.placeholderPng("cover-" + v.id, 7, 90, 160);
            v.createTime = s.now();
            s.videos.put(v.id, v);
            s.addAction(1, v.userId, v.id, null, null).createTime = v.createTime;
            return v;
        }
    }

    private List<String> likes(Store.Video v) {
        synchronized (server.store()) {
            return new ArrayList<>(v.likes);
        }
    }

    private boolean logged(String at, String videoId) {
        synchronized (server.store()) {
            for (String entry : server.store().behaviorLog) {
                if (entry.contains(at) && entry.contains("\"iid\":\"" + videoId + "\"")) return true;
            }
            return false;
        }
    }

    /** The threads of the java.util.Timers that run now. */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && thread.isAlive()) timers.add(thread);
        }
        return timers;
    }

    private static HomeVideoRecommendFragment recommend(FragmentActivity home) {
        HomeFragment homeFragment = (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        assertTrue(Harness.waitUntil(() -> homeFragment.pageAdapter != null && homeFragment.pageAdapter.fragments.get(0) != null, 5000));
        return (HomeVideoRecommendFragment) homeFragment.pageAdapter.fragments.get(0);
    }

    private static HomeVideoDetailFragment detail(HomeVideoRecommendFragment feed, int position) {
        return feed.pagerAdapter == null ? null : feed.pagerAdapter.fragments.get(position);
    }

    private static GSYVideoView player(HomeVideoDetailFragment detail) {
        return detail.getView().findViewById(R.id.video_item_player);
    }

    private static VerticalViewPager pager(HomeVideoRecommendFragment feed) {
        return feed.getView().findViewById(R.id.viewpager);
    }

    private static AttentionFragment openFollowing(HomeActivity home) {
        TabHost tabHost = home.findViewById(R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        Harness.idleFor(300);
        return (AttentionFragment) home.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
    }

    @SuppressWarnings("unchecked")
    private static List<CircleBean> circleItems(RecyclerView list) {
        return list.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<CircleBean, ?>) list.getAdapter()).getData();
    }

    @SuppressWarnings("unchecked")
    private static List<AttentionMultiItem> attentionItems(RecyclerView list) {
        return list.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<AttentionMultiItem, ?>) list.getAdapter()).getData();
    }

    /** Moves the pager to the page the way a swipe ends: a smooth scroll that settles. */
    private static void swipeTo(VerticalViewPager pager, int page) {
        pager.setCurrentItem(page, true);
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll(); // what drawing each frame does
        }
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Lays the list out so its rows exist, as a frame would. */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Scrolls the list to its end, where the load-more footer asks for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        layout(list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        Harness.idleFor(200);
    }

    /** What the pull gesture ends in: the layout's refresh listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /** Clicks the entry with this label in the share menu that shows. */
    private static void clickMenu(String label) {
        Harness.idleFor(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        GridView grid = popup.getContentView().findViewById(R.id.share_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (Harness.texts(item).contains(label) || label.equals(((java.util.Map<?, ?>) grid.getAdapter().getItem(i)).get("ItemText"))) {
                grid.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    private static void setNetwork(int type, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}
