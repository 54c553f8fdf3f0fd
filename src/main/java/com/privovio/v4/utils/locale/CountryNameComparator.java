/*
 * Orders countries case-insensitively by the string each text resource id resolves to, through the
 * application context kept at construction.
 */
package com.privovio.v4.utils.locale;

import android.content.Context;

import java.util.Comparator;

/**
 * A Comparator that compares countries by their localized country name.
 */
public class CountryNameComparator implements Comparator<Country> {

    private Context context;

    public CountryNameComparator(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public int compare(Country c1, Country c2) {

        // A null first argument sorts before any country, and two nulls compare equal.
        if (c1 == null) {
            return c2 == null ? 0 : -1;
        }

        final String name1 = context.getString(c1.getTextResourceId());
        final String name2 = context.getString(c2.getTextResourceId());
        return name1.compareToIgnoreCase(name2);
    }

}
