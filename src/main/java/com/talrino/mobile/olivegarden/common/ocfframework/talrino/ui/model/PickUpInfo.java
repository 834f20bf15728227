/*
 * Read-only pickup details: epoch-millisecond time, car type and colour, silverware flag, pickup
 * name, restaurant id and first name. None of the values are checked, and the strings may be null.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * Pickup part of an order: time, who picks up, car details and the restaurant.
 */
public class PickUpInfo {

    /** Pickup time in epoch milliseconds. */
    private long timestamp;
    private String carType;
    private String carColor;
    /**
     * Primitive boolean, so it reads false when no choice was given.
     */
    private boolean includeSilverware;
    private String pickUpName;
    private String restaurantId;
    private String firstName;

    /**
     * Turns into a time with Instant.ofEpochMilli; for example, 60000 is one minute after the
     * epoch.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getCarType() {
        return carType;
    }

    public String getCarColor() {
        return carColor;
    }

    public boolean isIncludeSilverware() {
        return includeSilverware;
    }

    public String getPickUpName() {
        return pickUpName;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public String getFirstName() {
        return firstName;
    }
}
