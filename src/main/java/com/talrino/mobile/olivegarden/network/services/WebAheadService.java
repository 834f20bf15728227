/*
 * Wait-list requests. Availability is checked by posting a hand-built SOAP envelope as XML and
 * enqueuing it directly. Create, update, cancel, details and info-record calls go through
 * sendRequest with their service codes. None of those codes is on the base class's login-required
 * list, so these calls are also enqueued without a session check or re-login.
 */
package com.talrino.mobile.olivegarden.network.services;

import android.content.Context;

import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.CancelWebAHead;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.CreateWebHeadReq;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.WebAheadInfoRequest;
import com.talrino.mobile.olivegarden.common.ocfframework.modules.CustomCryptoManager;
import com.talrino.mobile.olivegarden.network.retrofit.RetrofitNetworkClient;

import okhttp3.RequestBody;

import retrofit2.Call;

public class WebAheadService extends OGBaseService {
    /**
     * Created lazily by getInstance; later calls return the same instance and the same inherited
     * relogin count.
     */
    private static WebAheadService mWebAheadService;

    private WebAheadService(){
    }

    public static WebAheadService getInstance(){
        if(mWebAheadService == null){
            mWebAheadService = new WebAheadService();
        }
        return mWebAheadService;
    }

    public void getWebAheadAvailabilityV2(Context context, int index, String locationNumber, String corporationId, RetrofitCallBack<String> callBack) {
        // The location number and corporation id go both inside the XML envelope and, below, as
        // separate call arguments.
        RequestBody body = CommonUtils.getRequestBodyXML(context, getBodyXMLWebAheadSearch(locationNumber, corporationId));
        // Enqueued directly, so this call skips the null checks in sendRequest.
        Call<String> searchWebAheadCall = getServices(context).searchWebAHeadV2(body, corporationId, conceptCode, locationNumber, true, getSavedCookie(context));
        RetrofitNetworkClient.enqueue(searchWebAheadCall, callBack);
    }

    /**
     * Both values are inserted between the tags exactly as given, with no escaping. A null
     * argument turns into the text "null" through string concatenation. All other parts of the
     * envelope are fixed.
     */
    private String getBodyXMLWebAheadSearch(String locationNumber, String corporationId){
        String bodyXML = "<soapenv:Envelope\n" +
                "    xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"\n" +
                "    xmlns:web=\"http://www.talrino.com/Message/WebAheadService\"\n" +
                "    xmlns:com=\"http://www.talrino.com/CommonV3\"\n" +
                "    xmlns:com1=\"http://www.talrino.com/Common\"\n" +
                "    xmlns:loc=\"http://www.talrino.com/EBO/LocationV3\"\n" +
                "    xmlns:cor=\"http://www.talrino.com/EBO/CorporationV2\">\n" +
                "    <soapenv:Header/>\n" +
                "    <soapenv:Body>\n" +
                "        <web:GetLocationWaitListStatusRequest>\n" +
                "            <com:Header>\n" +
                "                <com:Source>\n" +
                "                    <com:System>DP</com:System>\n" +
                "                </com:Source>\n" +
                "                <!--Optional:-->\n" +
                "            </com:Header>\n" +
                "            <loc:LocationID>\n" +
                "                <cor:CorporationID>" + corporationId + "</cor:CorporationID>\n" +
                "                <loc:Number>" + locationNumber + "</loc:Number>\n" +
                "            </loc:LocationID>\n" +
                "        </web:GetLocationWaitListStatusRequest>\n" +
                "    </soapenv:Body>\n" +
                "</soapenv:Envelope>";
        return bodyXML;
    }

    public void createWebAhead(Context context, CreateWebHeadReq body, RetrofitCallBack callBack) throws BaseException {
        RequestBody requestBody = CommonUtils.getRequestBody(context, body);
        // A null or empty location id falls back to "010". For example, "" sends "010", while
        // "1234" sends "1234".
        String locationId =  CommonUtils.isEmptyTextOrNull(body.getLocationId()) ? "010" : body.getLocationId();
        Call<String> createWebAhead = this.getServices(context).createWebAHead(requestBody, conceptCode, languageValue, locationId, true, getSavedCookie(context));
        // Tagged SERVICE_ECLUB rather than a wait-list code. Like the others, it is not on the
        // login-required list.
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_ECLUB, createWebAhead, callBack);
    }

    public void updateWebAhead(Context context, CreateWebHeadReq body, String locationNumber, String corporationId, String confirmationId, RetrofitCallBack callBack) throws BaseException {
        RequestBody requestBody = CommonUtils.getRequestBody(context, body);
        // The confirmation id, corporation id and location number identify the existing entry.
        // Update, cancel and details all pass them in this same order.
        Call<String> updateWebAheadCall = this.getServices(context).updateWebAHead(confirmationId, corporationId, locationNumber, conceptCode, true, requestBody, getSavedCookie(context));
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_UPDATE_WEB_AHEAD, updateWebAheadCall, callBack);
    }

    public void cancelWebAhead(Context context, CancelWebAHead body, String locationNumber, String corporationId, String confirmationId, RetrofitCallBack callBack) throws BaseException {
        RequestBody requestBody = CommonUtils.getRequestBody(context, body);
        Call<String> cancelWebAheadCall = this.getServices(context).cancelWebAHead(confirmationId, corporationId, locationNumber, conceptCode, true, requestBody, getSavedCookie(context));
        // Cancel and details share the CancelWebAHead body type and the same argument layout, and
        // differ only in the endpoint and service code.
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_CANCEL_WEB_AHEAD, cancelWebAheadCall, callBack);
    }

    public void getWebAheadDetails(Context context, CancelWebAHead body, String locationNumber, String corporationId, String confirmationId, RetrofitCallBack callBack) throws BaseException {
        RequestBody requestBody = CommonUtils.getRequestBody(context, body);
        Call<String> webAheadDetailsCall = this.getServices(context).getWebAHeadDetails(confirmationId, corporationId, locationNumber, conceptCode, true, requestBody, getSavedCookie(context));
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_GET_WEB_AHEAD, webAheadDetailsCall, callBack);
    }

    public void getWebAheadInfoRecord(Context context, WebAheadInfoRequest webAheadInfoRequest, RetrofitCallBack callBack) throws BaseException {
        // The request model is passed to Retrofit as it is, without CommonUtils.getRequestBody. It
        // shares SERVICE_GET_WEB_AHEAD with getWebAheadDetails.
        Call<String> webAheadInfoCall =  this.getServices(context).getWebAheadInfoRecord(conceptCode, true, webAheadInfoRequest, getSavedCookie(context));
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_GET_WEB_AHEAD, webAheadInfoCall, callBack);
    }
}
