/*
 * Requests the "you might like" items for a menu category. getYouMightLike serializes a
 * RecommendationMenuPayload into the body and builds the call with the concept code, language
 * value and saved cookie from OGBaseService. It then hands the call to sendRequest under the
 * smart-recommendation service code. Unlike the other services, the call is typed, so the callback
 * receives a parsed RecommendationMenu rather than a String.
 */
package com.talrino.mobile.olivegarden.smart_recommendation.network.services;

import android.content.Context;

import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.modules.CustomCryptoManager;
import com.talrino.mobile.olivegarden.network.services.OGBaseService;
import com.talrino.mobile.olivegarden.smart_recommendation.network.model.RecommendationMenu;
import com.talrino.mobile.olivegarden.smart_recommendation.network.model.RecommendationMenuPayload;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Single instance for the "you might like" recommendations of a menu category; the reply is
 * typed.
 */
public class SmartRecommendationService extends OGBaseService {
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static SmartRecommendationService mSmartRecommendationService;

    private SmartRecommendationService() {
    }

    public static SmartRecommendationService getInstance() {
        if (mSmartRecommendationService == null) {
            mSmartRecommendationService = new SmartRecommendationService();
        }
        return mSmartRecommendationService;
    }

    public void getYouMightLike(Context context, RecommendationMenuPayload payload, RetrofitCallBack<RecommendationMenu> callBack) throws BaseException {
        RequestBody body = CommonUtils.getRequestBody(context, payload);
        Call<RecommendationMenu> call = getServices(context).getYouMightLike(conceptCode, languageValue, body, getSavedCookie(context));
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_SMART_RECOMMENDATION, call, callBack);
    }
}
