package com.privovio.v4.activity;

/**
 * Runnable that refreshes the emergency contact activity's views when run.
 */
class EmergencyContactRunnable
    implements Runnable
{
    final EmergencyContactActivity activity;

    EmergencyContactRunnable(EmergencyContactActivity emergencycontactactivity)
    {
        super();
        activity = emergencycontactactivity;
    }

    @Override
    public void run() {
        activity.updateViews();
    }
}
