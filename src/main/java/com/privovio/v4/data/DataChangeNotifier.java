/*
 * Fans out data-change events: notifyListeners calls onDataChanged on each listener in list order,
 * synchronously on the calling thread, and the static block registers a HistoryTracker.
 */
package com.privovio.v4.data;

import com.privovio.v4.data.history.HistoryTracker;

import java.util.ArrayList;
import java.util.List;

public class DataChangeNotifier
{
    private static List<DataChangeListener> listeners = new ArrayList<>();

    static
    {
        listeners.add(new HistoryTracker());
    }

    public static void notifyListeners()
    {
        for(DataChangeListener listener : listeners)
        {
            listener.onDataChanged();
        }
    }
}
