package com.talrino.mobile.olivegarden.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The menu of a restaurant (seed/menu.json, the same for every restaurant of
 * seed/restaurants.json), its out-of-stock SKUs, "you might like" recommendations for a
 * sub-category (its first items, as many as asked) and the removal of a user's favourite menu item
 * (kept in AccountApi's user records).
 */
public final class MenuApi {
    private final StubServer server;
    private final JsonObject menu;
    private final Map<String, JsonArray> skus86ed = new HashMap<>();

    MenuApi(StubServer server) {
        this.server = server;
        menu = server.seed("menu.json").getAsJsonObject();
        for (Map.Entry<String, JsonObject> restaurant : server.seedRestaurants().entrySet()) {
            skus86ed.put(restaurant.getKey(), restaurant.getValue().getAsJsonArray("skus86ed"));
        }
        server.route("GET", "/api/menu/{restaurantId}", req -> StubServer.Reply.json(menu(req.param("restaurantId"))));
        server.route("GET", "/web-api/restaurant/86edSkus", this::outOfStock);
        server.route("POST", "/api/recommendations/you-might-like", this::youMightLike);
        server.route("POST", "/api/profile/favorites/delete", this::deleteFavorite);
    }

    private JsonObject menu(String restaurantId) {
        if (!skus86ed.containsKey(restaurantId)) {
            throw new StubServer.ApiError("Unknown restaurant " + restaurantId);
        }
        return menu;
    }

    /** ?restaurantId= : {"skus86ed": [...]} */
    private StubServer.Reply outOfStock(StubServer.Req req) {
        menu(req.query("restaurantId"));
        JsonObject reply = new JsonObject();
        reply.add("skus86ed", skus86ed.get(req.query("restaurantId")).deepCopy());
        return StubServer.Reply.json(reply);
    }

    /** Body {numberOfRecommendations, restaurantId, categoryName, categoryId}. */
    private StubServer.Reply youMightLike(StubServer.Req req) {
        JsonObject body = req.json();
        String categoryId = StubServer.required(StubServer.text(body, "categoryId"), "categoryId");
        int limit = StubServer.number(body, "numberOfRecommendations");
        JsonArray entities = new JsonArray();
        for (JsonElement category : menu.getAsJsonArray("categories")) {
            for (JsonElement subCategory : category.getAsJsonObject().getAsJsonArray("subCategories")) {
                if (categoryId.equals(StubServer.text(subCategory.getAsJsonObject(), "id"))) {
                    for (JsonElement item : subCategory.getAsJsonObject().getAsJsonArray("menu")) {
                        if (entities.size() < limit) {
                            JsonObject entity = new JsonObject();
                            entity.add("id", item.getAsJsonObject().get("id"));
                            entities.add(entity);
                        }
                    }
                }
            }
        }
        JsonObject content = new JsonObject();
        content.add("recEntitiesResults", entities);
        JsonObject success = new JsonObject();
        success.add("content", content);
        JsonObject reply = new JsonObject();
        reply.add("successResponse", success);
        return StubServer.Reply.json(reply);
    }

    /**
     * Body {userId, userInfo: {favoriteMenu: {id, action: "delete"}}}: removes that favourite (an
     * unknown one is already gone) and answers the updated profile.
     */
    private StubServer.Reply deleteFavorite(StubServer.Req req) {
        JsonObject body = req.json();
        String userId = StubServer.required(StubServer.text(body, "userId"), "userId");
        JsonObject favorite = body.has("userInfo") && body.getAsJsonObject("userInfo").has("favoriteMenu")
                ? body.getAsJsonObject("userInfo").getAsJsonObject("favoriteMenu") : new JsonObject();
        String favoriteId = StubServer.required(StubServer.text(favorite, "id"), "favoriteMenu.id");
        AccountApi accounts = server.area(AccountApi.class);
        JsonObject user = accounts.user(userId);
        if (user == null) {
            throw new StubServer.ApiError("Unknown user " + userId);
        }
        if (user.has("favoriteMenus")) {
            for (Iterator<JsonElement> it = user.getAsJsonArray("favoriteMenus").iterator(); it.hasNext(); ) {
                if (favoriteId.equals(StubServer.text(it.next().getAsJsonObject(), "id"))) {
                    it.remove();
                }
            }
        }
        return StubServer.Reply.json(accounts.profileOf(userId));
    }
}
