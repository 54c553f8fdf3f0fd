/*
 * Reformats partly typed postal codes by trying each country format, shortest first. The text is
 * rewritten with that format's space and hyphen separators only when the result still fits the
 * country regex. matchesPrefix screens the input's letters and digits against a format's A and 9
 * slots, and insertSeparators copies separators into the stripped text. matchesPartial then
 * accepts either a full match or input the matcher ran off the end of.
 */
package com.privovio.v4.utils.locale;

import android.text.Editable;

import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PostalCodeFormatter {

    private final String[] prefixes;
    private final Pattern pattern;

    public PostalCodeFormatter(String postalRegex, String[] formats) {
        prefixes = Arrays.copyOf(formats, formats.length);
        // Shortest formats are tried first, so input that fits a short format takes its separators
        // even when a longer format would also fit.
        Arrays.sort(prefixes, LengthComparator.INSTANCE);
        pattern = Pattern.compile(postalRegex);
    }

    public boolean formatEditable(Editable editable) {
        for (final String prefix : prefixes) {
            final String currentText = editable.toString();
            if (matchesPrefix(currentText, prefix)) {
                final String candidate = insertSeparators(currentText, prefix);
                if (matchesPartial(candidate)) {
                    editable.delete(0, editable.length());
                    editable.insert(0, candidate);
                    return true;
                }
            }
        }

        return false;
    }

    public boolean matchesPartial(CharSequence candidate) {
        Matcher matcher = pattern.matcher(candidate);
        // hitEnd is true when the matcher reached the end of the input while trying, which lets
        // the start of a valid code pass.
        return matcher.matches() || matcher.hitEnd();
    }

    private String insertSeparators(String input, String format) {
        final StringBuilder result = new StringBuilder(stripNonAlphanumeric(input));

        // For format "A9A 9A9" and input "k1a0b1", stripping gives "K1A0B1" and a space goes in at
        // 3, giving "K1A 0B1"; a separator is added only once a character follows its position, so
        // "12345" under "99999-9999" gets no hyphen.
        int separatorIndex = nextSeparatorIndex(format, 0);
        while (separatorIndex != -1 && separatorIndex <= (result.length() - 1)) {
            result.insert(separatorIndex, format.substring(separatorIndex, separatorIndex + 1));
            separatorIndex = nextSeparatorIndex(format, separatorIndex + 1);
        }

        return result.toString();
    }

    private static int nextSeparatorIndex(String input, int offset) {
        final String separatorString = " -";
        int position = -1;
        int tempPos = -1;

        // Returns the smaller of the first ' ' and the first '-' found at or after offset, or -1
        // when neither occurs.
        for (int i = 0, end = separatorString.length(); i < end; ++i) {
            tempPos = input.indexOf(separatorString.charAt(i), offset);
            if (tempPos != -1 && position != -1) {
                position = Math.min(position, tempPos);
            } else {
                position = Math.max(position, tempPos);
            }
        }

        return position;
    }

    private static String stripNonAlphanumeric(String input) {
        return input.toUpperCase(Locale.US).replaceAll("[^A-Z0-9]", "");
    }

    private static boolean matchesPrefix(String input, String prefix) {
        input = stripNonAlphanumeric(input);
        prefix = stripNonAlphanumeric(prefix);

        // Input with more letters and digits than the format fails; shorter input is checked only
        // over its own length.
        if (input.length() > prefix.length()) {
            return false;
        }

        for (int i = 0, end = prefix.length(); i < end; ++i) {
            if (i >= input.length()) {
                break;
            }

            // Format characters other than 'A' and '9' accept any input character at their
            // position.
            final char prefixChar = prefix.charAt(i);
            final char inputChar = input.charAt(i);
            // 'A' in the format stands for a letter, '9' for a digit.
            if ('A' == prefixChar && !Character.isLetter(inputChar)) {
                return false;
            }
            if ('9' == prefixChar && !Character.isDigit(inputChar)) {
                return false;
            }
        }

        return true;
    }
}
