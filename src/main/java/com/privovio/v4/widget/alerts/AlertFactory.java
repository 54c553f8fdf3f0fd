/*
 * Builds ready-to-show alerts, one static method per situation. A method first gathers the data
 * its text needs (a thermostat, structure, device or user found by key). It then fills resource
 * templates through TemplateFormatter and chains AlertBuilder setters, ending with build(). Button
 * ids come from the caller and reach addButton unchanged, so the caller decides what each id
 * means. Most methods add a gray button and then a blue one, and the builder keeps that order.
 */
package com.privovio.v4.widget.alerts;

import android.content.Context;
import android.content.res.Resources;

import com.caltanix.android.R;
import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.SharedEntry;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.data.cloud.state.HeatCoolMode;
import com.privovio.v4.data.cloud.state.HomeAwayState;
import com.privovio.v4.data.cloud.state.StructureType;
import com.privovio.v4.fragment.pairing.ReachabilityAlert;
import com.privovio.v4.utils.StatusLabels;
import com.privovio.v4.utils.SyncedClock;
import com.privovio.v4.utils.TemplateFormatter;

public class AlertFactory {

    /**
     * Also used by DemandResponseSpeedbumpAlert, so buttons built outside this class get the same
     * two styles.
     */
    public static final ButtonStyle BLUE_STYLE = ButtonStyle.BLUE;
    public static final ButtonStyle GRAY_STYLE = ButtonStyle.GRAY;

    /**
     * Two fixed-text buttons: turning off is gray and added first, staying on is blue and added
     * last; both strings come straight from resources.
     */
    public static NestAlert emergencyHeatLockoutAlert(Context context, int stayOnButtonId, int turnOffButtonId) {
        return new AlertBuilder(context)
                .setTitleRes(R.string.alert_thermostat_is_emergency_heat_lockout_title)
                .setBodyRes(R.string.alert_thermostat_is_emergency_heat_lockout_body)
                .addButtonRes(R.string.alert_thermostat_is_emergency_heat_lockout_btn_turn_off, GRAY_STYLE, turnOffButtonId)
                .addButtonRes(R.string.alert_thermostat_is_emergency_heat_lockout_btn_stay_on, BLUE_STYLE, stayOnButtonId)
                .build();
    }

    /**
     * Here the gray button is the update action and the blue one cancels, using the shared cancel
     * label.
     */
    public static NestAlert forceScheduleUpdateAlert(Context context, int cancelButtonId, int getUpdateButtonId) {
        return new AlertBuilder(context)
                .setTitleRes(R.string.alert_schedule_force_update_schedule_title)
                .setBodyRes(R.string.alert_schedule_force_update_schedule_body)
                .addButtonRes(R.string.alert_schedule_force_update_schedule_btn_get_update, GRAY_STYLE, getUpdateButtonId)
                .addButtonRes(R.string.magma_alert_cancel, BLUE_STYLE, cancelButtonId)
                .build();

    }

    /**
     * Fixed texts only; the gray stop button is added before the blue don't-stop button.
     */
    public static NestAlert autotuneSpeedbumpAlert(Context context, int dontStopButtonId, int stopButtonId) {
        return new AlertBuilder(context)
                .setTitleRes(R.string.alert_autotune_challenge_speedbump_title)
                .setBodyRes(R.string.alert_autotune_challenge_speedbump_body)
                .addButtonRes(R.string.alert_autotune_demand_response_speedbump_btn_stop, GRAY_STYLE, stopButtonId)
                .addButtonRes(R.string.alert_autotune_challenge_speedbump_btn_dont_stop, BLUE_STYLE, dontStopButtonId)
                .build();
    }

    /**
     * The body depends on savings. Any positive value is turned into a string and placed into the
     * savings placeholder, so 12 puts "12" into the template. Zero or a negative value selects the
     * separate no-savings body, which has no placeholder. Only the body varies; the title and
     * buttons are the same in both cases.
     */
    public static NestAlert autotuneStopAlert(Context context, int savings, int dontStopButtonId, int stopButtonId) {
        final String bodyText;

        if (savings > 0) {
            bodyText = TemplateFormatter.fromResource(context.getResources(), R.string.alert_autotune_challenge_stop_savings_body)
                    .withResourceKey(R.string.p_alert_autotune_challenge_stop_savings_body_savings_pct, Integer.toString(savings))
                    .toString();

        } else {
            bodyText = context.getString(R.string.alert_autotune_challenge_stop_nosavings_body);
        }

        return new AlertBuilder(context)
                .setTitleRes(R.string.alert_autotune_challenge_stop_title)
                .setBody(bodyText)
                .addButtonRes(R.string.alert_autotune_challenge_stop_btn_stop, GRAY_STYLE, stopButtonId)
                .addButtonRes(R.string.alert_autotune_challenge_stop_btn_dont_stop, BLUE_STYLE, dontStopButtonId)
                .build();
    }

    public static NestAlert thermostatAwayAlert(Context context, String deviceKey, int stayAwayBtnId, int endAwayBtnId) {
        Resources res = context.getResources();

        // The structure is found through the device key. If Structure.load gives null, the default
        // structure name is used, so a missing structure still fills the body placeholder.
        String structureKey = DataCache.getStructureIdForKey(deviceKey);
        Structure structure = Structure.load(structureKey);

        String structureName = structure == null ? res.getString(R.string.magma_default_structure_name)
                : structure.getDisplayName(context);

        final String bodyText = TemplateFormatter.fromResource(context.getResources(), R.string.alert_thermostat_is_away_body)
                .withResourceKey(R.string.p_alert_thermostat_is_away_body_structure_name, structureName)
                .toString();

        // End-away is the gray first button and stay-away the blue last one.
        return new AlertBuilder(context)
                .setTitleRes(R.string.alert_thermostat_is_away_title)
                .setBody(bodyText)
                .addButtonRes(R.string.alert_thermostat_is_away_btn_end_away, GRAY_STYLE, endAwayBtnId)
                .addButtonRes(R.string.alert_thermostat_is_away_btn_stay_away, BLUE_STYLE, stayAwayBtnId)
                .build();
    }

    /**
     * The buttons depend on the heat/cool mode read from the device's shared entry. HEAT_ONLY
     * gives one gray end-off button carrying startHeatButtonId, and COOL_ONLY gives the same label
     * carrying startCoolButtonId. HEAT_AND_COOL gives three gray buttons (heat, cool, range), and
     * any other mode gives none. The blue stay-off button is always appended last, so the alert
     * ends with 2, 2, 4 or 1 buttons respectively.
     */
    public static NestAlert thermostatOffAlert(Context context, String deviceKey, int stayOffButtonId, int startHeatButtonId,
            int startCoolButtonId, int startRangeButtonId) {
        Resources res = context.getResources();

        final SharedEntry t = DataCache.getSharedModel(deviceKey);
        // deviceKey must resolve to thermostat info, because its display name is read from the
        // result without a null check.
        final ThermostatInfo thermostat = DataCache.getDiamond(deviceKey);

        final String bodyText = TemplateFormatter.fromResource(res, R.string.alert_thermostat_is_off_body)
                .withResourceKey(R.string.p_alert_thermostat_is_off_body_thermostat, thermostat.getDisplayName(context))
                .toString();

        AlertBuilder builder = new AlertBuilder(context)
                .setTitleRes(R.string.alert_thermostat_is_off_title)
                .setBody(bodyText);

        // For HEAT_ONLY and COOL_ONLY the label is the same end-off text; only the id tells the
        // caller which mode to start.
        switch (HeatCoolMode.fromThermostat(t)) {
            case HEAT_ONLY:
                builder.addButtonRes(R.string.alert_thermostat_is_off_btn_end_off, GRAY_STYLE, startHeatButtonId);
                break;
            case COOL_ONLY:
                builder.addButtonRes(R.string.alert_thermostat_is_off_btn_end_off, GRAY_STYLE, startCoolButtonId);
                break;
            case HEAT_AND_COOL:
                builder.addButtonRes(R.string.alert_thermostat_is_off_btn_start_heat, GRAY_STYLE, startHeatButtonId)
                        .addButtonRes(R.string.alert_thermostat_is_off_btn_start_cool, GRAY_STYLE, startCoolButtonId)
                        .addButtonRes(R.string.alert_thermostat_is_off_btn_start_range, GRAY_STYLE, startRangeButtonId);
                break;
            default:
                break;
        }
        builder.addButtonRes(R.string.alert_thermostat_is_off_btn_stay_off, BLUE_STYLE, stayOffButtonId);
        return builder.build();

    }

    /**
     * The body carries the thermostat's name and how long it has been disconnected. That time is
     * synced current seconds minus the last connected time, cast to int and formatted by
     * DateUtils. For example, now 50,000 and last connected 46,400 give 3,600 seconds.
     */
    public static NestAlert thermostatDisconnectedAlert(Context context, String deviceKey, int moreInfoButtonId, int dismissButtonId) {
        final ThermostatInfo thermostat = DataCache.getDiamond(deviceKey);

        final String bodyText = TemplateFormatter.fromResource(context.getResources(), R.string.alert_thermostat_is_disconnected_body)
                .withResourceKey(R.string.p_alert_thermostat_is_disconnected_body_thermostat, thermostat.getDisplayName(context))
                .withResourceKey(R.string.p_alert_thermostat_is_disconnected_body_timespan,
                        DateUtils.formatDurationText(context.getResources(),
                                (int) (SyncedClock.getCurrentTimeSeconds() - thermostat.getLastConnectedTime())))
                .toString();

        // The alert is a ThermostatAlert made for deviceKey. Because the second builder
        // constructor is used, touch-outside dismissal keeps the value that new instance already
        // has instead of being forced off.
        return new AlertBuilder(context, ThermostatAlert.newInstance(deviceKey))
                .setTitleRes(R.string.alert_thermostat_is_disconnected_title)
                .setBody(bodyText)
                .addButtonRes(R.string.magma_more_info_button, GRAY_STYLE, moreInfoButtonId)
                .addButtonRes(R.string.magma_alert_dismiss, BLUE_STYLE, dismissButtonId)
                .build();
    }

    /**
     * Both lookups feed placeholders directly, so deviceKey must resolve to thermostat info and to
     * a loadable structure.
     */
    public static NestAlert removeThermostatAlert(Context context, String deviceKey, int dontRemoveButtonId, int removeButtonId) {
        Resources res = context.getResources();

        ThermostatInfo t = DataCache.getDiamond(deviceKey);
        Structure structure = Structure.load(DataCache.getStructureIdForKey(deviceKey));

        final String bodyText = TemplateFormatter.fromResource(res, R.string.alert_settings_remove_thermostat_body)
                .withResourceKey(R.string.p_alert_settings_remove_thermostat_body_device_name, t.getDisplayName(context))
                .withResourceKey(R.string.p_alert_settings_remove_thermostat_body_structure_name, structure.getDisplayName(context))
                .toString();

        return new AlertBuilder(context)
                .setTitleRes(R.string.alert_settings_remove_thermostat_title)
                .setBody(bodyText)
                .addButtonRes(R.string.alert_settings_remove_thermostat_btn_remove, GRAY_STYLE, removeButtonId)
                .addButtonRes(R.string.alert_settings_remove_thermostat_btn_dont_remove, BLUE_STYLE, dontRemoveButtonId)
                .build();
    }

    /**
     * Single placeholder, the thermostat's display name; unlock is the gray first button and
     * keep-locked the blue last.
     */
    public static NestAlert unlockThermostatAlert(Context context, String deviceKey, int keepLockedButtonId, int unlockButtonId) {
        Resources res = context.getResources();

        ThermostatInfo t = DataCache.getDiamond(deviceKey);

        final String bodyText = TemplateFormatter.fromResource(res, R.string.alert_unlock_thermostat_body)
                .withResourceKey(R.string.p_alert_unlock_thermostat_body_device_name, t.getDisplayName(context))
                .toString();

        return new AlertBuilder(context)
                .setTitleRes(R.string.alert_unlock_thermostat_title)
                .setBody(bodyText)
                .addButtonRes(R.string.alert_unlock_thermostat_unlock, GRAY_STYLE, unlockButtonId)
                .addButtonRes(R.string.alert_unlock_thermostat_keep_locked, BLUE_STYLE, keepLockedButtonId)
                .build();
    }

    /**
     * Structure.load may give null, and each use below checks for it. The fallbacks are the home
     * type, the empty-structure body and the default name.
     */
    public static NestAlert removeStructureAlert(Context context, String structureKey, int dontRemoveBtnId, int removeBtnId) {
        Resources res = context.getResources();

        Structure structure = Structure.load(structureKey);
        // Only the BUSINESS subtype switches to the business type string; any other subtype or a
        // null structure reads as home. The chosen text fills the title's structure-type
        // placeholder.
        boolean isBusiness = structure != null && structure.getSubtype() == StructureType.BUSINESS;

        // A structure with one or more product key pairs counts as non-empty and gets the nonempty
        // body.
        boolean hasProducts = structure != null && structure.getProductKeyPairArray().length > 0;

        String structureTypeString = isBusiness
                ? res.getString(R.string.magma_structure_type_business) : res.getString(R.string.magma_structure_type_home);

        String titleText = TemplateFormatter.fromResource(res, R.string.alert_settings_remove_structure_title)
                .withResourceKey(R.string.p_alert_settings_remove_structure_title_structure_type, structureTypeString)
                .toString();

        final int textRes = hasProducts
                ? R.string.alert_settings_remove_structure_nonempty_body
                : R.string.alert_settings_remove_structure_empty_body;

        final int structureNameRes = hasProducts
                ? R.string.p_alert_settings_remove_structure_empty_body_structure_name
                : R.string.p_alert_settings_remove_structure_nonempty_body_structure_name;

        final String structureName = structure == null ? res.getString(R.string.magma_default_structure_name)
                : structure.getDisplayName(context);

        final String bodyText = TemplateFormatter.fromResource(res, textRes)
                .withResourceKey(structureNameRes, structureName)
                .toString();


        return new AlertBuilder(context)
                .setTitle(titleText)
                .setBody(bodyText)
                .addButtonRes(R.string.alert_settings_remove_structure_btn_remove, GRAY_STYLE, removeBtnId)
                .addButtonRes(R.string.alert_settings_remove_structure_btn_dont_remove, BLUE_STYLE, dontRemoveBtnId)
                .build();
    }

    /**
     * The device name comes from DataCache.getTopazDevice and the structure name from the
     * structure found through the same key. Both are used without null checks, so the key must
     * resolve to both.
     */
    public static NestAlert removeProtectAlert(Context context, String topazDeviceKey, int dontRemoveButtonId, int removeButtonId) {
        Resources res = context.getResources();

        Structure structure = Structure.load(DataCache.getStructureIdForKey(topazDeviceKey));

        DeviceInfo device = DataCache.getTopazDevice(topazDeviceKey);

        res.getString(R.string.magma_product_name_protect);

        final String bodyText = TemplateFormatter.fromResource(res, R.string.alert_settings_remove_protect_body)
                .withResourceKey(R.string.p_alert_settings_remove_protect_body_device_name, device.getDisplayName(context))
                .withResourceKey(R.string.p_alert_settings_remove_protect_body_structure_name, structure.getDisplayName(context))
                .toString();

        return new AlertBuilder(context)
                .setTitleRes(R.string.alert_settings_remove_protect_title)
                .setBody(bodyText)
                .addButtonRes(R.string.alert_settings_remove_protect_btn_remove, GRAY_STYLE, removeButtonId)
                .addButtonRes(R.string.alert_settings_remove_protect_btn_dont_remove, BLUE_STYLE, dontRemoveButtonId)
                .build();
    }

    /**
     * The username shown is read from UserItem.forKey(userKey). Logout is the gray first button
     * and the shared cancel label is the blue last.
     */
    public static NestAlert logoutAlert(Context context, String userKey, int cancelButtonId, int logoutButtonId) {
        Resources res = context.getResources();

        String username = UserItem.forKey(userKey).getName();

        String bodyText = TemplateFormatter.fromResource(res,
                R.string.alert_account_logout_confirm_body)
                .withResourceKey(R.string.p_alert_account_logout_confirm_body_username, username)
                .toString();

        return new AlertBuilder(context)
                .setTitleRes(R.string.alert_account_logout_confirm_title)
                .setBody(bodyText)
                .addButtonRes(R.string.alert_account_logout_confirm_btn_logout, GRAY_STYLE, logoutButtonId)
                .addButtonRes(R.string.magma_alert_cancel, BLUE_STYLE, cancelButtonId)
                .build();
    }

    /**
     * Only one button, a blue OK; the title and body are fixed resources.
     */
    public static NestAlert addStructureAlert(Context context, int okButtonId) {
        return new AlertBuilder(context)
                .setTitleRes(R.string.setting_add_structure_title)
                .setBodyRes(R.string.alert_setting_add_structure_body)
                .addButtonRes(R.string.magma_alert_ok, BLUE_STYLE, okButtonId)
                .build();
    }

    /**
     * Unlike removeStructureAlert, the type is handed to the template as a resource id through
     * withResourceValue rather than as resolved text. A null structure or a non-business subtype
     * gives the home type.
     */
    public static NestAlert structureOfflineAlert(Context context, String structureKey, int moreInfoButtonId, int dismissButtonId) {
        Resources res = context.getResources();

        Structure structure = Structure.load(structureKey);

        boolean isBusiness = structure != null && structure.getSubtype() == StructureType.BUSINESS;

        int structureTypeStringRes = isBusiness ? R.string.magma_structure_type_business : R.string.magma_structure_type_home;

        final String titleText = TemplateFormatter.fromResource(res, R.string.alert_structure_offline_title)
                .withResourceValue(R.string.p_alert_structure_offline_title_structure_type, structureTypeStringRes)
                .toString();

        return new AlertBuilder(context)
                .setTitle(titleText)
                .setBodyRes(R.string.alert_structure_offline_body)
                .addButtonRes(R.string.magma_more_info_button, GRAY_STYLE, moreInfoButtonId)
                .addButtonRes(R.string.magma_alert_dismiss, BLUE_STYLE, dismissButtonId)
                .build();
    }

    /**
     * The client name fills the body. Touch-outside dismissal is turned off through the builder,
     * and after build the alert's own setCancelable(false) is called as well; these are two
     * separate flags. OK is gray and added first, more info is blue and last.
     */
    public static NestAlert newPermissionsAlert(Context context, String clientName, int moreInfoButtonId, int okayButtonId) {
        Resources res = context.getResources();

        String bodyText = TemplateFormatter.fromResource(res, R.string.alert_settings_new_permissions_body)
                .withResourceKey(R.string.p_alert_settings_new_permissions_body_client_name, clientName)
                .toString();

        NestAlert newPermissionsAlert = new AlertBuilder(context)
                .setTitleRes(R.string.alert_settings_new_permissions_title)
                .setBody(bodyText)
                .setCancelable(false)
                .addButtonRes(R.string.alert_settings_new_permissions_btn_ok, GRAY_STYLE, okayButtonId)
                .addButtonRes(R.string.alert_settings_new_permissions_btn_more_info, BLUE_STYLE, moreInfoButtonId)
                .build();

        newPermissionsAlert.setCancelable(false);

        return newPermissionsAlert;
    }

    /**
     * The client name fills the body; remove is gray first and don't-remove blue last.
     */
    public static NestAlert removeNestPartnerAlert(Context context, String clientName, int dontRemoveButtonId, int removeButtonId) {
        Resources res = context.getResources();

        String bodyText = TemplateFormatter.fromResource(res, R.string.alert_settings_nest_partner_remove_body)
                .withResourceKey(R.string.p_alert_settings_nest_partner_remove_body_client_name, clientName)
                .toString();

        return new AlertBuilder(context)
                .setTitleRes(R.string.alert_settings_nest_partner_remove_title)
                .setBody(bodyText)
                .addButtonRes(R.string.alert_settings_nest_partner_remove_btn_remove, GRAY_STYLE, removeButtonId)
                .addButtonRes(R.string.alert_settings_nest_partner_remove_btn_dont_remove, BLUE_STYLE, dontRemoveButtonId)

                .build();
    }

    /**
     * Fixed texts with no placeholder; unlike removeNestPartnerAlert, it names no client.
     */
    public static NestAlert removeAllNestPartnersAlert(Context context, int dontRemoveButtonId, int removeButtonId) {
        return new AlertBuilder(context)
                .setTitleRes(R.string.alert_settings_nest_partners_remove_all_title)
                .setBodyRes(R.string.alert_settings_nest_partners_remove_all_body)
                .addButtonRes(R.string.alert_settings_nest_partners_remove_all_btn_remove, GRAY_STYLE, removeButtonId)
                .addButtonRes(R.string.alert_settings_nest_partners_remove_all_btn_dont_remove, BLUE_STYLE, dontRemoveButtonId)
                .build();
    }

    /**
     * Fixed texts; delete is gray first and don't-delete blue last.
     */
    public static NestAlert deleteMessagesAlert(Context context, int dontDeleteButtonId, int deleteButtonId) {
        return new AlertBuilder(context)
                .setTitleRes(R.string.messages_alert_delete_title)
                .setBodyRes(R.string.messages_alert_delete_body)
                .addButtonRes(R.string.messages_alert_delete_btn_delete, GRAY_STYLE, deleteButtonId)
                .addButtonRes(R.string.messages_alert_delete_btn_dont_delete, BLUE_STYLE, dontDeleteButtonId)
                .build();
    }

    /**
     * A title with two choices and no body. setCancelable(true) turns back on the touch-outside
     * dismissal that the builder's first constructor switched off.
     */
    public static NestAlert contactSelectionAlert(Context context, int fromContactsId, int createNewContactId) {
        return new AlertBuilder(context)
                .setTitleRes(R.string.contact_selection_dialog_title)
                .setCancelable(true)
                .addButtonRes(R.string.contact_selection_dialog_from_contacts_option, GRAY_STYLE, fromContactsId)
                .addButtonRes(R.string.contact_selection_dialog_create_new_option, BLUE_STYLE, createNewContactId)
                .build();
    }

    /**
     * Leave is gray first and don't-leave blue last; createExitConfirmation below returns this
     * same alert.
     */
    public static NestAlert topazExitSetupAlert(Context context, int leaveBtnId, int dontLeaveBtnId) {
        return new AlertBuilder(context)
                .setTitleRes(R.string.alert_topaz_pairing_exit_setup_title)
                .setBodyRes(R.string.alert_topaz_pairing_exit_setup_body_2)
                .addButtonRes(R.string.alert_topaz_pairing_exit_setup_leave_button, GRAY_STYLE, leaveBtnId)
                .addButtonRes(R.string.alert_topaz_pairing_exit_setup_dont_leave_button, BLUE_STYLE, dontLeaveBtnId)
                .build();
    }

    /**
     * The pairing flow's leave-setup confirmation, under the name its activity calls.
     */
    public static NestAlert createExitConfirmation(Context context, int leaveBtnId, int dontLeaveBtnId) {
        return topazExitSetupAlert(context, leaveBtnId, dontLeaveBtnId);
    }

    /**
     * Shows a custom layout instead of a title and body. The gray label starts as set-home and
     * changes to set-away only in HOME. The blue label is stay-home for HOME, stay-away for AWAY
     * and stay-auto-away for any other state. The state is also stored on the alert with
     * setEnumTag.
     */
    public static NestAlert homeAwaySelectorAlert(Context context, String structureKey, int setStateButtonId, int stayButtonId) {
        int rightButtonTextRes = R.string.homeaway_set_home_button_label;

        Structure structure = Structure.load(structureKey);

        StatusLabels.getStatusLabelResId(structure);
        // Whatever labels they get, setStateButtonId always goes on the gray button and
        // stayButtonId on the blue one.
        HomeAwayState state = HomeAwayState.fromThermostatStatus(structure);
        int blue;

        switch (state) {
            case HOME:
                rightButtonTextRes = R.string.homeaway_set_away_button_label;
                blue = R.string.homeaway_stay_home_button_label;
                break;
            case AWAY:
                blue = R.string.homeaway_stay_away_button_label;
                break;
            default:
                blue = R.string.homeaway_stay_auto_away_button_label;
                break;
        }

        return new AlertBuilder(context)
                .setLayoutRes(R.layout.home_away_selector_layout)
                .setEnumTag(state)
                .addButtonRes(rightButtonTextRes, GRAY_STYLE, setStateButtonId)
                .addButtonRes(blue, BLUE_STYLE, stayButtonId)
                .build();

    }

    /**
     * A progress alert with body text and a spinner layout but no buttons. It wraps a new
     * ReachabilityAlert through the second builder constructor, so touch-outside dismissal is
     * whatever that instance starts with.
     */
    public static NestAlert pairingRestoreAlert(Context context) {
        return new AlertBuilder(context, new ReachabilityAlert())
                .setBodyRes(R.string.alert_topaz_pairing_exit_setup_restore)
                .setLayoutRes(R.layout.progress_spinner)
                .build();
    }
}
