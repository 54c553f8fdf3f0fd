/*
 * Opens a fixed web page through ViewUtils.openUrl whenever the view it is attached to is clicked,
 * using the login activity as the context.
 */
package com.privovio.v4.activity;

import android.view.View;

import com.privovio.v4.utils.ViewUtils;

class LearnMoreClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LearnMoreClickListener(LoginActivity loginactivity)
    {
        super();
        activity = loginactivity;
    }

    @Override
    public void onClick(View view)
    {
        ViewUtils.openUrl(activity, "https://home.example/learn-more/");
    }

}
