package com.contrarywind.interfaces;

/**
 * Stand-in for PickerView's wheel (com.contrarywind): an option item that gives its own text.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
