/*
 * Lets the user sign in with email and password, then keeps the result in preferences. login
 * checks the two fields and calls AccountService.signIn with the application context. The reply is
 * read by readBody (success or error body) and parse. A JSON object with a userId counts as
 * success: storeLogin writes the login flag, profile, user id, login time, session timeout and
 * encrypted credentials, then the cookie is saved. The login data is written even when the
 * fragment has already been detached; only the dialog, the error text and the pop to the previous
 * screen need the fragment to be attached.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.modules.SimpleCrypto;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.ErrorModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SiteConfigModel;
import com.talrino.mobile.olivegarden.network.services.AccountService;
import com.talrino.mobile.olivegarden.utils.LOG;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Login screen (opened from Settings): email, password and a button that signs the user in. On
 * success it stores the login state, the profile and the encrypted credentials that the re-login
 * in OGBaseService decrypts, saves the session cookie and goes back.
 */
public class LoginFragment extends OGBaseTabFragment {
    /**
     * Tag passed to every LOG.e call in this class.
     */
    private static final String TAG = LoginFragment.class.getSimpleName();
    /** The same opaque literal OGBaseService decrypts the stored credentials with. */
    private static final String CRYPTO_PASSWORD = "CRYPTO_PASSWORD_PLACEHOLDER";
    /** Minutes used when neither source gives one: with 0 every login-only call would sign in again. */
    private static final int DEFAULT_SESSION_TIME_OUT = 30;

    /**
     * The three views are set in onCreateView; login and showError use them, so both must run only
     * after the view is created.
     */
    private EditText emailEditText;
    private EditText passwordEditText;
    private TextView errorTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        emailEditText = rootView.findViewById(R.id.login_email);
        passwordEditText = rootView.findViewById(R.id.login_password);
        errorTextView = rootView.findViewById(R.id.login_error);
        rootView.findViewById(R.id.login_button).setOnClickListener(v -> login());
        return rootView;
    }

    @Override
    public void onTabResumed() {
        super.onTabResumed();
        setHeaderContent(true, getResources().getString(R.string.login_title), true, false);
    }

    /**
     * An empty email or password shows an error and sends nothing.
     */
    private void login() {
        // Only the email is trimmed; the password is sent exactly as typed, spaces included.
        final String email = emailEditText.getText().toString().trim();
        final String password = passwordEditText.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            showError(getResources().getString(R.string.login_error_empty_fields));
            return;
        }
        // Hides an error left from an earlier attempt before the new request goes out.
        errorTextView.setVisibility(View.GONE);
        // The application context is kept for the callback, because the login is stored even if
        // the fragment is detached before the reply arrives.
        final Context appContext = requireContext().getApplicationContext();
        showLoadingProgressDialog(getActivity());
        AccountService.getInstance().signIn(appContext, email, password, new RetrofitCallBack<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String body = readBody(response);
                JSONObject profile = parse(body);
                // Success is judged only by a userId key in the parsed body, whatever the HTTP
                // status; a body without one, or one that is not JSON, goes to the error branch.
                if (profile != null && profile.has("userId")) {
                    // The full reply body becomes the stored profile, and the typed email and
                    // password are what get encrypted.
                    storeLogin(appContext, email, password, body, profile);
                    saveLogInCookie(appContext, response);
                    if (isAdded()) {
                        dismissProgressDialog();
                        getTabFragmentManager().popFragment();
                    }
                } else if (isAdded()) {
                    dismissProgressDialog();
                    // Shows the server's error message when the body holds one, else the generic
                    // login error.
                    showError(errorMessage(body));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LOG.e(TAG, "Error: ", t);
                if (isAdded()) {
                    dismissProgressDialog();
                    showError(getResources().getString(R.string.login_error_generic));
                }
            }
        });
    }

    /**
     * The session timeout (minutes) comes from the profile's sessionTimeOut, else from the stored
     * site settings' sessionTimeOut; with neither, DEFAULT_SESSION_TIME_OUT.
     */
    private void storeLogin(Context context, String email, String password, String body, JSONObject profile) {
        PreferenceManager.IS_USER_LOGGED_IN.setBooleanValue(context, true);
        PreferenceManager.USER_PROFILE.setStringValue(context, body);
        PreferenceManager.PREF_USERID.setStringValue(context, profile.optString("userId"));
        // The login time in milliseconds since the epoch; it is stored together with
        // SESSION_TIME_OUT below.
        PreferenceManager.LOGIN_SESSION_TIME.setLongValue(context, new Date().getTime());
        // optInt gives 0 when the key is missing or not a number, so 0 or less means "not given".
        // Example: profile 0 and site config 20 gives 20; profile 15 gives 15 without looking at
        // the site config; both 0 gives DEFAULT_SESSION_TIME_OUT, 30.
        int sessionTimeOut = profile.optInt("sessionTimeOut", 0);
        if (sessionTimeOut <= 0) {
            SiteConfigModel siteConfig = CommonUtils.getSiteConfig(context);
            sessionTimeOut = siteConfig != null ? siteConfig.getSessionTimeOut() : 0;
        }
        PreferenceManager.SESSION_TIME_OUT.setIntegerValue(context, sessionTimeOut > 0 ? sessionTimeOut : DEFAULT_SESSION_TIME_OUT);
        SimpleCrypto simpleCrypto = SimpleCrypto.getInstance();
        // Email and password are stored encrypted with CRYPTO_PASSWORD, so a reader must decrypt
        // them with the same literal.
        PreferenceManager.USER_EMAIL.setStringValue(context, simpleCrypto.encrypt(context, CRYPTO_PASSWORD, email));
        PreferenceManager.EP.setStringValue(context, simpleCrypto.encrypt(context, CRYPTO_PASSWORD, password));
        // Marks this as an email and password login rather than a social one.
        PreferenceManager.IS_SOCIAL_LOGIN.setBooleanValue(context, false);
    }

    private String errorMessage(String body) {
        // The error body is converted to ErrorModel; a message is used only when the model, its
        // error and a non-empty message are all present.
        ErrorModel error = CommonUtils.convertJsonToClass(body, ErrorModel.class);
        if (error != null && error.getError() != null && !CommonUtils.isEmptyTextOrNull(error.getError().getMessage())) {
            return error.getError().getMessage();
        }
        return getResources().getString(R.string.login_error_generic);
    }

    private void showError(String message) {
        errorTextView.setText(message);
        errorTextView.setVisibility(View.VISIBLE);
    }

    /** The body of a success reply, else the error body (an "error" reply may come with a 4xx). */
    private static String readBody(Response<String> response) {
        // A success reply has a body; a non-2xx reply has none, and its content is read from
        // errorBody instead.
        if (response.body() != null) {
            return response.body();
        }
        try {
            // string() reads the error body; a read failure is logged and gives null, which parse
            // turns into null and login reports as an error.
            return response.errorBody() != null ? response.errorBody().string() : null;
        } catch (IOException e) {
            LOG.e(TAG, "Error: ", e);
            return null;
        }
    }

    private static JSONObject parse(String json) {
        // Null or text that is not a JSON object gives null, so the caller never has to handle
        // JSONException.
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
