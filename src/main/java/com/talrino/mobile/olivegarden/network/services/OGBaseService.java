/*
 * Base class for the app's network services. Subclasses build a Retrofit call and pass it to
 * sendRequest, which enqueues it at once unless three things hold: the user is logged in, the
 * service code is on the login-required list, and the stored login time is at least the stored
 * timeout in minutes old. In that case the saved cookie is cleared, the stored credentials are
 * decrypted, and AccountService signs in again. The sign-in callback records a new session time
 * and passes the held call back to sendRequest. Failed sign-ins go through doReloginFailedProcess,
 * which allows one retry tracked in mReloginCount, then logs the user out and shows a dialog that
 * cannot be cancelled.
 */
package com.talrino.mobile.olivegarden.network.services;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.dialog.TalrinoDialog;
import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;
import com.talrino.mobile.olivegarden.common.ocfframework.common.ui.interfaces.RetrofitServices;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.Constants;
import com.talrino.mobile.olivegarden.utils.LOG;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.ErrorModel;
import com.talrino.mobile.olivegarden.common.ocfframework.modules.CustomCryptoManager;
import com.talrino.mobile.olivegarden.common.ocfframework.modules.SimpleCrypto;
import com.talrino.mobile.olivegarden.network.retrofit.RetrofitNetworkClient;
import com.talrino.mobile.olivegarden.network.retrofit.SpecialNetworkClient;
import com.talrino.mobile.olivegarden.utils.InvalidRequestException;

import java.security.GeneralSecurityException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public abstract class OGBaseService {
    private static final String TAG = OGBaseService.class.getSimpleName();
    protected String channel = "mobileapp";
    /**
     * Sent with every request that the subclasses build through getServices, except where a
     * subclass passes its own fixed value instead.
     */
    protected String conceptCode = "YH";
    protected boolean commonCert = true;
    /**
     * Static, so one language value is shared by every service subclass and instance.
     */
    protected static String languageValue = "en_US";
    /**
     * Counts failed re-login attempts for this instance only. Each subclass singleton therefore
     * keeps its own count, which is 0 or 1 in the shown code.
     */
    private int mReloginCount;

    /**
     * Every call made this way passes Constants.isSecureUrl() to the client factory, so the flag
     * is read again on each request rather than fixed once.
     */
    protected RetrofitServices getServices(Context context) {
        return RetrofitNetworkClient.getServices(context, Constants.isSecureUrl());
    }

    protected RetrofitServices getServicesCustom(Context context, String urlEndPoint) {
        return RetrofitNetworkClient.getServicesCustom(context, Constants.isSecureUrl(), urlEndPoint);
    }

    protected RetrofitServices getServicesForSpecial(Context context) {
        return SpecialNetworkClient.getServices(context, Constants.isSecureUrl());
    }

    protected void sendRequest(Context context, CustomCryptoManager.SERVICE_CODE serviceCode, Call serviceCall,
            RetrofitCallBack retrofitListener) throws BaseException {
        // Both a null context and a null call are rejected before any preference is read or any
        // network work starts.
        if (context == null || serviceCall == null) {
            throw new InvalidRequestException("Invalid Request");
        } else {
            // The checks are short-circuited. isServiceRequiredLogin runs only for logged-in
            // users, and because it switches on serviceCode, a null code throws
            // NullPointerException at that point.
            if (PreferenceManager.IS_USER_LOGGED_IN.getBooleanValue(context) && isServiceRequiredLogin(serviceCode) && isLoginSessionLimitReached(context)) {
                // The call is not sent here. It is kept by the re-login callback and handed back
                // to sendRequest after a successful sign-in.
                doReLoginProcess(context, serviceCode, serviceCall, retrofitListener);
            } else {
                startSendingRequest(serviceCall, retrofitListener);
            }
        }
    }

    public void doReLoginProcess(final Context context, final CustomCryptoManager.SERVICE_CODE serviceCode, final Call serviceCall,
            final RetrofitCallBack retrofitListener) throws BaseException {
        SimpleCrypto simpleCrypto = SimpleCrypto.getInstance();
        boolean isSocialLogin;
        try {
            // The old cookie is wiped before signing in, and saveLogInCookie stores the new one
            // once the sign-in succeeds.
            PreferenceManager.SAVED_APP_COOKIE.setStringValue(context, "");
            String email = SimpleCrypto.getInstance().decrypt(context,
                    "CRYPTO_PASSWORD_PLACEHOLDER",
                    PreferenceManager.USER_EMAIL.getStringValue(context));
            // This flag picks the sign-in route: stored email and password, or stored email and
            // social id. The same value is saved again on success.
            isSocialLogin = PreferenceManager.IS_SOCIAL_LOGIN.getBooleanValue(context);
            if (!isSocialLogin) {//for normal login
                String pw = simpleCrypto.decrypt(context,
                        "CRYPTO_PASSWORD_PLACEHOLDER",
                        PreferenceManager.EP.getStringValue(context));
                AccountService.getInstance().signIn(context, email, pw, getReLoginCallBack(context, serviceCode, serviceCall, false, retrofitListener));
            } else {
                String suid = simpleCrypto.decrypt(context,
                        "CRYPTO_PASSWORD_PLACEHOLDER",
                        PreferenceManager.SUID.getStringValue(context));
                AccountService.getInstance().signInWSocialId(context, email, suid, getReLoginCallBack(context, serviceCode, serviceCall, true, retrofitListener));
            }
        } catch (GeneralSecurityException e) {
            // If decryption fails, the held call is dropped. The user sees the forced-login dialog
            // and the listener gets onFailure("credentialCorrupted") instead of a response.
            LOG.e(TAG, "Error: ", e);
            CommonUtils.showForceLoginDialog(context);
            retrofitListener.onFailure("credentialCorrupted");
        }
    }

    /**
     * This is the only path that actually enqueues the caller's call.
     */
    private void startSendingRequest(Call serviceCall, RetrofitCallBack retrofitListener) throws BaseException {
        RetrofitNetworkClient.enqueue(serviceCall, retrofitListener);
    }

    /**
     * Builds the sign-in callback. It captures the held call and its listener so that the original
     * request can be replayed or failed once the sign-in result arrives.
     */
    private <T> RetrofitCallBack<String> getReLoginCallBack(Context aContext, CustomCryptoManager.SERVICE_CODE serviceCode,
            Call serviceCall, boolean isSocialLogin, RetrofitCallBack<T> retrofitListener) {
        return new RetrofitCallBack<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any status other than 200 counts as a failed re-login, whatever the body says.
                if(response.code() == 200) {
                    JSONObject object = null;
                    try {
                        // The body is first parsed as plain JSON. If that fails, it is decrypted
                        // and parsed again.
                        object = new JSONObject(response.body());

                    } catch (JSONException e) {
                        LOG.e(TAG, "Error: ", e);
                        try {
                            String bodyText = CommonUtils.decryptMessage(response.body(), aContext);
                            object = new JSONObject(bodyText);
                        } catch (Exception e1) {
                            // Returning here matters: without it, the null object would reach the
                            // key checks below.
                            doReloginFailedProcess(aContext, serviceCode, serviceCall, retrofitListener);
                            LOG.e(TAG, "Error: ", e1);
                            return;
                        }

                    }
                    // A body that has neither an "error" key nor a "userId" key matches no branch.
                    // Then nothing is resent and the listener is not called.
                    try {
                        Date date = new Date();
                        if (object.has("error")) {
                            ErrorModel error = CommonUtils.convertJsonToClass(object.toString(), ErrorModel.class);
                            // An "error" body whose message contains "You are already logged in"
                            // counts as success. A null message throws, and the catch below turns
                            // that into a failed re-login.
                            if (error != null && error.getError() != null && error.getError().getMessage().contains("You are already logged in")) {
                                //succeeded to re-login
                                PreferenceManager.LOGIN_SESSION_TIME.setLongValue(aContext, date.getTime());
                                PreferenceManager.IS_USER_LOGGED_IN.setBooleanValue(aContext, true);
                                PreferenceManager.IS_SOCIAL_LOGIN.setBooleanValue(aContext, isSocialLogin);
                                saveLogInCookie(aContext, response);
                                // The count is reset before the resend, so a later session expiry
                                // again gets its one retry.
                                mReloginCount = 0;
                                if (serviceCode != null && serviceCall != null && retrofitListener != null) {
                                    sendRequest(aContext, serviceCode, serviceCall, retrofitListener);
                                }
                            } else {
                                doReloginFailedProcess(aContext, serviceCode, serviceCall, retrofitListener);
                            }
                        } else if (object.has("userId")) {
                            //succeeded to re-login
                            PreferenceManager.LOGIN_SESSION_TIME.setLongValue(aContext, date.getTime());
                            PreferenceManager.IS_USER_LOGGED_IN.setBooleanValue(aContext, true);
                            PreferenceManager.IS_SOCIAL_LOGIN.setBooleanValue(aContext, isSocialLogin);
                            saveLogInCookie(aContext, response);
                            mReloginCount = 0;
                            if (serviceCode != null && serviceCall != null && retrofitListener != null) {
                                sendRequest(aContext, serviceCode, serviceCall, retrofitListener);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception here, including a BaseException thrown while resending
                        // through sendRequest, counts as a failed re-login attempt.
                        LOG.e(TAG, "Error: ", e);
                        doReloginFailedProcess(aContext, serviceCode, serviceCall, retrofitListener);
                    }
                } else {
                    doReloginFailedProcess(aContext, serviceCode, serviceCall, retrofitListener);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure of the sign-in request follows the same one-retry path as a
                // rejected sign-in.
                doReloginFailedProcess(aContext, serviceCode, serviceCall, retrofitListener);
            }
        };
    }

    /**
     * Allows one retry. The first failure (count 0) raises the count and signs in again. A second
     * failure, or any exception during the retry, logs the user out and shows the dialog; a second
     * failure also hands onFailure("reloginFailed") to the held call's listener. The count returns
     * to 0 on success or in showReLoginErrorMessage.
     */
    private void doReloginFailedProcess(Context context, CustomCryptoManager.SERVICE_CODE serviceCode, Call serviceCall,
            RetrofitCallBack retrofitListener) {
        try {
            if (mReloginCount == 0) {
                mReloginCount++;
                doReLoginProcess(context, serviceCode, serviceCall, retrofitListener);
            } else {
                // failed to re-login twice
                showReLoginErrorMessage(context);
                retrofitListener.onFailure("reloginFailed");
            }
        } catch (Exception e) {
            // An exception here reaches only the logout dialog. The held call's listener is not
            // told of the failure.
            showReLoginErrorMessage(context);
        }
    }

    private void showReLoginErrorMessage(final Context aContext) {
        mReloginCount = 0;
        // Clears the stored login data first, so a later sendRequest sees a logged-out user and
        // skips the re-login check.
        CommonUtils.resetDataAfterLogout(aContext);
        final TalrinoDialog reloginDialog = new TalrinoDialog(aContext);
        reloginDialog.createDialog(aContext.getResources().getString(R.string.relogin_title), aContext.getResources().getString(R.string.relogin_message),
                aContext.getResources().getString(R.string.ok_btn), null);
        // The dialog can only be closed through its OK button, which is also the only place the
        // broadcast is sent.
        reloginDialog.setCancelAble(false);
        reloginDialog.setOnPositiveButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloginDialog.dismiss();
                Intent intent = new Intent();
                // Receivers registered elsewhere for the "relogin" action react to this broadcast
                // once the user confirms.
                intent.setAction("relogin");
                aContext.sendBroadcast(intent);
            }
        });
        if(!reloginDialog.isShowing()) {
            reloginDialog.show();
        }
    }

    /**
     * Static twin of isLoginSessionLimitReached, using the same arithmetic. For example, a login
     * 29 min 59 s ago gives 29 minutes by integer division, which is below a timeout of 30. At
     * exactly 30 minutes, 30 >= 30 returns true.
     */
    public static boolean isLimitReached(Context context) {
        long savedTime = PreferenceManager.LOGIN_SESSION_TIME.getLongValue(context);
        long currentTime = new Date().getTime();
        return ((currentTime - savedTime) / 1000 / 60) >= PreferenceManager.SESSION_TIME_OUT.getIntegerValue(context);
    }

    /**
     * Only the twelve codes listed return true. Every other code, including all reservation and
     * wait-list codes, is sent without the session check.
     */
    private boolean isServiceRequiredLogin(CustomCryptoManager.SERVICE_CODE serviceCode) {
        switch (serviceCode) {
            case SERVICE_MANAGE_ORDER:
            case SERVICE_SUBMIT_ORDER:
            case SERVICE_SEARCH_ORDER_BY:
            case SERVICE_GET_PROFILE:
            case SERVICE_UPDATE_PROFILE:
            case SERVICE_UPDATE_PROFILE_EXPRESS:
            case SERVICE_ORDER_LIST:
            case SERVICE_GET_ORDER_DETAILS:
            case SERVICE_GET_COUPON:
            case SERVICE_PAYMENT_SESSION_TOKEN:
            case SERVICE_ORDER_TIMINGS:
            case SERVICE_SUBSCRIBE:
                return true;
            default:
                return false;
        }
    }

    /**
     * This is the check sendRequest uses. With a timeout of 0, any non-negative elapsed time
     * counts as expired.
     */
    public boolean isLoginSessionLimitReached(final Context context) {
        long savedTime = PreferenceManager.LOGIN_SESSION_TIME.getLongValue(context);
        long currentTime = new Date().getTime();
        return ((currentTime - savedTime) / 1000 / 60) >= PreferenceManager.SESSION_TIME_OUT.getIntegerValue(context);
    }

    protected String getSavedCookie(Context context) {
        String savedCookie = PreferenceManager.SAVED_APP_COOKIE.getStringValue(context);
        // A missing cookie becomes an empty string, so callers always pass a non-null value to the
        // Retrofit methods.
        if (savedCookie == null) {
            return "";
        } else {
            return savedCookie.replace("ó", "o");
        }
    }
}
