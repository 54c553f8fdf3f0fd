/*
 * Callback that receives a set of selected alerts as one HashSet.
 */
package com.privovio.v4.fragment.history;

import com.privovio.v4.data.automation.Event;

import java.util.HashSet;

interface AlertSelectionListener {

    void onAlertsSelected(HashSet<Event> alerts);

}
