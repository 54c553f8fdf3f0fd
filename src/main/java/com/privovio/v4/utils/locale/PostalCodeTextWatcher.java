package com.privovio.v4.utils.locale;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs PostalCodeFormatter on the field after each change, then trims trailing characters until
 * the text is at least the start of a regex match.
 */
public final class PostalCodeTextWatcher implements TextWatcher {

    private final PostalCodeFormatter formatter;
    private boolean selfEditing;

    public PostalCodeTextWatcher(String postalRegex, String[] formats) {
        formatter = new PostalCodeFormatter(postalRegex, formats);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits made inside this method fire afterTextChanged again; the flag makes those nested
        // calls return at once.
        if (selfEditing || s == null) {
            return;
        }

        selfEditing = true;
        formatter.formatEditable(s);
        selfEditing = false;

        // If the text no longer matches, delete trailing characters until it does and
        // re-format the postal code each time.
        while (s.length() > 0 && !formatter.matchesPartial(s)) {
            selfEditing = true;
            s.delete(s.length() - 1, s.length());
            formatter.formatEditable(s);
            selfEditing = false;
        }
    }
}
