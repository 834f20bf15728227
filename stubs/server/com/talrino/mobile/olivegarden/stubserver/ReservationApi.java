package com.talrino.mobile.olivegarden.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static com.talrino.mobile.olivegarden.stubserver.StubServer.locationId;
import static com.talrino.mobile.olivegarden.stubserver.StubServer.number;
import static com.talrino.mobile.olivegarden.stubserver.StubServer.partySize;
import static com.talrino.mobile.olivegarden.stubserver.StubServer.required;
import static com.talrino.mobile.olivegarden.stubserver.StubServer.text;

/**
 * Reservations, seeded from seed/reservations.json (slot capacity, largest party, first
 * confirmation number, existing reservations). Create books a table when the slot (location,
 * date "MM/dd/yyyy", time "h:mm a") has one free and answers a new confirmation id; check looks a
 * reservation up or tells whether a slot is free; update, search by email and cancel act on the
 * stored reservations.
 */
public final class ReservationApi {
    private static final String CONFIRMED = "CONFIRMED";
    private static final String CANCELLED = "CANCELLED";

    private final StubServer server;
    private final int partiesPerSlot;
    private final int maxPartySize;
    private int nextNumber;
    private final Map<String, JsonObject> reservations = new LinkedHashMap<>();

    ReservationApi(StubServer server) {
        this.server = server;
        JsonObject seed = server.seed("reservations.json").getAsJsonObject();
        partiesPerSlot = seed.get("partiesPerSlot").getAsInt();
        maxPartySize = seed.get("maxPartySize").getAsInt();
        nextNumber = seed.get("firstConfirmationNumber").getAsInt();
        for (JsonElement element : seed.getAsJsonArray("reservations")) {
            JsonObject reservation = element.getAsJsonObject();
            reservations.put(reservation.get("confirmationId").getAsString(), reservation);
        }
        server.route("POST", "/api/reservation/create", this::create);
        server.route("POST", "/api/reservation/check", this::check);
        server.route("POST", "/api/reservation/update", this::update);
        server.route("POST", "/api/reservation/search", this::search);
        server.route("POST", "/api/reservation/cancel", this::cancel);
    }

    private StubServer.Reply create(StubServer.Req req) {
        JsonObject body = req.json();
        String locationId = locationId(req, body);
        JsonObject reservation = new JsonObject();
        reservation.addProperty("locationId", required(locationId, "locationId"));
        for (String field : new String[]{"date", "time", "firstName", "lastName", "email"}) {
            reservation.addProperty(field, required(text(body, field), field));
        }
        if (text(body, "phone") != null) {
            reservation.addProperty("phone", text(body, "phone"));
        }
        reservation.addProperty("partySize", partySize(number(body, "partySize"), maxPartySize));
        checkSlot(reservation, null);
        String confirmationId = "R" + nextNumber++;
        reservation.addProperty("confirmationId", confirmationId);
        reservation.addProperty("status", CONFIRMED);
        reservations.put(confirmationId, reservation);
        return StubServer.Reply.json(reservation);
    }

    /** With a confirmation id: that reservation. Without: whether the slot has a free table. */
    private StubServer.Reply check(StubServer.Req req) {
        JsonObject body = req.json();
        String locationId = req.query("locationId");
        String confirmationId = text(body, "confirmationId");
        if (confirmationId != null) {
            JsonObject reservation = find(confirmationId);
            if (locationId != null && !locationId.equals(text(reservation, "locationId"))) {
                throw new StubServer.ApiError("No reservation " + confirmationId + " at location " + locationId);
            }
            return StubServer.Reply.json(reservation);
        }
        JsonObject slot = new JsonObject();
        slot.addProperty("locationId", required(locationId, "locationId"));
        slot.addProperty("date", required(text(body, "date"), "date"));
        slot.addProperty("time", required(text(body, "time"), "time"));
        checkDateTime(slot);
        int partySize = number(body, "partySize");
        int free = Math.max(0, partiesPerSlot - taken(slot, null));
        slot.addProperty("partySize", partySize);
        slot.addProperty("available", free > 0 && partySize > 0 && partySize <= maxPartySize);
        slot.addProperty("remainingTables", free);
        return StubServer.Reply.json(slot);
    }

    /** Changes the fields the body gives; a new slot must have a free table. */
    private StubServer.Reply update(StubServer.Req req) {
        JsonObject body = req.json();
        JsonObject stored = find(required(text(body, "confirmationId"), "confirmationId"));
        if (!CONFIRMED.equals(text(stored, "status"))) {
            throw new StubServer.ApiError("Reservation " + text(stored, "confirmationId") + " is cancelled");
        }
        JsonObject changed = stored.deepCopy();
        String locationId = locationId(req, body);
        if (locationId != null) {
            changed.addProperty("locationId", locationId);
        }
        for (String field : new String[]{"date", "time", "firstName", "lastName", "email", "phone"}) {
            if (text(body, field) != null) {
                changed.addProperty(field, text(body, field));
            }
        }
        if (number(body, "partySize") > 0) {
            changed.addProperty("partySize", partySize(number(body, "partySize"), maxPartySize));
        }
        checkSlot(changed, text(stored, "confirmationId"));
        reservations.put(text(stored, "confirmationId"), changed);
        return StubServer.Reply.json(changed);
    }

    /** The confirmed reservations made with that email: {"reservations": [...]}. */
    private StubServer.Reply search(StubServer.Req req) {
        String email = required(text(req.json(), "email"), "email");
        JsonArray found = new JsonArray();
        for (JsonObject reservation : reservations.values()) {
            if (email.equalsIgnoreCase(text(reservation, "email")) && CONFIRMED.equals(text(reservation, "status"))) {
                found.add(reservation);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("reservations", found);
        return StubServer.Reply.json(reply);
    }

    private StubServer.Reply cancel(StubServer.Req req) {
        JsonObject body = req.json();
        JsonObject reservation = find(required(text(body, "confirmationId"), "confirmationId"));
        String email = text(body, "email");
        if (email != null && !email.equalsIgnoreCase(text(reservation, "email"))) {
            throw new StubServer.ApiError("The email does not match the reservation");
        }
        if (CANCELLED.equals(text(reservation, "status"))) {
            throw new StubServer.ApiError("Reservation " + text(reservation, "confirmationId") + " is already cancelled");
        }
        reservation.addProperty("status", CANCELLED);
        return StubServer.Reply.json(reservation);
    }

    private JsonObject find(String confirmationId) {
        JsonObject reservation = reservations.get(confirmationId);
        if (reservation == null) {
            throw new StubServer.ApiError("No reservation " + confirmationId);
        }
        return reservation;
    }

    private void checkSlot(JsonObject reservation, String ownId) {
        checkDateTime(reservation);
        if (taken(reservation, ownId) >= partiesPerSlot) {
            throw new StubServer.ApiError("No table is available at " + text(reservation, "time") + " on " + text(reservation, "date"));
        }
    }

    private static void checkDateTime(JsonObject slot) {
        SimpleDateFormat date = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("h:mm a", Locale.US);
        date.setLenient(false);
        time.setLenient(false);
        try {
            date.parse(text(slot, "date"));
            time.parse(text(slot, "time"));
        } catch (ParseException e) {
            throw new StubServer.ApiError("Date must be MM/dd/yyyy and time h:mm a");
        }
    }

    /** Confirmed reservations in the slot of the given one, other than ownId. */
    private int taken(JsonObject slot, String ownId) {
        int count = 0;
        for (JsonObject other : reservations.values()) {
            if (CONFIRMED.equals(text(other, "status")) && !text(other, "confirmationId").equals(ownId)
                    && text(slot, "locationId").equals(text(other, "locationId"))
                    && text(slot, "date").equals(text(other, "date"))
                    && text(slot, "time").equalsIgnoreCase(text(other, "time"))) {
                count++;
            }
        }
        return count;
    }

    /** A copy of the stored reservation, or null. */
    public JsonObject reservation(String confirmationId) {
        synchronized (server) {
            JsonObject reservation = reservations.get(confirmationId);
            return reservation != null ? reservation.deepCopy() : null;
        }
    }
}
