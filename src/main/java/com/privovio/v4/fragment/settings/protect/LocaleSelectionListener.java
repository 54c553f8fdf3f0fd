/*
 * Callback through which LanguageSettingsFragment reports the locale code of a tapped row.
 */
package com.privovio.v4.fragment.settings.protect;

public interface LocaleSelectionListener {
    void onRowSelected(String code);
}
