/*
 * Handles taps on a protect banner by opening WhatToDoFragment with the emergency contact and
 * country of the fragment's protectDevice and with its eventStatus. The screen is pushed only when
 * ProtectActionResolver has actions for that country and status, which is the same check
 * WhatToDoFragment makes before it shows anything. The hosting activity must implement
 * FragmentChangeListener, or the cast fails.
 */
package com.privovio.v4.fragment.clientupgrade;

import android.view.View;

import com.privovio.v4.data.cloud.state.EmergencyType;
import com.privovio.v4.widget.message.ProtectActionResolver;
import com.privovio.v4.fragment.settings.FragmentChangeListener;

class ProtectBannerClickListener implements View.OnClickListener {
    final ProtectMessageFragment fragment;

    ProtectBannerClickListener(ProtectMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EmergencyType type = fragment.protectDevice.getEmergencyContactType();
        String country = fragment.protectDevice.getCountryCode();
        String description = fragment.protectDevice.getEmergencyContactName();
        String number = fragment.protectDevice.getEmergencyContactNumber();

        if (ProtectActionResolver.forCountry(country, fragment.eventStatus) != null) {
            WhatToDoFragment wtd = WhatToDoFragment.newInstance(
                    type,
                    country,
                    fragment.eventStatus,
                    description, number);
            ((FragmentChangeListener) fragment.getActivity())
                    .pushFragment(wtd);
        }
    }
}
