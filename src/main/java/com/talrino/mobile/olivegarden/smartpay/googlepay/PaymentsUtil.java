package com.talrino.mobile.olivegarden.smartpay.googlepay;

import android.app.Activity;

import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.GooglePayConfig;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds Google Pay API version 2.0 request JSON. Configuration lives in a static field, so all
 * callers share the last config given.
 */
public class PaymentsUtil {

    /**
     * Set only by getPaymentDataRequest. Until then it is null and the built-in defaults apply.
     * getIsReadyToPayRequest reads whatever config was stored last.
     */
    private static GooglePayConfig sGpayConfig;
    /**
     * Create a Google Pay API base request object with properties used in all requests.
     *
     * @return Google Pay base request object.
     * @throws JSONException
     */
    private static JSONObject getBaseRequest() throws JSONException {
        // Both request types start from this version pair.
        return new JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0);
    }

    /**
     * Gateway Integration: Identify your gateway and your app's gateway merchant identifier.
     *
     * <p>The Google Pay API response will return an encrypted payment method capable of being charged
     * by a supported gateway after payer authorization.
     *
     * @return payment data tokenization for the CARD payment method.
     * @throws JSONException
     */
    private static JSONObject getGatewayTokenizationSpecification() throws JSONException {
        JSONObject tokenizationSpecification = new JSONObject();
        tokenizationSpecification.put("type", "PAYMENT_GATEWAY");
        JSONObject parameters = new JSONObject();
        // Config values replace the built-in gateway defaults. With org.json, putting a null value
        // removes the key instead of storing null.
        if (sGpayConfig != null) {
            parameters.put("gateway", sGpayConfig.getGateway());
            parameters.put("gatewayMerchantId", sGpayConfig.getGatewayMerchantId());
        } else {
            parameters.put("gateway", Constants.PAYMENT_GATEWAY_TOKENIZATION_NAME);
            parameters.put("gatewayMerchantId",  "GATEWAY_MERCHANT_ID");
        }

        tokenizationSpecification.put("parameters", parameters);
        return tokenizationSpecification;
    }

    /**
     * Card networks supported by your app and your gateway
     *
     * @return allowed card networks
     */
    private static JSONArray getAllowedCardNetworks() {
        return new JSONArray(Constants.SUPPORTED_NETWORKS);
    }

    /**
     * Card authentication methods supported by your app and your gateway.
     *
     * @return allowed card authentication methods.
     */
    private static JSONArray getAllowedCardAuthMethods() {
        return new JSONArray(Constants.SUPPORTED_METHODS);
    }

    /**
     * Describe the expected returned payment data for the {@link Constants#CARD} payment method
     *
     * @return a card payment method object describing accepted cards and optional fields.
     * @throws JSONException
     */
    private static JSONObject getBaseCardPaymentMethod() throws JSONException {
        JSONObject cardPaymentMethod = new JSONObject();
        cardPaymentMethod.put("type", Constants.CARD);

        JSONObject parameters = new JSONObject();
        if (sGpayConfig != null) {
            parameters.put("allowedAuthMethods", new JSONArray(sGpayConfig.getAllowedAuthMethods()));
            parameters.put("allowedCardNetworks", new JSONArray(sGpayConfig.getAllowedCardNetworks()));
        } else {
            parameters.put("allowedAuthMethods", getAllowedCardAuthMethods());
            parameters.put("allowedCardNetworks", getAllowedCardNetworks());
        }
        // Optionally, you can add billing address/phone number associated with a CARD payment method.

        parameters.put("billingAddressRequired", true);

        JSONObject billingAddressParameters = new JSONObject();
        billingAddressParameters.put("format", "FULL");
        billingAddressParameters.put("phoneNumberRequired", true);

        parameters.put("billingAddressParameters", billingAddressParameters);

        cardPaymentMethod.put("parameters", parameters);
        return cardPaymentMethod;
    }

    /**
     * Describe the expected returned payment data for the {@link Constants#CARD} payment method,
     * including its tokenization specification.
     *
     * @return a card payment method object describing accepted cards and optional fields.
     * @throws JSONException
     */
    private static JSONObject getCardPaymentMethod() throws JSONException {
        // Only the full payment request adds tokenization. The ready-to-pay request uses the base
        // card method without it.
        JSONObject cardPaymentMethod = getBaseCardPaymentMethod();
        cardPaymentMethod.put("tokenizationSpecification", getGatewayTokenizationSpecification());
        return cardPaymentMethod;
    }

    /**
     * An object describing accepted forms of payment by your app, used to determine a viewer's
     * readiness to pay.
     *
     * @return API version and payment methods supported by the app.
     */
    public static Optional<JSONObject> getIsReadyToPayRequest() {
        // JSON errors become Optional.empty instead of a thrown exception, so callers must check
        // for presence.
        try {
            JSONObject isReadyToPayRequest = getBaseRequest();
            isReadyToPayRequest.put(
                    "allowedPaymentMethods",
                    new JSONArray().put(getBaseCardPaymentMethod()));
            // Asks the API also to report whether the user already has an accepted payment method.
            isReadyToPayRequest.put("existingPaymentMethodRequired", true);
            return Optional.of(isReadyToPayRequest);
        } catch (JSONException e) {
            return Optional.empty();
        }
    }

    /**
     * Provide Google Pay API with a payment amount, currency, and amount status.
     *
     * @return information about the requested payment.
     * @throws JSONException
     */
    private static JSONObject getTransactionInfo(String price) throws JSONException {
        JSONObject transactionInfo = new JSONObject();
        // The price string is passed unchanged, so the caller must format it as a decimal amount
        // such as "12.50". FINAL marks the amount as not subject to change.
        transactionInfo.put("totalPrice", price);
        transactionInfo.put("totalPriceStatus", "FINAL");
        transactionInfo.put("countryCode", Constants.COUNTRY_CODE);
        transactionInfo.put("currencyCode", Constants.CURRENCY_CODE);
        transactionInfo.put("checkoutOption", "DEFAULT");

        return transactionInfo;
    }

    /**
     * Information about the merchant requesting payment information
     *
     * @return Information about the merchant.
     * @throws JSONException
     */
    private static JSONObject getMerchantInfo() throws JSONException {
        JSONObject merchantInfo =
                new JSONObject()
                        .put(Constants.MERCHANT_NAME_KEY, Constants.MERCHANT_NAME);

        return merchantInfo;
    }

    /**
     * An object describing information requested in a Google Pay payment sheet
     *
     * @param price Total cost of the transaction
     * @return payment data expected by your app.
     */
    public static Optional<JSONObject> getPaymentDataRequest(
            String price, GooglePayConfig gpayConfig) {
        // Stored before building, so both the card method and the tokenization read this config.
        // It also persists into later ready-to-pay requests.
        sGpayConfig = gpayConfig;
        try {
            JSONObject paymentDataRequest = getBaseRequest();
            paymentDataRequest.put(
                    "allowedPaymentMethods", new JSONArray().put(getCardPaymentMethod()));
            paymentDataRequest.put("transactionInfo", getTransactionInfo(price));
            paymentDataRequest.put("merchantInfo", getMerchantInfo());

            /* An optional shipping address requirement is a top-level property of the
            PaymentDataRequest JSON object.*/
            paymentDataRequest.put(Constants.EMAIL_REQUIRED, true);

            paymentDataRequest.put(Constants.SHIPPING_ADDRESS_REQ, false);

            return Optional.of(paymentDataRequest);
        } catch (JSONException e) {
            return Optional.empty();
        }
    }
    /**
     * The client always uses the production environment; it is fixed here.
     */
    public static PaymentsClient createPaymentsClient(Activity activity) {
        Wallet.WalletOptions walletOptions =
                new Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build();
        return Wallet.getPaymentsClient(activity, walletOptions);
    }
}
