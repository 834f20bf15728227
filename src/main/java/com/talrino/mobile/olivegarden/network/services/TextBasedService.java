/*
 * Fetches a named text page: the page name, concept code, language value and saved cookie go into
 * one Retrofit call that sendRequest runs under the text-content service code.
 */
package com.talrino.mobile.olivegarden.network.services;

import android.content.Context;

import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;
import com.talrino.mobile.olivegarden.common.ocfframework.modules.CustomCryptoManager;

import retrofit2.Call;

/**
 * Single instance for text pages (e.g. "orderconfirmation"); the reply is the page's HTML.
 */
public class TextBasedService extends OGBaseService {
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static TextBasedService mTextBasedService;

    private TextBasedService() {
    }

    public static TextBasedService getInstance() {
        if (mTextBasedService == null) {
            mTextBasedService = new TextBasedService();
        }
        return mTextBasedService;
    }

    public void getSpecialNewsService(Context context, String pageName, RetrofitCallBack<String> callBack) throws BaseException {
        // There is no request body; the page name alone picks what comes back.
        Call<String> call = getServices(context).getSpecialNews(pageName, conceptCode, languageValue, getSavedCookie(context));
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_TEXT_CONTENT, call, callBack);
    }
}
