package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for CameraView (com.cjt2325.cameralibrary): the bottom bar of the camera view, here only
 * its hint text.
 */
public class CaptureLayout extends FrameLayout {

    private final TextView tipView;

    public CaptureLayout(Context context) {
        super(context);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTextTip(String tip) {
        tipView.setText(tip);
    }
}
