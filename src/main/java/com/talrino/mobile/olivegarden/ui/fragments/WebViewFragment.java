/*
 * Picks the page from the "SELECTED" argument while creating the view and stores the matching
 * title in a field. onTabResumed later puts that title in the header, so it relies on onCreateView
 * having run first.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.utils.Constants;

/**
 * Shows the web page that the "SELECTED" argument names: FAQs, privacy policy or legal notices.
 */
public class WebViewFragment extends OGBaseTabFragment {
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_web_view, container, false);
        webView.setWebViewClient(new WebViewClient());
        // Missing arguments give null, and any value matching neither constant, null included,
        // falls through to the FAQ page.
        String selected = getArguments() == null ? null : getArguments().getString(Constants.KEY_HELP_SELECTED);
        String url;
        if (Constants.VALUE_PRIVACYPOLICY.equals(selected)) {
            title = getString(R.string.privacy_policy_label);
            // Privacy policy and legal notice share one base address with a page identifier
            // appended, while the FAQ has its own full address.
            url = Constants.OG_WEBVIEW_BASE_URL + Constants.URL_PRIVACY_POLICY_IDENTIFIER;
        } else if (Constants.VALUE_LEGALNOTICE.equals(selected)) {
            title = getString(R.string.legal_notice_label);
            url = Constants.OG_WEBVIEW_BASE_URL + Constants.URL_LEGAL_NOTICE_IDENTIFIER;
        } else {
            title = getString(R.string.faq_label);
            url = Constants.FAQ_URL;
        }
        webView.loadUrl(url);
        return webView;
    }

    @Override
    public void onTabResumed() {
        super.onTabResumed();
        setHeaderContent(true, title, true, false);
    }
}
