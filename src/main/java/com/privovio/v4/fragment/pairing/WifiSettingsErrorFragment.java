/*
 * Shows a Wi-Fi settings error whose body includes a setting label read from the system Settings
 * package, with one button that opens Wi-Fi IP settings and one that asks the host to retry. The
 * settings intent is built once and used both to decide whether that button is shown and to launch
 * it. The retry listener is found in onAttach and cleared in onDetach; isWatchdogSupported lets
 * callers check whether the label exists and the device manufacturer matches.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.template.TemplateFragment;
import com.privovio.v4.utils.AndroidUtils;
import com.privovio.v4.utils.PackageResources;

@ScreenName("Add/Protect/Error/WifiSettings")
public class WifiSettingsErrorFragment extends TemplateFragment {

    private static final String ERROR_CODE = "error_code";
    /**
     * Shared by the resolvability check in setupViews and startActivity in onTopButtonClick.
     */
    private final Intent wifiSettingsIntent = new Intent("android.settings.WIFI_IP_SETTINGS");

    private WifiSettingsErrorListener listener;

    public static Fragment create(String errorCode) {
        final Fragment fragment = new WifiSettingsErrorFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString(ERROR_CODE, errorCode);

        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        listener = findHostOf(activity, WifiSettingsErrorListener.class);
    }

    @Override
    protected void setupViews(View v, Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();

        getMainImage().setImageResource(R.drawable.topaz_pairing_error);
        getBodyText().setText(getString(R.string.topaz_pairing_error_wifi_settings_body,
                getWatchdogSetting(activity)));
        getTopButton().setText(R.string.topaz_pairing_error_wifi_settings_button);
        getBottomButton().setText(R.string.topaz_pairing_error_try_again_button);

        // If no activity can handle the intent, the top button is hidden so it can't be pressed.
        if (!AndroidUtils.isIntentResolvable(activity, wifiSettingsIntent)) {
            getTopButton().setVisibility(View.GONE);
        }
    }

    public static boolean isWatchdogSupported(final Context context) {
        // TextUtils.isEmpty covers both null and an empty string, so a missing label returns
        // false; the manufacturer match ignores case.
        return !TextUtils.isEmpty(getWatchdogSetting(context))
                && "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static String getWatchdogSetting(final Context context) {
        // Reads the string resource by name from the com.android.settings package, passing null as
        // the last argument.
        return PackageResources.getStringFromPackage(context,
                "com.android.settings",
                "wifi_watchdog_connectivity_check",
                null);
    }

    @Override
    protected void onTopButtonClick() {
        startActivity(wifiSettingsIntent);
    }

    @Override
    protected void showExitDialog() {
        requestRetry();
    }

    private void requestRetry() {
        if (listener != null) {
            listener.onWifiSettingsRetryRequested();
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_error_wifi_settings_title);
    }

    /**
     * Clears the listener so no retry request reaches the host after onDetach().
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
