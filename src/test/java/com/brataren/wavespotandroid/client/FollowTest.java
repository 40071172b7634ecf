package com.brataren.wavespotandroid.client;

import static com.brataren.wavespotandroid.Harness.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.brataren.wavespotandroid.client.activity.ContactActivity;
import com.brataren.wavespotandroid.client.activity.VideoDetailActivity;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.AttentionMultiItem;
import com.brataren.wavespotandroid.bean.FansBean;
import com.brataren.wavespotandroid.client.activity.BlackListActivity;
import com.brataren.wavespotandroid.client.activity.FansActivity;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.activity.LoginActivity;
import com.brataren.wavespotandroid.client.activity.SettingActivity;
import com.brataren.wavespotandroid.client.adapter.FansAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import java.util.List;

import backend.BackendServer;
import backend.Store;

/** Follow and unfollow, following and fans lists, block and the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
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

    private Store.User user(String phone) {
        return server.store().userByPhone(phone);
    }

    private static boolean shows(Activity a, String text) {
        return Harness.texts(a.getWindow().getDecorView()).contains(text);
    }

    /** Another user's profile, loaded. */
    private HomePageActivity profile(Store.User u) {
        HomePageActivity page = Harness.launch(HomePageActivity.class, HomePageActivity.newIntent(RuntimeEnvironment.getApplication(), u.id));
        assertTrue(Harness.waitUntil(() -> shows(page, u.nickName), 10000));
        return page;
    }

    /** Clicks the view with the id in the list row that shows the text. */
    private static void clickInRow(Activity a, String rowText, int id) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(Harness.settled(list));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Harness.texts(row).contains(rowText)) {
                tap(row.findViewById(id));
                return;
            }
        }
        throw new AssertionError("no row " + rowText + " in " + Harness.texts(list));
    }

    private static int followIcon(HomePageActivity page) {
        return shadowOf(((ImageView) page.findViewById(R.id.iv_follow)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void followAndUnfollowFromAProfile() {
        Store.User lin = user("13800000001"), wu = user("13800000004");
        Harness.signIn("13800000001", "123456");
        HomePageActivity page = profile(wu);
        tap(page.findViewById(R.id.iv_follow));
        // The page takes the second tap once its follow reply has redrawn the icon.
        assertTrue(Harness.waitUntil(() -> lin.following.contains(wu.id) && followIcon(page) == R.mipmap.icon_homepage_followed, 10000));
        assertTrue(server.store().notices.stream().anyMatch(n -> n.kind == 2 && wu.id.equals(n.toUserId) && lin.id.equals(n.originatorId)));
        tap(page.findViewById(R.id.iv_follow));
        assertTrue(Harness.waitUntil(() -> !lin.following.contains(wu.id), 10000));
    }

    @Test
    public void followNeedsLoginAndOneselfIsRefused() throws Exception {
        Store.User lin = user("13800000001");
        HomePageActivity page = profile(lin);
        tap(page.findViewById(R.id.iv_follow));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        Harness.signIn("13800000001", "123456");
        HomePageActivity own = profile(lin);
        tap(own.findViewById(R.id.iv_follow));
        assertTrue(Harness.waitUntil(() -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(lin.following.contains(lin.id));
    }

    @Test
    public void fansListFromAProfileFollowsBack() throws Exception {
        Store.User wu = user("13800000004"), zhou = user("13800000003");
        Harness.signIn("13800000004", "123456");
        HomePageActivity page = profile(user("13800000001"));
        tap(page.findViewById(R.id.tv_fans));
        Activity fans = Harness.follow(page);
        assertTrue(fans instanceof FansActivity);
        assertTrue(Harness.waitUntil(() -> shows(fans, "陈阿木") && shows(fans, "周末去哪"), 10000));
        int chenType = fan(fans, "陈阿木").getAttentionType(), zhouType = fan(fans, "周末去哪").getAttentionType();
        clickInRow(fans, "周末去哪", R.id.btn_follow);
        // Another row's name tapped before the follow reply: the reply still goes to the row followed.
        Thread.sleep(600);
        RecyclerView list = fans.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Harness.texts(list.getChildAt(i)).contains("陈阿木")) {
                list.getChildAt(i).findViewById(R.id.tv_name).performClick();
            }
        }
        assertTrue(Harness.waitUntil(() -> wu.following.contains(zhou.id)
                && fan(fans, "周末去哪").getAttentionType() != zhouType, 10000));
        assertEquals(chenType, fan(fans, "陈阿木").getAttentionType());
    }

    private static FansBean fan(Activity fans, String nickName) {
        RecyclerView list = fans.findViewById(R.id.recyclerView);
        for (FansBean bean : ((FansAdapter) list.getAdapter()).getData()) {
            if (nickName.equals(bean.getNickName())) {
                return bean;
            }
        }
        throw new AssertionError("no fan " + nickName);
    }

    @Test
    public void blockFromAProfileEndsFollowsAndBarsFollowing() {
        Store.User lin = user("13800000001"), chen = user("13800000002");
        Harness.signIn("13800000001", "123456");
        HomePageActivity page = profile(chen);
        tap(page.findViewById(R.id.iv_more));
        tap(page.findViewById(R.id.tv_black));
        assertTrue(Harness.waitUntil(() -> lin.blacklist.containsKey(chen.id), 10000));
        assertFalse(lin.following.contains(chen.id));
        assertFalse(chen.following.contains(lin.id));

        Harness.signIn("13800000002", "123456");
        HomePageActivity back = profile(lin);
        tap(back.findViewById(R.id.iv_follow));
        assertTrue(Harness.waitUntil(() -> "对方已将你拉黑，无法关注".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(chen.following.contains(lin.id));
    }

    @Test
    public void blacklistFromSettingsUnblocks() throws Exception {
        Store.User lin = user("13800000001"), chen = user("13800000002");
        lin.blacklist.put(chen.id, System.currentTimeMillis());
        Harness.signIn("13800000001", "123456");
        SettingActivity settings = Harness.launch(SettingActivity.class, new Intent());
        tap(settings.findViewById(R.id.tv_black));
        Activity list = Harness.follow(settings);
        assertTrue(list instanceof BlackListActivity);
        assertTrue(Harness.waitUntil(() -> shows(list, "陈阿木"), 10000));
        clickInRow(list, "陈阿木", R.id.tv_name);
        Activity page = Harness.follow(list);
        assertTrue(page instanceof HomePageActivity);
        assertTrue(Harness.waitUntil(() -> page.getString(R.string.txt_remove_black)
                .equals(((android.widget.TextView) page.findViewById(R.id.tv_black)).getText().toString()), 10000));
        clickInRow(list, "陈阿木", R.id.btn_remove);
        assertTrue(Harness.waitUntil(() -> !lin.blacklist.containsKey(chen.id), 10000));
        // The open profile hears of it and offers to block again.
        assertTrue(Harness.waitUntil(() -> page.getString(R.string.txt_black)
                .equals(((android.widget.TextView) page.findViewById(R.id.tv_black)).getText().toString()), 10000));
    }

    @Test
    public void contactsUploadAndListOnlyRegisteredOnesToFollow() throws Exception {
        Store.User wu = user("13800000004"), chen = user("13800000002"), zhou = user("13800000003");
        wu.following.add(zhou.id); // whose posts fill the feed's first page
        wu.followTime.put(zhou.id, System.currentTimeMillis());
        Harness.signIn("13800000004", "123456");
        org.robolectric.Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        HomeActivity home = Harness.launch(HomeActivity.class, new Intent());
        TabHost tabs = home.findViewById(R.id.tabhost);
        tap(tabs.getTabWidget().getChildTabViewAt(1));
        Harness.idleFor(300);
        // The tab asks for the contacts; the user allows it.
        shadowOf(home).grantPermissions(Manifest.permission.READ_CONTACTS);
        home.onRequestPermissionsResult(1101, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(Harness.waitUntil(() -> wu.mailList.size() == 2, 10000));

        // Pulled down, the feed carries the contact card with the registered contact only.
        android.support.v4.widget.SwipeRefreshLayout swipe = (android.support.v4.widget.SwipeRefreshLayout)
                ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag())
                        .getView().findViewById(R.id.swipe_refresh);
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        RecyclerView feed = swipe.findViewById(R.id.recyclerView);
        assertTrue(Harness.settled(feed));
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Only the first page carries the card: scrolled on to the next page, the feed holds one.
        List<AttentionMultiItem> items = ((BaseQuickAdapter<AttentionMultiItem, ?>) feed.getAdapter()).getData();
        assertTrue(Harness.waitUntil(() -> items.stream().anyMatch(item -> item.getItemType() == 4), 10000));
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        assertTrue(Harness.settled(feed));
        List<AttentionMultiItem> cards = items.stream().filter(item -> item.getItemType() == 4).collect(java.util.stream.Collectors.toList());
        assertEquals(1, cards.size());
        feed.scrollToPosition(items.indexOf(cards.get(0)));
        Harness.waitUntil(() -> shows(home, "阿木同事") || shows(home, chen.nickName), 10000);
        assertTrue(Harness.texts(home.getWindow().getDecorView()), shows(home, "阿木同事") || shows(home, chen.nickName));
        assertFalse(shows(home, "老王"));
        View more = home.findViewById(R.id.iv_contact_more);
        tap(more);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.tv_more_contact));
        Activity contacts = Harness.follow(home);
        assertTrue(contacts instanceof ContactActivity);
        assertTrue(Harness.waitUntil(() -> shows(contacts, chen.nickName) || shows(contacts, "阿木同事"), 10000));
        assertFalse(shows(contacts, "老王"));
        RecyclerView list = contacts.findViewById(R.id.recyclerView);
        assertTrue(Harness.settled(list));
        tap(list.getChildAt(0).findViewById(R.id.btn_follow));
        assertTrue(Harness.waitUntil(() -> wu.following.contains(chen.id), 10000));
    }

    @Test
    public void followFromAVideoPage() {
        Store.User wu = user("13800000004"), zhou = user("13800000003");
        Harness.signIn("13800000004", "123456");
        VideoDetailActivity video = Harness.launch(VideoDetailActivity.class,
                VideoDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "sv3", null));
        assertTrue(Harness.waitUntil(() -> shows(video, "南京的鸭血粉丝汤"), 10000));
        tap(video.findViewById(R.id.iv_attention));
        assertTrue(Harness.waitUntil(() -> wu.following.contains(zhou.id), 10000));
    }

    @Test
    public void followingListFromOwnProfileUnfollows() throws Exception {
        Store.User lin = user("13800000001"), zhou = user("13800000003");
        Harness.signIn("13800000001", "123456");
        HomeActivity home = Harness.launch(HomeActivity.class, new Intent());
        TabHost tabs = home.findViewById(R.id.tabhost);
        tap(tabs.getTabWidget().getChildTabViewAt(4));
        assertTrue(Harness.waitUntil(() -> shows(home, "2 关注"), 10000));
        View mine = ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView();
        tap(mine.findViewById(R.id.tv_attention));
        Activity following = Harness.follow(home);
        assertTrue(following instanceof FansActivity);
        assertTrue(Harness.waitUntil(() -> shows(following, "陈阿木") && shows(following, "周末去哪"), 10000));
        clickInRow(following, "周末去哪", R.id.btn_follow);
        assertTrue(Harness.waitUntil(() -> !lin.following.contains(zhou.id), 10000));
    }

    /** The device's contacts: one registered phone, one not. */
    public static class Phones extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            phones.addRow(new Object[]{"阿木同事", "138-0000-0002"});
            phones.addRow(new Object[]{"老王", "139 0000 0009"});
            return phones;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
