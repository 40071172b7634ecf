/*
 * Shows a swipeable full-screen gallery of media file paths passed in the launching Intent and
 * lets the user pick non-video items, up to a limit, to send back as the activity result. onCreate
 * must run loadIntentExtras, then findViews, then setupGallery, because the setup reads both the
 * extras and the views. The selectedPaths list is shared state: checkbox taps change it, while
 * updateCommitButton and updatePageChrome read it, and both commit and cancel return it. Whether a
 * path is a video is decided from the text after its last dot, and video pages change the bars and
 * skip selection.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.adapter.PhotoGalleryPagerAdapter;
import com.brataren.wavespotandroid.util.FileTypeUtils;
import com.brataren.wavespotandroid.util.UiUtils;
import com.brataren.wavespotandroid.view.HackyViewPager;
import com.brataren.wavespotandroid.view.NumberPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryActivity extends AppCompatActivity {

    /**
     * Selection cap, defaulting to 10 when the "maxcount" extra is absent; it blocks further adds
     * and appears in the commit button label.
     */
    int maxCount;
    /**
     * Zero-based index of the first page shown; the page indicator is given this value plus one.
     */
    int startPosition;

    private HackyViewPager viewPager;
    private PhotoGalleryPagerAdapter adapter;
    private ImageView backButton;
    private Button commitButton;
    /**
     * Replaced by the "images" extra in loadIntentExtras and may become null there, which
     * setupGallery checks before using it.
     */
    private List<String> imagePaths = new ArrayList<>();
    private boolean fromCamera;
    /**
     * Replaced by the "mselectimages" extra, then swapped for an empty list if that was null, so
     * later code can add to it directly.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    private RelativeLayout titleBar;
    private RelativeLayout bottomBar;

    private View checkboxBackground;
    /**
     * Public flag that toggleBars flips; updatePageChrome reapplies it on each non-video page so
     * that bar visibility persists while swiping.
     */
    public boolean barsVisible = true;
    private CheckBox checkBox;

    private NumberPagerIndicator pageIndicator;

    /**
     * Recomputed from the current path before each use, so it only reflects the most recent check.
     */
    private boolean isVideo;
    private MediaMetadataRetriever metadataRetriever;
    private String videoDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_gallery);
        loadIntentExtras();
        findViews();
        setupGallery();
    }

    public void loadIntentExtras() {
        maxCount = getIntent().getIntExtra("maxcount", 10);
        startPosition = getIntent().getIntExtra("position", 0);
        imagePaths = getIntent().getStringArrayListExtra("images");
        selectedPaths = getIntent().getStringArrayListExtra("mselectimages");
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<>();
        }
        fromCamera = getIntent().getBooleanExtra("fromcamera", false);
    }

    public void findViews() {
        // Created here and released in onDestroy; the click handlers reuse it for each video
        // duration lookup.
        metadataRetriever = new MediaMetadataRetriever();
        backButton = (ImageView) findViewById(R.id.gallery_btn_back);
        pageIndicator = (NumberPagerIndicator) findViewById(R.id.photo_gallery_indicator);
        commitButton = (Button) findViewById(R.id.gallery_commit);
        checkBox = (CheckBox) findViewById(R.id.gallery_check_state);
        checkboxBackground = findViewById(R.id.gallery_checkbox_bg);
        viewPager = (HackyViewPager) findViewById(R.id.gallery_pager);
        titleBar = (RelativeLayout) findViewById(R.id.gallery_title);
        bottomBar = (RelativeLayout) findViewById(R.id.gallery_bottom);
    }

    public void setupGallery() {
        // With no paths it shows a toast and returns before the adapter and listeners are
        // attached, so the pager stays empty and the buttons do nothing.
        if (imagePaths == null || imagePaths.size() == 0) {
            UiUtils.showToast(this, "图片读取失败!");
            return;
        }

        // Photos that come from the camera cannot be toggled, so the checkbox is hidden.
        if (fromCamera) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
        }

        // init components
        adapter = new PhotoGalleryPagerAdapter(getSupportFragmentManager(), imagePaths);
        viewPager.setAdapter(adapter);

        pageIndicator.setViewPager(viewPager);
        // The indicator counts from 1, so a startPosition of 0 shows page 1.
        pageIndicator.setCurrentPage(startPosition + 1);
        // set current item and ui
        viewPager.setCurrentItem(startPosition);
        // Both UI updates run here because the page listener is registered afterwards, and
        // setCurrentItem above therefore cannot trigger it for the starting page.
        updateCommitButton(selectedPaths);
        updatePageChrome(startPosition);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePageChrome(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        checkboxBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = viewPager.getCurrentItem();
                // Only the text after the last dot is checked: "a.b.mp4" gives "mp4", and a path
                // without a dot passes the whole string.
                String path = imagePaths.get(position);
                // get whether is video or not
                String[] pathSplit = path.split("\\.");
                isVideo = FileTypeUtils.isVideoFile(pathSplit[pathSplit.length - 1]);
                // if video, only read its duration and do not change the selection
                if (isVideo) {
                    metadataRetriever.setDataSource(path);
                    videoDuration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    return;
                }
                // A tap on an already selected path removes it; a new path is added only while the
                // list is below maxCount; at the cap, the box is unchecked and a toast shows the
                // limit. For example, with maxCount 2 and two paths picked, a third tap shows the
                // toast.
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    if (selectedPaths.contains(path)) {
                        selectedPaths.remove(path);
                        checkBox.setChecked(false);
                        updateCommitButton(selectedPaths);
                    } else if (selectedPaths.size() < maxCount) {
                        selectedPaths.add(path);
                        checkBox.setChecked(true);
                        updateCommitButton(selectedPaths);
                    } else {
                        checkBox.setChecked(false);
                        UiUtils.showToast(PhotoGalleryActivity.this, "最多只能选择" + maxCount + "张照片");
                    }
                } else {
                    selectedPaths.add(path);
                    checkBox.setChecked(true);
                    updateCommitButton(selectedPaths);
                }
            }
        });

        // Returning true consumes every touch on the title bar so that it does not fall through to
        // the pager underneath.
        titleBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The bottom bar consumes touches in the same way.
        bottomBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelSelection();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A video whose reported duration is over 65000 ms stops the commit with a toast;
                // a null duration lets it go through.
                String path = imagePaths.get(viewPager.getCurrentItem());
                String[] pathSplit = path.split("\\.");
                isVideo = FileTypeUtils.isVideoFile(pathSplit[pathSplit.length - 1]);
                if (isVideo) {
                    metadataRetriever.setDataSource(path);
                    videoDuration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (videoDuration != null && Integer.valueOf(videoDuration) > 65000) {
                        Toast.makeText(PhotoGalleryActivity.this, "仅支持60s以内视频上传", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Intent data = new Intent();
                data.putExtra("fromcamera", fromCamera);
                // if nothing is selected, select the current item
                if (selectedPaths.size() == 0) {
                    selectedPaths.add(imagePaths.get(viewPager.getCurrentItem()));
                }
                data.putStringArrayListExtra("mselectimages", selectedPaths);
                setResult(RESULT_OK, data);
                PhotoGalleryActivity.this.finish();
                // Called after finish to set the exit animation: this activity slides out right
                // while the next screen fades in.
                overridePendingTransition(android.R.anim.fade_in,
                        R.anim.slide_out_right);
            }
        });
    }

    private void updateCommitButton(ArrayList<String> paths) {
        // An empty or null list disables the button; otherwise camera mode shows a fixed label,
        // and gallery mode formats the done label with the count and cap, for example 2 and 9.
        if (paths == null || paths.size() == 0) {
            commitButton.setText(R.string.action_done);
            commitButton.setEnabled(false);
        } else {
            int size = paths.size();
            if (fromCamera) {
                commitButton.setText("完成");
                commitButton.setEnabled(true);
            } else {
                commitButton.setEnabled(true);
                commitButton.setText(getString(R.string.action_button_string,
                        getString(R.string.action_done), size, maxCount));
            }
        }
    }

    /**
     * update title bar, bottom bar & check state for the page
     */
    private void updatePageChrome(int position) {
        // A video page always shows the title bar and hides the bottom bar whatever barsVisible
        // says, and it leaves the checkbox state unchanged.
        String path = imagePaths.get(position);
        String[] pathSplit = path.split("\\.");
        isVideo = FileTypeUtils.isVideoFile(pathSplit[pathSplit.length - 1]);
        if (isVideo) {
            titleBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
        } else {
            if (barsVisible) {
                titleBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                titleBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            }
            // The checkbox shows whether the current path is in selectedPaths.
            if (selectedPaths != null && selectedPaths.size() > 0) {
                if (selectedPaths.contains(path)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setChecked(false);
            }
        }


    }

    /**
     * toggle title bar & bottom bar
     */
    public void toggleBars() {
        // Flips both bars and the flag together so that updatePageChrome applies the same state on
        // later page changes.
        if (barsVisible) {
            titleBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            barsVisible = false;
        } else {
            titleBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            barsVisible = true;
        }
    }

    /**
     * lock or unlock pager
     */
    public void setPagerLocked(boolean locked) {
        viewPager.setLocked(!locked);
    }

    /**
     * The current selection goes back even on cancel, so the caller receives the toggles made here
     * along with RESULT_CANCELED.
     */
    public void cancelSelection() {
        Intent data = new Intent();
        data.putStringArrayListExtra("mselectimages", selectedPaths);
        data.putExtra("fromcamera", fromCamera);
        setResult(RESULT_CANCELED, data);
        this.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same cancel path as the back button.
        cancelSelection();
    }

    @Override
    protected void onDestroy() {
        // Any failure from release is ignored so that super.onDestroy still runs.
        try {
            metadataRetriever.release();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }
}
