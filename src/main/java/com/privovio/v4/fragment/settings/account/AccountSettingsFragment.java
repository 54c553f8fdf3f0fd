/*
 * Shows the account settings screen, with one panel for the email address and one for the
 * password. The address panel's second line shows the email of the cached user whose id matches
 * the stored account user id. The fragment registers as a user listener in onResume and
 * unregisters in onPause, so onUserChanged refreshes the email only while the screen is in the
 * foreground. Tapping either panel asks the fragment change listener to switch, by class name, to
 * the email or the password change screen.
 */
package com.privovio.v4.fragment.settings.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.TopazListener;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

@ScreenName("Account/Settings/AccountSettings")
public class AccountSettingsFragment extends BaseSettingsFragment implements View.OnClickListener, TopazListener {

	private SettingsPanel passwordPanel;
	private SettingsPanel addressPanel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.settings_account_account, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		addressPanel = (SettingsPanel) view.findViewById(R.id.setting_account_address);
		addressPanel.setOnClickListener(this);
		passwordPanel = (SettingsPanel) view.findViewById(R.id.setting_account_password);
		passwordPanel.setOnClickListener(this);
	}

	@Override
	protected void onSettingsVisible() {
		// The user is looked up again each time the settings become visible, so a changed email
		// appears without rebuilding the view; the cache must hold this user or the next line
		// fails.
		UserItem user = DataCache.getUser(AccountPrefs.getUserId());
		addressPanel.setSecondaryText(user.getEmail());
		// Keeps a long address to a single line.
		addressPanel.getSecondaryText().setMaxLines(1);
	}

	@Override
	public String getTitle() {
		return getString(R.string.setting_account_title);
	}

	@Override
	public void onUserChanged(UserItem user) {
		// Changes to other users are ignored; only the signed-in user's record refreshes the
		// panel.
		if (user.getUserId().equals(AccountPrefs.getUserId())) {
			onSettingsVisible();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration is undone in onPause, so the cache never calls back into a paused fragment.
		DataCache.addUserListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		DataCache.removeUserListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_account_address:
			getFragmentChangeListener().changeTitle(ChangeEmailFragment.class.getName());
			break;
		case R.id.setting_account_password:
			getFragmentChangeListener().changeTitle(ChangePasswordFragment.class.getName());
			break;
		default:
			break;
		}
	}
}
