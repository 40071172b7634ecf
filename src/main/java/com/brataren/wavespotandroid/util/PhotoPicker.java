package com.brataren.wavespotandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brataren.wavespotandroid.client.activity.MultiImageSelectorActivity;

import java.util.ArrayList;

/**
 * Opens the album (MultiImageSelectorActivity) with the chosen options. The settings stay on the
 * shared instance between uses; reset() clears only the selected list. The picked paths come back
 * under MultiImageSelectorActivity.EXTRA_SELECT_RESULT ("select_result").
 */
public class PhotoPicker {
    private static PhotoPicker instance;

    private int maxCount = 9;
    private boolean singleMode;
    private boolean showCamera = true;
    private boolean showVideo;
    private ArrayList<String> selected = new ArrayList<>();

    private PhotoPicker() {
    }

    public static PhotoPicker getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoPicker();
        }
        return instance;
    }

    public void reset() {
        selected = new ArrayList<>();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Single mode returns as soon as one picture is tapped.
     */
    public void setSingleMode() {
        singleMode = true;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    public void setSelected(ArrayList<String> selected) {
        this.selected = selected;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getIntent(fragment.getActivity()), requestCode);
    }

    private Intent getIntent(Context context) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_MAX_SELECT_COUNT, maxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT_MODE,
                singleMode ? MultiImageSelectorActivity.MODE_SINGLE : MultiImageSelectorActivity.MODE_MULTI);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_BOOLEAN_SHOW_VIDEO, showVideo);
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_LIST, selected);
        return intent;
    }
}
