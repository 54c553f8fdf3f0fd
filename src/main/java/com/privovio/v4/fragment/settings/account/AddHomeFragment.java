/*
 * Collects a name for a new home on a text entry screen and creates it through AddStructureTask,
 * which runs the request off the main thread and reports back through accept. On a 200 response
 * with a structure id, the id is added to the current user. A new structure that copies locale and
 * country code from the first cached structure is then put in the cache, and MainActivity is
 * brought to the top showing it. Any other status puts a network error on the field, re-enables it
 * and clears it.
 */
package com.privovio.v4.fragment.settings.account;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;

import com.caltanix.android.R;
import com.privovio.v4.activity.MainActivity;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.fragment.ResultCallback;
import com.privovio.v4.fragment.settings.TextEntryBuilder;
import com.privovio.v4.fragment.settings.TextEntryFragment;

@ScreenName("Account/Settings/AddHome")
public class AddHomeFragment extends TextEntryFragment implements ResultCallback {

	private AddStructureTask structureTask;

	/**
	 * Wraps a fresh instance with a prompt, a hint and single-line text input that capitalises
	 * sentences.
	 */
	public static TextEntryFragment getPairingActivity() {
		return new TextEntryBuilder(new AddHomeFragment())
				.setDescriptionResId(R.string.setting_add_structure_prompt)
				.setHintResId(R.string.setting_add_structure_hint)
				.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
				.build();
	}

	@Override
	protected boolean onSubmit(String field) {
		structureTask = new AddStructureTask();
		// The field is disabled while the request runs so the name can't be edited or sent twice;
		// accept enables it again only on failure.
		structureTask.addToActivity(getActivity(), 0, "add_structure_task", this).execute(field);
        getEntryField().setEnabled(false);
        showExitDialog();
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The task exists only after a name has been submitted, hence the null check.
		if (structureTask != null) {
			structureTask.setSuspended(true);
		}
	}

	@Override
	public String getTitle() {
		return getString(R.string.setting_add_structure_title);
	}

	@Override
	public void accept(Object response) {
		CZResponse nestResponse = (CZResponse) response;
		switch (nestResponse.getStatus()) {
		case SUCCESS_200:
			String structureId = nestResponse.getBodyJson().optString("structure");
			// A 200 reply without a structure field switches the subtitle to another settings
			// screen instead of opening a new home.
			if (TextUtils.isEmpty(structureId)) {
				getFragmentChangeListener().changeSubtitle(AccountSettingsFragment2.class.getName());
			} else {
				UserItem user = UserItem.fromId(AccountPrefs.getUserId());
				user.addStructure(structureId);
				// Copy the locale and country code of an existing structure into the new one.
				Structure structure = DataCache.getAllStructures().get(0);
				Structure newStructure = Structure.create(structureId);
				newStructure.setLocale(structure.getLocale());
				newStructure.setCountryCode(structure.getCountryCode());
				// The name comes from the task, which recorded the submitted text in
				// doInBackground.
				newStructure.setStructureName(structureTask.getStructureName());
				DataCache.addItem(newStructure);

				Intent i = new Intent(getActivity(), MainActivity.class);
				// CLEAR_TOP reuses an existing MainActivity and drops the screens above it; the
				// extras pass the new structure id and a false drawer-state flag.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("main_activity_show_structure", structureId);
				i.putExtra("main_activity_set_drawer_state", false);
				getActivity().startActivity(i);
			}
			break;
		default:
			getEntryField().setError(getString(R.string.setting_add_structure_error_network_error));
            getEntryField().setEnabled(true);
            getEntryField().setText("");
            hideSpinner();
			break;
		}
	}
}
