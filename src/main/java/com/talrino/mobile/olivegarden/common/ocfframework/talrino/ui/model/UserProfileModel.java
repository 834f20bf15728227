/*
 * Read-only profile parsed from JSON: userId, a UserInfoModel, the favourite list and the session
 * time-out, all reachable only through getters.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.util.List;

/**
 * Profile of the logged-in user (stored as JSON in USER_PROFILE): id, contact details,
 * favourite menu items and session time-out.
 */
public class UserProfileModel {

    private String userId;
    private UserInfoModel userInfo;
    private List<UserInfoFavoriteMenu> favoriteMenus;
    /** Session time-out in minutes. */
    private int sessionTimeOut;

    public String getUserId() {
        return userId;
    }

    public UserInfoModel getUserInfo() {
        return userInfo;
    }

    /**
     * Null when the profile has no favourites; the list is returned uncopied.
     */
    public List<UserInfoFavoriteMenu> getFavoriteMenus() {
        return favoriteMenus;
    }

    public int getSessionTimeOut() {
        return sessionTimeOut;
    }
}
