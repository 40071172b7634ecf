package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Stand-in for PickerView (com.bigkoo.pickerview): a one-level options picker (a NumberPicker over
 * the items' texts) shown over the activity.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context, false);
        this.listener = listener;
        wheel = new NumberPicker(context);
        wheel.setTextColor(Color.BLACK);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        contentContainer.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Items show their getPickerViewText(), or toString(). */
    public void setPicker(List<T> optionsItems) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(optionsItems.size() - 1, 0));
        if (!optionsItems.isEmpty()) {
            String[] texts = new String[optionsItems.size()];
            for (int i = 0; i < texts.length; i++) {
                T item = optionsItems.get(i);
                texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            wheel.setDisplayedValues(texts);
        }
        wheel.setValue(0);
    }

    @Override
    protected void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(wheel.getValue(), 0, 0, clickView);
        }
    }
}
