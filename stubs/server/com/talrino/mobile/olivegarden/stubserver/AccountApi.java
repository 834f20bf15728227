package com.talrino.mobile.olivegarden.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in: a plain stand-in for the sign-in service. It checks email and password (or social id)
 * against seed/users.json, answers the user's profile and sets a session cookie. A request that
 * still carries a valid session of the same user is answered "You are already logged in" (the
 * re-login counts that as success).
 */
public final class AccountApi {
    /** Name of the session cookie. */
    public static final String SESSION_COOKIE = "STUBSESSION";

    private final StubServer server;
    private final Map<String, JsonObject> usersByEmail = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();

    AccountApi(StubServer server) {
        this.server = server;
        for (JsonElement user : server.seed("users.json").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject object = user.getAsJsonObject();
            usersByEmail.put(object.get("email").getAsString().toLowerCase(), object);
        }
        server.route("POST", "/api/account/signin", req -> signIn(req, "password"));
        server.route("POST", "/api/account/signin/social", req -> signIn(req, "socialId"));
    }

    private StubServer.Reply signIn(StubServer.Req req, String secretField) {
        JsonObject body = req.json();
        String email = StubServer.required(StubServer.text(body, "email"), "email");
        String secret = StubServer.required(StubServer.text(body, secretField), secretField);
        JsonObject user = usersByEmail.get(email.toLowerCase());
        String expected = user != null ? StubServer.text(user, secretField) : null;
        if (expected == null || !expected.equals(secret)) {
            return StubServer.Reply.error("password".equals(secretField)
                    ? "The email or password you entered is incorrect."
                    : "No account is linked to this social login.");
        }
        String userId = user.get("userId").getAsString();
        String token = req.cookie(SESSION_COOKIE);
        if (token != null && userId.equals(sessions.get(token))) {
            return StubServer.Reply.error("You are already logged in").cookie(setCookie(token));
        }
        token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        return StubServer.Reply.json(profile(user)).cookie(setCookie(token));
    }

    private static String setCookie(String token) {
        return SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly";
    }

    /** {"userId", "userInfo": {firstName, lastName, email}, "favoriteMenus": [...]} */
    private static JsonObject profile(JsonObject user) {
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("firstName", StubServer.text(user, "firstName"));
        userInfo.addProperty("lastName", StubServer.text(user, "lastName"));
        userInfo.addProperty("email", StubServer.text(user, "email"));
        JsonObject profile = new JsonObject();
        profile.add("userId", user.get("userId"));
        profile.add("userInfo", userInfo);
        profile.add("favoriteMenus", user.has("favoriteMenus") ? user.get("favoriteMenus").deepCopy() : new JsonArray());
        return profile;
    }

    /** The id of the user whose session cookie the request carries, or null (for other areas). */
    public String sessionUser(StubServer.Req req) {
        String token = req.cookie(SESSION_COOKIE);
        synchronized (server) {
            return token != null ? sessions.get(token) : null;
        }
    }

    /** The live seed record of a user by id, or null (for other areas). */
    public JsonObject user(String userId) {
        synchronized (server) {
            for (JsonObject user : usersByEmail.values()) {
                if (user.get("userId").getAsString().equals(userId)) {
                    return user;
                }
            }
            return null;
        }
    }

    /** The profile the sign-in answers for that user, or null. */
    public JsonObject profileOf(String userId) {
        JsonObject user = user(userId);
        return user != null ? profile(user) : null;
    }

    /** Ends every session, as a server-side session expiry would. */
    public void expireSessions() {
        synchronized (server) {
            sessions.clear();
        }
    }
}
