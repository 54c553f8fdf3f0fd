/*
 * Lets a host claim a url before LinkWebViewClient decides how to load it; returning true means
 * the host has handled the url, and the client then returns true so the web view does not load it.
 */
package com.privovio.v4.fragment.settings.account;

import android.webkit.WebView;

public interface UrlOverrideListener {

    public boolean onUrlOverride(WebView view, String url);

}
