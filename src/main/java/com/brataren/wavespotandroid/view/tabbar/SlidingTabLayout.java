package com.brataren.wavespotandroid.view.tabbar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Tab bar over a ViewPager, titles from the pager's adapter (or setTitle), tabs from the left.
 * Tapping a tab reports onTabSelect, tapping the current one onTabReselect.
 */
public class SlidingTabLayout extends TitleTabStrip {

    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        setTitles(titlesOf(viewPager));
        bindViewPager(viewPager);
    }

    /**
     * Replaces the tab titles, e.g. after the counts in them changed.
     */
    public void setTitle(ArrayList<String> titles) {
        setTitles(titles);
    }

    public void setCurrentTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        selectTab(position);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * @param tabWidth dp; a tab is never narrower than its title
     */
    public void setTabWidth(float tabWidth) {
        minTabWidth = dp(tabWidth);
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTabSelected(int position) {
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    @Override
    protected void onTabReselected(int position) {
        if (listener != null) {
            listener.onTabReselect(position);
        }
    }
}
