/*
 * Carries one utensil code from the site configuration's utensil list; it has no setter.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * One utensil entry of the site configuration (code "BC" gates the bread/condiments rows).
 */
public class UtensilsEnabled {

    private String utensilCode;

    public String getUtensilCode() {
        return utensilCode;
    }
}
