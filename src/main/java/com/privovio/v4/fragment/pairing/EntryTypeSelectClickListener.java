/*
 * Back-button handler for the entry-type screen: it starts the service subscription through the
 * app-wide Main instance, then pops the fragment back stack to return to the previous screen.
 */
package com.privovio.v4.fragment.pairing;

import android.view.View;

import com.caltanix.android.framework.Main;

class EntryTypeSelectClickListener implements View.OnClickListener {
    /*package*/
    final EntryTypeSelectFragment fragment;

    /*package*/ EntryTypeSelectClickListener(EntryTypeSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        Main.instance.getNestService().startSubscription();
        fragment.getFragmentManager().popBackStack();
    }
}
