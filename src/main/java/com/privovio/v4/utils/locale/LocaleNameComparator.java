/*
 * Orders NestLocale values by display name with a Collator for the default locale; getInstance
 * returns a new comparator, and so a new Collator, on each call.
 */
package com.privovio.v4.utils.locale;

import java.text.Collator;
import java.util.Comparator;

public final class LocaleNameComparator implements Comparator<NestLocale> {

    private final Collator collator = Collator.getInstance();

    public static LocaleNameComparator getInstance() {
        return new LocaleNameComparator();
    }

    @Override
    public int compare(NestLocale l1, NestLocale l2) {
        return collator.compare(l1.getDisplayName(), l2.getDisplayName());
    }

}
