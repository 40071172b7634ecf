package com.brataren.wavespotandroid.view.tabbar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.List;

/**
 * Centred tab bar of the home page (e.g. 推荐 / 圈子) with separate text sizes for the normal and
 * the selected tab. Titles come from setDataList, or else from the pager's adapter.
 */
public class ZTabLayout extends TitleTabStrip {

    private List<String> dataList;

    public ZTabLayout(Context context) {
        this(context, null);
    }

    public ZTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabsContainer.setGravity(Gravity.CENTER);
    }

    /** @param size sp */
    public void setNormalTextSize(float size) {
        normalTextSize = size;
        updateTabStyles();
    }

    /** @param size sp */
    public void setSelectedTextSize(float size) {
        selectedTextSize = size;
        updateTabStyles();
    }

    /** @param width dp */
    public void setMinTabWidth(float width) {
        minTabWidth = dp(width);
        updateTabStyles();
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        setTitles(dataList);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setTitles(dataList != null ? dataList : titlesOf(viewPager));
        bindViewPager(viewPager);
    }
}
