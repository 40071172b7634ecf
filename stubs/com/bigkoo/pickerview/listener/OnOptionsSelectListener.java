package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for PickerView (com.bigkoo.pickerview): the option positions chosen in an OptionsPickerView.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
