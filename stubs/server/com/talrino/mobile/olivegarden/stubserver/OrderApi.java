package com.talrino.mobile.olivegarden.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Orders: submit (a new id, item prices from seed/menu_details.json, tax and total), order details
 * by id and the email it was placed with (or the email of the account that placed it), the travel
 * time between two points (distance matrix, driven at 40 km/h) and text pages (HTML).
 */
public final class OrderApi {
    private static final double TAX_RATE = 0.065;
    private final StubServer server;
    private final Map<String, JsonObject> menuItems;
    private final JsonObject menuDetails;
    private final Map<String, JsonObject> restaurants;
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, String> emails = new HashMap<>();
    private final Map<String, String> accountEmails = new HashMap<>();
    private final Map<String, String> pages = new HashMap<>();
    private int nextOrderId = 700001;

    OrderApi(StubServer server) {
        this.server = server;
        menuItems = server.seedMenuItems();
        menuDetails = server.seed("menu_details.json").getAsJsonObject();
        restaurants = server.seedRestaurants();
        pages.put("orderconfirmation", "Pull into a marked curbside spot and tell us your spot number.");
        server.route("POST", "/api/orders/submit", this::submit);
        server.route("POST", "/api/orders/{orderId}/details", this::details);
        server.route("GET", "/maps/api/distancematrix/json", this::distanceMatrix);
        server.route("GET", "/api/pages/{pageName}", this::page);
    }

    /** The live stored order (order-details form); a test may change it. Null when unknown. */
    public JsonObject order(String orderId) {
        return orders.get(orderId);
    }

    /** The live text pages by name (body text of each); a test may change them. */
    public Map<String, String> pages() {
        return pages;
    }

    private StubServer.Reply submit(StubServer.Req req) {
        JsonObject request = req.json();
        JsonObject userInfo = request.has("userInfo") && request.get("userInfo").isJsonObject()
                ? request.getAsJsonObject("userInfo") : new JsonObject();
        String email = StubServer.required(StubServer.text(userInfo, "email"), "email");
        JsonObject restaurant = restaurants.get(StubServer.required(StubServer.text(request, "restaurantId"), "restaurantId"));
        if (restaurant == null) {
            throw new StubServer.ApiError("Unknown restaurant");
        }
        long timestamp = timestamp(StubServer.text(request, "pickupDate"), StubServer.text(request, "pickupTime"));
        JsonArray requestItems = array(request.get("items"));
        if (requestItems.size() == 0) {
            throw new StubServer.ApiError("Missing items");
        }
        JsonArray placedItems = new JsonArray();
        JsonArray orderItems = new JsonArray();
        double subtotal = 0;
        for (JsonElement element : requestItems) {
            JsonObject item = element.getAsJsonObject();
            JsonObject menuItem = menuItems.get(StubServer.text(item, "id"));
            int quantity = StubServer.number(item, "quantity");
            if (menuItem == null || quantity < 1) {
                throw new StubServer.ApiError("Unknown menu item or quantity: " + item.get("id"));
            }
            double price = price(menuItem, item);
            subtotal += price * quantity;
            JsonObject placed = item.deepCopy();
            placed.addProperty("name", menuItem.get("name").getAsString());
            placed.addProperty("price", price);
            placedItems.add(placed);
            JsonObject line = new JsonObject();
            line.addProperty("id", menuItem.get("id").getAsString());
            line.addProperty("name", menuItem.get("name").getAsString());
            line.addProperty("quantity", quantity);
            line.addProperty("price", price);
            line.addProperty("isCateringItem", false);
            if (item.has("specialInstructions")) {
                line.add("itemInstructions", item.get("specialInstructions"));
            }
            orderItems.add(line);
        }
        double tax = Math.round(subtotal * TAX_RATE * 100) / 100.0;
        JsonObject pricing = new JsonObject();
        pricing.addProperty("total", subtotal + tax);
        pricing.addProperty("tax", tax);
        pricing.addProperty("tip", 0);

        String orderId = String.valueOf(nextOrderId++);
        String firstName = StubServer.text(userInfo, "firstName");
        String lastName = StubServer.text(userInfo, "lastName");
        JsonObject pickUpInfo = new JsonObject();
        pickUpInfo.addProperty("timestamp", timestamp);
        pickUpInfo.addProperty("restaurantId", restaurant.get("id").getAsString());
        pickUpInfo.addProperty("firstName", firstName);
        pickUpInfo.addProperty("pickUpName", ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim());
        pickUpInfo.addProperty("includeSilverware", false);
        JsonObject payment = new JsonObject();
        payment.addProperty("type", "instorepayment");
        JsonArray payments = new JsonArray();
        payments.add(payment);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("restaurantName", restaurant.get("name").getAsString());
        order.addProperty("catering", false);
        order.addProperty("estimatedLoyaltyPoints", restaurant.get("loyaltyEnabled").getAsBoolean() ? (int) subtotal : 0);
        order.addProperty("curbSidePickUpToken", "curbside-" + orderId);
        order.add("pickUpInfo", pickUpInfo);
        order.add("specialInstruction", new JsonObject());
        order.add("items", orderItems);
        order.add("pricingSummary", pricing);
        order.add("couponInfo", new JsonObject());
        order.add("paymentInfo", payments);
        orders.put(orderId, order);
        emails.put(orderId, email);
        AccountApi accounts = server.area(AccountApi.class);
        String userId = accounts.sessionUser(req);
        if (userId != null) {
            accountEmails.put(orderId, StubServer.text(accounts.user(userId), "email"));
        }

        JsonObject reply = new JsonObject();
        reply.addProperty("orderId", orderId);
        reply.add("items", placedItems);
        reply.add("pricingSummary", pricing.deepCopy());
        return StubServer.Reply.json(reply);
    }

    /**
     * The unit price as the menu details give it: the price of the chosen SKU (catalogRefId, else
     * the details' own) plus the price of every chosen option, nested ones included. An item
     * without details costs the menu's first price.
     */
    private double price(JsonObject menuItem, JsonObject item) {
        String id = menuItem.get("id").getAsString();
        if (!menuDetails.has(id)) {
            return menuItem.getAsJsonArray("price").get(0).getAsDouble();
        }
        JsonObject details = menuDetails.getAsJsonObject(id);
        String sku = StubServer.text(item, "catalogRefId");
        if (sku == null) {
            sku = StubServer.text(details, "catalogRefId");
        }
        for (JsonElement skuPrice : details.getAsJsonArray("price")) {
            if (skuPrice.getAsJsonObject().get("skuId").getAsString().equals(sku)) {
                return skuPrice.getAsJsonObject().get("price").getAsDouble() + optionsPrice(item.get("options"), details.get("options"));
            }
        }
        throw new StubServer.ApiError("Unknown portion " + sku + " of " + id);
    }

    /** The seed prices of the options chosen in the groups, and of those chosen under them. */
    private static double optionsPrice(JsonElement chosenGroups, JsonElement seedGroups) {
        double total = 0;
        for (JsonElement group : array(chosenGroups)) {
            JsonObject seedGroup = byId(seedGroups, StubServer.text(group.getAsJsonObject(), "optionId"));
            for (JsonElement option : array(group.getAsJsonObject().get("options"))) {
                String optionId = StubServer.text(option.getAsJsonObject(), "optionId");
                JsonObject seedOption = seedGroup == null ? null : byId(seedGroup.get("options"), optionId);
                if (seedOption == null) {
                    throw new StubServer.ApiError("Unknown option " + optionId);
                }
                total += seedOption.get("price").getAsDouble()
                        + optionsPrice(option.getAsJsonObject().get("moreOptions"), seedOption.get("moreOptions"));
            }
        }
        return total;
    }

    private static JsonArray array(JsonElement element) {
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject byId(JsonElement objects, String optionId) {
        for (JsonElement object : array(objects)) {
            if (object.getAsJsonObject().get("optionId").getAsString().equals(optionId)) {
                return object.getAsJsonObject();
            }
        }
        return null;
    }

    private static long timestamp(String date, String time) {
        try {
            return new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US).parse(
                    StubServer.required(date, "pickupDate") + " " + StubServer.required(time, "pickupTime")).getTime();
        } catch (ParseException e) {
            throw new StubServer.ApiError("Invalid pickup date or time");
        }
    }

    private StubServer.Reply details(StubServer.Req req) {
        String orderId = req.param("orderId");
        String email = StubServer.text(req.json(), "emailId");
        if (!orders.containsKey(orderId) || email == null
                || !email.equalsIgnoreCase(emails.get(orderId)) && !email.equalsIgnoreCase(accountEmails.get(orderId))) {
            throw new StubServer.ApiError("No order " + orderId + " for this email");
        }
        return StubServer.Reply.json(orders.get(orderId));
    }

    /** One origin and one destination ("lat,lng"); the duration reads like "12 mins" or "1 hour 5 mins". */
    private StubServer.Reply distanceMatrix(StubServer.Req req) {
        // Unlike the Distance Matrix service, which takes several points joined by "|", only one
        // origin and one destination are read, and no API key or other parameter is looked at. A
        // second point, as in "1,2|3,4", splits into "1", "2|3" and "4", so "2|3" fails to parse
        // and the request gives BadRequest.
        double[] from = point(req.query("origins"));
        double[] to = point(req.query("destinations"));
        double km = RestaurantApi.distance(from[0], from[1], to[0], to[1]);
        // The travel time is straight-line distance from RestaurantApi.distance driven at 40 km/h,
        // with none of the road routing the real service does. For example, 10 km gives round(10 /
        // 40 * 60) = 15 minutes. Anything under about 0.33 km rounds to 0 and is raised to the
        // 1-minute floor.
        int minutes = Math.max(1, (int) Math.round(km / 40 * 60));
        String text = minutes % 60 + (minutes % 60 == 1 ? " min" : " mins");
        if (minutes >= 60) {
            text = minutes / 60 + (minutes / 60 == 1 ? " hour " : " hours ") + text;
        }
        JsonObject duration = new JsonObject();
        duration.addProperty("text", text);
        // The value is in seconds as in the service, but here it is always whole minutes times 60,
        // so 15 minutes gives 900.
        duration.addProperty("value", minutes * 60);
        JsonObject element = new JsonObject();
        element.add("duration", duration);
        element.addProperty("status", "OK");
        JsonArray elements = new JsonArray();
        elements.add(element);
        JsonObject row = new JsonObject();
        row.add("elements", elements);
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject reply = new JsonObject();
        reply.add("rows", rows);
        // Both the element status and the top status are always OK here. The service can also
        // answer element statuses such as NOT_FOUND or ZERO_RESULTS, which this stub never
        // produces.
        reply.addProperty("status", "OK");
        return StubServer.Reply.json(reply);
    }

    private static double[] point(String latLng) {
        try {
            String[] parts = latLng.split(",");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            throw new StubServer.BadRequest("Expected lat,lng but got " + latLng);
        }
    }

    private StubServer.Reply page(StubServer.Req req) {
        String text = pages.get(req.param("pageName"));
        if (text == null) {
            throw new StubServer.ApiError("No page " + req.param("pageName"));
        }
        return StubServer.Reply.xml(200, "<html><body>\n" + text + "\n</body></html>");
    }
}
