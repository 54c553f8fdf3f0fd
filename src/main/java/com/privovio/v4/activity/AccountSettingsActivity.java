package com.privovio.v4.activity;

/**
 * {@link com.privovio.v4.activity.SettingsActivity} used for account settings.
 */
public class AccountSettingsActivity extends SettingsActivity {

}
