/*
 * Static locale checks. isEnglishLocale compares three-letter language codes of the JVM default
 * locale with English. isUsLocale compares three-letter country codes from the app's resource
 * configuration with the US. Both return true when a code lookup throws MissingResourceException.
 * is24HourFormat follows the device setting, and both it and isUsLocale need Main.instance set.
 */
package com.caltanix.android.framework;

import android.text.format.DateFormat;

import java.util.Locale;
import java.util.MissingResourceException;

public final class LocaleUtils {

  /**
   * @return {@code true} iff the current locale (as given by {@link java.util.Locale#getDefault()}) is an English locale.
   */
  public static boolean isEnglishLocale() {
    boolean isEnglishLocale = true;
    try {
      String iso3Lang = Locale.getDefault().getISO3Language();
      isEnglishLocale = Locale.ENGLISH.getISO3Language().equals(iso3Lang);
    } catch (MissingResourceException ignored) {
    }
    return isEnglishLocale;
  }

  public static final boolean isUsLocale() {
    boolean usLocale = true;
    try {
      String isoCountry = Locale.US.getISO3Country();
      usLocale = isoCountry.equals(Main.instance.getResources().getConfiguration().locale.getISO3Country());
    } catch (MissingResourceException ignored){
    }
    return usLocale;
  }

  public static final boolean is24HourFormat() {
    return DateFormat.is24HourFormat( Main.instance );
  }
}
