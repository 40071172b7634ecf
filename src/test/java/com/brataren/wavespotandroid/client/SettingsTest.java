package com.brataren.wavespotandroid.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TabHost;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import com.brataren.wavespotandroid.client.activity.SettingActivity;
import com.brataren.wavespotandroid.client.activity.set.AboutActivity;
import com.brataren.wavespotandroid.client.activity.set.BindingActivity;
import com.brataren.wavespotandroid.client.activity.set.FeedBackActivity;
import com.brataren.wavespotandroid.service.UpdateApkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.net.URL;

import backend.BackendServer;

/** The update check, the overlay switch, binding, feedback and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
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

    private Activity homeWithFeed() {
        Activity home = Harness.launch(HomeActivity.class, new Intent());
        assertTrue(Harness.waitUntil(() -> Harness.texts(home.getWindow().getDecorView()).contains("外滩夜跑打卡"), 10000));
        return home;
    }

    @Test
    public void newerVersionOffersDownloadOfServersPackage() throws Exception {
        server.setVersion("1.2.0", false);
        Activity home = homeWithFeed();
        assertTrue(Harness.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // storage is asked for first; once it is granted the download goes on
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(1108, asked.requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateApkService.class.getName(), started.getComponent().getClassName());
        UpdateApkService service = Robolectric.buildService(UpdateApkService.class, started).create().startCommand(0, 1).get();
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = dm.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        String uri = queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI));
        assertEquals(server.baseUrl() + "/files/app-1.2.0.apk", uri);
        byte[] apk;
        try (InputStream in = new URL(uri).openStream()) {
            apk = in.readAllBytes();
        }
        assertEquals("placeholder package 1.2.0", new String(apk, "UTF-8"));

        // the download completes; a package not signed like the app is not installed
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "mmiahotspot.apk");
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), apk);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Harness.idleFor(100);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void sameVersionShowsNoDialog() {
        homeWithFeed();
        Harness.idleFor(500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void overlaySwitchFoldsTheHomeVideoPage() {
        Activity home = homeWithFeed();
        TabHost tabHost = home.findViewById(R.id.tabhost);
        View page = currentPage(((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()));
        assertTrue(page.findViewById(R.id.layout_desc).isShown());

        Activity settings = Harness.launch(SettingActivity.class, new Intent());
        assertTrue(Harness.texts(settings.getWindow().getDecorView()).contains("隐藏视频标题和描述"));
        ((Switch) settings.findViewById(R.id.switchBtn)).performClick();
        Harness.idleFor(100);
        assertTrue(page.findViewById(R.id.layout_folder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.layout_desc).getVisibility());
    }

    private static View currentPage(Fragment fragment) {
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child.isVisible() && child.getUserVisibleHint() && child.getView() != null) {
                return currentPage(child);
            }
        }
        return fragment.getView();
    }

    @Test
    public void changingThePhoneNeedsTheRightCodes() throws Exception {
        String lin = Harness.signIn("13800000001", "123456");
        Activity change = Harness.launch(BindingActivity.class, BindingActivity.createIntent(RuntimeEnvironment.getApplication(), 0));
        ((EditText) change.findViewById(R.id.edit_account)).setText("13800000001");
        Harness.idleFor(600);
        change.findViewById(R.id.btn_sendCode).performClick();
        assertTrue(Harness.waitUntil(() -> server.lastCode("13800000001") != null, 10000));
        Harness.idleFor(600);
        ((EditText) change.findViewById(R.id.edit_vcode)).setText("000000".equals(server.lastCode("13800000001")) ? "111111" : "000000");
        change.findViewById(R.id.btn_sure).performClick();
        assertTrue(Harness.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(change).getNextStartedActivity());

        Harness.idleFor(600);
        ((EditText) change.findViewById(R.id.edit_vcode)).setText(server.lastCode("13800000001"));
        change.findViewById(R.id.btn_sure).performClick();
        assertTrue(Harness.waitUntil(() -> shadowOf(change).peekNextStartedActivity() != null, 10000));
        Activity bind = Harness.follow(change);
        ((EditText) bind.findViewById(R.id.edit_account)).setText("13900000009");
        Harness.idleFor(600);
        bind.findViewById(R.id.btn_sendCode).performClick();
        assertTrue(Harness.waitUntil(() -> server.lastCode("13900000009") != null, 10000));
        Harness.idleFor(600);
        ((EditText) bind.findViewById(R.id.edit_vcode)).setText(server.lastCode("13900000009"));
        bind.findViewById(R.id.btn_sure).performClick();
        assertTrue(Harness.waitUntil(bind::isFinishing, 10000));
        assertEquals("13900000009", server.store().users.get(lin).phone);
    }

    @Test
    public void feedbackIsSentOnlyWithText() {
        Harness.signIn("13800000001", "123456");
        Activity feedback = Harness.launch(FeedBackActivity.class, new Intent());
        ((EditText) feedback.findViewById(R.id.tv_number)).setText("13800000001");
        Harness.idleFor(600);
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        Harness.idleFor(600);
        assertTrue(server.store().feedback.isEmpty());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.edit_desc)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertTrue(Harness.waitUntil(feedback::isFinishing, 10000));
        assertEquals("希望增加夜间模式", server.store().feedback.get(0)[1]);
    }

    @Test
    public void aboutOpensTheMarketPage() {
        Activity about = Harness.launch(AboutActivity.class, new Intent());
        assertTrue(Harness.texts(about.getWindow().getDecorView()).contains("1.1.4"));
        Harness.idleFor(600);
        about.findViewById(R.id.btn_give_mark).performClick();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(market);
        assertEquals("market://details?id=" + about.getPackageName(), market.getData().toString());
    }
}
