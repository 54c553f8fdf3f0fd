/*
 * Holds the common room locations for Location.getCommonLocations, which builds a new mutable list
 * on each call.
 */
package com.privovio.v4.data.cloud.state;

import java.util.ArrayList;

final class LocationList extends ArrayList<Location> {

    LocationList(final int capacity) {
        // The capacity only sizes the backing array; the entries are 14 rooms in alphabetical
        // order of constant name, leaving out ATTIC, GARAGE, BATHROOM and UNKNOWN.
        super(capacity);
        this.add(Location.BASEMENT);
        this.add(Location.BEDROOM);
        this.add(Location.DEN);
        this.add(Location.DINING_ROOM);
        this.add(Location.DOWNSTAIRS);
        this.add(Location.ENTRANCE);
        this.add(Location.FAMILY_ROOM);
        this.add(Location.HALLWAY);
        this.add(Location.KIDS_ROOM);
        this.add(Location.KITCHEN);
        this.add(Location.LIVING_ROOM);
        this.add(Location.MASTER_BEDROOM);
        this.add(Location.OFFICE);
        this.add(Location.UPSTAIRS);
    }
}
