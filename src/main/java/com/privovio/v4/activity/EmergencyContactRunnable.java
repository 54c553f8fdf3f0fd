package com.privovio.v4.activity;

/**
 * Posted once the picked contact has loaded: saves it and closes the flow.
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
        activity.saveAndClose();
    }
}
