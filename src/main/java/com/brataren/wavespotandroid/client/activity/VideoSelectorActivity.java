/*
 * Hosts a VideoSelectorFragment in image_grid and keeps the list of selected paths, which the
 * fragment changes through the Callback methods. The list starts from the default_list extra. The
 * commit button shows its size against mDefaultCount and is disabled while it is empty. A tap
 * posts the first path on the EventBus as a StringHolder.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.event.StringHolder;
import com.brataren.wavespotandroid.client.fragment.VideoSelectorFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class VideoSelectorActivity extends BaseActivity implements VideoSelectorFragment.Callback {
    VideoSelectorFragment videoSelectorFragment;

    public static final String EXTRA_SELECT_RESULT = "select_result";
    public static final String EXTRA_DEFAULT_LIST = "default_list";
    /**
     * Selected paths; onImageAdded keeps duplicates out, and only the first entry is ever
     * submitted.
     */
    private ArrayList<String> mDefaultList = new ArrayList<String>();

    /**
     * Shown as the limit in the commit label; nothing in this class caps the list at this count.
     */
    public int mDefaultCount = 1;

    private ImageView backButton;
    private TextView commitButton;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_multiimage_selector);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        backButton = (ImageView) findViewById(R.id.photos_btn_back);
        commitButton = (TextView) findViewById(R.id.commit);
        if (intent.hasExtra(EXTRA_DEFAULT_LIST)) {
            mDefaultList = intent.getStringArrayListExtra(EXTRA_DEFAULT_LIST);
        }
        updateCommitButton(mDefaultList);
        commitButton.setVisibility(View.VISIBLE);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitResult(mDefaultList);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // a fresh start avoids a second copy; videoSelectorFragment then stays null.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(EXTRA_DEFAULT_LIST, mDefaultList);
            videoSelectorFragment = new VideoSelectorFragment();
            videoSelectorFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.image_grid, videoSelectorFragment).commit();
        }
    }

    public void exitActivity() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void updateCommitButton(ArrayList<String> resultList) {
        // Null or empty disables the button with the plain done label. Otherwise the label is
        // formatted from the done text, the list size and mDefaultCount, e.g. arguments (done, 1,
        // 1) for one path.
        if (resultList == null || resultList.size() <= 0) {
            commitButton.setText(R.string.action_done);
            commitButton.setEnabled(false);
        } else {
            commitButton.setEnabled(true);
            commitButton.setText(getString(R.string.action_button_string,
                    getString(R.string.action_done), resultList.size(), mDefaultCount));
        }
    }

    @Override
    public void onImageAdded(String path) {
        // A path already present is not added again, but the label is refreshed either way.
        if (!mDefaultList.contains(path)) {
            mDefaultList.add(path);
        }
        updateCommitButton(mDefaultList);
    }

    @Override
    public void onImageRemoved(String path) {
        // remove(Object) takes out the first matching entry.
        if (mDefaultList.contains(path)) {
            mDefaultList.remove(path);
        }
        updateCommitButton(mDefaultList);
    }

    public void submitResult(ArrayList<String> resultList) {
        // Only the first path is posted, whatever the list size; a null or empty list exits with
        // the animated finish instead.
        if (resultList != null && resultList.size() > 0) {
            EventBus.getDefault().post(new StringHolder(resultList.get(0)));
        } else {
            exitActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // Back exits through the animated finish. The back button in initListeners calls finish()
        // without the transition.
        exitActivity();
    }
}
