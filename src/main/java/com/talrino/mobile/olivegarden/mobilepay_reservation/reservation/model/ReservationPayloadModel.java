/*
 * Request body for reservation create and update, filled only through setters and read by no code
 * here.
 */
package com.talrino.mobile.olivegarden.mobilepay_reservation.reservation.model;

/**
 * Body of the reservation create and update calls. Create leaves confirmationId empty; update
 * names the reservation by it and changes the fields that are given. date is "MM/dd/yyyy",
 * time "h:mm a".
 */
public class ReservationPayloadModel {
    private String confirmationId;
    private String locationId;
    private String date;
    private String time;
    private int partySize;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;

    public void setConfirmationId(String confirmationId) {
        this.confirmationId = confirmationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The format is not checked here; a booking at five past seven in the evening must be passed
     * as "7:05 PM" to match "h:mm a".
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * A primitive, so an update that never sets it still carries 0 rather than an absent value.
     */
    public void setPartySize(int partySize) {
        this.partySize = partySize;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
