/*
 * Wraps one email string that is set once in the constructor; there is no getter or setter.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * Body holding one email address (reservation search by email).
 */
public class Email {
    private String email;

    public Email(String email) {
        this.email = email;
    }
}
