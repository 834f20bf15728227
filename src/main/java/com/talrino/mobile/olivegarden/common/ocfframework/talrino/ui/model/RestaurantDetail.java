/*
 * Read-only restaurant record: id, name, location number, nested address, coordinates, phone,
 * flags for car pickup, complimentary items and loyalty, geofence settings and the curbside
 * service window. Nothing here checks the values. The curbside times stay as text for callers to
 * parse. Geofencing depends on three values read together: the enable flag, the radius and the
 * push-notification flag.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * A restaurant as the restaurant-details service returns it: identity, address, position,
 * curbside and geofence settings.
 */
public class RestaurantDetail {

    private String id;
    private String name;
    /** Location number used in analytics. */
    private String restaurantNumber;
    private Address address;
    /**
     * Coordinates in degrees are 0.0 when absent, which is a real point, so a zero pair cannot be
     * told apart from missing data here.
     */
    private double latitude;
    private double longitude;
    private String phoneNumber;
    private boolean carPickup;
    private boolean complimentaryItemsEnabled;
    private boolean loyaltyEnabled;
    /**
     * Primitive boolean, so geofencing reads as off when the value is missing.
     */
    private boolean enableGeoFence;
    /** Geofence radius in metres; 0 or less means "use the site-wide radius". */
    private float geoFenceLocationRadius;
    private boolean geoFencePushNotificationEnabled;
    /** Start of curbside service, "HH:mm". */
    private String curbsideStartTime;
    /** End of curbside service, "HH:mm". */
    private String curbsideEndTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRestaurantNumber() {
        return restaurantNumber;
    }

    public Address getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isCarPickup() {
        return carPickup;
    }

    public boolean isComplimentaryItemsEnabled() {
        return complimentaryItemsEnabled;
    }

    public boolean isLoyaltyEnabled() {
        return loyaltyEnabled;
    }

    public boolean isEnableGeoFence() {
        return enableGeoFence;
    }

    /**
     * Returns the raw radius: 0 or -1 falls back to the site-wide value, while 150 means 150
     * metres.
     */
    public float getGeoFenceLocationRadius() {
        return geoFenceLocationRadius;
    }

    public boolean isGeoFencePushNotificationEnabled() {
        return geoFencePushNotificationEnabled;
    }

    /**
     * Returned as text with no parsing, and null when absent.
     */
    public String getCurbsideStartTime() {
        return curbsideStartTime;
    }

    /**
     * In two-digit HH:mm form, a window such as 11:00 to 21:30 compares correctly as plain
     * strings, but a window that runs past midnight does not.
     */
    public String getCurbsideEndTime() {
        return curbsideEndTime;
    }
}
