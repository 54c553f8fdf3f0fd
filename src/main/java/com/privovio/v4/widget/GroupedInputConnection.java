/*
 * Wraps the IME's input connection for a GroupedEditText and turns down only deletes of exactly
 * one character before the cursor and none after, made while the field is empty. Every other
 * delete goes to the wrapped connection.
 */
package com.privovio.v4.widget;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * Blocks a single-character delete request from the IME for GroupedEditText
 * while its text is empty.
 */
class GroupedInputConnection extends InputConnectionWrapper
{
    final GroupedEditText editText;

    public GroupedInputConnection(GroupedEditText editText, InputConnection target, boolean mutable)
    {
        super(target, mutable);
        this.editText = editText;
    }

    private boolean shouldBlockDelete(int beforeLength, int afterLength)
    {
        // The text is read on each call, so the check uses the field's length at the moment the
        // IME sends the request.
        return beforeLength == 1 && afterLength == 0 && editText.getText().length() == 0;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength)
    {
        // Returning false reports the request as not handled and leaves the text as it is.
        if (shouldBlockDelete(beforeLength, afterLength))
            return false;

        return super.deleteSurroundingText(beforeLength, afterLength);
    }
}
