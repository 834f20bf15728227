/*
 * Read-only holder of a critical flag, a message and a minimum version kept as text. With no
 * setters or constructor, the fields stay false and null unless they are filled from outside.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * App critical status notice: whether the app must be updated (or is blocked), the message to
 * show and the lowest app version still supported.
 */
public class AppCriticalStatusResponseModel {
    private boolean critical;
    private String message;
    private String minimumVersion;

    public boolean isCritical() {
        return critical;
    }

    public String getMessage() {
        return message;
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }
}
