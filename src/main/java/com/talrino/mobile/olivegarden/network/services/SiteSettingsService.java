/*
 * Reads site settings, the nutrition disclaimer and the app critical status. Unlike the other
 * services, each method calls RetrofitNetworkClient.enqueue directly instead of sendRequest. That
 * means there is no null check on context or call, no session-timeout test and no re-login for
 * these requests.
 */
package com.talrino.mobile.olivegarden.network.services;

import android.content.Context;

import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.AppCriticalStatusResponseModel;
import com.talrino.mobile.olivegarden.network.retrofit.RetrofitNetworkClient;

import retrofit2.Call;

public class SiteSettingsService extends OGBaseService {
    /**
     * Created lazily by getInstance, which always returns this one instance.
     */
    private static SiteSettingsService mSiteSettingsService;

    private SiteSettingsService() {
    }

    public static SiteSettingsService getInstance() {
        if (mSiteSettingsService == null) {
            mSiteSettingsService = new SiteSettingsService();
        }
        return mSiteSettingsService;
    }

    /*
    * Function to get siteSettings details
    * */
    public void getSiteSettingsDetails(Context context, String locationId, RetrofitCallBack<String> callBack) throws BaseException {
        String cookie = getSavedCookie(context);
        // Sends the literal true where other services pass the commonCert field, so changing
        // commonCert has no effect on this call.
        Call<String> siteSettingsServiceCall = getServices(context).siteSettingsService(conceptCode, languageValue, locationId, true, cookie);
        RetrofitNetworkClient.enqueue(siteSettingsServiceCall, callBack);
    }

    /*
    * Function to get nutritionDisclaimer
    * */
    public void getNutritionDisclaimer(Context context, RetrofitCallBack<String> callBack) throws BaseException {
        String cookie = getSavedCookie(context);
        // Uses the literals "YH" and "mobileapp" rather than the conceptCode and channel fields,
        // so changing those fields leaves this request unchanged.
        Call<String> nutritionDisclaimerServiceCall = getServices(context).nutritionDisclaimerService("YH", languageValue, "mobileapp", "nutritionDisclaimer", "json", true, cookie);
        RetrofitNetworkClient.enqueue(nutritionDisclaimerServiceCall, callBack);
    }

    /*
     * Function to get appCriticalStatus details
     * */
    public void getAppCriticalStatus(Context context, String appCriticalCode, RetrofitCallBack<AppCriticalStatusResponseModel> callBack) throws BaseException {
        // Sends no cookie, and the response arrives already converted to
        // AppCriticalStatusResponseModel rather than as a String.
        Call<AppCriticalStatusResponseModel> siteSettingsServiceAppCriticalStatusCall = this.getServices(context).siteAppCriticalStatusService(appCriticalCode);
        RetrofitNetworkClient.enqueue(siteSettingsServiceAppCriticalStatusCall, callBack);
    }
}
