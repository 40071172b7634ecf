package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout (com.flyco.tablayout): a tab was selected, or selected again.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
