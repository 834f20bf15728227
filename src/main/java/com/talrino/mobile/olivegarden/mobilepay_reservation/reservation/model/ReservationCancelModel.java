/*
 * Write-only body of two Strings that are set before sending; an email that is never set stays
 * null.
 */
package com.talrino.mobile.olivegarden.mobilepay_reservation.reservation.model;

/**
 * Body of the reservation cancel call: the confirmation id and the guest's email, which must
 * match the reservation when given.
 */
public class ReservationCancelModel {
    private String confirmationId;
    private String email;

    public void setConfirmationId(String confirmationId) {
        this.confirmationId = confirmationId;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
