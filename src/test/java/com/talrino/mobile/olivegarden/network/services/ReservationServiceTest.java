/*
 * Runs ReservationService through the stub server and checks both the JSON replies and the stored
 * records that ReservationApi exposes. payload builds a confirm or update body for one fixed guest
 * email. check looks up a reservation either by confirmation id or by date and time. found counts
 * the guest's reservations in a search reply. One test takes a reservation through create, check,
 * update, search and cancel; the other fills a slot and tries to cancel a reservation made under
 * another email.
 */
package com.talrino.mobile.olivegarden.network.services;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonObject;
import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.mobilepay_reservation.reservation.model.CheckReservationRequestModel;
import com.talrino.mobile.olivegarden.mobilepay_reservation.reservation.model.ReservationCancelModel;
import com.talrino.mobile.olivegarden.mobilepay_reservation.reservation.model.ReservationPayloadModel;
import com.talrino.mobile.olivegarden.stubserver.ReservationApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReservationServiceTest {
    private static final String EMAIL = "cara.chain@example.com";
    private final Context context = AppTestSupport.context();
    private final ReservationService service = ReservationService.getInstance();
    private ReservationApi api;

    @Before
    public void setUp() throws Exception {
        api = AppTestSupport.server().area(ReservationApi.class);
    }

    private static ReservationPayloadModel payload(String date, String time, int partySize) {
        ReservationPayloadModel payload = new ReservationPayloadModel();
        payload.setDate(date);
        payload.setTime(time);
        payload.setPartySize(partySize);
        payload.setFirstName("Cara");
        payload.setLastName("Chain");
        payload.setEmail(EMAIL);
        return payload;
    }

    /**
     * Party size is fixed at 2. With an id the reply describes that reservation; with only a date
     * and time it describes the slot, including remainingTables.
     */
    private JSONObject check(String confirmationId, String date, String time) throws Exception {
        CheckReservationRequestModel check = new CheckReservationRequestModel();
        check.setConfirmationId(confirmationId);
        check.setDate(date);
        check.setTime(time);
        check.setPartySize(2);
        Reply<String> reply = new Reply<>();
        service.checkReservation(context, "1234", check, reply);
        return reply.json();
    }

    /**
     * Length of the reservations array in the search reply.
     */
    private int found(String email) throws Exception {
        Reply<String> reply = new Reply<>();
        service.searchReservation(context, email, reply);
        return reply.json().getJSONArray("reservations").length();
    }

    @Test
    public void createCheckUpdateSearchCancelActOnStoredReservation() throws Exception {
        Reply<String> created = new Reply<>();
        service.confirmReservation(context, payload("03/14/2031", "6:30 PM", 2), "1234", created);
        String id = created.json().getString("confirmationId");
        JsonObject stored = api.reservation(id);
        assertEquals("1234", stored.get("locationId").getAsString());
        assertEquals("CONFIRMED", stored.get("status").getAsString());

        assertEquals(2, check(id, null, null).getInt("partySize"));
        // After one booking at 03/14/2031 6:30 PM, 1 table remains, so the slot starts with 2.
        assertEquals(1, check(null, "03/14/2031", "6:30 PM").getInt("remainingTables"));

        // The update has a null date and a new time and party size; moving to 7:00 PM frees the
        // 6:30 slot, which goes back to 2 remaining tables.
        ReservationPayloadModel update = payload(null, "7:00 PM", 5);
        update.setConfirmationId(id);
        Reply<String> updated = new Reply<>();
        service.updateReservation(context, update, "1234", updated);
        // get() is called only to wait and to fail on an error; the change is checked on the
        // stored record.
        updated.get();
        assertEquals(5, api.reservation(id).get("partySize").getAsInt());
        assertEquals("7:00 PM", api.reservation(id).get("time").getAsString());
        assertEquals(2, check(null, "03/14/2031", "6:30 PM").getInt("remainingTables"));

        assertEquals(1, found(EMAIL));

        ReservationCancelModel cancel = new ReservationCancelModel();
        cancel.setConfirmationId(id);
        cancel.setEmail(EMAIL);
        Reply<String> cancelled = new Reply<>();
        service.cancelReservation(context, cancel, cancelled);
        cancelled.get();
        assertEquals("CANCELLED", api.reservation(id).get("status").getAsString());
        // After the cancel the search finds nothing, so a cancelled reservation is not counted.
        assertEquals(0, found(EMAIL));
    }

    @Test
    public void fullSlotAndForeignEmailAreRefused() throws Exception {
        ReservationPayloadModel slot = payload("05/01/2031", "8:00 PM", 2);
        slot.setEmail("full.slot@example.com");
        // Two bookings fill the 8:00 PM slot. The third gets an error body as a normal response,
        // not through onFailure, because json() would throw on a failure.
        for (int i = 0; i < 2; i++) {
            Reply<String> created = new Reply<>();
            service.confirmReservation(context, slot, "1234", created);
            created.get();
        }
        Reply<String> third = new Reply<>();
        service.confirmReservation(context, slot, "1234", third);
        assertEquals("No table is available at 8:00 PM on 05/01/2031",
                third.json().getJSONObject("error").getString("message"));

        ReservationCancelModel cancel = new ReservationCancelModel();
        // R100000 is a stored reservation whose email differs from EMAIL; the refused cancel must
        // leave it CONFIRMED.
        cancel.setConfirmationId("R100000");
        cancel.setEmail(EMAIL);
        Reply<String> refused = new Reply<>();
        service.cancelReservation(context, cancel, refused);
        assertEquals("The email does not match the reservation", refused.json().getJSONObject("error").getString("message"));
        assertEquals("CONFIRMED", api.reservation("R100000").get("status").getAsString());
    }
}
