/*
 * Hosts MultiImageSelectorFragment in the image grid and returns the chosen image paths to its
 * caller under EXTRA_SELECT_RESULT. initViews reads the options from the launching intent, and
 * initData copies them into the fragment's arguments, so initViews must run first. The fragment
 * reports picks through the Callback methods, which keep resultList and the commit button's count
 * in step. Single mode returns on the first pick and multi mode on the commit button. Leaving by
 * the back key, the toolbar or the back icon cancels, after asking the media scanner to index any
 * camera image the preview reported.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.fragment.MultiImageSelectorFragment;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends BaseActivity
        implements MultiImageSelectorFragment.Callback {

    /**
     * 返回的已选图片数据
     */
    public static final String EXTRA_SELECT_RESULT = "select_result";
    /**
     * 单选
     */
    public static final int MODE_SINGLE = 0;
    /**
     * 多选
     */
    public static final int MODE_MULTI = 1;
    /**
     * 最大图片选择次数，int类型
     */
    public static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";
    /**
     * 图片选择模式，int类型
     */
    public static final String EXTRA_SELECT_COUNT_MODE = "select_count_mode";
    /**
     * 默认选择的数据集
     */
    public static final String EXTRA_DEFAULT_LIST = "default_list";
    /***
     * 是否可以显示视频
     */
    public static final String EXTRA_BOOLEAN_SHOW_VIDEO = "boolean_show_video";
    /***
     * 是否选择视频
     */
    public static final String EXTRA_BOOLEAN_SELECT_VIDEO = "boolean_select_video";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    MultiImageSelectorFragment fragment;
    private int selectCountMode;
    private boolean showCamera;
    private boolean showVideo;
    private TextView commitView;
    private ImageView backView;

    /**
     * Paths picked so far; in multi mode it may start from EXTRA_DEFAULT_LIST, and it is what the
     * commit button returns.
     */
    private ArrayList<String> resultList = new ArrayList<String>();
    // 最大可选择图片数
    public int maxSelectCount = 9;
    /**
     * Request codes checked in onActivityResult for the preview and crop screens.
     */
    private static final int REQUEST_PREVIEW = 200;
    /**
     * Path of a photo taken in the preview screen, kept so scanCameraImage can index it if the
     * user cancels.
     */
    private String cameraImagePath = "";
    private static final int REQUEST_CROP = 201;
    private static final int DEFAULT_MAX_COUNT = 9;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_multiimage_selector);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        showVideo = intent.getBooleanExtra(EXTRA_BOOLEAN_SHOW_VIDEO, false);
        // Missing extras fall back to 9 images, multi mode, camera shown and no video.
        maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT_COUNT, DEFAULT_MAX_COUNT);
        selectCountMode = intent.getIntExtra(EXTRA_SELECT_COUNT_MODE, MODE_MULTI);
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        backView = (ImageView) findViewById(R.id.photos_btn_back);
        commitView = (TextView) findViewById(R.id.commit);
        // A default list is used only in multi mode; single mode starts empty, so its result holds
        // just the tapped image.
        if (selectCountMode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_LIST)) {
            resultList = intent.getStringArrayListExtra(EXTRA_DEFAULT_LIST);
        }
        if (selectCountMode == MODE_MULTI) {
            updateCommitButton(resultList);
            commitView.setVisibility(View.VISIBLE);
            commitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult(resultList);
                }
            });
        } else {
            commitView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // On first creation the fragment gets the options as arguments. After recreation the
        // fragment manager has already restored it, so it is only looked up, which avoids adding a
        // second one.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_MAX_SELECT_COUNT, maxSelectCount);
            bundle.putInt(EXTRA_SELECT_COUNT_MODE, selectCountMode);
            bundle.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
            bundle.putStringArrayList(EXTRA_DEFAULT_LIST, resultList);
            bundle.putBoolean(EXTRA_BOOLEAN_SHOW_VIDEO, showVideo);
            fragment = new MultiImageSelectorFragment();
            fragment.setArguments(bundle);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.image_grid, fragment)
                    .commit();
        } else {
            fragment = (MultiImageSelectorFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.image_grid);
        }
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon, the toolbar home item and the back key all cancel the same way.
                scanCameraImage();
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            scanCameraImage();
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateCommitButton(ArrayList<String> result) {
        // With 3 of 9 picked, the label is the done text formatted with 3 and 9 and the button is
        // enabled; with none, it shows only the done text and is disabled.
        if (result != null && result.size() > 0) {
            commitView.setEnabled(true);
            commitView.setText(getString(R.string.action_button_string,
                                                getString(R.string.action_done),
                                                result.size(), maxSelectCount));
        } else {
            commitView.setText(R.string.action_done);
            commitView.setEnabled(false);
        }
    }

    @Override
    public void onSingleImageSelected(String path) {
        Intent data = new Intent();
        // Appends the path and returns at once with RESULT_OK.
        resultList.add(path);
        data.putStringArrayListExtra(EXTRA_SELECT_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageSelected(String path) {
        // The contains check keeps a path from being listed twice.
        if (!resultList.contains(path)) {
            resultList.add(path);
        }
        updateCommitButton(resultList);
    }

    @Override
    public void onImageUnselected(String path) {
        if (resultList.contains(path)) {
            // remove(Object) drops the first matching path.
            resultList.remove(path);
        }
        updateCommitButton(resultList);
    }

    @Override
    public void onCameraImageCaptured(File imageFile) {
        // A null file is ignored and the screen stays open.
        if (imageFile != null) {
            // The scan broadcast asks the media scanner to index the new photo file.
            this.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
            Intent data = new Intent();
            // The photo is added to earlier picks, so in multi mode the result holds both.
            resultList.add(imageFile.getAbsolutePath());
            data.putStringArrayListExtra(EXTRA_SELECT_RESULT, resultList);
            setResult(RESULT_OK, data);
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_PREVIEW == requestCode) {
            // The preview returns its list under 'mselectimages' and a camera flag under
            // 'fromcamera'; for a camera preview, the first path is kept for a later scan.
            ArrayList<String> preResult = data.getStringArrayListExtra("mselectimages");
            boolean fromCamera = data.getBooleanExtra("fromcamera", false);
            if (fromCamera) {
                cameraImagePath = preResult.get(0);
            }
            if (resultCode == RESULT_OK) {
                finishWithResult(preResult);
            } else if (resultCode == RESULT_CANCELED) {
                if (!fromCamera) {
                    resultList = preResult;
                    updateCommitButton(preResult);
                    fragment.onImagesRestored(preResult);
                }
            }
        }
        // After a successful crop, the current paths are returned together with the cropped bytes
        // under 'targetByte'.
        if (REQUEST_CROP == requestCode && resultCode == RESULT_OK) {
            Intent croppedIntent = new Intent();
            byte[] bytes = data.getByteArrayExtra("targetByte");
            croppedIntent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_SELECT_RESULT,
                                                         resultList);
            croppedIntent.putExtra("targetByte", bytes);
            setResult(RESULT_OK, croppedIntent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
        }
    }

    @Override
    public void onBackPressed() {
        scanCameraImage();
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    public void scanCameraImage() {
        // Does nothing unless a camera path was recorded.
        if (!TextUtils.isEmpty(cameraImagePath)) {
            File imageFile = new File(cameraImagePath);
            this.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
        }
    }

    public void finishWithResult(ArrayList<String> paths) {
        // An empty or null list is returned as RESULT_CANCELED rather than as an empty result.
        if (paths != null && paths.size() > 0) {
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_SELECT_RESULT, paths);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
        // This path exits with push_bottom_in and push_bottom_out, unlike the fade and slide-right
        // used when cancelling.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
