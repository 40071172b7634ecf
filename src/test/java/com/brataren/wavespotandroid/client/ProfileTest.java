package com.brataren.wavespotandroid.client;

import static com.brataren.wavespotandroid.Harness.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brataren.wavespotandroid.client.activity.VideoDetailListActivity;
import com.brataren.wavespotandroid.client.activity.set.HeadImageActivity;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.RequestManager;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.CameraActivity;
import com.brataren.wavespotandroid.client.activity.EditProfileActivity;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.activity.PhotoCutOutActivity;
import com.brataren.wavespotandroid.client.activity.SettingActivity;
import com.brataren.wavespotandroid.client.fragment.MineFragment;
import com.brataren.wavespotandroid.util.UserInfoPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import backend.BackendServer;
import backend.Store;

/** One's own profile, pictures, edit profile, works grid, activity feed, other profiles, head picture. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private BackendServer server;
    private String me;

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

    /** Home shell on the Mine tab, its user info loaded. */
    private HomeActivity mineTab() {
        HomeActivity home = Harness.launch(HomeActivity.class, new Intent());
        TabHost tabHost = home.findViewById(R.id.tabhost);
        tap(tabHost.getTabWidget().getChildTabViewAt(4));
        Harness.idleFor(300);
        return home;
    }

    private MineFragment mine(FragmentActivity home) {
        return (MineFragment) home.getSupportFragmentManager().findFragmentByTag(((TabHost) home.findViewById(R.id.tabhost)).getCurrentTabTag());
    }

    private static boolean shows(Activity a, String text) {
        return Harness.texts(a.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void mineShowsUserInfoTabsAndDrawer() throws Exception {
        Harness.signIn("13800000001", "123456");
        HomeActivity home = mineTab();
        assertTrue(Harness.waitUntil(() -> shows(home, "林小海") && shows(home, "喜欢拍海边"), 10000));
        String texts = Harness.texts(home.getWindow().getDecorView());
        assertTrue(texts, texts.contains("作品  2") && texts.contains("动态  2") && texts.contains("喜欢  2"));

        tap(home.findViewById(R.id.iv_draw));
        tap(home.findViewById(R.id.tv_edit_profile));
        assertEquals(EditProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(home.findViewById(R.id.tv_setting));
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineLogsOutWhenTheAccountIsGone() {
        Harness.signIn("13800000001", "123456");
        server.store().users.remove(UserInfoPrefs.getUserId(RuntimeEnvironment.getApplication()));
        mineTab();
        assertTrue(Harness.waitUntil(() -> !UserInfoPrefs.isLoggedIn(RuntimeEnvironment.getApplication()), 10000));
    }

    /** Avatar, then background, under native graphics as the start runs: the crop screen decodes the real photo. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAvatarAndBackgroundByCameraAndCrop() throws Exception {
        me = Harness.signIn("13800000001", "123456");
        HomeActivity home = mineTab();
        assertTrue(Harness.waitUntil(() -> shows(home, "林小海"), 10000));
        MineFragment mine = mine(home);
        Store.User lin = user("13800000001");
        for (int id : new int[]{R.id.img_header, R.id.iv_back}) {
            java.util.function.Supplier<String> picture = () -> id == R.id.img_header ? lin.headPicture : lin.homePicture;
            String before = picture.get();
            tap(mine.getView().findViewById(id));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            tap(popup.getContentView().findViewById(R.id.tv_take_phone));
            Intent cameraIntent = shadowOf(home).getNextStartedActivityForResult().intent;
            assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
            CameraActivity camera = Harness.launch(CameraActivity.class, cameraIntent);
            tap(camera.findViewById(R.id.camera));
            assertTrue(camera.isFinishing());
            mine.onActivityResult(10003, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
            Intent cutIntent = shadowOf(home).getNextStartedActivityForResult().intent;
            PhotoCutOutActivity cut = Harness.launch(PhotoCutOutActivity.class, cutIntent);
            tap(cut.findViewById(R.id.btn_sure));
            mine.onActivityResult(1003, Activity.RESULT_OK, shadowOf(cut).getResultIntent());
            assertTrue(Harness.waitUntil(() -> picture.get() != null && !picture.get().equals(before), 10000));
            assertTrue(picture.get(), server.store().files.keySet().stream().anyMatch(picture.get()::endsWith));
        }
    }

    /** A view under root whose class or text matches, depth first. */
    private static View find(View root, Class<?> cls, String text) {
        if (root.isShown() && (cls == null || cls.isInstance(root))
                && (text == null || root instanceof TextView && text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), cls, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Picks the value in the shown picker, whose texts read on its panel, and confirms it. */
    private static void pick(Activity a, int value) {
        View decor = a.getWindow().getDecorView();
        NumberPicker wheel = (NumberPicker) find(decor, NumberPicker.class, null);
        TextView confirm = (TextView) find(decor, null, "确定");
        View panel = wheel;
        while (!(panel.getBackground() instanceof ColorDrawable)) panel = (View) panel.getParent();
        int background = ((ColorDrawable) panel.getBackground()).getColor();
        assertNotEquals(background, wheel.getTextColor());
        assertNotEquals(background, confirm.getCurrentTextColor());
        wheel.setValue(value);
        tap(confirm);
    }

    @Test
    public void editProfileSavesFilteredFieldsAndPickers() {
        Harness.signIn("13800000001", "123456");
        EditProfileActivity edit = Harness.launch(EditProfileActivity.class, new Intent());
        ((EditText) edit.findViewById(R.id.edit_name)).setText("海 边!小林");
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 45; i++) longText.append('字');
        ((EditText) edit.findViewById(R.id.edit_desc)).setText(longText);
        assertEquals("40/40", ((TextView) edit.findViewById(R.id.tv_count)).getText().toString());
        tap(edit.findViewById(R.id.tv_sex));
        pick(edit, 2);
        tap(edit.findViewById(R.id.tv_location));
        pick(edit, 1);
        tap(edit.findViewById(R.id.tv_right));
        Store.User lin = user("13800000001");
        assertTrue(Harness.waitUntil(edit::isFinishing, 10000));
        assertEquals("海边小林", lin.nickName);
        assertEquals(longText.substring(0, 40), lin.signature);
        assertEquals(Integer.valueOf(1), lin.sex);
        assertEquals("上海市", lin.position);
    }

    @Test
    public void emptyNicknameIsNotSaved() {
        Harness.signIn("13800000004", "123456");
        EditProfileActivity edit = Harness.launch(EditProfileActivity.class, new Intent());
        assertEquals("0/40", ((TextView) edit.findViewById(R.id.tv_count)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_name)).setText("");
        tap(edit.findViewById(R.id.tv_right));
        assertTrue(Harness.waitUntil(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("吴同学", user("13800000004").nickName);
        assertFalse(edit.isFinishing());
    }

    @Test
    public void headImageChangesOwnPicture() throws Exception {
        Harness.signIn("13800000001", "123456");
        HeadImageActivity head = Harness.launch(HeadImageActivity.class, HeadImageActivity.newIntent(RuntimeEnvironment.getApplication()));
        tap(head.findViewById(R.id.tv_change));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_phone));
        Intent cameraIntent = shadowOf(head).getNextStartedActivityForResult().intent;
        CameraActivity camera = Harness.launch(CameraActivity.class, cameraIntent);
        tap(camera.findViewById(R.id.camera));
        shadowOf(head).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        Intent cutIntent = shadowOf(head).getNextStartedActivityForResult().intent;
        PhotoCutOutActivity cut = Harness.launch(PhotoCutOutActivity.class, cutIntent);
        tap(cut.findViewById(R.id.btn_sure));
        shadowOf(head).receiveResult(cutIntent, Activity.RESULT_OK, shadowOf(cut).getResultIntent());
        Store.User lin = user("13800000001");
        String before = lin.headPicture;
        assertTrue(Harness.waitUntil(() -> lin.headPicture != null && !lin.headPicture.equals(before) && server.store().files.keySet().stream().anyMatch(lin.headPicture::endsWith)
                && UserInfoPrefs.getHeadPic(RuntimeEnvironment.getApplication()).endsWith(lin.headPicture.substring(lin.headPicture.lastIndexOf('/'))), 10000));
        tap(head.findViewById(R.id.btn_back));
        assertEquals(101, shadowOf(head).getResultCode());
        assertTrue(shadowOf(head).getResultIntent().getStringExtra("imageUrl").endsWith(lin.headPicture.substring(lin.headPicture.lastIndexOf('/'))));
    }

    private RecyclerView page(MineFragment mine, int index) {
        ViewPager pager = mine.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        Harness.idleFor(300);
        com.brataren.wavespotandroid.client.adapter.MineTabAdapter adapter = (com.brataren.wavespotandroid.client.adapter.MineTabAdapter) pager.getAdapter();
        return adapter.fragments.get(index).getView().findViewById(R.id.recyclerView);
    }

    /** Each row of an activity feed names the feed's owner. */
    private static void rowsNamed(RecyclerView list, String owner) {
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) assertEquals(owner, name.getText().toString());
        }
    }

    @Test
    public void worksTileOpensTheVideoList() {
        Harness.signIn("13800000001", "123456");
        HomeActivity home = mineTab();
        assertTrue(Harness.waitUntil(() -> shows(home, "作品  2"), 10000));
        RecyclerView works = page(mine(home), 0);
        assertTrue(Harness.waitUntil(() -> works.getChildCount() >= 2, 10000));
        tap(works.getChildAt(0));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDetailListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void ownActivityIsDeletedFromTheFeed() {
        Harness.signIn("13800000001", "123456");
        Store.User lin = user("13800000001");
        HomeActivity home = mineTab();
        assertTrue(Harness.waitUntil(() -> shows(home, "动态  2"), 10000));
        RecyclerView dynamic = page(mine(home), 1);
        Store.Action newest = server.store().actions.values().stream().filter(a -> a.userId.equals(lin.id))
                .max((a, b) -> Long.compare(a.createTime, b.createTime)).get();
        String title = server.store().videos.get(newest.videoId).title;
        Harness.waitUntil(() -> Harness.texts(dynamic).contains(title), 10000);
        assertTrue(Harness.texts(dynamic), Harness.texts(dynamic).contains(title));
        assertTrue(Harness.settled(dynamic));
        rowsNamed(dynamic, lin.nickName);
        tap(dynamic.getChildAt(0).findViewById(R.id.iv_more));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.tv_delete));
        assertTrue(Harness.waitUntil(() -> newest.removed && !Harness.texts(dynamic).contains(title), 10000));
    }

    @Test
    public void anotherUsersProfileShowsTheirTabs() {
        Harness.signIn("13800000001", "123456");
        Store.User chen = user("13800000002");
        HomePageActivity page = Harness.launch(HomePageActivity.class, HomePageActivity.newIntent(RuntimeEnvironment.getApplication(), chen.id));
        assertTrue(Harness.waitUntil(() -> shows(page, chen.nickName) && shows(page, chen.signature), 10000));
        ViewPager pager = page.findViewById(R.id.viewpager);
        RecyclerView works = ((com.brataren.wavespotandroid.client.adapter.MineTabAdapter) pager.getAdapter()).fragments.get(0).getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.waitUntil(() -> works.getChildCount() > 0, 10000));
        tap(works.getChildAt(0));
        assertEquals(VideoDetailListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        pager.setCurrentItem(1);
        RecyclerView dynamic = ((com.brataren.wavespotandroid.client.adapter.MineTabAdapter) pager.getAdapter()).fragments.get(1).getView().findViewById(R.id.recyclerView);
        assertTrue(Harness.waitUntil(() -> dynamic.getChildCount() > 0, 10000));
        rowsNamed(dynamic, chen.nickName);
        pager.setCurrentItem(2);
        RecyclerView likes = ((com.brataren.wavespotandroid.client.adapter.MineTabAdapter) pager.getAdapter()).fragments.get(2).getView().findViewById(R.id.recyclerView);
        Harness.waitUntil(() -> likes.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) likes.getAdapter()).getData().size() == chen.likedVideos.size(), 10000);
        assertEquals(chen.likedVideos.size(), ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) likes.getAdapter()).getData().size());
    }

    @Test
    public void deletingSomeoneElsesActivityIsRefused() {
        Harness.signIn("13800000001", "123456");
        Store.User chen = user("13800000002");
        Store.Action theirs = server.store().actions.values().stream().filter(a -> a.userId.equals(chen.id)).findFirst().get();
        AtomicReference<String> reply = new AtomicReference<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 0) reply.set(((RequestManager.RequestRecord) msg.obj).response);
            return true;
        });
        ApiManager.getInstance(RuntimeEnvironment.getApplication()).deleteDynamic(handler,
                UserInfoPrefs.getToken(RuntimeEnvironment.getApplication()), theirs.id, 1005);
        assertTrue(Harness.waitUntil(() -> reply.get() != null, 10000));
        assertTrue(reply.get(), reply.get().contains("只能删除自己的动态"));
        assertFalse(theirs.removed);
    }
}
