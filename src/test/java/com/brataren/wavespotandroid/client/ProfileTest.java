package com.brataren.wavespotandroid.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.CameraActivity;
import com.brataren.wavespotandroid.client.activity.EditProfileActivity;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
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

/** J29–J35: one's own profile, pictures, edit profile, works grid, activity feed, other profiles, head picture. */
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
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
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

        home.findViewById(R.id.iv_draw).performClick();
        Harness.idleFor(600);
        home.findViewById(R.id.tv_edit_profile).performClick();
        assertEquals(EditProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Harness.idleFor(600);
        home.findViewById(R.id.tv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineLogsOutWhenTheAccountIsGone() {
        Harness.signIn("13800000001", "123456");
        server.store().users.remove(UserInfoPrefs.getUserId(RuntimeEnvironment.getApplication()));
        mineTab();
        assertTrue(Harness.waitUntil(() -> !UserInfoPrefs.isLoggedIn(RuntimeEnvironment.getApplication()), 10000));
    }

    @Test
    public void changeBackgroundByCameraAndCrop() throws Exception {
        me = Harness.signIn("13800000001", "123456");
        HomeActivity home = mineTab();
        assertTrue(Harness.waitUntil(() -> shows(home, "林小海"), 10000));
        String before = user("13800000001").homePicture;
        MineFragment mine = mine(home);
        mine.getView().findViewById(R.id.iv_back).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_take_phone).performClick();
        Intent cameraIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        CameraActivity camera = Harness.launch(CameraActivity.class, cameraIntent);
        camera.findViewById(R.id.camera).performClick();
        assertTrue(camera.isFinishing());
        mine.onActivityResult(10003, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        Intent cutIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        PhotoCutOutActivity cut = Harness.launch(PhotoCutOutActivity.class, cutIntent);
        cut.findViewById(R.id.btn_sure).performClick();
        mine.onActivityResult(1003, Activity.RESULT_OK, shadowOf(cut).getResultIntent());
        assertTrue(Harness.waitUntil(() -> !before.equals(user("13800000001").homePicture), 10000));
        String url = user("13800000001").homePicture;
        assertTrue(url, server.store().files.keySet().stream().anyMatch(url::endsWith));
    }
}
