/*
 * Stand-in for the Play services Google Pay API (com.google.android.gms.wallet). The payment
 * service is not served here, so this is a plain stand-in: no payment ever happens.
 */
package com.google.android.gms.wallet;

/**
 * Environment values of the payment service (same numbers as the SDK).
 */
public final class WalletConstants {

    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;

    private WalletConstants() {
    }
}
