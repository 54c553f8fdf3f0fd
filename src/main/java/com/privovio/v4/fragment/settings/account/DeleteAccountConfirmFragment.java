/*
 * Shows the delete-account confirmation and keeps its loading container visible until a status
 * check finishes. onActivityCreated starts loader 0, and DeleteAccountLoaderCallbacks creates a
 * StatusCheckLoader for it. On a TRUE result the callbacks call hideLoading; on any other result
 * they call onDone. onSettingsVisible fills the body text with the signed-in user's email, taken
 * from DataCache through TemplateFormatter.
 */
package com.privovio.v4.fragment.settings.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.data.loaders.LoaderCallbacksAdapter;
import com.privovio.v4.data.loaders.LoaderResult;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.TemplateFormatter;

/**
 * Tells the user that a confirmation e-mail has been sent.
 */
public class DeleteAccountConfirmFragment extends BaseSettingsFragment {

    private TextView bodyText;
    /**
     * Set in onViewCreated, so hideLoading relies on the view already existing when the loader
     * result arrives.
     */
    private View loadingContainer = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_account_delete_confirm, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bodyText = (TextView) findView(R.id.body_text);
        loadingContainer = findView(R.id.loadingContainer);
    }

    @Override
    protected void onSettingsVisible() {
        // Expects DataCache to hold the user for the stored user id, because getEmail is called on
        // the result with no null check.
        UserItem user = DataCache.getUser(AccountPrefs.getUserId());

        String bodyTextStr = TemplateFormatter.fromResource(getResources(), R.string.setting_account_delete_email_sent)
                .withResourceKey(R.string.p_setting_account_delete_email_sent_email, user.getEmail())
                .toString();
        bodyText.setText(bodyTextStr);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_account_delete_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // With id 0 and no arguments, initLoader reuses a loader that already has this id, for
        // example after a configuration change, rather than creating a new one.
        getLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    /**
     * Called only from DeleteAccountLoaderCallbacks, after a TRUE status result.
     */
    final void hideLoading() {
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * A field initializer runs at construction, so the callbacks exist before onActivityCreated
     * uses them, even though the field is declared last.
     */
    private LoaderCallbacksAdapter<LoaderResult<Boolean>> loaderCallbacks = new DeleteAccountLoaderCallbacks(this);
}
