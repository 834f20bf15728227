package com.talrino.mobile.olivegarden.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Restaurants from seed/restaurants.json: the list ordered by distance from a position, and one
 * restaurant by id. Replies leave out the seed's out-of-stock SKUs ("skus86ed").
 */
public final class RestaurantApi {
    private final Map<String, JsonObject> restaurants;

    RestaurantApi(StubServer server) {
        restaurants = server.seedRestaurants();
        restaurants.values().forEach(restaurant -> restaurant.remove("skus86ed"));
        server.route("GET", "/api/restaurants", this::near);
        server.route("GET", "/api/restaurants/{restaurantId}", this::details);
    }

    /** {"restaurants": [...]}, nearest to ?latitude=&longitude= first. */
    private StubServer.Reply near(StubServer.Req req) {
        double latitude = Double.parseDouble(StubServer.required(req.query("latitude"), "latitude"));
        double longitude = Double.parseDouble(StubServer.required(req.query("longitude"), "longitude"));
        List<JsonObject> sorted = new ArrayList<>(restaurants.values());
        sorted.sort(Comparator.comparingDouble(r -> distance(latitude, longitude,
                r.get("latitude").getAsDouble(), r.get("longitude").getAsDouble())));
        JsonArray list = new JsonArray();
        sorted.forEach(list::add);
        JsonObject reply = new JsonObject();
        reply.add("restaurants", list);
        return StubServer.Reply.json(reply);
    }

    private StubServer.Reply details(StubServer.Req req) {
        JsonObject restaurant = restaurants.get(req.param("restaurantId"));
        if (restaurant != null) {
            return StubServer.Reply.json(restaurant);
        }
        throw new StubServer.ApiError("Unknown restaurant " + req.param("restaurantId"));
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }
}
