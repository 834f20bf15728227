/*
 * Shows an empty placeholder body and, each time its tab shows it, sets the header to the payment
 * preferences title with a back arrow.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talrino.mobile.olivegarden.R;

/**
 * Payment preferences of the logged-in user; the screen holds its title only.
 */
public class PaymentSettingsFragment extends OGBaseTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty FrameLayout serves as the whole body; no layout is inflated.
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onTabResumed() {
        super.onTabResumed();
        setHeaderContent(true, getString(R.string.setting_payment_preferences), true, false);
    }
}
