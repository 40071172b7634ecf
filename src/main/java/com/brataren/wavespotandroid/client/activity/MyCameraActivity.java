/*
 * Sets the camera layout and requests a recorder instance for this context; the view, listener and
 * data hooks are empty.
 */
package com.brataren.wavespotandroid.client.activity;

import android.os.Bundle;

import com.aliyun.recorder.AliyunRecorderCreator;
import com.brataren.wavespotandroid.R;

public class MyCameraActivity extends BaseActivity {


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_camera);
        // The returned recorder is not stored here.
        AliyunRecorderCreator.getRecorderInstance(context);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
