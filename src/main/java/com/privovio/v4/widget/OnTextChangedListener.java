package com.privovio.v4.widget;

public interface OnTextChangedListener {

    /**
     * Parameters follow TextWatcher.onTextChanged: count characters at start have just replaced
     * before characters.
     */
    void onTextChanged(CharSequence s, int start, int before, int count);

}
