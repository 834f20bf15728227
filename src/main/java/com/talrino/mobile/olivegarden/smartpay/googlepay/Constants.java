/*
 * Collects the JSON keys and values used to build Google Pay API request objects, along with the
 * country and currency codes, and the card networks and authentication methods PaymentsUtil falls
 * back to when no config is given. Most entries are key names, and the payment-sheet options are
 * written as string values rather than enums.
 */
package com.talrino.mobile.olivegarden.smartpay.googlepay;

import com.google.android.gms.wallet.WalletConstants;

import java.util.Arrays;
import java.util.List;

public class Constants {

    public static final String EMAIL_REQUIRED = "emailRequired";
    public static final String TOTAL_PRICE_STATUS = "totalPriceStatus";
    public static final String CHECKOUT_OPTION = "checkoutOption";

    public static final String DIRECT_TOKENIZATION_PUBLIC_KEY = "REPLACE_ME";

    public static final String COUNTRY_CODE = "US";
    public static final String CURRENCY_CODE = "USD";

    public static final String KEY_COUNTRY_CODE = "countryCode";
    public static final String KEY_CURRENCY_CODE = "currencyCode";

    public static final String MERCHANT_NAME_KEY = "merchantName";

    // Supported countries for shipping
    protected static final List<String> SHIPPING_SUPPORTED_COUNTRIES = Arrays.asList(
            "US",
            "GB");

    /**
     * WalletConstants.ENVIRONMENT_TEST selects the Google Pay test environment, so this value only
     * takes effect where a caller passes it to WalletOptions.
     */
    public static final int PAYMENTS_ENVIRONMENT = WalletConstants.ENVIRONMENT_TEST;

    /**
     * Value of the "type" field in a card payment method object.
     */
    public static final String CARD = "CARD";
    // Supported payment card networks
    protected static final List<String> SUPPORTED_NETWORKS = Arrays.asList(
            "AMEX",
            "DISCOVER",
            "JCB",
            "MASTERCARD",
            "VISA");

    /**
     * The "type" key appears in both the payment method object and the tokenization specification.
     */
    public static final String TYPE_STR = "type";

    // Supported card authentication methods for the gateway
    protected static final List<String> SUPPORTED_METHODS = Arrays.asList(
            "PAN_ONLY",
            "CRYPTOGRAM_3DS");

    /**
     * DEFAULT is a checkoutOption value and FINAL is a totalPriceStatus value, both in
     * transactionInfo.
     */
    public static final String DEFAULT = "DEFAULT";
    /**
     * Tokenization type meaning the gateway receives the encrypted payment data.
     */
    public static final String PAYMENT_GATEWAY_TXT = "PAYMENT_GATEWAY";
    public static final String GATEWAY_TXT = "gateway";
    public static final String PARAMETERS_TXT = "parameters";

    public static final String GATEWAY_MERCHANT_ID_TXT = "gatewayMerchantId";
    public static final String EXAMPLE_GATEWAY_MERCHANT_ID_TXT = "EXAMPLE_GATEWAY_MERCHANT_ID";
    public static final String TOKEN_SPEC = "tokenizationSpecification";

    public static final String ALLOWED_AUTH_METHOD = "allowedAuthMethods";
    public static final String ALLOWED_CARD_NETWORK = "allowedCardNetworks";
    public static final String BILLING_ADDRESS_REQ = "billingAddressRequired";
    public static final String BILLING_ADDRESS_PARAMS = "billingAddressParameters";
    public static final String FORMAT = "format";
    public static final String FULL = "FULL";
    public static final String PHONE_NUMBER_REQ = "phoneNumberRequired";
    /**
     * Has the same string as PARAMETERS_TXT, so either one produces the same key.
     */
    public static final String PARAMETERS = "parameters";
    public static final String TRANSACTION_INFO = "transactionInfo";
    public static final String TOTAL_PRICE = "totalPrice";
    public static final String FINAL = "FINAL";

    public static final String MERCHANT_INFO = "merchantInfo";

    /**
     * PaymentsUtil uses this as the gateway name when no GooglePayConfig has been supplied.
     */
    public static final String PAYMENT_GATEWAY_TOKENIZATION_NAME = "firstdata";

    public static final String MERCHANT_NAME = "Yard House";
    public static final String ALLOWED_COUNTRY_CODES = "allowedCountryCodes";

    public static final String ALLOWED_PAYMENT_METHOD = "allowedPaymentMethods";

    /**
     * Keys for the version fields that start every request; PaymentsUtil sets them to 2 and 0.
     */
    public static final String API_VERSION = "apiVersion";
    public static final String API_VERSION_MINOR = "apiVersionMinor";

    /**
     * Key that PaymentsUtil sets to true in the readiness request.
     */
    public static final String EXISTING_PAYMENT_REQ = "existingPaymentMethodRequired";
    public static final String SHIPPING_ADDRESS_REQ = "shippingAddressRequired";
    public static final String SHIPPING_ADDRESS_PARAMS = "shippingAddressParameters";
}
