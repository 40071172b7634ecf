package com.brataren.wavespotandroid.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.PositionBean;
import com.brataren.wavespotandroid.client.adapter.LocationAdapter;
import com.brataren.wavespotandroid.client.adapter.SearchVideoAdapter;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import com.brataren.wavespotandroid.client.activity.LocationActivity;
import com.brataren.wavespotandroid.client.activity.PositionVideoListActivity;
import com.brataren.wavespotandroid.client.activity.PublishVideoActivity;
import com.brataren.wavespotandroid.client.activity.video.EffectsRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import backend.BackendServer;
import backend.Store;

/** Place tagging from the device's location and the place picker; the videos posted at a place. */
@RunWith(RobolectricTestRunner.class)
public class PlaceTest {
    private static final String BUND_ADDR = "上海市黄浦区中山东一路";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        Harness.useWifi();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The device stands by the Bund.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2401);
        here.setLongitude(121.4901);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Harness.signIn("13800000003", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void nearbyPlacesByDistanceSearchByKeyAndPickedPlaceIsPublished() throws Exception {
        PublishVideoActivity publish = recordAndOpenPublish();
        // The nearest place fills the location line at once.
        TextView location = publish.findViewById(R.id.tv_select_location);
        assertTrue(Harness.waitUntil(() -> BUND_ADDR.equals(location.getText().toString()), 10000));

        // "Don't show the place" clears it.
        LocationActivity picker = openPicker(publish);
        RecyclerView rows = picker.findViewById(R.id.recycler);
        assertTrue(Harness.waitUntil(() -> rows.getAdapter().getItemCount() == 8, 10000));
        assertEquals("不显示位置|上海市|外滩|东方明珠|杭州东站|西湖|夫子庙|天安门广场", names(rows));
        assertTrue(rows.getChildAt(2).findViewById(R.id.tv_distance).isShown());
        pick(publish, picker, 0);
        assertEquals("", location.getText().toString());

        // A search by key, then a place chosen from it.
        LocationActivity search = openPicker(publish);
        RecyclerView found = search.findViewById(R.id.recycler);
        assertTrue(Harness.waitUntil(() -> found.getAdapter().getItemCount() == 8, 10000));
        ((EditText) search.findViewById(R.id.search_editText)).setText("杭州");
        search.findViewById(R.id.btn_search).performClick();
        assertTrue(Harness.waitUntil(() -> found.getAdapter().getItemCount() == 4, 10000));
        assertEquals("不显示位置|杭州市|杭州东站|西湖", names(found));
        assertEquals("西湖", ((TextView) found.getChildAt(3).findViewById(R.id.tv_name)).getText().toString());
        pick(publish, search, 3);
        assertEquals("浙江省杭州市西湖区龙井路1号", location.getText().toString());

        Harness.idleFor(600);
        publish.findViewById(R.id.btn_publish).performClick();
        assertTrue(Harness.waitUntil(publish::isFinishing, 15000));
        Store.Video video = newest();
        assertEquals("浙江省杭州市西湖区龙井路1号", video.position);
        assertEquals("西湖", video.region);
        assertEquals(121.4901, video.lon, 1e-6);
        assertEquals(31.2401, video.lat, 1e-6);
    }

    @Test
    public void placeListsItsVideosNewestFirst() throws Exception {
        PublishVideoActivity publish = recordAndOpenPublish();
        ((EditText) publish.findViewById(R.id.edit_desc)).setText("外滩的新视频");
        TextView location = publish.findViewById(R.id.tv_select_location);
        assertTrue(Harness.waitUntil(() -> BUND_ADDR.equals(location.getText().toString()), 10000));
        publish.findViewById(R.id.btn_publish).performClick();
        assertTrue(Harness.waitUntil(publish::isFinishing, 15000));
        assertEquals(BUND_ADDR, newest().position);

        // The seed's Bund video and the new one share the place; nothing else is listed.
        PositionVideoListActivity list = Harness.launch(PositionVideoListActivity.class,
                PositionVideoListActivity.createIntent(RuntimeEnvironment.getApplication(), BUND_ADDR));
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        assertTrue(Harness.waitUntil(() -> grid.getChildCount() >= 2, 10000));
        String shown = Harness.texts(grid);
        assertTrue(shown, shown.indexOf("外滩的新视频") >= 0 && shown.indexOf("外滩的新视频") < shown.indexOf("外滩夜跑打卡"));
        assertTrue(!shown.contains("南京的鸭血粉丝汤"));
        assertEquals(2, ((SearchVideoAdapter) grid.getAdapter()).getData().size());
    }

    private static LocationActivity openPicker(PublishVideoActivity publish) throws Exception {
        Harness.idleFor(600);
        publish.findViewById(R.id.tv_select_location).performClick();
        return (LocationActivity) Harness.follow(publish);
    }

    /** Taps the row and hands the picker's result back to the publish screen. */
    private static void pick(PublishVideoActivity publish, LocationActivity picker, int row) {
        ((RecyclerView) picker.findViewById(R.id.recycler)).getChildAt(row).findViewById(R.id.layout).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(publish).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private Store.Video newest() {
        Store.Video newest = null;
        for (Store.Video v : server.store().videos.values()) if (newest == null || v.createTime > newest.createTime) newest = v;
        assertNotNull(newest);
        return newest;
    }

    /** The names of the listed places, in order. */
    private static String names(RecyclerView rows) {
        StringBuilder sb = new StringBuilder();
        for (PositionBean place : ((LocationAdapter) rows.getAdapter()).getData()) {
            if (sb.length() > 0) sb.append('|');
            sb.append(place.getName());
        }
        return sb.toString();
    }

    private PublishVideoActivity recordAndOpenPublish() throws Exception {
        Activity home = Harness.launch(HomeActivity.class, new Intent());
        home.findViewById(R.id.rl_publish).performClick();
        Harness.idleFor(300);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EffectsRecordActivity record = (EffectsRecordActivity) Harness.follow(home);
        record.findViewById(R.id.btn_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        record.findViewById(R.id.btn_finish).performClick();
        Harness.idleFor(300);
        return (PublishVideoActivity) Harness.follow(record);
    }
}
