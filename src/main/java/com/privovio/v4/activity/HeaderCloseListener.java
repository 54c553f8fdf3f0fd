/*
 * On click, tells the header activity that closing was requested and then finishes it, so the
 * notice comes before teardown.
 */
package com.privovio.v4.activity;

import android.view.View;

class HeaderCloseListener
    implements View.OnClickListener
{
    final HeaderContentActivity activity;

    HeaderCloseListener(HeaderContentActivity headercontentactivity)
    {
        super();
        activity = headercontentactivity;
    }

    @Override
    public void onClick(View view) {
        HeaderContentActivity.onCloseRequested(activity);
        activity.finish();
    }
}
