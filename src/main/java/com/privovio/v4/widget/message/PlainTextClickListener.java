/*
 * Opens the link URL of a PlainTextView when clicked, using that view's context and reading
 * linkUrl only at click time.
 */
package com.privovio.v4.widget.message;

import android.view.View;

import com.privovio.v4.utils.ViewUtils;

class PlainTextClickListener implements View.OnClickListener {

    final PlainTextView textView;

    PlainTextClickListener(PlainTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.openUrl(this.textView.getContext(), this.textView.linkUrl);
    }
}
