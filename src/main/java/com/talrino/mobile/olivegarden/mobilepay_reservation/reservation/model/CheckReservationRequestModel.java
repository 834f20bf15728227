/*
 * Write-only request body that callers fill through setters before it is serialized.
 */
package com.talrino.mobile.olivegarden.mobilepay_reservation.reservation.model;

/**
 * Body of the reservation check call. With a confirmation id it looks that reservation up;
 * without one it asks whether a table for partySize is free at date/time.
 */
public class CheckReservationRequestModel {
    private String confirmationId;
    private String date;
    private String time;
    private int partySize;

    public void setConfirmationId(String confirmationId) {
        this.confirmationId = confirmationId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * A primitive, so when it is never set it stays 0, while the String fields stay null.
     */
    public void setPartySize(int partySize) {
        this.partySize = partySize;
    }
}
