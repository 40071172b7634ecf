package com.brataren.wavespotandroid.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.AgreementWebActivity;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.activity.VideoDetailActivity;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.RequestManager;
import com.brataren.wavespotandroid.util.UserInfoPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import backend.BackendServer;
import backend.Store;

/** The notice centre and the unread badges. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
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

    /** Another user's like, comment and follow land in their tabs, raise the badge, and reading clears it. */
    @Test
    public void othersActionsShowInTabsAndReadingClearsBadge() throws Exception {
        String lin = userId("13800000001");
        Harness.signIn("13800000004", "123456");
        String wuToken = UserInfoPrefs.getToken(RuntimeEnvironment.getApplication());
        call(h -> ApiManager.getInstance(RuntimeEnvironment.getApplication()).sendFavorite(h, wuToken, "sv1", null, 0, false, 0));
        call(h -> ApiManager.getInstance(RuntimeEnvironment.getApplication()).addComment(h, false, wuToken, "sv1", "拍得真好", null, lin, 1, 0));
        call(h -> ApiManager.getInstance(RuntimeEnvironment.getApplication()).followUser(h, wuToken, lin, 1, 0));
        Harness.signIn("13800000001", "123456");

        Activity home = Harness.launch(HomeActivity.class, new Intent());
        TabHost tabHost = home.findViewById(R.id.tabhost);
        TextView badge = tabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tv_notice);
        // two system notices from the seed, a fan, a like and a comment
        assertTrue(badge.getVisibility() + " " + badge.getText(),
                Harness.waitUntil(() -> badge.isShown() && "5".equals(badge.getText().toString()), 10000));

        tabHost.getTabWidget().getChildTabViewAt(3).performClick();
        View message = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView();
        assertTrue(Harness.waitUntil(() -> Harness.texts(message).contains("社区公约"), 10000));

        selectTab(message, "粉丝");
        assertTrue(Harness.waitUntil(() -> Harness.texts(message).contains("关注了你"), 10000));
        assertTrue(Harness.texts(message).contains("吴同学"));
        // leaving the system tab takes the fans off the count
        assertTrue(Harness.waitUntil(() -> Integer.parseInt(badge.getText().toString()) < 5, 10000));

        selectTab(message, "喜欢");
        assertTrue(Harness.waitUntil(() -> Harness.texts(message).contains("喜欢了你的"), 10000));
        // a row opens the video, a name the profile
        View row = find(message, "喜欢了你的作品");
        while (row.getId() != R.id.click_layout) {
            row = (View) row.getParent();
        }
        View likeList = (View) row.getParent();
        Harness.idleFor(600);
        row.performClick();
        assertEquals(VideoDetailActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Harness.idleFor(600);
        // the row is drawn again as read
        find(likeList, "吴同学").performClick();
        assertEquals(HomePageActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        selectTab(message, "评论");
        assertTrue(Harness.waitUntil(() -> Harness.texts(message).contains("拍得真好"), 10000));
        // back on the home tab the count comes again from the server: all read
        tabHost.getTabWidget().getChildTabViewAt(0).performClick();
        assertTrue(Harness.waitUntil(() -> !badge.isShown(), 10000));
        for (Store.Notice n : server.store().notices) {
            if (lin.equals(n.toUserId)) {
                assertTrue(n.read);
            }
        }
    }

    /** A system notice's link opens the web page, and a new fan can be followed back from the fans tab. */
    @Test
    public void systemLinkOpensPageAndFanIsFollowedBack() throws Exception {
        String lin = userId("13800000001");
        String wu = userId("13800000004");
        Harness.signIn("13800000004", "123456");
        String wuToken = UserInfoPrefs.getToken(RuntimeEnvironment.getApplication());
        call(h -> ApiManager.getInstance(RuntimeEnvironment.getApplication()).followUser(h, wuToken, lin, 1, 0));
        Store.Notice news = new Store.Notice();
        news.id = "n-news";
        news.kind = 1;
        news.title = "新版本说明";
        news.content = "新版本上线了";
        news.url = server.baseUrl() + "/files/news.html";
        news.createTime = System.currentTimeMillis();
        synchronized (server.store()) {
            server.store().notices.add(news);
        }
        Harness.signIn("13800000001", "123456");

        Activity home = Harness.launch(HomeActivity.class, new Intent());
        TabHost tabHost = home.findViewById(R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(3).performClick();
        View message = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView();
        assertTrue(Harness.waitUntil(() -> Harness.texts(message).contains("进入详情 >"), 10000));
        TextView desc = find(message, "新版本上线了");
        Spanned text = (Spanned) desc.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(desc);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgreementWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(news.url, web.getStringExtra("url"));

        selectTab(message, "粉丝");
        assertTrue(Harness.waitUntil(() -> Harness.texts(message).contains("关注了你"), 10000));
        TextView follow = find(message, RuntimeEnvironment.getApplication().getString(R.string.add_follow));
        View row = follow;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertTrue(Harness.settled((RecyclerView) row.getParent()));
        Harness.idleFor(600);
        follow.performClick();
        assertTrue(Harness.waitUntil(() -> find(message, RuntimeEnvironment.getApplication().getString(R.string.each_follow)) != null, 10000));
        assertTrue(server.store().users.get(lin).following.contains(wu));
    }

    private void selectTab(View root, String title) {
        TextView tab = find(root.findViewById(R.id.tabLayout), title);
        assertNotNull(title, tab);
        tab.performClick();
        Harness.idleFor(300);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String userId(String phone) {
        for (Store.User u : server.store().users.values()) {
            if (phone.equals(u.phone)) {
                return u.id;
            }
        }
        throw new AssertionError(phone);
    }

    /** Sends one request through ApiManager and waits for its reply. */
    private static String call(Consumer<Handler> request) {
        AtomicReference<String> reply = new AtomicReference<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            reply.set(msg.what == 0 ? ((RequestManager.RequestRecord) msg.obj).response : "failed " + msg.what);
            return true;
        });
        request.accept(handler);
        assertTrue(Harness.waitUntil(() -> reply.get() != null, 10000));
        assertTrue(reply.get(), reply.get().contains("\"respCode\":0"));
        return reply.get();
    }
}
