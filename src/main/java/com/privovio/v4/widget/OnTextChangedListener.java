package com.privovio.v4.widget;

public interface OnTextChangedListener {

    /**
     * Parameters follow TextWatcher.beforeTextChanged: count characters at start are about to be
     * replaced by after characters.
     */
    void beforeTextChanged(CharSequence s, int start, int count, int after);

}
