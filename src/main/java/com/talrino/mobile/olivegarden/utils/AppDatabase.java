/*
 * Declares the Room database with one table, BlockedPaymentCode, at schema version 1; callers
 * reach that table only through the DAO it hands out.
 */
package com.talrino.mobile.olivegarden.utils;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.talrino.mobile.olivegarden.network.model.BlockedPaymentCode;

/**
 * Room database of the app; holds the blocked mobile-pay payment codes.
 */
@Database(entities = BlockedPaymentCode.class, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract BlockedPaymentCodeDAO blockedPaymentCodeDAO();
}
