/*
 * Write-only pair of names set through setters, with no getters. The last-name field and its
 * setter are spelled lastname with a lowercase n, unlike firstName.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * First and last name of the user in a favourite-menu request.
 */
public class NameModel {

    private String firstName;
    private String lastname;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }
}
