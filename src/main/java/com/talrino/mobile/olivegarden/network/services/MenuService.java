/*
 * Uses the same pattern as the other services. getMenu and getMenuNotAvailable queue their calls
 * directly and get text replies. getMenuItemDetailById goes through sendRequest with
 * SERVICE_MENU_DETAILS and a typed MenuDetails reply.
 */
package com.talrino.mobile.olivegarden.network.services;

import android.content.Context;

import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;
import com.talrino.mobile.olivegarden.common.ocfframework.modules.CustomCryptoManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuDetails;
import com.talrino.mobile.olivegarden.network.retrofit.RetrofitNetworkClient;
import com.talrino.mobile.olivegarden.utils.Constants;

import retrofit2.Call;

/**
 * Single instance for the menu: a restaurant's menu, its unavailable (86'd) SKUs and one menu
 * item's details.
 */
public class MenuService extends OGBaseService {
    private static MenuService mMenuService;

    private MenuService() {
    }

    public static MenuService getInstance() {
        if (mMenuService == null) {
            mMenuService = new MenuService();
        }
        return mMenuService;
    }

    public void getMenu(Context context, String restaurantId, RetrofitCallBack<String> callBack) {
        // Carries the concept code, language and saved cookie from OGBaseService; the callback
        // receives the menu as raw text.
        Call<String> menuCall = getServices(context).getMenu(restaurantId, conceptCode, languageValue, getSavedCookie(context));
        RetrofitNetworkClient.enqueue(menuCall, callBack);
    }

    /**
     * The 86'd SKUs live on another host: the full URL is MENU_NOT_AVAILABLE_URL_PROD followed by
     * the restaurant id.
     */
    public void getMenuNotAvailable(Context context, String restaurantId, RetrofitCallBack<String> callBack) {
        // Plain concatenation with no separator added, so the constant must end where the id
        // begins. No cookie or concept code is sent, yet the interceptor still re-targets the call
        // when an endpoint is set.
        Call<String> call = getServices(context).getMenuNotAvailable(Constants.MENU_NOT_AVAILABLE_URL_PROD + restaurantId);
        RetrofitNetworkClient.enqueue(call, callBack);
    }

    /**
     * The throws clause passes on BaseException from sendRequest; the two direct menu calls above
     * declare none.
     */
    public void getMenuItemDetailById(Context context, String restaurantId, String menuId, RetrofitCallBack<MenuDetails> callBack) throws BaseException {
        Call<MenuDetails> call = getServices(context).getMenuItemDetailById(restaurantId, menuId, conceptCode, languageValue, getSavedCookie(context));
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_MENU_DETAILS, call, callBack);
    }
}
