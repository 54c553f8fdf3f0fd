/*
 * A ClickableSpan that keeps a tel: URI as a string and parses it only when tapped.
 */
package com.privovio.v4.utils.indent;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable phone number: a tap opens the dialer on the given tel: URI.
 */
public final class TelLinkSpan extends ClickableSpan {

    private final String telUri;

    public TelLinkSpan(String telUri) {
        this.telUri = telUri;
    }

    @Override
    public void onClick(View widget) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call. The intent starts from the tapped view's context.
        widget.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(telUri)));
    }
}
