/*
 * Sends the favorite-menu removal for the signed-in profile. The ProfileForFavMenu model becomes
 * the request body and the Retrofit call carries the saved cookie. sendRequest runs it under the
 * profile-update service code and hands back a String reply.
 */
package com.talrino.mobile.olivegarden.network.services;

import android.content.Context;

import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.modules.CustomCryptoManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.ProfileForFavMenu;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Single instance for the user's profile. Removing a favorite changes the profile, so it is sent
 * under the login-only SERVICE_UPDATE_PROFILE code; the reply is the updated profile.
 */
public class ProfileService extends OGBaseService {
    /**
     * Created on the first getInstance call and shared by all callers afterwards; the service
     * keeps no per-call state.
     */
    private static ProfileService mProfileService;

    private ProfileService() {
    }

    public static ProfileService getInstance() {
        if (mProfileService == null) {
            mProfileService = new ProfileService();
        }
        return mProfileService;
    }

    public void deleteFavoriteMenu(Context context, ProfileForFavMenu profileForFavMenu, RetrofitCallBack<String> callBack) throws BaseException {
        RequestBody body = CommonUtils.getRequestBody(context, profileForFavMenu);
        // Unlike the other calls here, this one passes no concept code or language value, only the
        // body and the cookie.
        Call<String> call = getServices(context).deleteFavoriteMenu(body, getSavedCookie(context));
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_UPDATE_PROFILE, call, callBack);
    }
}
