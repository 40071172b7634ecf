/*
 * Shows and hides one overlay view inside a given LinearLayout root. showBottomView inserts the
 * view full-size at index 0 and plays the appear animation; hideBottomView plays the disappear
 * animation and removes index 0. The bottomView field marks whether an overlay is shown, so
 * repeated shows or hides are ignored. Hiding assumes the overlay is still the root's first child.
 */
package com.aliyun.apsaravideo.music;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aliyun.svideo.base.widget.beauty.animation.AnimUitls;

/**
 * <p>音乐搜索浮层添加与移除的控制器</p>
 */
public class ViewOperator {

    /**
     * Null when nothing is shown; a non-null value blocks any further showBottomView call until
     * hideBottomView runs.
     */
    private View bottomView;
    private LinearLayout rootView;

    public ViewOperator(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public void showBottomView(View view) {
        if (bottomView != null) {
            return;
        }
        ViewGroup.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutparams);
        // Index 0 places the overlay first in the root's child order, which hideBottomView relies
        // on when removing it.
        rootView.addView(view, 0);
        bottomView = view;
        AnimUitls.startAppearAnimX(bottomView);
    }

    public void hideBottomView() {
        if (bottomView == null) {
            return;
        }
        // The view is removed right after its disappear animation is started, without waiting for
        // the animation to finish.
        AnimUitls.startDisappearAnimX(bottomView);
        bottomView = null;
        rootView.removeViewAt(0);
    }

    public boolean isBottomViewShow() {

        return bottomView != null;
    }

    public View getBottomView() {

        return bottomView;
    }
}
