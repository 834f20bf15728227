package com.talrino.mobile.olivegarden.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import static com.talrino.mobile.olivegarden.stubserver.StubServer.locationId;
import static com.talrino.mobile.olivegarden.stubserver.StubServer.number;
import static com.talrino.mobile.olivegarden.stubserver.StubServer.partySize;
import static com.talrino.mobile.olivegarden.stubserver.StubServer.required;
import static com.talrino.mobile.olivegarden.stubserver.StubServer.text;

/**
 * Wait-list, seeded from seed/waitlist.json (locations with their corporation id, open flag, wait
 * per party and largest party; existing entries). Availability answers the SOAP
 * GetLocationWaitListStatusRequest for the location its envelope names, from the parties waiting
 * there; create, update, cancel, details and info act on the stored entries. A waiting entry's
 * position counts the waiting entries of its location in the order they joined.
 */
public final class WaitListApi {
    private static final String WAITING = "WAITING";
    private static final String CANCELLED = "CANCELLED";
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final StubServer server;
    private final Map<String, JsonObject> locations = new LinkedHashMap<>();
    private final Map<String, JsonObject> entries = new LinkedHashMap<>();
    private int nextNumber;

    WaitListApi(StubServer server) {
        this.server = server;
        JsonObject seed = server.seed("waitlist.json").getAsJsonObject();
        nextNumber = seed.get("firstConfirmationNumber").getAsInt();
        for (JsonElement element : seed.getAsJsonArray("locations")) {
            locations.put(element.getAsJsonObject().get("locationNumber").getAsString(), element.getAsJsonObject());
        }
        for (JsonElement element : seed.getAsJsonArray("entries")) {
            JsonObject entry = element.getAsJsonObject();
            entry.addProperty("corporationId", text(location(text(entry, "locationNumber")), "corporationId"));
            entries.put(entry.get("confirmationId").getAsString(), entry);
        }
        server.route("POST", "/api/waitlist/availability", this::availability);
        server.route("POST", "/api/waitlist/create", this::create);
        server.route("POST", "/api/waitlist/info", this::info);
        server.route("POST", "/api/waitlist/{confirmationId}/update", this::update);
        server.route("POST", "/api/waitlist/{confirmationId}/cancel", this::cancel);
        server.route("POST", "/api/waitlist/{confirmationId}/details", req -> StubServer.Reply.json(withQueue(addressed(req))));
    }

    private StubServer.Reply availability(StubServer.Req req) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document envelope;
        try {
            envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(req.body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return fault("Client", "Body is not a SOAP envelope");
        }
        if (envelope.getElementsByTagNameNS("*", "GetLocationWaitListStatusRequest").getLength() == 0) {
            return fault("Client", "Unsupported request");
        }
        String corporationId = soapValue(envelope, "CorporationID");
        String locationNumber = soapValue(envelope, "Number");
        JsonObject location = locationNumber != null ? locations.get(locationNumber) : null;
        if (location == null || !text(location, "corporationId").equals(corporationId)) {
            return fault("Client", "Unknown location " + locationNumber + " of corporation " + corporationId);
        }
        int waiting = waitingAt(locationNumber);
        String xml = "<soapenv:Envelope xmlns:soapenv=\"" + SOAP_ENV + "\""
                + " xmlns:web=\"http://www.talrino.com/Message/WebAheadService\""
                + " xmlns:loc=\"http://www.talrino.com/EBO/LocationV3\""
                + " xmlns:cor=\"http://www.talrino.com/EBO/CorporationV2\">"
                + "<soapenv:Body><web:GetLocationWaitListStatusResponse>"
                + "<loc:LocationID><cor:CorporationID>" + escape(corporationId) + "</cor:CorporationID>"
                + "<loc:Number>" + escape(locationNumber) + "</loc:Number></loc:LocationID>"
                + "<web:LocationName>" + escape(text(location, "name")) + "</web:LocationName>"
                + "<web:WaitListOpen>" + location.get("open").getAsBoolean() + "</web:WaitListOpen>"
                + "<web:PartiesWaiting>" + waiting + "</web:PartiesWaiting>"
                + "<web:EstimatedWaitMinutes>" + waitMinutes(location, waiting + 1) + "</web:EstimatedWaitMinutes>"
                + "</web:GetLocationWaitListStatusResponse></soapenv:Body></soapenv:Envelope>";
        return StubServer.Reply.xml(200, xml);
    }

    private StubServer.Reply create(StubServer.Req req) {
        JsonObject body = req.json();
        String locationNumber = locationId(req, body);
        JsonObject location = location(required(locationNumber, "locationId"));
        if (!location.get("open").getAsBoolean()) {
            throw new StubServer.ApiError("The wait list of " + text(location, "name") + " is closed");
        }
        String phone = required(text(body, "phone"), "phone");
        for (JsonObject other : entries.values()) {
            if (isWaitingAt(other, locationNumber)
                    && digits(phone).equals(digits(text(other, "phone")))) {
                throw new StubServer.ApiError("This phone number is already on the wait list");
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("confirmationId", "W" + nextNumber++);
        entry.addProperty("locationNumber", locationNumber);
        entry.addProperty("corporationId", text(location, "corporationId"));
        entry.addProperty("firstName", required(text(body, "firstName"), "firstName"));
        if (text(body, "lastName") != null) {
            entry.addProperty("lastName", text(body, "lastName"));
        }
        entry.addProperty("phone", phone);
        entry.addProperty("partySize", partySize(number(body, "partySize"), number(location, "maxPartySize")));
        entry.addProperty("status", WAITING);
        entries.put(text(entry, "confirmationId"), entry);
        return StubServer.Reply.json(withQueue(entry));
    }

    private StubServer.Reply update(StubServer.Req req) {
        JsonObject entry = waiting(addressed(req));
        JsonObject body = req.json();
        for (String field : new String[]{"firstName", "lastName", "phone"}) {
            if (text(body, field) != null) {
                entry.addProperty(field, text(body, field));
            }
        }
        if (number(body, "partySize") > 0) {
            entry.addProperty("partySize", partySize(number(body, "partySize"), number(location(text(entry, "locationNumber")), "maxPartySize")));
        }
        return StubServer.Reply.json(withQueue(entry));
    }

    private StubServer.Reply cancel(StubServer.Req req) {
        JsonObject entry = waiting(addressed(req));
        entry.addProperty("status", CANCELLED);
        return StubServer.Reply.json(withQueue(entry));
    }

    /** The guest's waiting entries by phone (and location when given): {"entries": [...]}. */
    private StubServer.Reply info(StubServer.Req req) {
        JsonObject body = req.json();
        String phone = digits(required(text(body, "phone"), "phone"));
        String locationId = text(body, "locationId");
        JsonArray found = new JsonArray();
        for (JsonObject entry : entries.values()) {
            if (WAITING.equals(text(entry, "status")) && phone.equals(digits(text(entry, "phone")))
                    && (locationId == null || locationId.equals(text(entry, "locationNumber")))) {
                found.add(withQueue(entry));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("entries", found);
        return StubServer.Reply.json(reply);
    }

    /**
     * The entry the path names. The query's location number and corporation id and the body's
     * phone, when given, must be the entry's.
     */
    private JsonObject addressed(StubServer.Req req) {
        String confirmationId = req.param("confirmationId");
        JsonObject entry = entries.get(confirmationId);
        if (entry == null) {
            throw new StubServer.ApiError("No wait-list entry " + confirmationId);
        }
        String locationNumber = req.query("locationNumber");
        String corporationId = req.query("corporationId");
        if ((given(locationNumber) && !locationNumber.equals(text(entry, "locationNumber")))
                || (given(corporationId) && !corporationId.equals(text(entry, "corporationId")))) {
            throw new StubServer.ApiError("No wait-list entry " + confirmationId + " at location " + locationNumber);
        }
        String phone = text(req.json(), "phone");
        if (phone != null && !digits(phone).equals(digits(text(entry, "phone")))) {
            throw new StubServer.ApiError("The phone number does not match the wait-list entry");
        }
        return entry;
    }

    private static JsonObject waiting(JsonObject entry) {
        if (!WAITING.equals(text(entry, "status"))) {
            throw new StubServer.ApiError("Wait-list entry " + text(entry, "confirmationId") + " is no longer waiting");
        }
        return entry;
    }

    /** A copy of the entry with its position and estimated wait while it is waiting. */
    private JsonObject withQueue(JsonObject entry) {
        JsonObject reply = entry.deepCopy();
        if (WAITING.equals(text(entry, "status"))) {
            int position = 0;
            for (JsonObject other : entries.values()) {
                if (isWaitingAt(other, text(entry, "locationNumber"))) {
                    position++;
                }
                if (other == entry) {
                    break;
                }
            }
            reply.addProperty("position", position);
            reply.addProperty("estimatedWaitMinutes", waitMinutes(location(text(entry, "locationNumber")), position));
        }
        return reply;
    }

    private JsonObject location(String locationNumber) {
        JsonObject location = locations.get(locationNumber);
        if (location == null) {
            throw new StubServer.ApiError("Unknown location " + locationNumber);
        }
        return location;
    }

    private int waitingAt(String locationNumber) {
        int count = 0;
        for (JsonObject entry : entries.values()) {
            if (isWaitingAt(entry, locationNumber)) {
                count++;
            }
        }
        return count;
    }

    private static boolean isWaitingAt(JsonObject entry, String locationNumber) {
        return WAITING.equals(text(entry, "status")) && locationNumber.equals(text(entry, "locationNumber"));
    }

    private static int waitMinutes(JsonObject location, int position) {
        return number(location, "baseWaitMinutes") + number(location, "minutesPerParty") * (position - 1);
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty() && !"null".equals(value);
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }

    private static String soapValue(Document document, String localName) {
        NodeList nodes = document.getElementsByTagNameNS("*", localName);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : null;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static StubServer.Reply fault(String code, String message) {
        return StubServer.Reply.xml(500, "<soapenv:Envelope xmlns:soapenv=\"" + SOAP_ENV + "\"><soapenv:Body><soapenv:Fault>"
                + "<faultcode>soapenv:" + code + "</faultcode><faultstring>" + escape(message) + "</faultstring>"
                + "</soapenv:Fault></soapenv:Body></soapenv:Envelope>");
    }

    /** A copy of the stored entry, or null. */
    public JsonObject entry(String confirmationId) {
        synchronized (server) {
            JsonObject entry = entries.get(confirmationId);
            return entry != null ? entry.deepCopy() : null;
        }
    }
}
