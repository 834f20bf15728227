/*
 * Checks the Google Pay request JSON that PaymentsUtil builds by comparing it, as an exact string,
 * with JSON put together from the CARD and TOKEN templates, so key order matters. Without a config
 * the requests use built-in auth methods, card networks and gateway. A googlePayConfig from
 * SiteConfigModel replaces these in the payment data request, and also in the next ready-to-pay
 * request. A later call with a null config brings the defaults back.
 */
package com.talrino.mobile.olivegarden.smartpay.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.WalletConstants;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SiteConfigModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentsUtilTest {
    /**
     * CARD is left without its closing brace. paymentData adds TOKEN and then the brace;
     * readyToPay closes it right after the parameters, because the ready-to-pay request has no
     * tokenization.
     */
    private static final String CARD = "{\"type\":\"CARD\",\"parameters\":{\"allowedAuthMethods\":%s,"
            + "\"allowedCardNetworks\":%s,\"billingAddressRequired\":true,"
            + "\"billingAddressParameters\":{\"format\":\"FULL\",\"phoneNumberRequired\":true}}";
    private static final String TOKEN = ",\"tokenizationSpecification\":{\"type\":\"PAYMENT_GATEWAY\","
            + "\"parameters\":{\"gateway\":\"%s\",\"gatewayMerchantId\":\"%s\"}}";

    private static String paymentData(String card, String price) {
        return "{\"apiVersion\":2,\"apiVersionMinor\":0,\"allowedPaymentMethods\":[" + card + "],"
                + "\"transactionInfo\":{\"totalPrice\":\"" + price + "\",\"totalPriceStatus\":\"FINAL\","
                + "\"countryCode\":\"US\",\"currencyCode\":\"USD\",\"checkoutOption\":\"DEFAULT\"},"
                + "\"merchantInfo\":{\"merchantName\":" + JSONObject.quote(Constants.MERCHANT_NAME) + "},"
                + "\"emailRequired\":true,\"shippingAddressRequired\":false}";
    }

    private static String readyToPay(String card) {
        return "{\"apiVersion\":2,\"apiVersionMinor\":0,\"allowedPaymentMethods\":[" + card + "}],"
                + "\"existingPaymentMethodRequired\":true}";
    }

    @Test
    public void requestsUseBuiltInDefaultsWithoutConfig() {
        String card = String.format(CARD, "[\"PAN_ONLY\",\"CRYPTOGRAM_3DS\"]",
                "[\"AMEX\",\"DISCOVER\",\"JCB\",\"MASTERCARD\",\"VISA\"]");
        // The defaults are both auth methods, five card networks, gateway firstdata and merchant
        // id GATEWAY_MERCHANT_ID.
        assertEquals(paymentData(card + String.format(TOKEN, "firstdata", "GATEWAY_MERCHANT_ID") + "}", "12.50"),
                PaymentsUtil.getPaymentDataRequest("12.50", null).get().toString());
        assertEquals(readyToPay(card), PaymentsUtil.getIsReadyToPayRequest().get().toString());
    }

    @Test
    public void storedConfigReplacesDefaultsInBothRequests() {
        SiteConfigModel site = CommonUtils.convertJsonToClass("{\"googlePayConfig\":{\"gateway\":\"gw\","
                + "\"gatewayMerchantId\":\"M1\",\"allowedAuthMethods\":[\"PAN_ONLY\"],"
                + "\"allowedCardNetworks\":[\"VISA\"]}}", SiteConfigModel.class);
        String card = String.format(CARD, "[\"PAN_ONLY\"]", "[\"VISA\"]");
        assertEquals(paymentData(card + String.format(TOKEN, "gw", "M1") + "}", "3.00"),
                PaymentsUtil.getPaymentDataRequest("3.00", site.getGooglePayConfig()).get().toString());
        // getIsReadyToPayRequest takes no config, yet it shows only PAN_ONLY and VISA, so the
        // preceding payment data call's config carries over.
        assertEquals(readyToPay(card), PaymentsUtil.getIsReadyToPayRequest().get().toString());
        // A call with a null config restores the defaults, so the single-network VISA list no
        // longer appears.
        PaymentsUtil.getPaymentDataRequest("1.00", null);
        assertFalse(PaymentsUtil.getIsReadyToPayRequest().get().toString().contains("[\"VISA\"]"));
    }

    @Test
    public void createPaymentsClientGivesProductionClient() {
        PaymentsClient client = PaymentsUtil.createPaymentsClient(Robolectric.buildActivity(Activity.class).setup().get());
        // The client comes back set to the production environment.
        assertEquals(WalletConstants.ENVIRONMENT_PRODUCTION, client.getEnvironment());
    }
}
