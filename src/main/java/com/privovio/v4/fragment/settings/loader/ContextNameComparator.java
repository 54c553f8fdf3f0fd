/*
 * Orders integer string resource ids by the text each resolves to in the application context,
 * ignoring case, so a sorted map keyed by such ids lists its entries alphabetically by name. Null
 * or 0 ids are never looked up.
 */
package com.privovio.v4.fragment.settings.loader;

import android.content.Context;

import java.util.Comparator;

class ContextNameComparator implements Comparator {
    private Context context;

    @Override
    public int compare(Object o1, Object o2) {
        return compareNames((Integer) o1, (Integer) o2);
    }

    ContextNameComparator(Context context) {
        this.context = context.getApplicationContext();
    }

    public int compareNames(Integer o1, Integer o2) {
        if ((o1 == null) || (o2 == null) || (o1 == 0) || (o2 == 0)) {
            return (o1 == o2) ? -1 : 1;
        } else {
            return context.getString(o1).compareToIgnoreCase(context.getString(o2));
        }
    }
}
