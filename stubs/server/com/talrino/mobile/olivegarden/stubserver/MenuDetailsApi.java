package com.talrino.mobile.olivegarden.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Menu item details by id, from seed/menu_details.json, as a restaurant serves them: a portion
 * (complex option) whose SKU the restaurant has run out of (restaurants.json "skus86ed") is greyed
 * out, and the item is greyed out when the menu marks it so or none of its portions is left.
 */
public final class MenuDetailsApi {
    private final JsonObject details;
    private final Map<String, Boolean> menuGreyOut = new HashMap<>();
    private final Map<String, Set<String>> skus86ed = new HashMap<>();

    MenuDetailsApi(StubServer server) {
        details = server.seed("menu_details.json").getAsJsonObject();
        for (Map.Entry<String, JsonObject> item : server.seedMenuItems().entrySet()) {
            menuGreyOut.put(item.getKey(), item.getValue().has("greyOut") && item.getValue().get("greyOut").getAsBoolean());
        }
        for (Map.Entry<String, JsonObject> restaurant : server.seedRestaurants().entrySet()) {
            Set<String> skus = new HashSet<>();
            for (JsonElement sku : restaurant.getValue().getAsJsonArray("skus86ed")) {
                skus.add(sku.getAsString());
            }
            skus86ed.put(restaurant.getKey(), skus);
        }
        server.route("GET", "/api/menu/{restaurantId}/items/{menuId}", this::item);
    }

    private StubServer.Reply item(StubServer.Req req) {
        String menuId = req.param("menuId");
        Set<String> outOfStock = skus86ed.get(req.param("restaurantId"));
        JsonObject reply = new JsonObject();
        if (!details.has(menuId) || outOfStock == null) {
            reply.addProperty("error", "Menu item " + menuId + " is not served at this restaurant");
            return StubServer.Reply.json(reply);
        }
        reply = details.getAsJsonObject(menuId).deepCopy();
        reply.addProperty("id", menuId);
        boolean anyPortionLeft = false;
        for (JsonElement option : reply.getAsJsonArray("complexOptions")) {
            JsonObject portion = option.getAsJsonObject();
            boolean greyOut = outOfStock.contains(portion.get("optionId").getAsString());
            portion.addProperty("greyOut", greyOut);
            anyPortionLeft |= !greyOut;
        }
        reply.addProperty("greyOut", Boolean.TRUE.equals(menuGreyOut.get(menuId)) || !anyPortionLeft);
        return StubServer.Reply.json(reply);
    }
}
