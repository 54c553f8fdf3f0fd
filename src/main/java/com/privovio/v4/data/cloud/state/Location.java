package com.privovio.v4.data.cloud.state;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.automation.Where;
import com.privovio.v4.data.automation.WhereList;

import java.util.List;
import java.util.UUID;

/**
 * <p>
 * Enum for hard coded Where IDs and their respective names for common names,
 * where a "where" is stored and referenced as a UUID but displayed as a string
 * (like a name of a room "kitchen", etc.). So if we request these hard coded
 * values, we don't have to parse the whereMap and can instead fetch the string
 * for the UUID.
 * </p>
 *
 * @see WhereList
 */
public enum Location {
    /**
     * Each literal is parsed by UUID.fromString when the enum loads, so a malformed string here
     * fails class initialization and every use of Location with it.
     */
    ENTRANCE("00000000-0000-0000-0000-000100000000", R.string.where_entrance),

    BASEMENT("00000000-0000-0000-0000-000100000001", R.string.where_basement),

    HALLWAY("00000000-0000-0000-0000-000100000002", R.string.where_hallway),

    DEN("00000000-0000-0000-0000-000100000003", R.string.where_den),

    ATTIC("00000000-0000-0000-0000-000100000004", R.string.where_attic),

    MASTER_BEDROOM("00000000-0000-0000-0000-000100000005", R.string.where_master_bed),

    DOWNSTAIRS("00000000-0000-0000-0000-000100000006", R.string.where_downstairs),

    GARAGE("00000000-0000-0000-0000-000100000007", R.string.where_garage),

    KIDS_ROOM("00000000-0000-0000-0000-000100000008", R.string.where_kids_room),

    BATHROOM("00000000-0000-0000-0000-000100000009", R.string.where_bath),

    KITCHEN("00000000-0000-0000-0000-00010000000a", R.string.where_kitchen),

    FAMILY_ROOM("00000000-0000-0000-0000-00010000000b", R.string.where_family),

    LIVING_ROOM("00000000-0000-0000-0000-00010000000c", R.string.where_living),

    BEDROOM("00000000-0000-0000-0000-00010000000d", R.string.where_bedroom),

    OFFICE("00000000-0000-0000-0000-00010000000e", R.string.where_office),

    UPSTAIRS("00000000-0000-0000-0000-00010000000f", R.string.where_upstairs),

    DINING_ROOM("00000000-0000-0000-0000-000100000010", R.string.where_dining),

    // Fallback returned by the lookups when no hard coded where matches.
    UNKNOWN("00000000-0000-0000-0000-000000000000", 0);

    /**
     * Purely for optimization. With {@code values()}, we unnecessary create
     * clones of the underlying array; so serve up a single cached array.
     */
    private static final Location[] ALL_VALUES = Location.values();

    private final UUID uuid;
    private final int nameResId;

    Location(final String uuid, final int resId) {
        this.uuid = UUID.fromString(uuid);
        this.nameResId = resId;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public String getName(final Resources resources) {
        return resources.getString(this.nameResId);
    }

    public String getName(final Context context) {
        return getName(context.getResources());
    }

    /**
     * Method to get {@link Location} from a given {@code uuidString}
     * string.
     * <p></p>
     * @param uuidString String to get {@link UUID} from and
     *                                get {@link Location} from.
     * @return {@link Location} resulting in mapping {@link UUID} from
     *         {@code uuidString} string, or {@link Location#UNKNOWN} if
     *         {@code uuidString} is empty (null or blank) or if
     *         {@code uuidString} cannot be converted to a valid hard coded
     *         {@link Location}.
     */
    public static Location fromUuidString(final String uuidString) {
        // TextUtils.isEmpty is true only for null or zero length. A whitespace-only string goes on
        // to UUID.fromString and ends up as UNKNOWN through the catch.
        if (TextUtils.isEmpty(uuidString)) {
            return UNKNOWN;
        }

        try {
            return fromUuid(UUID.fromString(uuidString));
        } catch (final IllegalArgumentException e) {
            return UNKNOWN;
        }
    }

    /**
     * Finds the {@link Location} from a given UUID. If none, will return
     * {@link #UNKNOWN}, otherwise will return the non-unknown {@link Location}.
     *
     * @param uuid the UUID to find a Location for
     * @return the {@link Location} for the given {@code uuid}, otherwise
     * {@link #UNKNOWN} if no corresponding {@link Location} can be found
     */
    public static Location fromUuid(final UUID uuid) {
        // This is a linear scan over 18 entries. UUID equality compares values, so any equal UUID
        // instance matches.
        for (Location location : Location.ALL_VALUES) {
            if (location.uuid.equals(uuid)) {
                return location;
            }
        }

        return Location.UNKNOWN;
    }

    /**
     * Method to get name of {@code uuid} from either hard coded Where UUIDs,
     * otherwise get name from a name in {@code whereList}.
     * 
     * @param resources {@link Resources} used to get hard coded Where id's name.
     * @param uuid {@link UUID} to get name from.
     * @param whereList {@link WhereList} to get the name of the passed in
     *            {@link UUID} if the {@code uuid} isn't a registered Where UUID
     *            (i.e. isn't hard coded).
     * @return {@link String} name of {@code uuid} Where Id.
     */
    public static String getNameForUuid(
            final Resources resources,
            final UUID uuid,
            final WhereList whereList) {
        // A hard coded id always takes its localized resource name, even if whereList holds
        // another name for the same UUID.
        final Location location = Location.fromUuid(uuid);
        return (location == UNKNOWN ? whereList.getWhereName(uuid)
                : resources.getString(location.nameResId));
    }

    /**
     * @see
     * #getNameForUuid(Resources, UUID, WhereList)
     */
    public static String getNameForUuid(
            final Context context,
            final UUID uuid,
            final WhereList whereList) {
        return getNameForUuid(context.getResources(), uuid, whereList);
    }

    /**
     * Returns the name to display for the given {@code whereUuid}, as described
     * in the class javadoc. If {@code whereUuid} is not a constant, looks the
     * name up in the where list parsed from {@code whereJson}.
     *
     * @param whereUuid where id to get the name for
     * @param whereJson JSON of the {@link WhereList}
     * @return if this is a hard coded UUID, returns the name of the constant,
     *         else tries to find the name in the list. If the list can't be
     *         parsed, returns an empty string.
     */
    public static String getNameForUuid(final UUID whereUuid, final String whereJson) {
        // Uses the application-wide Main.instance for resources. A list that fails to load gives
        // an empty string, never null.
        final WhereList list = WhereList.loadFromJson(whereJson);

        if (list != null) {
            return getNameForUuid(Main.instance, whereUuid, list);
        }

        return "";
    }

    /**
     * Returns the corresponding ID for the given name, if its a hard coded
     * constant, or looks up in the <code>whereJson</code> and tries to derive
     * that
     *
     * @param name where name to search for
     * @param whereJson JSON of the {@link WhereList}
     * @return where id or {@code null} if wasn't found.
     */
    public static UUID findUuidByName(final String name, final String whereJson) {
        final WhereList list = WhereList.loadFromJson(whereJson);
        if (list != null) {
            // The first where whose display name matches, ignoring case, wins, so duplicate names
            // return the earliest in getWheres order. A null name matches nothing and the method
            // returns null.
            for (Where each : list.getWheres()) {
                // Hard coded wheres are matched by their localized resource name, so the result
                // depends on the device locale.
                if (getNameForUuid(each.getWhereId(), whereJson).equalsIgnoreCase(name)) {
                    return each.getWhereId();
                }
            }
        }
        return null;
    }

    public static List<Location> getCommonLocations() {
        // A new list is built on each call, so a caller may modify it without affecting other
        // callers.
        return new LocationList(17);
    }
}
