/*
 * Runs the settings screen, a set of clickable rows. onCreateView binds the rows and sets their
 * spoken descriptions. It points the notification row at the system notification settings and
 * shows the privacy opt-out row only when stored site settings enable it and give a URL. It then
 * wires the remaining rows to onClick and sends a page-view analytics state. Each time the tab
 * resumes, onTabResumed refreshes the login-dependent rows, the version text and the push switch.
 * onClick either pushes a fragment onto the current tab or opens the opt-out URL in an external
 * app, logging analytics for most rows.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;

import com.talrino.mobile.olivegarden.OliveGardenApplication;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SiteConfigModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.utils.TalrinoAnalyticUtils;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

import java.util.HashMap;
import java.util.List;

public class SettingsFragment extends OGBaseTabFragment implements View.OnClickListener {
    private RelativeLayout personalInfoContent;
    private TextView nameTextView;
    /**
     * Package-private, unlike the other views; it is set in onCreateView and written by
     * setBuildVersion.
     */
    TextView buildVersionTextView;
    private RelativeLayout notificationContent;
    private String token;
    private RelativeLayout paymentPreferencesContent;
    private RelativeLayout faqContent;
    private RelativeLayout privacyContent;
    private RelativeLayout legalContent;
    private RelativeLayout loginCreateAccountContent;
    private SwitchCompat pushSwitch;
    private String language;
    private boolean isCardMandateShowed;
    private TextView languageTextView;
    private RelativeLayout ccpaContent;
    /**
     * Set only when the opt-out row is made visible; onClick still checks it for empty before
     * opening.
     */
    private String ccpaUrl;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container ,false);
        personalInfoContent = view.findViewById(R.id.personalInfoContent);
        paymentPreferencesContent = view.findViewById(R.id.paymentPreferencesContent);
        notificationContent = view.findViewById(R.id.pushNotifContent);
        faqContent = view.findViewById(R.id.faqContent);
        privacyContent = view.findViewById(R.id.privacyContent);
        ccpaContent = view.findViewById(R.id.ccpaContent);
        legalContent = view.findViewById(R.id.legalContent);
        nameTextView = view.findViewById(R.id.firstName);
        loginCreateAccountContent = view.findViewById(R.id.loginCreateContent);
        buildVersionTextView = view.findViewById(R.id.build_version);
        pushSwitch = view.findViewById(R.id.olive_garden_switch);


        personalInfoContent.setContentDescription(getResources().getString(R.string.edit_personal_info_page_title) +", " +getResources().getString(R.string.talk_edit_personal_info));
        paymentPreferencesContent.setContentDescription(getResources().getString(R.string.setting_payment_preferences) +", " +getResources().getString(R.string.talk_payment_preference));
        pushSwitch.setContentDescription(getResources().getString(R.string.push_notivications_label) +", " +getResources().getString(R.string.talk_push_notification));
        faqContent.setContentDescription(getResources().getString(R.string.faq_label) +", " +getResources().getString(R.string.talk_faQ_content));
        privacyContent.setContentDescription(getResources().getString(R.string.privacy_policy_label) +", " +getResources().getString(R.string.talk_privacy_policy));
        legalContent.setContentDescription(getResources().getString(R.string.legal_notice_label) +", " +getResources().getString(R.string.talk_legal_notices));
        // The notification row gets its own anonymous listener here and is left out of
        // setOnClickListener, so onClick has no case for it.
        controlPushNotificationSwitch();
        checkCCPAFromSiteSetting();
        setOnClickListener();

        TalrinoAnalyticUtils.setTrackingForState(getActivity(), "More Options|Settings",
                "More Options : Settings");

        return view;
    }

    private void checkCCPAFromSiteSetting() {
        // Site settings are stored as a JSON string; the row is shown only if the string converts
        // to a model, the feature flag is on and the URL is non-empty, otherwise it is hidden.
        String siteSetting = PreferenceManager.SITE_SETTINGS.getStringValue(getActivity());
        SiteConfigModel siteConfigModel = CommonUtils.convertJsonToClass(siteSetting, SiteConfigModel.class);
        if (siteConfigModel != null && siteConfigModel.isEnableCCPAForApps() && !TextUtils.isEmpty(siteConfigModel.getCcpaDoNotSellUrl())) {
            ccpaUrl = siteConfigModel.getCcpaDoNotSellUrl();
            ccpaContent.setVisibility(View.VISIBLE);
        } else {
            ccpaContent.setVisibility(View.GONE);
        }
    }

    private void controlPushNotificationSwitch() {
        notificationContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The intent depends on API level. Android O and later use EXTRA_APP_PACKAGE.
                // Lollipop through Nougat pass the package and uid as "app_package" and "app_uid"
                // extras. Older versions open the app's details page through a package: URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra("app_package", getActivity().getPackageName());
                    intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                } else {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                }
                startActivity(intent);
            }
        });
    }

    /**
     * On Android O and later, returns false if notifications are off for the app or if any channel
     * has IMPORTANCE_NONE. With three channels and one blocked, the result is false. With no
     * channels, the result is true when app-level notifications are on. Earlier versions use only
     * the compat app-level check.
     */
    public boolean areNotificationsEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            if (!notificationManager.areNotificationsEnabled()) {
                return false;
            }
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return false;
                }
            }

            return true;
        } else {
            return NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setOnClickListener() {
        personalInfoContent.setOnClickListener(this);
        paymentPreferencesContent.setOnClickListener(this);
        faqContent.setOnClickListener(this);
        privacyContent.setOnClickListener(this);
        ccpaContent.setOnClickListener(this);
        legalContent.setOnClickListener(this);
        loginCreateAccountContent.setOnClickListener(this);
    }

    @Override
    public void onTabResumed() {
        super.onTabResumed();
        // Cleared on every resume; the login row sets it to true just before opening the login
        // screen, so it is true only on that path.
        OliveGardenApplication.getInstance().setLoginOrCreateAccountFromMore(false);
        setHeaderContent(true, getResources().getString(R.string.settings_page_title), true, false);
        setBuildVersion();

        // Logged-in users see their name, personal info and payment rows. Guests see only the
        // login/create-account row.
        if (PreferenceManager.IS_USER_LOGGED_IN.getBooleanValue(getActivity())) {
            String name = CommonUtils.getUserName(getActivity());
            nameTextView.setText(name);
            personalInfoContent.setVisibility(View.VISIBLE);
            loginCreateAccountContent.setVisibility(View.GONE);
            paymentPreferencesContent.setVisibility(View.VISIBLE);
            checkCardAcknowledgement();
        } else {
            personalInfoContent.setVisibility(View.GONE);
            loginCreateAccountContent.setVisibility(View.VISIBLE);
            paymentPreferencesContent.setVisibility(View.GONE);
        }
        // The switch is recomputed on every resume because notifications are changed in system
        // settings, not through this switch.
        boolean isNotificationEnabled = areNotificationsEnabled();
        pushSwitch.setChecked(isNotificationEnabled);
        // The track color follows the checked state just set.
        CommonUtils.setSwitchTrackColor(pushSwitch.isChecked(), pushSwitch, getActivity());
    }

    public void setBuildVersion() {
        String buildVersion = CommonUtils.getCurrentAppVersion(getActivity());
        // An empty version string stays empty. Any other value is put into the version_info
        // resource format, so "5.2" is shown through that template.
        buildVersion = "".equalsIgnoreCase(buildVersion) ? buildVersion : getResources().getString(R.string.version_info, buildVersion);
        buildVersionTextView.setText(buildVersion);
    }

    @Override
    public void onClick(View v) {
        // One bundle serves every case, but only the web-view cases fill it; the login case passes
        // it empty.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.personalInfoContent:
                getTabFragmentManager().addFragmentInCurrentTab(
                        instantiate(getActivity(), EditProfileInformationsFragment.class.getName()));
                trackAction("Edit Personal Information", false);
                break;
            case R.id.paymentPreferencesContent:
                getTabFragmentManager().addFragmentInCurrentTab(
                        instantiate(getActivity(), PaymentSettingsFragment.class.getName()));
                trackAction("Payment Preferences", false);
                break;
            case R.id.faqContent:
                // The "SELECTED" value tells WebViewFragment which content to show: FAQs,
                // PrivacyPolicy or LegalNotices.
                bundle.putString("SELECTED", "FAQs");
                getTabFragmentManager().addFragmentInCurrentTab(instantiate(getActivity(),
                        WebViewFragment.class.getName(), bundle));
                trackAction("FAQs", false);
                break;
            case R.id.privacyContent:
                bundle.putString("SELECTED", "PrivacyPolicy");
                getTabFragmentManager().addFragmentInCurrentTab(instantiate(getActivity(),
                        WebViewFragment.class.getName(), bundle));
                trackAction("Privacy Policy", false);
                break;
            case R.id.ccpaContent:
                if (!TextUtils.isEmpty(ccpaUrl)) {
                    // The opt-out click is tracked before checking whether any app can open the
                    // URL.
                    TalrinoAnalyticUtils.trackActionCCPA(getResources().getString(R.string.settings_page_title));
                    Uri webpage = Uri.parse(ccpaUrl);
                    Intent i = new Intent(Intent.ACTION_VIEW, webpage);
                    // Starting only when an activity resolves the intent avoids
                    // ActivityNotFoundException when no app can open the link.
                    if (i.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(i);
                    }
                }
                break;
            case R.id.legalContent:
                bundle.putString("SELECTED", "LegalNotices");
                getTabFragmentManager().addFragmentInCurrentTab(instantiate(getActivity(),
                        WebViewFragment.class.getName(), bundle));
                trackAction("Legal Notices", false);
                break;
            case R.id.loginCreateContent:
                // Set before the login screen is added, so the next resume of this tab clears it
                // again.
                OliveGardenApplication.getInstance().setLoginOrCreateAccountFromMore(true);
                getTabFragmentManager().addFragmentInCurrentTab(instantiate(getActivity(), LoginFragment.class.getName(), bundle));
                break;
            default:
                break;
        }
    }

    /**
     * Sends a link-click action with the given link name; the language-updated flag is added only
     * when true, and every call in this class passes false.
     */
    public void trackAction(String action, boolean isLanguageUpdated) {
        HashMap<String, Object> contextData = new HashMap<>();
        contextData.put("talrino.yh.traffic.linkName", action);
        contextData.put("talrino.yh.traffic.pagename", "More Options|Settings| Edit Personal Information");
        contextData.put("talrino.yh.traffic.linkClick", "1");
        if(isLanguageUpdated)
            contextData.put("talrino.yh.traffic.languageupdated","1");
        TalrinoAnalyticUtils.setActionAnalyticWithParam("More Options|Settings| Edit Personal Information",
                contextData);
    }

}
