/*
 * Web view client for WebViewFragment: when a page finishes, it shows the web view and hides the
 * progress view if there is one. For each navigation it first offers the url to the fragment's
 * host listener. If the host doesn't take it, urls on the same host as the fragment's url load in
 * the web view; others open through ViewUtils.openUrl and are cancelled in the view.
 */
package com.privovio.v4.fragment.settings.account;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privovio.v4.utils.ViewUtils;

class LinkWebViewClient extends WebViewClient {

    final WebViewFragment fragment;

    LinkWebViewClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (fragment.host != null) {
            UrlOverrideListener listener = fragment.host;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.webView.setVisibility(View.VISIBLE);
        if (fragment.progressView != null) {
            fragment.progressView.setVisibility(View.GONE);
        }

        if (fragment.host != null) {
            UrlOverrideListener listener = fragment.host;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Without a host, every url goes straight to the host comparison.
        boolean handledInternally = false;
        if (fragment.host != null) {
            handledInternally = fragment.host.onUrlOverride(view, url);
        }

        if (!handledInternally) {
            // Links on the page's own host load in place; other urls open externally.
            if (!hostsMatch(url, fragment.url)) {
                ViewUtils.openUrl(fragment.getActivity(), url);
                return true;
            }
        }

        // Returning false lets the web view load the url itself.
        return handledInternally;
    }

    /**
     * Compares only hosts, ignoring scheme, path and port, so two pages on one site with different
     * paths match; two null urls match, and one null url never matches.
     */
    boolean hostsMatch(String urlA, String urlB) {
        boolean match;
        if (urlA == null || urlB == null) {
            match = urlA == urlB;
        } else {
            Uri uriA = Uri.parse(urlA);
            Uri uriB = Uri.parse(urlB);

            // TextUtils.equals treats two null hosts, as from relative urls, as equal.
            match = TextUtils.equals(uriA.getHost(), uriB.getHost());
        }

        return match;
    }
}
