/*
 * Base for renderers whose follow-up is one later event of the single type given by getAlarmType.
 * selectEvents scans forward from the viewed index, marks the first match as chained and returns
 * it alone, so the result holds zero or one item.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import com.privovio.v4.data.cloud.state.EventType;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public abstract class SingleTypeRenderer extends EventRenderer {
    protected abstract EventType getAlarmType();

    // Chains only the first following event of this renderer's type.
    @Override
    public List<HistoryItem> selectEvents(int viewIdx, List<HistoryItem> items, long currentTime, TimeZone tz) {
        // An empty list or an out-of-range index returns the shared empty list; finding no match
        // returns a new empty list.
        if (items.size() == 0 || viewIdx < 0 || viewIdx >= items.size()) {
            return super.selectEvents(viewIdx, items, currentTime, tz);
        }
        EventType type = getAlarmType();
        List<HistoryItem> result = new ArrayList<>();
        for (int i = viewIdx + 1; i < items.size(); i++) {
            HistoryItem next = items.get(i);
            if (next.getEventType() == type) {
                next.setChained(true);
                result.add(next);
                break;
            }
        }
        return result;
    }
}
