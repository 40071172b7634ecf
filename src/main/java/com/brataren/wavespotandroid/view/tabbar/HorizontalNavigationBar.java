package com.brataren.wavespotandroid.view.tabbar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.List;

/**
 * Small channel bar (e.g. 今日 / 最新) over a ViewPager. The items are given by setItems.
 */
public class HorizontalNavigationBar extends TitleTabStrip {

    public HorizontalNavigationBar(Context context) {
        this(context, null);
    }

    public HorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalTextSize = 13;
        selectedTextSize = 13;
    }

    public void setItems(List<String> items) {
        setTitles(items);
    }

    public void setCurrentChannelItem(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        selectTab(position);
    }

    public void setViewPager(ViewPager viewPager) {
        bindViewPager(viewPager);
    }
}
