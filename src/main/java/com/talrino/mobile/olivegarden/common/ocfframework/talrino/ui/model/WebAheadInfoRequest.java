/*
 * Write-only request body whose two Strings are set and never read here. When locationId is left
 * null, the lookup is not limited to one location.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * Body of the wait-list info call: finds the guest's active entries by phone, optionally at one
 * location.
 */
public class WebAheadInfoRequest {
    private String phone;
    private String locationId;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }
}
