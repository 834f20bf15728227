/*
 * Mutable request holder for one email address; the getter returns exactly what was last set, or
 * null.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * Request body of the order-details lookup: the email the order was placed with.
 */
public class OrderDetailsEmail {

    private String emailId;

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
