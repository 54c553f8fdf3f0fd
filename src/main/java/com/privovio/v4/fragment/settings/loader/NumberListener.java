package com.privovio.v4.fragment.settings.loader;

/**
 * The host of EmergencyContactNumberFragment implements this and receives the number in E.164
 * form.
 */
public interface NumberListener {

    /**
     * Called with the formatted phone number the user entered.
     */
     void saveNumber(final String number);
}
