/*
 * Write-only request part. Callers set the email, concept code, locale, name and one favourite
 * entry, and the object is then serialized into the favourite add or delete request.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * User part of a favourite-menu request.
 */
public class UserInfoForFavMenu {

    private String email;
    private String conceptCode;
    private String locale;
    private NameModel name;
    private UserInfoFavoriteMenu favoriteMenu;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setConceptCode(String conceptCode) {
        this.conceptCode = conceptCode;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setName(NameModel name) {
        this.name = name;
    }

    /**
     * Holds a single entry, so each request carries exactly one favourite.
     */
    public void setFavoriteMenu(UserInfoFavoriteMenu favoriteMenu) {
        this.favoriteMenu = favoriteMenu;
    }
}
