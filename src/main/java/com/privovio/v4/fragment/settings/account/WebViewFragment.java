package com.privovio.v4.fragment.settings.account;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.caltanix.android.R;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.fragment.settings.SettingFlagSource;
import com.privovio.v4.fragment.settings.TitleProvider;
import com.privovio.v4.utils.ViewUtils;

/**
 * Shows one URL in a WebView that outlives its view. The same WebView is reattached when the view
 * is rebuilt, and it is destroyed only in onDestroy().
 */
public class WebViewFragment extends BaseFragment implements SettingFlagSource, TitleProvider {

    /**
     * A title resource of 0 means no title, and getTitle then returns "".
     */
    public static WebViewFragment newInstance(int titleResource, String url) {
        final Bundle args = new Bundle();
        final WebViewFragment fragment = new WebViewFragment();
        args.putInt("fragment_title_resource", titleResource);
        args.putString("fragment_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    WebView webView;
    View progressView;

    UrlOverrideListener host;
    String url;

    private int backgroundColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backgroundColor = getResources().getColor(R.color.warm_grey);
        url = getArguments().getString("fragment_url");
    }

    @Override
    public String getTitle() {
        final int titleResource = getArguments().getInt("fragment_title_resource", 0);
        return titleResource != 0 ? getString(titleResource) : "";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof UrlOverrideListener) {
            host = (UrlOverrideListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup holder =
                (ViewGroup) inflater.inflate(R.layout.settings_webview, container, false);

        // A reused WebView keeps its loaded page and back history across view rebuilds.
        if (webView == null) {
            webView = new WebView(getActivity());
            webView.setVisibility(View.GONE);
        } else {
            ViewUtils.forceViewContext(webView, getActivity());
        }

        // onDestroyView() detached the WebView from its old parent. Otherwise adding it here would
        // throw IllegalStateException because the child already has a parent.
        holder.addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return holder;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new LinkWebViewClient(this));
        webView.setBackgroundColor(backgroundColor);

        final boolean useWideViewPort =
                view.getResources().getBoolean(R.bool.webview_use_wide_viewport);
        webView.getSettings().setUseWideViewPort(useWideViewPort);

        progressView = view.findViewById(R.id.progress);

        // Loads only when nothing is loaded yet, so a reused WebView stays on its current page.
        if (webView.getUrl() == null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webView.onResume();
        }
    }

    /**
     * Detaches the WebView before super.onDestroyView() but keeps the instance for the next view.
     */
    @Override
    public void onDestroyView() {
        progressView = null;

        // The client was built with this fragment, so clearing it drops that reference.
        webView.setWebViewClient(null);
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
        // Nulled so the next view creation builds a fresh WebView, and so isFlagEnabled's null
        // check returns false.
        webView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // host is set in onAttach only when the activity implements UrlOverrideListener, so
        // it may be null at any time.
        host = null;
    }

    // navigates back inside the web view when it has history
    @Override
    public boolean isFlagEnabled() {
        // True only when goBack() was actually called.
        boolean enabled = false;

        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            enabled = true;
        }
        return enabled;
    }
}
