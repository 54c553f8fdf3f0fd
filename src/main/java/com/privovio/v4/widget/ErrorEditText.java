/*
 * Shows error messages in a popup dropped just below the field instead of the built-in error
 * display. If the view is not yet attached, the message is kept and shown from onAttachedToWindow.
 * A showing popup's text is saved in the instance state and re-posted on restore. The popup is
 * dismissed when a change inserts exactly one character, when focus is lost or when the view is
 * detached.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.privovio.v4.utils.KeyboardUtils;
import com.privovio.v4.utils.UnitUtils;

public abstract class ErrorEditText extends EditText {

    /**
     * hasPendingError and pendingErrorText are set by setError while detached and consumed once in
     * onAttachedToWindow.
     */
    private boolean hasPendingError;
    private CharSequence pendingErrorText;
    private ErrorPopup errorPopup;
    private boolean errorsEnabled = true;

    public ErrorEditText(Context context) {
        super(context);
    }

    public ErrorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set whether this view should show errors.
     */
    public void setErrorsEnabled(boolean errorsEnabled) {
        this.errorsEnabled = errorsEnabled;
        if (errorPopup != null) {
            errorPopup.update();
        }
    }

    /**
     * @return true if this view can display error messages
     */
    protected boolean areErrorsEnabled() {
        return errorsEnabled;
    }

    @Override
    public void setError(CharSequence message) {
        new StringBuilder("Attempting to set error: ").append(message);
        // Any current popup is dismissed first, so a new message replaces it and a null message
        // only clears it.
        dismissErrorPopup();
        if (message != null) {
            // A null window token means the view is not attached, and the popup has no window to
            // anchor to yet.
            if (getWindowToken() == null) {
                // if view is not attached to window,
                // show the error once it is attached
                hasPendingError = true;
                pendingErrorText = message;
            } else {
                Context context = getContext();
                errorPopup = new ErrorPopup(context, message.toString());
                final int yoffset = UnitUtils.dpToPixels(context, 4.0F);
                errorPopup.showAsDropDown(this, 0, yoffset);
                KeyboardUtils.hideKeyboardIfHardwareAbsent(this);
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {

        final Bundle bundle = new Bundle();
        // The parent's state is nested under its own key so onRestoreInstanceState can unwrap it
        // before handing it back to the superclass.
        bundle.putParcelable("super_state", super.onSaveInstanceState());

        // Only a popup that is showing is saved; a pending error that was never displayed is not
        // written.
        if (isErrorPopupShowing()) {
            bundle.putBoolean("has_error", true);
            bundle.putString("error_text", errorPopup.getMessage().toString());
        }

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("super_state"));
            // post showing the error popup in case
            // we're not yet in the window as this is called
            // before we're attached to the window
            if (bundle.getBoolean("has_error")) {
                final String errorText = bundle.getString("error_text");
                // Posting defers the work to the view's message queue, so it runs after restore
                // returns rather than inside it.
                post(new SetErrorRunnable(this, errorText));
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only a change that leaves exactly one new character dismisses the error: typing one key
        // does, while pasting three characters or deleting (lengthAfter 0) does not.
        if (lengthAfter == 1) {
            dismissErrorPopup();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // if there's an error pending but was
        // never displayed, show it now
        if (hasPendingError) {
            // The flag is cleared before setError so the message is not replayed on a later
            // attach; setError now sees a window token and shows the popup.
            hasPendingError = false;
            setError(pendingErrorText);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (!focused) {
            dismissErrorPopup();
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The popup is dismissed before the superclass detaches, so it does not outlive the view's
        // window.
        dismissErrorPopup();
        super.onDetachedFromWindow();
    }

    private void dismissErrorPopup() {
        if (isErrorPopupShowing()) {
            errorPopup.dismiss();
        }
    }

    private boolean isErrorPopupShowing() {
        // The popup is only created once an error is shown while attached, so it can be null.
        return (errorPopup != null) && errorPopup.isShowing();
    }
}
