/*
 * Data holder for the recommendation reply. It has only getters, so its fields are filled by the
 * JSON converter that builds it, as FormatUtils does with CommonUtils.convertJsonToClass. Any
 * level can be null.
 */
package com.talrino.mobile.olivegarden.smart_recommendation.network.model;

import java.util.List;

/**
 * Reply of the "you might like" recommendation service:
 * successResponse.content.recEntitiesResults holds the recommended menu items (null
 * successResponse on error).
 */
public class RecommendationMenu {

    private Response successResponse;

    public Response getSuccessResponse() {
        return successResponse;
    }

    /** Success part of the reply. */
    public static class Response {

        private Content content;

        public Content getContent() {
            return content;
        }
    }

    /** Content of a successful reply. */
    public static class Content {

        /**
         * May be null or empty even when content is present, so readers check it before iterating.
         */
        private List<Entity> recEntitiesResults;

        public List<Entity> getRecEntitiesResults() {
            return recEntitiesResults;
        }
    }

    /** One recommended menu item. */
    public static class Entity {

        /** Menu item id, as {@code MenuItem.getId()}. */
        private String id;

        public String getId() {
            return id;
        }
    }
}
