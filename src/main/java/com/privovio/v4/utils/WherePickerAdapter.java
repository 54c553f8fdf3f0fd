/*
 * Lists the "where" locations of one structure as checkable rows, loading their ids from the
 * stored where list and the structure's device keys. Each notifyDataSetChanged call reloads items
 * and pinned ids from storage and re-sorts them, and every setter goes through it, so any option
 * change rebuilds the whole list. Rows are sorted by display name; when sortSelectedFirst is on,
 * pinned ids move to the front and a null entry after them becomes a divider row. The adapter also
 * acts as its own comparator and as the click listener of every row's remove button.
 */
package com.privovio.v4.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.data.automation.Where;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class WherePickerAdapter extends BaseAdapter implements OnClickListener, Comparator<UUID> {

    private LayoutInflater inflater;

    private String structureId;

    private static final Set<String> EMPTY_STRING_SET;

    private static final List<Where> EMPTY_ITEM_LIST;

    /**
     * Both indexes start at Integer.MAX_VALUE so that no row position matches and no checkmark
     * shows until one is set; they refer to positions in the sorted list, divider included.
     */
    private int selectedIndex = Integer.MAX_VALUE;

    private int delayedIndex = Integer.MAX_VALUE;

    private boolean sortSelectedFirst = false;

    private boolean showNoneOption = false;

    private boolean showCustomOption = false;

    private boolean showAllItems = false;

    private boolean showRemoveButtons = true;

    /**
     * Ids backing the rows; may hold one null entry, which marks the divider after the pinned ids.
     */
    private List<UUID> items = new ArrayList<UUID>();

    /**
     * Location ids taken from the structure's device keys; they decide which rows are pinned and
     * which can't be removed.
     */
    private Set<UUID> pinnedIds = new HashSet<UUID>();

    private final UUID noneId;

    private final UUID customId;

    static {
        EMPTY_STRING_SET = Collections.unmodifiableSet(new HashSet<String>(0));
        EMPTY_ITEM_LIST = Collections.unmodifiableList(new ArrayList<Where>(0));
    }

    public WherePickerAdapter(Context context, String structureId, boolean showAllItems) {
        inflater = LayoutInflater.from(context);
        this.structureId = structureId;
        noneId = UUID.fromString("00000000-0000-0000-0000-000000000000");
        // A random id per adapter instance gives the custom option an id that is unlikely to match
        // a stored where id.
        customId = UUID.randomUUID();
        this.showAllItems = showAllItems;
        // Items are loaded before pinned ids, and both before sortItems, which reads pinnedIds.
        // The custom and none options are off here, so they only appear after their setters run.
        loadItems(items);
        loadPinnedIds(pinnedIds);
        sortItems();
    }

    @Override
    public void notifyDataSetChanged() {
        loadItems(items);
        loadPinnedIds(pinnedIds);
        sortItems();
        // The list is rebuilt before observers are told, so the views they request see the new
        // order.
        super.notifyDataSetChanged();
    }

    public void setSortSelectedFirst(boolean sortSelectedFirst) {
        this.sortSelectedFirst = sortSelectedFirst;
        notifyDataSetChanged();
    }

    public void setShowCustomOption(boolean showCustomOption) {
        this.showCustomOption = showCustomOption;
        notifyDataSetChanged();
    }

    public void setShowNoneOption(boolean showNoneOption) {
        this.showNoneOption = showNoneOption;
        notifyDataSetChanged();
    }

    public void setShowRemoveButtons(boolean showRemoveButtons) {
        this.showRemoveButtons = showRemoveButtons;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public int getDelayedIndex() {
        return delayedIndex;
    }

    public void setDelayedIndex(int delayedIndex) {
        this.delayedIndex = delayedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        Object item = getItem(position);
        // Returns the UUID's hash as a stable id (hasStableIds is true); the divider's null entry
        // gets -1.
        return item == null ? -1 : item.hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Divider rows are inflated fresh each time. Item rows reuse the recycled view and keep
        // their text and remove views in keyed tags, so findViewById runs only on inflation.
        if (getItemViewType(position) == 1) {
            view = inflater.inflate(R.layout.settings_picker_divider, parent, false);
        } else {
            if (view == null) {
                view = inflater.inflate(R.layout.where_picker_item, parent, false);
                view.setTag(R.id.text, view.findViewById(R.id.text));
                view.setTag(R.id.remove, view.findViewById(R.id.remove));
            }

            UUID item = (UUID) getItem(position);

            CheckedTextView textView = (CheckedTextView) view.getTag(R.id.text);
            View removeButton = (View) view.getTag(R.id.remove);

            // Text
            if (showCustomOption && customId.equals(item)) {
                textView.setText(R.string.setting_where_option_custom);
            } else if (showNoneOption && noneId.equals(item)) {
                textView.setText(R.string.setting_where_spoken_name_picker_none);
            } else {
                textView.setText(Location.getNameForUuid(item, structureId));
            }

            // Checkmark
            if (selectedIndex == position) {
                textView.setCheckMarkDrawable(R.drawable.ic_checkmark);
                textView.setChecked(true);
            } else if (delayedIndex == position) {
                textView.setCheckMarkDrawable(R.drawable.ic_delayed);
                textView.setChecked(true);
            } else {
                textView.setChecked(false);
            }

            // Remove button
            removeButton.setOnClickListener(this);
            // The position is stored on the button so that onRemoveClicked can find the row; it is
            // rewritten on every bind because recycled views move between positions.
            removeButton.setVisibility(isRemovable(item) && showRemoveButtons ? View.VISIBLE
                    : View.GONE);
            removeButton.setTag(position);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        onRemoveClicked(v);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? 1 : 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only the divider, view type 1, is disabled, which is also why areAllItemsEnabled returns
        // false.
        return getItemViewType(position) == 0;
    }

    private void onRemoveClicked(View v) {
        // Sends an update built from the structure id and the row's UUID, then drops the row
        // locally. The following notifyDataSetChanged reloads items from the stored where list, so
        // the row stays gone only if that list no longer contains it.
        int position = (Integer) v.getTag();
        UUID whereUuid = (UUID) getItem(position);

        ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
        builder.setLocationId(structureId, whereUuid);
        Main.instance.enqueueRequest(builder.getPendingUpdates());
        items.remove(position);
        notifyDataSetChanged();
    }

    /** Sorts the items. The list will be ordered in alphabetical order. Any pinned items will be
     * placed before the first null entry. */
    private void sortItems() {
        // Sort items in alphabetical order
        Collections.sort(items, this);

        // Move pinned items to the top and insert a null entry at the end of them
        if (sortSelectedFirst) {
            // Removing at i and inserting at pinnedCount, which is never above i, leaves the next
            // unvisited item at i + 1, so the loop still visits each item once. Example: [A, B, C]
            // with C pinned becomes [C, A, B], then [C, null, A, B].
            int pinnedCount = 0;
            for (int i = 0, len = items.size(); i < len; ++i) {
                UUID item = items.get(i);
                if (pinnedIds.contains(item)) {
                    items.remove(i);
                    items.add(pinnedCount++, item);
                }
            }

            // The divider is added only when something was pinned, and only after sorting, because
            // the comparator can't handle a null entry.
            if (pinnedCount > 0) {
                items.add(pinnedCount, null);
            }
        }
    }

    /**
     * Compares by case-insensitive display name, then forces the custom option to the end and the
     * none option to the start. The none check runs last, so it wins when one id is custom and the
     * other is none.
     */
    public int compareItems(UUID item1, UUID item2) {
        String name1 = Location.getNameForUuid(item1, structureId);
        String name2 = Location.getNameForUuid(item2, structureId);

        int comparison = name1.compareToIgnoreCase(name2);

        if (showCustomOption) {
            if (customId.equals(item1)) {
                comparison = 1;
            } else if (customId.equals(item2)) {
                comparison = -1;
            }
        }

        if (showNoneOption) {
            if (noneId.equals(item1)) {
                comparison = -1;
            } else if (noneId.equals(item2)) {
                comparison = 1;
            }
        }

        return comparison;
    }

    @Override
    public int compare(UUID item1, UUID item2) {
        return compareItems(item1, item2);
    }

    private void loadPinnedIds(Set<UUID> toPopulate) {
        toPopulate.clear();

        Structure structure = Structure.load(structureId);

        // When the structure can't be loaded, the empty set makes the loop run zero times, leaving
        // no ids pinned.
        for (String diamondKey : structure == null ? EMPTY_STRING_SET : structure.getDiamondKeys()) {
            DeviceData deviceData = DeviceData.parse(diamondKey);
            toPopulate.add(deviceData.getUuid());
        }

        for (String topazKey : structure == null ? EMPTY_STRING_SET : structure.getTopazKeys()) {
            // Each known serial adds its where UUID and, if product info exists, that info's
            // source UUID.
            DeviceInfo deviceInfo = DeviceInfo.forSerial(topazKey);
            if (deviceInfo != null) {
                toPopulate.add(deviceInfo.getWhereUuid());
                TopazContent topazContent = deviceInfo.findProductInfo();
                if (topazContent != null) {
                    toPopulate.add(topazContent.getSourceUuid());
                }
            }
        }

    }

    protected boolean isItemSupported(Where where) {
        // Unless showAllItems is set, only ids that Location recognises (not UNKNOWN) are listed;
        // subclasses may override this filter.
        return showAllItems || Location.fromUuid(where.getWhereId()) != Location.UNKNOWN;
    }

    private void loadItems(List<UUID> toPopulate) {
        toPopulate.clear();
        WhereList whereList = WhereList.loadFromJson(structureId);
        for (Where where : whereList == null ? EMPTY_ITEM_LIST : whereList.getWheres()) {
            UUID whereId = where.getWhereId();
            if (isItemSupported(where)) {
                toPopulate.add(whereId);
            }
        }

        // The custom and none entries are appended after the stored ids; sortItems then places
        // them by the rules in compareItems.
        if (showCustomOption) {
            toPopulate.add(customId);
        }

        if (showNoneOption) {
            toPopulate.add(noneId);
        }
    }

    private boolean isRemovable(UUID uuid) {
        String string = uuid.toString();
        // A row can be removed only if its id has neither of these fixed forms and is not pinned,
        // custom or none.
        return !string.startsWith("00000000-0000-0000-0000-0001")
                && !string.equals("00000000-0000-0000-0000-000000000000")
                && !pinnedIds.contains(uuid) && !customId.toString().equals(string)
                && !noneId.toString().equals(string);
    }
}
