/*
 * Holds one flag, whether mobile pay is on for signed-in users; it stays false unless filled from
 * outside.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * Mobile pay part of the site configuration.
 */
public class MobilePayConfig {

    private boolean enabledForAuthenticated;

    public boolean isEnabledForAuthenticated() {
        return enabledForAuthenticated;
    }
}
