package com.privovio.v4.widget;

/**
 * Listens for a change in the selected value in the picker.
 */
public interface OnPickerChangedListener {
    /**
     * Called when the selected value changes.
     * 
     * @param picker The picker that changed.
     * @param index The selected index.
     */
    void onPickerChanged(HorizontalPicker picker, int index);
}
