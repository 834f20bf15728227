/*
 * Loads one of two survey pages into a JavaScript-enabled WebView, chosen from the fragment
 * arguments, and when the tab shows it, sets a back-arrow header with the survey title and hides
 * the footer.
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
 * The guest survey page: the to-go survey, or the mobile-pay one when opened with
 * "keys.IS_FROM_MOBILE_PAY".
 */
public class SurveyFragment extends OGBaseTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_web_view, container, false);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Missing arguments or a missing key count as false, so the to-go survey is the default.
        boolean fromMobilePay = getArguments() != null && getArguments().getBoolean(Constants.KEY_IS_FROM_MOBILE_PAY);
        webView.loadUrl(fromMobilePay ? Constants.URL_SURVEY_MOBILE_PAY : Constants.URL_SURVEY);
        return webView;
    }

    @Override
    public void onTabResumed() {
        super.onTabResumed();
        setHeaderContent(true, getString(R.string.take_survey), true, false);
        hideFooterMenu();
    }
}
