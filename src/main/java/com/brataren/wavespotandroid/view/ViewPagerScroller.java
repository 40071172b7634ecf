/*
 * A Scroller for ViewPager that eases out with a quintic curve. It can be told to ignore the
 * requested duration, so a scroll lands at once.
 */
package com.brataren.wavespotandroid.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {

    public boolean noDuration;
    private static final Interpolator sInterpolator = new Interpolator() {
        public float getInterpolation(float t) {
            // Computes (t - 1)^5 + 1, a fast start and slow finish; t = 0.5 gives 1 - 0.03125 =
            // 0.96875.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public void setNoDuration(boolean noDuration) {
        this.noDuration = noDuration;
    }

    public ViewPagerScroller(Context context) {
        this(context, sInterpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {

        // A duration of 0 makes the scroll finish at its first step, so the page appears without
        // animation.
        if (noDuration) {
            super.startScroll(startX, startY, dx, dy, 0);
        } else {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
