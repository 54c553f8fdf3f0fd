package com.privovio.v4.data.cloud.state;

import com.caltanix.android.utils.LanguageOptions;
import com.privovio.v4.utils.CollectionUtils;

import java.util.Comparator;

/**
 * Lists the supported locales by code and resolves each code's display name once, at enum
 * initialisation. It converts codes back to constants, and the shared comparator sorts the locales
 * by that name.
 */
public enum SupportedLocale {
    ENGLISH("en_US"),
    ENGLISH_UK("en_GB"),
    SPANISH("es_US"),
    FRENCH("fr_FR"),
    FRENCH_CANADIAN("fr_CA"),
    DUTCH("nl_NL");

    private final String code;
    private final String displayName;

    private SupportedLocale(String code) {
        this.code = code;
        // The display name is the entry at the same index in LanguageOptions' parallel localeDisplayNames
        // array.
        final int POSITION = CollectionUtils.indexOf(LanguageOptions.localeCodes, code);
        if (POSITION >= 0) {
            displayName = LanguageOptions.localeDisplayNames[POSITION];
        } else {
            // A code absent from LanguageOptions gets an empty name, which the comparator sorts
            // ahead of every non-empty name.
            displayName = "";
        }
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The match ignores case, so "EN_gb" gives ENGLISH_UK. Unknown codes and null fall back to
     * ENGLISH.
     */
    public static SupportedLocale fromCode(String code) {
        for (SupportedLocale locale : SupportedLocale.values) {
            if (locale.code.equalsIgnoreCase(code)) {
                return locale;
            }
        }
        return ENGLISH;
    }

    @Override
    public String toString() {
        return code;
    }

    public static final Comparator<SupportedLocale> comparator = new LocaleComparator();

    /**
     * Caches values() so that fromCode avoids a new array on each call.
     */
    private static final SupportedLocale[] values = values();
}
