/*
 * Favourite menu entry used in both directions. It is read from the profile reply, which supplies
 * menuId, displayName and the images. It is also built for add or delete requests through the
 * setters for id, action and giftListId.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * A favourite menu item of the user; also the entry of a favourite add/delete request.
 */
public class UserInfoFavoriteMenu {

    private String id;
    /** Request action, e.g. "delete". */
    private String action;
    private String giftListId;
    private String menuId;
    private String displayName;
    private String mobileAppSmallImage;
    private String productImageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * action has no getter, so it is only written here and is then sent with the request body.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public String getGiftListId() {
        return giftListId;
    }

    public void setGiftListId(String giftListId) {
        this.giftListId = giftListId;
    }

    /**
     * menuId, displayName and both image fields have no setters, so only deserialization fills
     * them.
     */
    public String getMenuId() {
        return menuId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMobileAppSmallImage() {
        return mobileAppSmallImage;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }
}
