package com.talrino.mobile.olivegarden.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Site settings, content texts (nutrition disclaimer) and the app critical status notice, from
 * seed/site_settings.json and seed/app_critical_status.json. Settings for a location are the base
 * settings with that location's overrides laid over them.
 */
public final class SiteApi {
    private static final String APP_STATUS_PATH = "/en_us/json/appUpdateNotificationYH.json";

    private final JsonObject siteSettings;
    private final JsonObject locationOverrides;
    private final JsonObject content;
    private final JsonObject appCriticalStatus;

    SiteApi(StubServer server) {
        JsonObject seed = server.seed("site_settings.json").getAsJsonObject();
        siteSettings = seed.getAsJsonObject("siteSettings");
        locationOverrides = seed.has("locationOverrides") ? seed.getAsJsonObject("locationOverrides") : new JsonObject();
        content = seed.has("content") ? seed.getAsJsonObject("content") : new JsonObject();
        appCriticalStatus = server.seed("app_critical_status.json").getAsJsonObject();
        server.route("GET", "/api/site/settings", this::settings);
        server.route("GET", "/api/content/{conceptCode}/{locale}/{channel}/{contentKey}", this::content);
        server.route("GET", APP_STATUS_PATH, req -> StubServer.Reply.json(appCriticalStatus));
        server.route("GET", "/stage" + APP_STATUS_PATH, req -> StubServer.Reply.json(appCriticalStatus));
    }

    private StubServer.Reply settings(StubServer.Req req) {
        StubServer.required(req.query("conceptCode"), "conceptCode");
        JsonObject settings = siteSettings.deepCopy();
        String locationId = req.query("locationId");
        if (locationId != null && locationOverrides.has(locationId)) {
            for (Map.Entry<String, JsonElement> entry : locationOverrides.getAsJsonObject(locationId).entrySet()) {
                settings.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return StubServer.Reply.json(settings);
    }

    private StubServer.Reply content(StubServer.Req req) {
        String key = req.param("contentKey");
        if (!content.has(key)) {
            return StubServer.Reply.error("No content named " + key);
        }
        JsonObject reply = content.getAsJsonObject(key).deepCopy();
        reply.addProperty("key", key);
        return StubServer.Reply.json(reply);
    }

    /** The live app critical status notice; a test may change it. */
    public JsonObject appCriticalStatus() {
        return appCriticalStatus;
    }
}
