/*
 * Save handler for the custom tier dialog. It builds a Tier from the name, hostname and
 * trust-certificates fields, stores it in preferences, and passes it to the login activity through
 * the picker.
 */
package com.privovio.v4.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.TierBuilder;

class TierSaveListener implements View.OnClickListener {
    final TierPickerListener picker;
    final EditText nameField;
    final EditText hostField;
    final CheckBox trustCertsBox;
    final AlertDialog dialog;

    TierSaveListener(TierPickerListener picker, EditText nameField,
                     EditText hostField, CheckBox trustCertsBox, AlertDialog dialog) {
        this.picker = picker;
        this.nameField = nameField;
        this.hostField = hostField;
        this.trustCertsBox = trustCertsBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String name = nameField.getText().toString();
        String hostname = hostField.getText().toString();
        boolean trustAllCerts = trustCertsBox.isChecked();

        // An IllegalArgumentException from building or saving the tier shows a short toast
        // instead.
        try {
            final Tier tier = new TierBuilder().setName(name)
                    .setHostname(hostname).setTrustAllCerts(trustAllCerts).build();
            AccountPrefs.saveCustomTier(tier);
            picker.activity.saveCustomTier(tier);
        } catch (IllegalArgumentException e) {
            Toast.makeText(picker.activity, "Invalid tier options", Toast.LENGTH_SHORT).show();
        }
        // The dialog closes whether or not the save succeeded, including on invalid input.
        dialog.dismiss();
    }
}
