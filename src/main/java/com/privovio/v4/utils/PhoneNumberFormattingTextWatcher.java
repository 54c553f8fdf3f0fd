/*
 * Formats a phone number as the user types, using libphonenumber's AsYouTypeFormatter for one
 * region. After each edit, afterTextChanged feeds every non-separator character to the formatter,
 * replaces the whole text with the result and moves the cursor to the position the formatter
 * remembered. The formatting flag makes the watcher callbacks caused by that replace return at
 * once. If an edit inserts or removes a separator such as a space or dash, userCleared suspends
 * formatting until the field is emptied.
 */
package com.privovio.v4.utils;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class PhoneNumberFormattingTextWatcher
        implements TextWatcher {

    private AsYouTypeFormatter formatter;

    private boolean formatting = false;

    private boolean userCleared;

    public PhoneNumberFormattingTextWatcher(final String countryCode) {
        if (countryCode == null) {
            throw new IllegalArgumentException();
        }
        // A single formatter is reused; formatDigits clears it and feeds it the whole text again
        // on each change.
        this.formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode);
    }

    public PhoneNumberFormattingTextWatcher() {
        this(Locale.getDefault().getCountry());
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {
        //@formatter:off
        if (this.formatting || this.userCleared) {
            return;
        }
        //@formatter:on
        if ((count > 0) && this.containsNonSeparator(s, start, count)) {
            // count here is the number of newly inserted characters, so typing or pasting a
            // separator suspends formatting.
            this.resetFormatter();
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {
        //@formatter:off
        if (this.formatting || this.userCleared) {
            return;
        }
        //@formatter:on
        if ((count > 0) && this.containsNonSeparator(s, start, count)) {
            // count here is the number of characters about to be replaced, so backspacing over a
            // space or dash the formatter added also suspends formatting.
            this.resetFormatter();
        }
    }

    @Override
    public synchronized void afterTextChanged(final Editable s) {
        if (this.userCleared) {
            // While suspended, the flag clears only once the text is empty, so formatting resumes
            // with the next character typed into an empty field.
            this.userCleared = s.length() != 0;
        } else {
            //@formatter:off
            if (this.formatting) {
                return;
            }
            //@formatter:on
            final CharSequence formattedDigits = this.formatDigits(s, Selection.getSelectionEnd(s));

            if (formattedDigits != null) {
                // Read before replace, while the formatter still holds the state from
                // formatDigits.
                final int rememberedPosition = this.formatter.getRememberedPosition();
                // Set before replace because replace calls this watcher again synchronously, and
                // those nested calls must return without reformatting.
                this.formatting = true;
                s.replace(0, s.length(), formattedDigits, 0, formattedDigits.length());

                // The cursor is moved only if the text now equals the formatted string, since the
                // Editable can alter a replacement (for example through input filters).
                if (formattedDigits.equals(s.toString())) {
                    Selection.setSelection(s, rememberedPosition);
                }
                // Finalize.
                this.formatting = false;
            }
        }
    }

    private String formatDigits(final CharSequence text, final int cursorPosition) {
        String formattedString;
        final int nextDigitPosition;
        boolean rememberPosition;
        final int length;
        char c;

        // The character just before the cursor; its digit, or the last non-separator before it, is
        // fed with the remember-position call.
        nextDigitPosition = cursorPosition - 1;
        rememberPosition = false;
        formattedString = null;
        this.formatter.clear();
        length = text.length();
        // A value of 0 means no non-separator character is waiting to be fed yet.
        c = 0;

        // each digit is fed to the formatter once the next one is found, the last one after the loop
        for (int i = 0; i < length; i++) {
            final char current = text.charAt(i);

            if (PhoneNumberUtils.isNonSeparator(current)) {
                if (c != 0) {
                    formattedString = this.inputDigit(c, rememberPosition);
                    rememberPosition = false;
                }
                c = current;
            }

            // Example: text "6505" with the cursor at 4 gives nextDigitPosition 3, so the final
            // '5' is fed after the loop with its position remembered.
            if (i == nextDigitPosition) {
                rememberPosition = true;
            }
        }

        // If the text has no non-separator character, null is returned and afterTextChanged leaves
        // the text untouched.
        if (c != 0) {
            formattedString = this.inputDigit(c, rememberPosition);
        }
        return formattedString;
    }

    private String inputDigit(final char c, final boolean rememberPosition) {
        return rememberPosition ? this.formatter.inputDigitAndRememberPosition(c)
                : this.formatter.inputDigit(c);
    }

    /**
     * Suspends formatting and drops the formatter's accumulated digits; afterTextChanged lifts the
     * suspension once the field is empty.
     */
    private void resetFormatter() {
        this.userCleared = true;
        this.formatter.clear();
    }

    // true if any character in the range is a separator
    private boolean containsNonSeparator(final CharSequence text, final int start,
                                         final int count) {
        boolean b = true;
        int i = start;

        while (i < start + count) {
            if (!PhoneNumberUtils.isNonSeparator(text.charAt(i))) {
                b = true;
                return b;
            }
            i++;
        }

        b = false;
        return b;
    }
}
