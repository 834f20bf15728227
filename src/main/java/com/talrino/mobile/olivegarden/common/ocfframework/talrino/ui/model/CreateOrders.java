/*
 * Serializable record of a placed order: user info, pickup date and time strings, item lines and
 * restaurant id. All of them can be changed through setters, which store references as given. Java
 * serialization of the whole record works only if UserInfoModel and the runtime type of the item
 * list are serializable as well.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * The last order as the user placed it (kept for re-order): who, when, where and what.
 */
public class CreateOrders implements Serializable {

    private static final long serialVersionUID = 1L;

    private UserInfoModel userInfo;
    /** Pickup date text, MM/dd/yyyy. */
    private String pickupDate;
    /** Pickup time text. */
    private String pickupTime;
    /**
     * Uses the same element type as the cart lines in CreateOrderModel, so saved items can go back
     * into a cart without conversion.
     */
    private List<MenuItemModel> items;
    /**
     * Restaurant the order was placed with, kept as a string id.
     */
    private String restaurantId;

    public UserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public List<MenuItemModel> getItems() {
        return items;
    }

    public void setItems(List<MenuItemModel> items) {
        this.items = items;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }
}
