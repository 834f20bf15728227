/*
 * Write-only request model: callers fill it through setters and CommonUtils.getRequestBody
 * serializes its fields. For any setter not called, numberOfRecommendations stays 0 and the
 * strings stay null.
 */
package com.talrino.mobile.olivegarden.smart_recommendation.network.model;

/**
 * Request body of the "you might like" recommendation service.
 */
public class RecommendationMenuPayload {

    private int numberOfRecommendations;
    private String restaurantId;
    private String categoryName;
    private String categoryId;

    public void setNumberOfRecommendations(int numberOfRecommendations) {
        this.numberOfRecommendations = numberOfRecommendations;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
