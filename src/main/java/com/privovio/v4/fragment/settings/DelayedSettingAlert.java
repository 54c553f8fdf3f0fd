/*
 * Tells the user that a settings change is pending, unless they have opted out. shouldShow reads a
 * do-not-show flag from the default shared preferences. showDelayedDialog builds the alert with a
 * don't-show-again button (id 10) and an OK button (id 0) and shows it under the tag "dialog".
 * Choosing id 10 in onAlertSelected stores the flag, after which shouldShow returns false.
 */
package com.privovio.v4.fragment.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.utils.AndroidUtils;
import com.privovio.v4.utils.UnitUtils;
import com.privovio.v4.widget.alerts.AlertBuilder;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;

public class DelayedSettingAlert extends NestAlert implements AlertClickListener {

    public static boolean shouldShow() {
        return !PreferenceManager.getDefaultSharedPreferences(Main.instance)
                .getBoolean("delayed_setting_do_not_show", false);
    }

    public static void showDelayedDialog(Context context, FragmentManager manager) {
        // Any fragment already holding the "dialog" tag, this alert or another, blocks showing, so
        // repeated calls do not stack alerts.
        if (manager.findFragmentByTag("dialog") == null) {
            new AlertBuilder(context,
                    new DelayedSettingAlert()).setTitleRes(R.string.alert_settings_pending_change_title)
                    .setTitleDrawableLeft(R.drawable.settings_pending_icon)
                    .setTitleDrawablePadding(UnitUtils.dpToPixels(context, 8.0F))
                    .setBodyRes(R.string.alert_settings_pending_change_body)
                    .addButtonRes(R.string.alert_settings_pending_change_btn_dont_show_again, AlertFactory.BLUE_STYLE, 10)
                    .addButtonRes(R.string.magma_alert_ok, AlertFactory.GRAY_STYLE, 0)
                    .setTargetIsSelf(true)
                    .setCancelable(true).build().show(manager, "dialog");
        }
    }

    @Override
    public void onAlertSelected(NestAlert d, int which) {
        // Only id 10 has an effect; OK (0) and any other id fall through. The flag is not cleared
        // anywhere here, so opting out lasts as long as these preferences.
        switch (which) {
            case 10:
                SharedPreferences.Editor editor = PreferenceManager
                        .getDefaultSharedPreferences(Main.instance).edit();
                editor.putBoolean("delayed_setting_do_not_show", true);
                AndroidUtils.applyOrCommit(editor);
                break;
        }
    }
}
