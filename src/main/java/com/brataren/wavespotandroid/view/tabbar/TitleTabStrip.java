package com.brataren.wavespotandroid.view.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of title tabs with an underline under the current one, shared by the tab bars of this
 * package. Tapping a tab turns the bound ViewPager; turning the pager moves the underline.
 */
abstract class TitleTabStrip extends HorizontalScrollView {

    protected final LinearLayout tabsContainer;
    protected final List<TextView> tabViews = new ArrayList<>();
    protected ViewPager viewPager;
    protected int currentTab;

    protected int normalColor = 0x99FFFFFF;
    protected int selectedColor = Color.WHITE;
    /** sp */
    protected float normalTextSize = 15;
    /** sp */
    protected float selectedTextSize = 15;
    /** px */
    protected int minTabWidth;

    // where the underline is while the pager is dragged
    private int indicatorPosition;
    private float indicatorOffset;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            indicatorPosition = position;
            indicatorOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    TitleTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        indicatorPaint.setColor(0xFFF1DB78);
    }

    protected int dp(float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Listens to the pager; the titles are set by the caller.
     */
    protected void bindViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(pageListener);
        indicatorOffset = 0;
        selectTab(viewPager.getCurrentItem());
    }

    protected List<CharSequence> titlesOf(ViewPager pager) {
        List<CharSequence> titles = new ArrayList<>();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles.add(title == null ? "" : title);
        }
        return titles;
    }

    protected void setTitles(List<? extends CharSequence> titles) {
        if (titles.size() == tabViews.size()) {
            for (int i = 0; i < titles.size(); i++) {
                tabViews.get(i).setText(titles.get(i));
            }
        } else {
            tabsContainer.removeAllViews();
            tabViews.clear();
            for (int i = 0; i < titles.size(); i++) {
                final int position = i;
                TextView tab = new TextView(getContext());
                tab.setText(titles.get(i));
                tab.setGravity(Gravity.CENTER);
                tab.setSingleLine();
                tab.setPadding(dp(10), 0, dp(10), 0);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTabClick(position);
                    }
                });
                tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                tabViews.add(tab);
            }
            if (currentTab >= tabViews.size()) {
                currentTab = 0;
            }
        }
        updateTabStyles();
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            onTabReselected(position);
            return;
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        selectTab(position);
        onTabSelected(position);
    }

    /** A tab other than the current one was tapped. */
    protected void onTabSelected(int position) {
    }

    /** The current tab was tapped again. */
    protected void onTabReselected(int position) {
    }

    protected void selectTab(int position) {
        currentTab = position;
        indicatorPosition = position;
        indicatorOffset = 0;
        updateTabStyles();
        if (position >= 0 && position < tabViews.size()) {
            final TextView tab = tabViews.get(position);
            post(new Runnable() {
                @Override
                public void run() {
                    // keep the current tab in sight
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    protected void updateTabStyles() {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = tabViews.get(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? selectedColor : normalColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : normalTextSize);
            tab.setMinWidth(minTabWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorPosition < 0 || indicatorPosition >= tabViews.size()) {
            return;
        }
        float[] from = underline(tabViews.get(indicatorPosition));
        float left = from[0];
        float right = from[1];
        if (indicatorOffset > 0 && indicatorPosition + 1 < tabViews.size()) {
            float[] to = underline(tabViews.get(indicatorPosition + 1));
            left += (to[0] - left) * indicatorOffset;
            right += (to[1] - right) * indicatorOffset;
        }
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
    }

    /** Left and right of the underline: as wide as the tab's text, centred under it. */
    private float[] underline(TextView tab) {
        float textWidth = Math.min(tab.getPaint().measureText(tab.getText().toString()),
                tab.getWidth() - tab.getPaddingLeft() - tab.getPaddingRight());
        float center = tabsContainer.getLeft() + tab.getLeft() + tab.getWidth() / 2f;
        return new float[]{center - textWidth / 2f, center + textWidth / 2f};
    }
}
