/*
 * Handles a choice in the tier picker dialog, whose items are the known tiers from
 * Tiers.getAllTiers followed by one extra entry. Picking a known tier passes it straight to the
 * login activity. Picking the extra entry opens a custom tier dialog, prefilled from any saved
 * custom tier, whose save button is wired to TierSaveListener. The picker dialog is dismissed in
 * both cases.
 */
package com.privovio.v4.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.caltanix.android.R;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.Tiers;

import java.util.List;

class TierPickerListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    TierPickerListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        final LoginActivity loginActivity = activity;
        List<Tier> tiers = Tiers.getAllTiers();

        // The entry after the known tiers opens the custom tier editor.
        if (which == tiers.size()) {
            // The dialog is created before its view so the save listener can be given it and
            // dismiss it after saving.
            final AlertDialog dialog = new AlertDialog.Builder(
                    loginActivity).create();
            View customTierLayout = LayoutInflater.from(loginActivity).inflate(
                    R.layout.custom_tier_layout, null);
            final EditText editFriendlyName = (EditText) customTierLayout
                    .findViewById(R.id.friendly_name);
            final EditText editTierName = (EditText) customTierLayout
                    .findViewById(R.id.host_name);
            final CheckBox checkboxTrustCertificate = (CheckBox)
                    customTierLayout.findViewById(R.id.trust_certs);
            Button customTierSaveButton = (Button) customTierLayout
                    .findViewById(R.id.save_tier);
            Tier customTier = AccountPrefs.loadCustomTier();
            // With no saved custom tier, the fields start empty and the checkbox keeps its layout
            // default.
            if (customTier != null) {
                editFriendlyName.setText(customTier.getName());
                editTierName.setText(customTier.getHostname());
                checkboxTrustCertificate.setChecked(customTier.isTrustAllCerts());
            }
            customTierSaveButton.setOnClickListener(new TierSaveListener(
                    this,
                    editFriendlyName,
                    editTierName,
                    checkboxTrustCertificate,
                    dialog));
            dialog.setView(customTierLayout);
            dialog.show();
        } else {
            loginActivity.saveCustomTier(tiers.get(which));
        }
        dialogInterface.dismiss();
    }
}
