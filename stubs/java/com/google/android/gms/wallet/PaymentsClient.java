/*
 * Stand-in for the Play services Google Pay API (com.google.android.gms.wallet). The payment
 * service is not served here, so this is a plain stand-in: no payment ever happens.
 */
package com.google.android.gms.wallet;

/**
 * A payments client for one environment. It never takes a payment.
 */
public class PaymentsClient {

    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    /**
     * Stand-in only (not in the SDK): exists for reading the stand-in's state. The environment the
     * client was made for.
     */
    public int getEnvironment() {
        return environment;
    }
}
