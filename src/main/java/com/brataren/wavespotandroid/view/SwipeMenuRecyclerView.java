package com.brataren.wavespotandroid.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * RecyclerView whose rows open a menu (e.g. the delete button of a search-history row) when
 * swiped left. The menu is the row's last child, laid out past the row's right edge (a
 * horizontal LinearLayout with a match_parent content and a fixed-width menu does this); the
 * swipe scrolls the row by up to the menu's width. One row is open at a time; touching another
 * row or changing the data closes it.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    private final int touchSlop;
    private float downX;
    private float downY;
    private ViewGroup touchedRow;
    private ViewGroup openRow;
    private int startScroll;
    private boolean swiping;

    private final AdapterDataObserver closeOnChange = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            closeMenus();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            closeMenus();
        }
    };

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(closeOnChange);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(closeOnChange);
        }
    }

    /** Width of the row's hidden menu, 0 when it has none. */
    private int menuWidth(ViewGroup row) {
        if (row.getChildCount() < 2) {
            return 0;
        }
        View menu = row.getChildAt(row.getChildCount() - 1);
        return Math.max(0, menu.getRight() - row.getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                swiping = false;
                View row = findChildViewUnder(e.getX(), e.getY());
                touchedRow = row instanceof ViewGroup && menuWidth((ViewGroup) row) > 0 ? (ViewGroup) row : null;
                if (openRow != null && openRow != touchedRow) {
                    openRow.scrollTo(0, 0);
                    openRow = null;
                }
                startScroll = touchedRow != null ? touchedRow.getScrollX() : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(e)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    /** A horizontal drag on a row with a menu starts the swipe. */
    private boolean startSwipe(MotionEvent e) {
        float dx = e.getX() - downX;
        float dy = e.getY() - downY;
        if (touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // rows that take no touch leave the drag to this method without an intercept
        if (!swiping && (e.getActionMasked() != MotionEvent.ACTION_MOVE || !startSwipe(e))) {
            return super.onTouchEvent(e);
        }
        int max = menuWidth(touchedRow);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int scroll = (int) (startScroll + downX - e.getX());
                touchedRow.scrollTo(Math.max(0, Math.min(max, scroll)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // open when more than half of the menu shows
                if (touchedRow.getScrollX() > max / 2) {
                    touchedRow.scrollTo(max, 0);
                    openRow = touchedRow;
                } else {
                    touchedRow.scrollTo(0, 0);
                    openRow = null;
                }
                swiping = false;
                break;
        }
        return true;
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        // recycled rows come back closed
        child.scrollTo(0, 0);
        if (child == openRow) {
            openRow = null;
        }
    }

    private void closeMenus() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).scrollTo(0, 0);
        }
        openRow = null;
    }
}
