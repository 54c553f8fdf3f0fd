/*
 * Static helpers for the message screens. They load the current user's message center, build
 * date-time text, and compose a device's display name from its location, name and label,
 * optionally prefixed by the structure name.
 */
package com.privovio.v4.fragment.clientupgrade;

import android.content.Context;
import android.text.TextUtils;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.MessageCenter;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.data.cloud.state.Location;
import com.privovio.v4.utils.TemplateFormatter;

import java.util.ArrayList;
import java.util.TimeZone;

public class MessageUtils {
    public static String formatDateTime(Context context, long startTime, long endTime, TimeZone tz) {
        // The relative date comes from startTime and endTime, the clock time from startTime alone,
        // and both fill the keys of one resource template.
        String date = DateUtils.formatRelativeDate(context, startTime, endTime, tz);
        String time = DateUtils.formatClockTimeDefault(startTime);
        return TemplateFormatter.fromResource(context.getResources(), R.string.date_format_date_time).withResourceKey(R.string.p_date_format_date_time_date, date).withResourceKey(R.string.p_date_format_date_time_time, time).toString();
    }

    public static MessageCenter getMessageCenter() {
        // The center is keyed by the user id stored in AccountPrefs; callers such as
        // MessageDetailFragment check the result for null.
        return MessageCenter.load(AccountPrefs.getUserId());
    }

    public static String getStructureName(Context context, String originalLocation, String originalName) {
        Location location = Location.fromUuidString(originalLocation);
        // A known location uuid takes priority and gives that location's localized name; otherwise
        // the raw name is returned as given, null included.
        if (location != Location.UNKNOWN) {
            return location.getName(context);
        }
        return originalName;
    }

    public static String getFullDisplayName(Context context, String deviceKey, String structureName, String whereLocation, String whereName, String whereId, DeviceType deviceType) {
        return prefixWithStructure(context, deviceKey, structureName, getDeviceDisplayName(context, whereLocation, whereName, whereId, deviceType));
    }

    public static String getDeviceDisplayName(Context context, String structureLocation, String structureName, String whereId, DeviceType deviceType) {
        boolean hasName;
        String roomName = getStructureName(context, structureLocation, structureName);
        // Fallback order, for example: room "Hallway" with label "Upstairs" gives "Hallway
        // (Upstairs)", a room alone gives "Hallway", a label alone gives "Upstairs", and with
        // neither the device type's display name is used.
        if (roomName == null || TextUtils.isEmpty(roomName)) {
            hasName = false;
        } else {
            hasName = true;
        }
        boolean hasLabel = (whereId == null || TextUtils.isEmpty(whereId)) ? false : true;
        if (hasName && hasLabel) {
            return roomName + " (" + whereId + ")";
        } else if (hasName) {
            return roomName;
        } else {
            if (hasLabel) {
                return whereId;
            }
            return deviceType.getDisplayName(context.getResources());
        }
    }

    public static String prefixWithStructure(Context context, String thermostat, String whereName, String deviceName) {
        String structureName;
        Structure structure = DataCache.getStructure(DataCache.getStructureIdForKey(thermostat));
        if (structure != null) {
            structureName = structure.getStructureName();
        } else {
            structureName = "";
        }
        // The prefix is added when the user has more than one structure, or when the device's
        // structure name differs from whereName. For example, one structure named "Home" and
        // whereName "Home" gives just the device name. An empty or null whereName becomes the
        // default structure name string.
        if (DataCache.getUser(Main.instance.getUserAccount().getUserId()).getStructureIds().length > 1 || !structureName.equals(whereName)) {
            if (TextUtils.isEmpty(whereName) || whereName == null) {
                whereName = context.getString(R.string.magma_default_structure_name);
            }
            return whereName + ": " + deviceName;
        }
        return deviceName;
    }

    /**
     * Returns element i only when i is in range and the element is an instance of defaultValue's
     * runtime class; otherwise defaultValue. defaultValue must not be null because its class is
     * read. For example, list [5, "x"], i = 1 and default 0 give 0.
     */
    public static <T> T getListValue(ArrayList<Object> list, int i, T defaultValue) {
        T retVal = defaultValue;
        if (!(list == null || list.size() <= i || i < 0)) {
            Object value = list.get(i);
            Class<? extends Object> cls = defaultValue.getClass();
            if (cls.isInstance(value)) {
                retVal = (T) value;
            }
        }
        return retVal;
    }
}
