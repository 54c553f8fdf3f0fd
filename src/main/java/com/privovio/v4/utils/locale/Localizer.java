/*
 * Loads country, demo and locale tables from JSON assets and serves lookups from them through a
 * static singleton. setup(Context) must run before getInstance, Country.fromCode or any other use;
 * each setup builds a new Localizer and replaces the old one. The constructor loads countries,
 * then demo data, then locales. Any read or parse failure becomes an AssertionError, so bad asset
 * data stops setup rather than leaving partial tables. Lookups upper-case the requested code with
 * Locale.US, and all three maps are wrapped unmodifiable once built.
 */
package com.privovio.v4.utils.locale;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.privovio.v4.utils.AssetReader;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

 /*
  * Class which loads the locale data for the country and locale data files and makes it available
  * for usage elsewhere.
  */
public final class Localizer {

    private static final String SUPPORTED_COUNTRIES_FILE = "data/supported_country_data.json";
    private static final String DEMO_DATA_FILE = "data/supported_country_demo_data.json";
    private static final String SUPPORTED_LOCALES_FILE = "data/supported_locales_data.json";

    /**
     * Keyed by the codes exactly as written in the JSON, while lookups upper-case the code, so
     * only upper-case keys are reachable through requireCountry.
     */
    private final Map<String, Country> countries;

     // Country code -> demo data.
    private final Map<String, String> countryDemoData;

    /**
     * Keyed by the upper-cased locale code, for example "en_US" is stored under "EN_US".
     */
    private final Map<String, NestLocale> locales;
    private final Country defaultCountry;
    private final NestLocale defaultLocale;

    /**
     * Set by setup. Each call replaces it with a freshly loaded instance.
     */
    private static Localizer instance;

    /**
     * Throws until setup(Context) has been called.
     */
    public static Localizer getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must call setup(Context) before getInstance()");
        }
        return instance;
    }

    public static void setup(Context context) {
        instance = new Localizer(context.getResources());
    }

    private Localizer(Resources resources) {
        countries = Collections.unmodifiableMap(loadCountries(resources));
        countryDemoData = Collections.unmodifiableMap(loadCountryDemoData(resources));
        // A country table without "US" aborts setup, because getCountry returns this default for
        // unknown codes.
        if (countries.containsKey("US")) {
            defaultCountry = countries.get("US");
            new StringBuilder("Assigned default country to ").append(defaultCountry);
        } else {
            throw new AssertionError("US country was not defined in the country data!");
        }

        locales = Collections.unmodifiableMap(loadLocales(resources));
        // Without an "EN_US" entry, the default is built from Locale.US, giving the code "en_US".
        if (locales.containsKey("EN_US")) {
            defaultLocale = locales.get("EN_US");
            new StringBuilder("Assigned default locale to ").append(defaultLocale);
        } else {
            defaultLocale = new NestLocale(Locale.US.getDisplayName(Locale.US), Locale.US.getLanguage() + "_" + Locale.US.getCountry());
        }
    }

    private Map<String, Country> loadCountries(Resources resources) {
        Map<String, Country> ret = new HashMap<>();
        try {
            JSONObject json = AssetReader.readAssetJson(resources, SUPPORTED_COUNTRIES_FILE);
            Iterator<String> keysIter = json.keys();
            while (keysIter.hasNext()) {
                final String key = String.valueOf(keysIter.next());
                try {
                    JSONObject countryData = json.getJSONObject(key);
                    ret.put(key, Country.fromJson(countryData, resources, key));
                } catch (JSONException e) {
                    // Covers missing postal data and a missing country name resource from
                    // Country.fromJson; an AssertionError is not caught by the outer
                    // IOException/JSONException handler, so this code-specific message survives.
                    throw new AssertionError("Invalid country data found for country code " + key);
                }
            }
        } catch (IOException | JSONException e) {
            throw new AssertionError("Unable to load supported country data from JSON!");
        }
        return ret;
    }

    private Map<String, String> loadCountryDemoData(Resources resources) {
        Map<String, String> ret = new HashMap<>();
        try {
            JSONObject json = AssetReader.readAssetJson(resources, DEMO_DATA_FILE);
            Iterator<String> keysIter = json.keys();
            while (keysIter.hasNext()) {
                final String key = String.valueOf(keysIter.next());
                // Empty values are skipped, so getCountryDemoData returns null for those codes
                // just as for unknown ones.
                String value = json.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    ret.put(key, value);
                }
            }
        } catch (IOException | JSONException e) {
            throw new AssertionError("Unable to load supported country demo data from JSON!");
        }
        return ret;
    }

    private Map<String, NestLocale> loadLocales(Resources resources) {
        Map<String, NestLocale> ret = new HashMap<>();
        try {
            JSONObject json = AssetReader.readAssetJson(resources, SUPPORTED_LOCALES_FILE);
            Iterator<String> keysIter = json.keys();
            while (keysIter.hasNext()) {
                String key = String.valueOf(keysIter.next());
                // Each locale entry must have a "language_name" string; without it, setup fails
                // with an AssertionError.
                JSONObject localeData = json.getJSONObject(key);
                String name = localeData.getString("language_name");
                ret.put(key.toUpperCase(Locale.US), new NestLocale(name, key));
            }
        } catch (IOException | JSONException e) {
            throw new AssertionError("Unable to load supported locale data from JSON!");
        }
        return ret;
    }

    public Set<Country> getSupportedCountries() {
        // Returns a fresh mutable set on each call; changes to it do not touch the loaded table.
        return new HashSet<>(countries.values());
    }

    /**
     * Unknown codes fall back to US. A null code still throws NullPointerException from
     * requireCountry.
     */
    public Country getCountry(final String countryCode) {
        try {
            return requireCountry(countryCode);
        } catch (NoSuchCountryException e) {
            new StringBuilder("No country found for ").append(countryCode).append(", returning ").append(defaultCountry);
            return defaultCountry;
        }
    }

    public String getCountryDemoData(final String countryCode) {
        // Upper-cases the code before lookup, so "us" and "US" find the same entry; null input
        // returns null instead of throwing.
        return (countryCode == null) ? null : countryDemoData.get(countryCode.toUpperCase(Locale.US));
    }

    public Country requireCountry(final String countryCode) throws NoSuchCountryException {
        // Locale.US keeps upper-casing independent of the device locale, whose rules (such as the
        // Turkish dotted i) could change the key.
        final String upperCode = countryCode.toUpperCase(Locale.US);
        if (countries.containsKey(upperCode)) {
            return countries.get(upperCode);
        }
        // The message carries the code as passed in, not upper-cased.
        throw new NoSuchCountryException(countryCode);
    }

    public NestLocale getLocale(final String localeCode) throws NoSuchLocaleException {
        // Same case-insensitive lookup as requireCountry, against the upper-cased locale keys; a
        // null code throws NullPointerException.
        final String upperCode = localeCode.toUpperCase(Locale.US);
        if (locales.containsKey(upperCode)) {
            return locales.get(upperCode);
        }
        throw new NoSuchLocaleException(localeCode);
    }

    /**
     * An exception that is thrown when attempting to retrieve a country by a country code that has
     * no definition.
     */
    public static final class NoSuchCountryException extends Exception {

        NoSuchCountryException(String ccode) {
            super("No country definition found for " + ccode);
        }
    }

    /**
     * An exception that is thrown when attempting to retrieve a locale by a locale code that has
     * no definition.
     */
    public static final class NoSuchLocaleException extends Exception {

        NoSuchLocaleException(String lcode) {
            super("No locale definition found for " + lcode);
        }
    }
}
