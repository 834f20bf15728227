/*
 * Sends order calls for the app. Each method turns its model into a request body with
 * CommonUtils.getRequestBody and builds a Retrofit call from getServices, using the concept code,
 * language value and saved cookie inherited from OGBaseService. It then passes the call to
 * sendRequest with a service code. The reply reaches the callback as a raw String.
 */
package com.talrino.mobile.olivegarden.network.services;

import android.content.Context;

import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.modules.CustomCryptoManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.CreateOrders;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OrderDetailsEmail;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Single instance for orders. Both codes are login-only, so an expired session signs the user in
 * again before the call is sent.
 */
public class OrderService extends OGBaseService {
    /**
     * Created on the first getInstance call and reused afterwards; the service keeps no per-call
     * state of its own.
     */
    private static OrderService mOrderService;

    private OrderService() {
    }

    public static OrderService getInstance() {
        if (mOrderService == null) {
            mOrderService = new OrderService();
        }
        return mOrderService;
    }

    public void submitOrder(Context context, CreateOrders order, RetrofitCallBack<String> callBack) throws BaseException {
        RequestBody body = CommonUtils.getRequestBody(context, order);
        Call<String> call = getServices(context).submitOrder(conceptCode, languageValue, body, getSavedCookie(context));
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_SUBMIT_ORDER, call, callBack);
    }

    /**
     * The order id goes into the call apart from the body, which carries only the
     * OrderDetailsEmail model.
     */
    public void getOrderDetails(Context context, String orderId, OrderDetailsEmail orderDetailsEmail, RetrofitCallBack<String> callBack) throws BaseException {
        RequestBody body = CommonUtils.getRequestBody(context, orderDetailsEmail);
        Call<String> call = getServices(context).getOrderDetails(orderId, conceptCode, languageValue, body, getSavedCookie(context));
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_GET_ORDER_DETAILS, call, callBack);
    }
}
