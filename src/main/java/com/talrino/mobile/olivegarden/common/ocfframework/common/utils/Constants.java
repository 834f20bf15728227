/*
 * Holds a single process-wide flag in a static field. It starts false and is not persisted, so it
 * has to be set again after every process start.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.common.utils;

/**
 * Framework settings shared by the network layer. Holds the secure-URL flag that
 * utils.Constants.setSecureUrl writes and OGBaseService reads.
 */
public class Constants {

    private static boolean secureUrl;

    public static boolean isSecureUrl() {
        return secureUrl;
    }

    public static void setSecureUrl(boolean secure) {
        secureUrl = secure;
    }
}
