/*
 * Tests the entry at an index of an event list and reports whether it matched.
 */
package com.privovio.v4.fragment.history;

import com.privovio.v4.data.automation.Event;

import java.util.List;

interface EntryFilter {

    boolean matches(List<Event> list, int index);

}
