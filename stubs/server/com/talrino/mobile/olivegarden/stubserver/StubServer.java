/*
 * Stub web API server: a small local replacement of the app's web API, used by runs and tests so
 * that nothing calls the hosts named in the code. It runs in-process on the JDK's
 * com.sun.net.httpserver at 127.0.0.1 on a free port; utils.Constants.setEndpoint(getUrl()) points
 * the app at it (the app's network client then sends every request here, path and query kept).
 * Each area of the API is one small class (ReservationApi, WaitListApi, SiteApi, AccountApi, ...)
 * that registers its routes here and works on its own state, seeded from stubs/server/seed/.
 */
package com.talrino.mobile.olivegarden.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * The server: routing, request log, seed files and the areas. Requests are handled one at a time,
 * so the areas need no locking of their own.
 */
public final class StubServer {

    /** Handles one route. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** A request that cannot be understood (body not JSON, ...): answered with 400. */
    public static class BadRequest extends RuntimeException {
        public BadRequest(String message) {
            super(message);
        }
    }

    /** A request the API refuses (missing field, unknown id, ...): status 200 with an error body. */
    public static class ApiError extends RuntimeException {
        public ApiError(String message) {
            super(message);
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }

        /** Path parameters when the path matches, else null. */
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String segment = segments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    params.put(segment.substring(1, segment.length() - 1), path[i]);
                } else if (!segment.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final HttpServer httpServer;
    // Tests add routes while earlier calls may still be dispatched on the server threads.
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<Class<?>, Object> areas = new LinkedHashMap<>();
    private final File seedDir;

    private StubServer(File seedDir) throws IOException {
        this.seedDir = seedDir;
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        httpServer.setExecutor(Executors.newCachedThreadPool());
        httpServer.createContext("/", this::exchange);
    }

    /**
     * Starts a server with every area, seeded from stubs/server/seed (relative to the working
     * directory, the project root; the system property "stubserver.seed" overrides it).
     */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer(new File(System.getProperty("stubserver.seed", "stubs/server/seed")));
        server.addArea(new SiteApi(server));
        server.addArea(new AccountApi(server));
        server.addArea(new ReservationApi(server));
        server.addArea(new WaitListApi(server));
        server.addArea(new MenuDetailsApi(server));
        server.addArea(new RestaurantApi(server));
        server.addArea(new MenuApi(server));
        server.addArea(new OrderApi(server));
        server.httpServer.start();
        return server;
    }

    /** "http://127.0.0.1:PORT", the value for utils.Constants.setEndpoint. */
    public String getUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort();
    }

    /** Registers a route; pattern segments in braces ("/api/waitlist/{id}/cancel") are parameters. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** The area of that class, to read or change its state from a test. */
    public <T> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    /** Every request so far, in order, as "METHOD /path?query" (query as sent). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Parses a JSON seed file of the seed directory. */
    public JsonElement seed(String fileName) {
        File file = new File(seedDir, fileName);
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read seed file " + file.getAbsolutePath(), e);
        }
    }

    /** The restaurants of seed/restaurants.json by id, in seed order. */
    public Map<String, JsonObject> seedRestaurants() {
        Map<String, JsonObject> restaurants = new LinkedHashMap<>();
        for (JsonElement restaurant : seed("restaurants.json").getAsJsonObject().getAsJsonArray("restaurants")) {
            restaurants.put(restaurant.getAsJsonObject().get("id").getAsString(), restaurant.getAsJsonObject());
        }
        return restaurants;
    }

    /** The items of every sub-category of seed/menu.json by id, in seed order. */
    public Map<String, JsonObject> seedMenuItems() {
        Map<String, JsonObject> items = new LinkedHashMap<>();
        for (JsonElement category : seed("menu.json").getAsJsonObject().getAsJsonArray("categories")) {
            for (JsonElement subCategory : category.getAsJsonObject().getAsJsonArray("subCategories")) {
                for (JsonElement item : subCategory.getAsJsonObject().getAsJsonArray("menu")) {
                    items.put(item.getAsJsonObject().get("id").getAsString(), item.getAsJsonObject());
                }
            }
        }
        return items;
    }

    private void addArea(Object area) {
        areas.put(area.getClass(), area);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            String method = exchange.getRequestMethod();
            requests.add(method + " " + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            reply = dispatch(method, uri, exchange.getRequestHeaders(), body);
        } catch (RuntimeException e) {
            reply = Reply.error(500, "Stub server failure: " + e);
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (String cookie : reply.cookies) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(String method, URI uri, Headers headers, String body) {
        String[] path = uri.getPath().split("/");
        Route best = null;
        Map<String, String> bestParams = null;
        for (Route route : routes) {
            Map<String, String> params = route.match(method, path);
            if (params != null && (best == null || params.size() < bestParams.size())) {
                best = route;
                bestParams = params;
            }
        }
        if (best == null) {
            return Reply.error(404, "No route for " + method + " " + uri.getPath());
        }
        Req req = new Req(parseQuery(uri.getRawQuery()), bestParams, headers, body);
        try {
            synchronized (this) {
                return best.handler.handle(req);
            }
        } catch (ApiError e) {
            return Reply.error(e.getMessage());
        } catch (BadRequest e) {
            return Reply.error(400, e.getMessage());
        } catch (Exception e) {
            return Reply.error(500, "Stub server failure: " + e);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(decode(name), decode(value));
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** One request as the handlers see it. */
    public static final class Req {
        public final String body;
        private final Map<String, String> query;
        private final Map<String, String> pathParams;
        private final Headers headers;

        Req(Map<String, String> query, Map<String, String> pathParams, Headers headers, String body) {
            this.query = query;
            this.pathParams = pathParams;
            this.headers = headers;
            this.body = body;
        }

        /** A query parameter, or null. */
        public String query(String name) {
            return query.get(name);
        }

        /** A path parameter of the route pattern. */
        public String param(String name) {
            return pathParams.get(name);
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** The value of one cookie of the Cookie header, or null. */
        public String cookie(String name) {
            String header = header("Cookie");
            if (header == null) {
                return null;
            }
            for (String pair : header.split(";")) {
                String[] parts = pair.trim().split("=", 2);
                if (parts.length == 2 && parts[0].equals(name)) {
                    return parts[1];
                }
            }
            return null;
        }

        /** The body as a JSON object; an empty body is an empty object. */
        public JsonObject json() {
            if (body == null || body.trim().isEmpty()) {
                return new JsonObject();
            }
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                throw new BadRequest("Body is not a JSON object");
            }
        }
    }

    /** One reply. Business errors are status 200 with an "error" body, as the app expects. */
    public static final class Reply {
        final int status;
        final String contentType;
        final String body;
        final List<String> cookies = new ArrayList<>();

        private Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(JsonElement body) {
            return new Reply(200, "application/json; charset=utf-8", body.toString());
        }

        /** {"error": {"message": message}} with status 200. */
        public static Reply error(String message) {
            return error(200, message);
        }

        public static Reply error(int status, String message) {
            JsonObject detail = new JsonObject();
            detail.addProperty("message", message);
            JsonObject body = new JsonObject();
            body.add("error", detail);
            return new Reply(status, "application/json; charset=utf-8", body.toString());
        }

        public static Reply xml(int status, String body) {
            return new Reply(status, "text/xml; charset=utf-8", body);
        }

        /** Adds a Set-Cookie header. */
        public Reply cookie(String setCookie) {
            cookies.add(setCookie);
            return this;
        }
    }

    // ---- small JSON helpers shared by the areas

    /** A string member, or null when absent, null or blank. */
    static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        String value = element.getAsString().trim();
        return value.isEmpty() ? null : value;
    }

    /** An int member, or 0 when absent or not a number. */
    static int number(JsonObject object, String name) {
        JsonElement element = object.get(name);
        try {
            return element == null || element.isJsonNull() ? 0 : element.getAsInt();
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return 0;
        }
    }

    /** A text that must be there, else an ApiError naming it. */
    static String required(String value, String name) {
        if (value == null || value.trim().isEmpty() || "null".equals(value)) {
            throw new ApiError("Missing " + name);
        }
        return value.trim();
    }

    /** The "locationId" of the body, else of the query. */
    static String locationId(Req req, JsonObject body) {
        return text(body, "locationId") != null ? text(body, "locationId") : req.query("locationId");
    }

    /** The party size when it is from 1 to max, else an ApiError. */
    static int partySize(int partySize, int max) {
        if (partySize < 1 || partySize > max) {
            throw new ApiError("Party size must be from 1 to " + max);
        }
        return partySize;
    }
}
