package com.aliyun.svideo.base.widget;

import android.content.Context;

/**
 * 进度对话框（合成等待时显示）
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
