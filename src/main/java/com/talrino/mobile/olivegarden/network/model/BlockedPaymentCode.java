package com.talrino.mobile.olivegarden.network.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room row counting the failed mobile-pay attempts of one payment code.
 */
@Entity
public class BlockedPaymentCode {

    /** The payment code. */
    @PrimaryKey
    @NonNull
    public String code = "";

    /** Number of failed attempts. */
    public int errorCount;

    /** Epoch milliseconds of the latest failed attempt. */
    public long errorTime;
}
