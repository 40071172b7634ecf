package com.brataren.wavespotandroid.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows "current/total" for a ViewPager, e.g. "3/9". Pages count from 1.
 */
public class NumberPagerIndicator extends TextView {

    private ViewPager viewPager;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentPage(position + 1);
        }
    };

    public NumberPagerIndicator(Context context) {
        super(context);
    }

    public NumberPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(pageListener);
        setCurrentPage(viewPager.getCurrentItem() + 1);
    }

    /**
     * @param page 1-based page number
     */
    public void setCurrentPage(int page) {
        int total = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        setText(page + "/" + total);
    }
}
