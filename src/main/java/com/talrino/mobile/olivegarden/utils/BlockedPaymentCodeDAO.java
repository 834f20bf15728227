/*
 * Room queries over the blocked payment codes: look up one code, insert or update its row, and
 * purge the rows whose last failure time falls before a cutoff.
 */
package com.talrino.mobile.olivegarden.utils;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.talrino.mobile.olivegarden.network.model.BlockedPaymentCode;

/**
 * Room access to the blocked payment codes.
 */
@Dao
public interface BlockedPaymentCodeDAO {

    /**
     * @param code payment code
     * @return the row of that code, or null when it has none
     */
    @Query("SELECT * FROM BlockedPaymentCode WHERE code = :code LIMIT 1")
    BlockedPaymentCode loadByCode(String code);

    /**
     * With REPLACE, an insert that conflicts on a key overwrites the existing row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BlockedPaymentCode blockedPaymentCode);

    /**
     * Updates the stored row that matches the entity's primary key; nothing changes when no row
     * matches.
     */
    @Update
    void update(BlockedPaymentCode blockedPaymentCode);

    /**
     * Deletes the rows whose latest failure is older than the cutoff.
     *
     * @param cutoff epoch milliseconds
     */
    @Query("DELETE FROM BlockedPaymentCode WHERE errorTime < :cutoff")
    void deleteExpiredCode(long cutoff);
}
