/*
 * Orders Location objects by their names, resolved through the stored context and compared without
 * regard to case; it is used to sort the spoken location list.
 */
package com.privovio.v4.fragment.pairing;

import android.content.Context;

import com.privovio.v4.data.cloud.state.Location;

import java.util.Comparator;

class WhereNameComparator implements Comparator {

    private Context context;

    @Override
    public int compare(Object obj1, Object obj2) {
        // The raw arguments are cast to Location, so any other type throws a ClassCastException.
        return compareByName((Location) obj1, (Location) obj2);
    }

    WhereNameComparator(Context context) {
        this.context = context;
    }

    public int compareByName(Location object, Location argumentObj) {
        // A null on either side compares as equal, and its name is not looked up.
        if (object == null || argumentObj == null) {
            return 0;
        }
        String objectName = object.getName(this.context);
        String argumentObjName = argumentObj.getName(this.context);
        // For example, "kitchen" and "Kitchen" compare as 0, and "bedroom" sorts before "Den".
        return objectName.compareToIgnoreCase(argumentObjName);
    }
}
