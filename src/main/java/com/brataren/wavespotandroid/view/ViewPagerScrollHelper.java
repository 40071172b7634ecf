/*
 * Lets a ViewPager jump straight to a distant page with no scroll animation. The constructor puts
 * a ViewPagerScroller in place of the pager's private mScroller field by reflection.
 * setCurrentItem turns on that scroller's zero-duration flag only for jumps of more than one page,
 * and turns it off again afterwards.
 */
package com.brataren.wavespotandroid.view;

import android.support.v4.view.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPagerScrollHelper can support no scroll anim for viewPager.SetCurrentItem
 */
public class ViewPagerScrollHelper {

    ViewPager viewPager;
    ViewPagerScroller scroller;

    public ViewPagerScrollHelper(ViewPager viewPager) {
        this.viewPager = viewPager;
        initScroller();
    }

    /**
     * Defaults to smooth, so neighbouring pages still animate.
     */
    public void setCurrentItem(int index) {
        setCurrentItem(index, true);
    }

    public ViewPagerScroller getScroller() {
        return scroller;
    }

    public void setCurrentItem(int index, boolean smooth) {
        int mCurrentItem = viewPager.getCurrentItem();
        // From page 0, index 3 gives a gap of 3, so the move is instant; index 1 gives a gap of 1
        // and animates normally.
        if (Math.abs(mCurrentItem - index) > 1) {
            scroller.setNoDuration(true);
            viewPager.setCurrentItem(index, smooth);
            // Reset right away so later swipes and neighbour moves keep their normal duration.
            scroller.setNoDuration(false);
        } else {
            scroller.setNoDuration(false);
            viewPager.setCurrentItem(index, smooth);

        }
    }


    private void initScroller() {
        scroller = new ViewPagerScroller(viewPager.getContext());
        Field mScrollerField;
        try {
            // If the field lookup or write fails, the error is only printed; the pager keeps its
            // own scroller and no jump is made instant.
            mScrollerField = ViewPager.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);
            mScrollerField.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
