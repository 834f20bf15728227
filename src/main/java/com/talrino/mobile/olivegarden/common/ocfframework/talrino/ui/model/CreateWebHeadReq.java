/*
 * Request holder for the wait list whose names, phone, party size and location id are set through
 * setters. Only the location id can be read back.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * Body of the wait-list create and update calls: the guest and the location to wait at.
 */
public class CreateWebHeadReq {
    private String firstName;
    private String lastName;
    private String phone;
    /**
     * Primitive int, so a party size that was never set stays 0 rather than null, and no bounds
     * are checked.
     */
    private int partySize;
    private String locationId;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPartySize(int partySize) {
        this.partySize = partySize;
    }
}
