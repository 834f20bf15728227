/*
 * Stand-in for the Play services Google Pay API (com.google.android.gms.wallet). The payment
 * service is not served here, so this is a plain stand-in: no payment ever happens.
 */
package com.google.android.gms.wallet;

import android.app.Activity;

/**
 * Entry point that makes {@link PaymentsClient}s.
 */
public final class Wallet {

    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        // The activity is ignored, whereas the SDK binds the client to it.
        return new PaymentsClient(options.environment);
    }

    /**
     * Options of a payments client.
     */
    public static final class WalletOptions {

        public final int environment;

        private WalletOptions(Builder builder) {
            environment = builder.environment;
        }

        /**
         * Builds {@link WalletOptions}; the environment defaults to the test environment.
         */
        public static final class Builder {

            private int environment = WalletConstants.ENVIRONMENT_TEST;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(this);
            }
        }
    }
}
