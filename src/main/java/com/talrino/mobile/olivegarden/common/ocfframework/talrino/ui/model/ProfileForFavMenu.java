/*
 * Write-only request holder pairing a user id string with a UserInfoForFavMenu object; both are
 * stored as given and never read here.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * Request body of a favourite-menu change (e.g. delete): user id and user part.
 */
public class ProfileForFavMenu {

    private String userId;
    private UserInfoForFavMenu userInfo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(UserInfoForFavMenu userInfo) {
        this.userInfo = userInfo;
    }
}
