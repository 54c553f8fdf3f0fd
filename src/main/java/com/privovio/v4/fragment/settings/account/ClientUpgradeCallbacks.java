/*
 * Handles the result of the upgrade request started by ClientUpgradeFragment. On a 200 response
 * while data is ready, the client's sessions are upgraded in memory; otherwise a failure event
 * with the response is logged. Either way upgradeRunnable is posted to the fragment's view, which
 * pushes the client detail screen; the fragment removes that post in onDestroyView.
 */
package com.privovio.v4.fragment.settings.account;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.EventProperties;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.data.cloud.service.ResponseCode;
import com.privovio.v4.data.loaders.ClientActionLoader;
import com.privovio.v4.data.loaders.LoaderCallbacksAdapter;
import com.privovio.v4.data.loaders.LoaderResult;

class ClientUpgradeCallbacks extends LoaderCallbacksAdapter<LoaderResult<Void>> {

	final ClientUpgradeFragment fragment;

	ClientUpgradeCallbacks(ClientUpgradeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Loader<LoaderResult<Void>> onCreateLoader(int id, Bundle args) {
		return new ClientActionLoader(fragment.getActivity(), fragment.getClient());
	}

	@Override
	public void onLoadFinished(Loader<LoaderResult<Void>> loader,
	                           LoaderResult<Void> result) {
		CZResponse response = result.getResponse();
		// A 200 response still counts as failure when the fragment's data is not ready.
		boolean failed = !fragment.isDataReady() || response.getStatus() != ResponseCode.SUCCESS_200;

		if (!failed) {
			// Updates only the local client model; the server change was made by the loader.
			fragment.getClient().upgradeSessions();
		} else {
			StringBuilder str = new StringBuilder("Client upgrade failed: ");
			str.append(response.getStatus());
			fragment.tracker.trackEvent(AnalyticsEvent.create("WorksWithNest", "ClientUpgradeFailed"),
			                            EventProperties.of("error_msg", response));
		}

		// Return to the client detail screen.
		fragment.getView().post(fragment.upgradeRunnable);
	}
}
