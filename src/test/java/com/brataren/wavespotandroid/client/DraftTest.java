package com.brataren.wavespotandroid.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;

import com.aliyun.svideo.base.ConstantVideoValue;
import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.DraftBean;
import com.brataren.wavespotandroid.client.activity.DraftsActivity;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import com.brataren.wavespotandroid.client.activity.PublishVideoActivity;
import com.brataren.wavespotandroid.client.adapter.DraftAdapter;
import com.brataren.wavespotandroid.client.adapter.MineWorksAdapter;
import com.brataren.wavespotandroid.client.activity.video.EffectsRecordActivity;
import com.brataren.wavespotandroid.util.DraftDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import backend.Store;

/** Save as a draft, list, publish and delete drafts from the works tab's draft tile. */
@RunWith(RobolectricTestRunner.class)
public class DraftTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.startServer();
        Harness.useWifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Harness.signIn("13800000002", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void draftSavedListedPublishedAndDeleted() throws Exception {
        saveDraft("海边的草稿");
        byte[] recorded = Files.readAllBytes(new File(ConstantVideoValue.composeDir).toPath());
        saveDraft("");
        List<DraftBean> drafts = drafts();
        assertEquals(2, drafts.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notitle), drafts.get(0).getTitle());
        DraftBean first = drafts.get(1);
        assertEquals("海边的草稿", first.getTitle());
        assertArrayEquals(recorded, Files.readAllBytes(new File(first.getPath()).toPath()));
        assertTrue(new File(first.getFocusImg()).isFile());

        // Mine tab: the draft tile opens the drafts list.
        DraftsActivity list = openDrafts();
        RecyclerView rows = findList(list.getWindow().getDecorView(), DraftAdapter.class);
        assertTrue(Harness.waitUntil(() -> rows.getChildCount() == 2, 5000));
        String shown = Harness.texts(rows);
        assertTrue(shown.contains("海边的草稿"));

        // Publish the titled draft: it goes to the server, and its row and file go.
        rows.getChildAt(1).findViewById(R.id.tv_title).performClick();
        PublishVideoActivity publish = (PublishVideoActivity) Harness.follow(list);
        assertEquals("海边的草稿", ((EditText) publish.findViewById(R.id.edit_desc)).getText().toString());
        Harness.tap(publish.findViewById(R.id.btn_publish));
        assertTrue(Harness.waitUntil(publish::isFinishing, 15000));
        Store.Video video = null;
        for (Store.Video v : server.store().videos.values()) if ("海边的草稿".equals(v.title)) video = v;
        assertNotNull(video);
        assertArrayEquals(recorded, server.store().files.get(video.videoUrl.substring("/files/".length())));
        assertFalse(new File(first.getPath()).exists());
        assertEquals(1, drafts().size());

        // Back on a fresh list, delete the other one after the confirm.
        DraftsActivity again = openDrafts();
        RecyclerView left = findList(again.getWindow().getDecorView(), DraftAdapter.class);
        assertTrue(Harness.waitUntil(() -> left.getChildCount() == 1, 5000));
        DraftBean other = drafts().get(0);
        Harness.idleFor(600);
        left.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idleFor(300);
        assertEquals(0, drafts().size());
        assertFalse(new File(other.getPath()).exists());
        assertEquals(0, left.getAdapter().getItemCount());
    }

    /** Home, Mine tab, then the works grid's draft tile. */
    private DraftsActivity openDrafts() throws Exception {
        HomeActivity home = Harness.launch(HomeActivity.class, new Intent());
        ((TabHost) home.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        View root = home.getWindow().getDecorView();
        assertTrue(Harness.waitUntil(() -> findList(root, MineWorksAdapter.class) != null, 10000));
        RecyclerView works = findList(root, MineWorksAdapter.class);
        MineWorksAdapter adapter = (MineWorksAdapter) works.getAdapter();
        assertTrue(Harness.waitUntil(() -> tile(works, adapter) != null, 10000));
        tile(works, adapter).performClick();
        return (DraftsActivity) Harness.follow(home);
    }

    private static View tile(RecyclerView works, MineWorksAdapter adapter) {
        for (int i = 0; i < works.getChildCount(); i++) {
            int position = works.getChildAdapterPosition(works.getChildAt(i));
            if (position >= 0 && position < adapter.getData().size() && adapter.getData().get(position).getItemType() == 0) {
                return works.getChildAt(i);
            }
        }
        return null;
    }

    private List<DraftBean> drafts() {
        DraftDatabase db = new DraftDatabase(RuntimeEnvironment.getApplication());
        return db.readAllDrafts(db.getReadableDatabase());
    }

    /** Records a 6 s clip from the home publish button and saves it as a draft with this title. */
    private void saveDraft(String title) throws Exception {
        Activity home = Harness.launch(HomeActivity.class, new Intent());
        home.findViewById(R.id.rl_publish).performClick();
        Harness.idleFor(300);
        if (ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        EffectsRecordActivity record = (EffectsRecordActivity) Harness.follow(home);
        record.findViewById(R.id.btn_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        record.findViewById(R.id.btn_finish).performClick();
        Harness.idleFor(300);
        PublishVideoActivity publish = (PublishVideoActivity) Harness.follow(record);
        ((EditText) publish.findViewById(R.id.edit_desc)).setText(title);
        publish.findViewById(R.id.btn_draft).performClick();
        assertTrue(Harness.waitUntil(publish::isFinishing, 10000));
        Harness.idleFor(600);
    }

    private static RecyclerView findList(View view, Class<?> adapter) {
        if (view instanceof RecyclerView && adapter.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }
}
