package com.caltanix.android.utils;

/**
 * Temperature ranges and language options.
 */
public final class LanguageOptions {

    /**
     * Constant array containing the lower temperature range values.
     */
    public static final float[] lowerRangeValues
            = {10.0f, 15.0f, 20.0f, 25.0f, 30.0f, 35.0f, 40.0f, 45.0f, 50.0f, 55.0f, 60.0f};

    /**
     * Constant array containing the upper temperature range values.
     */
    public static final float[] upperRangeValues
            = {30.0f, 35.0f, 40.0f, 45.0f, 50.0f, 55.0f, 60.0f, 65.0f, 70.0f, 75.0f, 80.0f};

    /**
     * Locale identifiers.  Entries correspond one to one with
     * {@link LanguageOptions#localeDisplayNames}.
     */
    public static final String[] localeCodes = {
            // en
            "en_US", "en_GB",
            // fr
            "fr_FR", "fr_CA",
            // it
            "it_IT", // de
            "de_DE",
            // nl
            "nl_NL",
            // no
            "nb_NO",
            // sv
            "sv_SE",
            // fi
            "fi_FI",
            // da
            "da_DK",
            // es
            "es_ES", "es_US",
            // pt
            "pt_BR",
            // de
            "de_AT",
            // nl
            "nl_BE",
            // bg
            "bg_BG",
            // hr
            "hr_HR",
            // el
            "el_CY",
            // cs
            "cs_CZ",
            // et
            "et_EE",
            // el
            "el_GR",
            // hu
            "hu_HU",
            // en
            "en_IE",
            // lv
            "lv_LV",
            // lt
            "lt_LT",
            // fr
            "fr_LU",
            // en
            "en_MT",
            // pl
            "pl_PL",
            // ro
            "ro_RO",
            // sk
            "sk_SK",
            // sl
            "sl_SI",
            // de
            "de_CH",
            // zh
            "zh_CN", "zh_TW", "zh_HK",
            // ja
            "ja_JP",
            // ko
            "ko_KR"};

    /**
     * Display names for the languages in {@link LanguageOptions#localeCodes}.
     */
    public static final String[] localeDisplayNames = {
            // en
            "English", "English (UK)",
            // fr
            "Français", "Français (CA)",
            // it
            "Italiano", // de
            "Deutsch",
            // nl
            "Nederlands",
            // no
            "Norsk bokmål",
            // sv
            "Svenska",
            // fi
            "Suomi",
            // da
            "Dansk",
            // es
            "Español", "Español (US)",
            // pt
            "Português (BR)",
            // de
            "Deutsch (AT)",
            // nl
            "Vlaams",
            // bg
            "Български",
            // hr
            "Hrvatski",
            // el
            "Ελληνικά (CY)",
            // cs
            "Čeština",
            // et
            "Eesti",
            // el
            "Ελληνικά",
            // hu
            "Magyar",
            // en
            "English (IE)",
            // lv
            "Latviešu",
            // lt
            "Lietuvių",
            // fr
            "Français (LU)",
            // en
            "English (MT)",
            // pl
            "Polski",
            // ro
            "Română",
            // sk
            "Slovenčina",
            // sl
            "Slovenščina",
            // de
            "Deutsch (CH)",
            // zh
            "官话", "官話", "廣州話",
            // ja
            "日本語",
            // ko
            "한국어"};
}
