/*
 * Shows the stored user name and email, read through CommonUtils, in two text fields that are
 * filled only when the view is created; a tab resume only sets the header title.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

/**
 * Personal information of the logged-in user: the stored name and email.
 */
public class EditProfileInformationsFragment extends OGBaseTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        ((TextView) view.findViewById(R.id.profile_name)).setText(CommonUtils.getUserName(getActivity()));
        ((TextView) view.findViewById(R.id.profile_email)).setText(CommonUtils.getEmail(getActivity()));
        return view;
    }

    @Override
    public void onTabResumed() {
        super.onTabResumed();
        setHeaderContent(true, getString(R.string.edit_personal_info_page_title), true, false);
    }
}
