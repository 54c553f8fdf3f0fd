/*
 * When run, it calls loadArguments on the given fragment, which pushes the client detail screen;
 * ClientUpgradeCallbacks posts it once the upgrade result is in.
 */
package com.privovio.v4.fragment.settings.account;

class ClientUpgradeRunnable implements Runnable {

	final ClientUpgradeFragment fragment;

	ClientUpgradeRunnable(ClientUpgradeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadArguments();
	}
}
