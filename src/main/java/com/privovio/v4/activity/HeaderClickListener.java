/*
 * Forwards any click on the view it is attached to to the header activity's onDone method,
 * whichever view was clicked.
 */
package com.privovio.v4.activity;

import android.view.View;

class HeaderClickListener
    implements View.OnClickListener
{

    final HeaderContentActivity activity;

    HeaderClickListener(HeaderContentActivity headercontentactivity)
    {
        super();
        activity = headercontentactivity;
    }

    @Override
    public void onClick(View view) {
        activity.onDone();
    }

}
