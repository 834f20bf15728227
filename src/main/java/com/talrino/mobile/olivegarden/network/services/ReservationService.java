/*
 * Reservation requests: check, search, cancel, update and create. Each method turns its model into
 * a RequestBody with CommonUtils.getRequestBody and reads the saved cookie. It then builds the
 * call with the literals "010" and "MOBILEAPP" plus the inherited conceptCode, languageValue and
 * commonCert, and hands it to sendRequest with its own service code. None of these reservation
 * codes is on the base class's login-required list, so sendRequest always enqueues them directly,
 * with no re-login.
 */
package com.talrino.mobile.olivegarden.network.services;

import android.content.Context;

import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.Email;
import com.talrino.mobile.olivegarden.common.ocfframework.modules.CustomCryptoManager;
import com.talrino.mobile.olivegarden.mobilepay_reservation.reservation.model.CheckReservationRequestModel;
import com.talrino.mobile.olivegarden.mobilepay_reservation.reservation.model.ReservationCancelModel;
import com.talrino.mobile.olivegarden.mobilepay_reservation.reservation.model.ReservationPayloadModel;

import okhttp3.RequestBody;

import retrofit2.Call;

public class ReservationService extends OGBaseService {
    /**
     * Created lazily by getInstance. This single instance also owns the mReloginCount inherited
     * from the base class.
     */
    private static ReservationService mReservationService;

    private ReservationService(){
    }

    public static ReservationService getInstance(){
        if(mReservationService == null){
            mReservationService = new ReservationService();
        }
        return mReservationService;
    }

    public void checkReservation(Context context, String locationId, CheckReservationRequestModel checkReservation, RetrofitCallBack callBack) throws BaseException {
        RequestBody body = CommonUtils.getRequestBody(context, checkReservation);
        String cookie = getSavedCookie(context);
        // Arguments are positional and the order differs by endpoint. Here the body comes before
        // languageValue, while cancel, search, update and create put it after commonCert.
        Call<String> checkReservationCall = this.getServices(context).checkReservation("010", locationId, "MOBILEAPP", conceptCode, body, languageValue, commonCert, cookie);
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_CHECK_RESERVATION, checkReservationCall, callBack);
    }

    public void searchReservation(Context context, String email, RetrofitCallBack callBack) throws BaseException {
        // The search request body is just the email address, wrapped in an Email model before
        // serialization.
        RequestBody body = CommonUtils.getRequestBody(context, new Email(email));
        String cookie = getSavedCookie(context);
        Call<String> searchReservationCall = this.getServices(context).searchReservation("010", "MOBILEAPP", conceptCode, languageValue, commonCert, body, cookie);
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_SEARCH_RESERVATION, searchReservationCall, callBack);
    }

    public void cancelReservation(Context context, ReservationCancelModel cancelReservation, RetrofitCallBack callBack) throws BaseException {
        RequestBody body = CommonUtils.getRequestBody(context, cancelReservation);
        String cookie = getSavedCookie(context);
        Call<String> cancelReservationCall = this.getServices(context).cancelReservation("010", "MOBILEAPP", conceptCode, languageValue, commonCert, body, cookie);
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_CANCEL_RESERVATION, cancelReservationCall, callBack);
    }

    public void updateReservation(Context context, ReservationPayloadModel updateReservationModel, String locationId, RetrofitCallBack callBack) throws BaseException {
        RequestBody body = CommonUtils.getRequestBody(context, updateReservationModel);
        String cookie = getSavedCookie(context);
        // The caller supplies the location id, which goes right after the fixed "010". The cancel
        // request carries no location id.
        Call<String> updateReservationCall = this.getServices(context).updateReservation("010", locationId, "MOBILEAPP", conceptCode, languageValue, commonCert, body, cookie);
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_UPDATE_RESERVATION, updateReservationCall, callBack);
    }

    public void confirmReservation(Context context, ReservationPayloadModel confirmReservation, String locationId, RetrofitCallBack callBack) throws BaseException {
        RequestBody body = CommonUtils.getRequestBody(context, confirmReservation);
        String cookie = getSavedCookie(context);
        // Confirming a reservation calls the create endpoint and is tagged
        // SERVICE_CREATE_RESERVATION.
        Call<String> confirmReservationCall = this.getServices(context).createReservation("010", locationId, "MOBILEAPP", conceptCode, languageValue , commonCert, body, cookie);
        sendRequest(context, CustomCryptoManager.SERVICE_CODE.SERVICE_CREATE_RESERVATION, confirmReservationCall, callBack);
    }
}
