/*
 * Holds the street line, city, state and zip of an address as plain strings with getters only;
 * nothing here sets or checks them, so any of them may be null.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * Postal address of a restaurant (part of {@link RestaurantDetail}).
 */
public class Address {

    private String lineOne;
    private String city;
    private String state;
    private String zipCode;

    public String getLineOne() {
        return lineOne;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }
}
