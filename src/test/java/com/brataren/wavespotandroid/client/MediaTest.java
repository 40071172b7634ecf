package com.brataren.wavespotandroid.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.brataren.wavespotandroid.Harness;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.CameraActivity;
import com.brataren.wavespotandroid.client.activity.MultiImageSelectorActivity;
import com.brataren.wavespotandroid.client.activity.MyCameraActivity;
import com.brataren.wavespotandroid.client.activity.PhotoCutOutActivity;
import com.brataren.wavespotandroid.client.activity.PhotoGalleryActivity;
import com.brataren.wavespotandroid.client.activity.VideoSelectorActivity;
import com.brataren.wavespotandroid.event.StringHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The media pickers and the camera and the cut-out, each opened by its intent. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private static final List<Object[]> MEDIA = new ArrayList<>();
    private File dir;

    /** The device's media store: rows of path, name, media type, mime type and duration. */
    public static class FakeMediaStore extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            long id = MEDIA.size();
            for (Object[] row : MEDIA) {
                if (!Arrays.asList(args).contains(String.valueOf(row[2]))) continue;
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns.DATA: values[i] = row[0]; break;
                        case MediaStore.MediaColumns.DISPLAY_NAME: values[i] = row[1]; break;
                        case MediaStore.MediaColumns.MIME_TYPE: values[i] = row[3]; break;
                        case MediaStore.Video.VideoColumns.DURATION: values[i] = row[4]; break;
                        case MediaStore.MediaColumns.DATE_ADDED: values[i] = id; break;
                        case MediaStore.MediaColumns._ID: values[i] = id; break;
                        default: values[i] = null;
                    }
                }
                id--;
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "media");
        dir.mkdirs();
        MEDIA.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    private String add(String name, int type, String mime, String duration) throws Exception {
        File file = new File(dir, name);
        if (mime.startsWith("image/")) {
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } else {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p'});
            }
        }
        MEDIA.add(new Object[]{file.getAbsolutePath(), name, type, mime, duration});
        return file.getAbsolutePath();
    }

    public static class Received {
        String value;

        @Subscribe
        public void on(StringHolder holder) {
            value = holder.getValue();
        }
    }

    @Test
    public void videoSelectorOffersVideosOfFiveSecondsOrMoreAndPostsTheChosenOne() throws Exception {
        String clip = add("clip.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "video/mp4", "8000");
        add("short.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "video/mp4", "4999");
        add("photo.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "image/jpeg", null);
        Received received = new Received();
        EventBus.getDefault().register(received);
        try {
            VideoSelectorActivity selector = Harness.launch(VideoSelectorActivity.class, new Intent());
            GridView grid = selector.findViewById(R.id.grid);
            assertTrue(Harness.waitUntil(() -> grid.getChildCount() == 1, 10000));
            TextView commit = selector.findViewById(R.id.commit);
            assertTrue(!commit.isEnabled());
            grid.getChildAt(0).findViewById(R.id.checksquare).performClick();
            assertTrue(commit.isEnabled());
            commit.performClick();
            assertEquals(clip, received.value);
        } finally {
            EventBus.getDefault().unregister(received);
        }
    }

    @Test
    public void imageSelectorPreviewsInTheGalleryAndReturnsTheChosenImage() throws Exception {
        String a = add("a.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "image/jpeg", null);
        add("b.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "image/jpeg", null);
        add("clip.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "video/mp4", "8000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
        MultiImageSelectorActivity selector = Harness.launch(MultiImageSelectorActivity.class, intent);
        GridView grid = selector.findViewById(R.id.grid);
        assertTrue(Harness.waitUntil(() -> grid.getChildCount() == 2, 10000));

        // Tapping the newest image opens the gallery at it; its commit picks it.
        Harness.idleFor(600);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PhotoGalleryActivity gallery = (PhotoGalleryActivity) Harness.follow(selector);
        Harness.idleFor(300);
        gallery.findViewById(R.id.gallery_commit).performClick();
        assertTrue(gallery.isFinishing());
        shadowOf(selector).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertEquals(Arrays.asList(a),
                shadowOf(selector).getResultIntent().getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_SELECT_RESULT));
    }

    @Test
    public void cameraReturnsAPhotoThatTheCutOutCropsSquare() throws Exception {
        Intent shoot = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        shoot.putExtra("isVideo", false);
        CameraActivity camera = Harness.launch(CameraActivity.class, shoot);
        camera.findViewById(R.id.camera).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String photo = shadowOf(camera).getResultIntent().getStringArrayListExtra("imgList").get(0);
        assertTrue(new File(photo).isFile());

        Intent cut = new Intent(RuntimeEnvironment.getApplication(), PhotoCutOutActivity.class);
        cut.putExtra("filepath", photo);
        cut.putExtra("isHeaderPic", true);
        PhotoCutOutActivity cutOut = Harness.launch(PhotoCutOutActivity.class, cut);
        Harness.idleFor(600);
        cutOut.findViewById(R.id.btn_sure).performClick();
        assertTrue(cutOut.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cutOut).getResultCode());
        String cropped = shadowOf(cutOut).getResultIntent().getStringExtra("filepath");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped, size);
        assertTrue(size.outWidth > 0);
        assertEquals(size.outWidth, size.outHeight);

        // The recorder's own camera screen starts by its intent.
        assertTrue(!Harness.launch(MyCameraActivity.class, new Intent()).isFinishing());
    }
}
