/*
 * A two-button panel for calling emergency services and a personal emergency contact. Callers set
 * the numbers and labels. Each button's listener reads its stored number when tapped and passes it
 * to dial, which opens the dialer.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caltanix.android.R;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;

public class WtdEmergencyContactView extends LinearLayout {

    private Button emergencyServiceButton;
    private Button emergencyContactButton;

    /**
     * Package-private so the two click listeners can read them. Both stay null until their setters
     * run, and dial needs a non-null value.
     */
    String emergencyServiceNumber;
    String emergencyContactNumber;

    public WtdEmergencyContactView(Context context) {
        super(context);
        initViews();
    }

    public WtdEmergencyContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WtdEmergencyContactView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * All three constructors funnel here, so the layout and both listeners are set up however the
     * view is created.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.emergency_contact_layout, this);
        emergencyServiceButton = (Button) findViewById(R.id.call_emergency_service_button);
        emergencyContactButton = (Button) findViewById(R.id.call_emergency_contact_button);

        emergencyServiceButton.setOnClickListener(new EmergencyServiceClickListener(this));
        emergencyContactButton.setOnClickListener(new EmergencyContactClickListener(this));
    }

    public void setContactButtonText(String text) {
        emergencyContactButton.setText(text);
    }

    /**
     * Stores the number and also writes it into the service button label through the call
     * template.
     */
    public void setEmergencyServiceNumber(String emergencyServiceNumber) {
        this.emergencyServiceNumber = emergencyServiceNumber;
        String emergencyButtonText = TemplateFormatter.fromResource(getResources(),
                R.string.wtd_call_911)
                .withResourceKey(R.string.p_wtd_call_911_phone, emergencyServiceNumber)
                .toString();
        emergencyServiceButton.setText(emergencyButtonText);
    }

    /**
     * Only stores the number; the contact button's label is set separately with
     * setContactButtonText.
     */
    public void setEmergencyContactNumber(String emergencyContactNumber) {
        this.emergencyContactNumber = emergencyContactNumber;
    }

    public void setContactButtonVisible(boolean isVisible) {
        ViewUtils.setVisibleOrInvisible(emergencyContactButton, isVisible);
    }

    /**
     * Adds the tel: prefix only when it is missing, so "5550100" becomes "tel:5550100" while
     * "tel:5550100" stays as is. ACTION_DIAL fills in the dialer without placing the call.
     */
    final void dial(String phoneNumber) {
        // ensure that we dial a tel: scheme uri
        String phoneTelUri = phoneNumber;
        if (!phoneNumber.startsWith("tel:")) {
            phoneTelUri = "tel:" + phoneTelUri;
        }

        // dial the phone
        Intent i = new Intent(Intent.ACTION_DIAL);
        i.setData(Uri.parse(phoneTelUri));
        getContext().startActivity(i);
    }

}
