/*
 * Gives a view a rounded-rectangle outline covering its whole bounds with a fixed corner radius,
 * and logs the view's height each time the outline is asked for.
 */
package com.brataren.wavespotandroid.view;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.orhanobut.logger.Logger;

public class RoundRectOutlineProvider extends ViewOutlineProvider {

    private float radius;
    public RoundRectOutlineProvider(float radius) {
        this.radius = radius;
    }
    @Override
    public void getOutline(View view, Outline outline) {
        Logger.t("getoutLIne").d(view.getHeight()+"##");
        int left = 0;
        int top = 0;
        // With left and top at 0, a 200 x 100 view gets Rect(0, 0, 200, 100) rounded by radius.
        int right = view.getWidth()-left;
        int bottom = view.getHeight()-top;
        Rect rect = new Rect(left, top, right, bottom);
        outline.setRoundRect(rect, radius);
    }
}
