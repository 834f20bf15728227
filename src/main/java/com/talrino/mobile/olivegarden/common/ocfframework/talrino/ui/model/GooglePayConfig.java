/*
 * Read-only Google Pay settings: the gateway name and merchant id used for tokenization, plus
 * string lists of allowed auth methods and card networks. Each getter returns the stored list
 * itself, so changing that list changes this config.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.util.List;

/**
 * Google Pay settings of the site configuration: tokenization gateway and allowed cards.
 */
public class GooglePayConfig {

    private String gateway;
    private String gatewayMerchantId;
    private List<String> allowedAuthMethods;
    private List<String> allowedCardNetworks;

    public String getGateway() {
        return gateway;
    }

    public String getGatewayMerchantId() {
        return gatewayMerchantId;
    }

    public List<String> getAllowedAuthMethods() {
        return allowedAuthMethods;
    }

    public List<String> getAllowedCardNetworks() {
        return allowedCardNetworks;
    }
}
