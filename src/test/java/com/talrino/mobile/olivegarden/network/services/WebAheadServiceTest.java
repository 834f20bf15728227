/*
 * Runs WebAheadService's wait-list calls against the stub server's WaitListApi area. availability
 * fetches the SOAP availability reply for a location, and soap pulls one element's text out of it
 * with a regex, so counts such as PartiesWaiting can be compared before and after a change. One
 * test checks availability for each location and the error for an unknown one. The other takes a
 * party through create, update, details, info lookup by phone and cancel, checking the replies and
 * the stored entry.
 */
package com.talrino.mobile.olivegarden.network.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.CancelWebAHead;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.CreateWebHeadReq;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.WebAheadInfoRequest;
import com.talrino.mobile.olivegarden.stubserver.WaitListApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class WebAheadServiceTest {
    private static final String PHONE = "5555550177";
    private final Context context = AppTestSupport.context();
    private final WebAheadService service = WebAheadService.getInstance();
    private WaitListApi api;

    @Before
    public void setUp() throws Exception {
        api = AppTestSupport.server().area(WaitListApi.class);
    }

    private Response<String> availability(String location) {
        Reply<String> reply = new Reply<>();
        service.getWebAheadAvailabilityV2(context, 0, location, "010", reply);
        // get() fails the test only on a transport failure, so a stub error such as a 500 comes
        // back as a Response whose errorBody holds the message.
        return reply.get();
    }

    private static String soap(String xml, String element) {
        // Captures the text from the first opening tag of the element up to the next '<'. If the
        // element is missing, the assertion message shows the whole reply.
        Matcher matcher = Pattern.compile("<web:" + element + ">([^<]*)<").matcher(xml);
        assertTrue(xml, matcher.find());
        return matcher.group(1);
    }

    private CancelWebAHead byId(String id) {
        CancelWebAHead body = new CancelWebAHead();
        body.setConfirmationId(id);
        body.setPhone(PHONE);
        return body;
    }

    private JSONArray info() throws Exception {
        WebAheadInfoRequest request = new WebAheadInfoRequest();
        request.setPhone(PHONE);
        Reply<String> reply = new Reply<>();
        service.getWebAheadInfoRecord(context, request, reply);
        return reply.json().getJSONArray("entries");
    }

    @Test
    public void soapAvailabilityAnswersForTheNamedLocation() throws Exception {
        assertEquals("false", soap(availability("5678").body(), "WaitListOpen"));
        String lakeside = availability("1234").body();
        assertEquals("Lakeside", soap(lakeside, "LocationName"));
        assertEquals("true", soap(lakeside, "WaitListOpen"));

        Response<String> unknown = availability("9999");
        assertEquals(500, unknown.code());
        assertTrue(unknown.errorBody().string().contains("Unknown location 9999"));
    }

    @Test
    public void createUpdateDetailsInfoCancelActOnStoredEntry() throws Exception {
        // Baseline at location 1234: creating an entry must raise it by one and cancelling must
        // lower it again.
        int waiting = Integer.parseInt(soap(availability("1234").body(), "PartiesWaiting"));
        CreateWebHeadReq request = new CreateWebHeadReq();
        request.setFirstName("Dee");
        request.setPhone(PHONE);
        request.setPartySize(3);
        request.setLocationId("1234");
        Reply<String> created = new Reply<>();
        service.createWebAhead(context, request, created);
        String id = created.json().getString("confirmationId");
        assertEquals("WAITING", api.entry(id).get("status").getAsString());
        assertEquals(String.valueOf(waiting + 1), soap(availability("1234").body(), "PartiesWaiting"));

        request.setPartySize(4);
        Reply<String> updated = new Reply<>();
        // Reuses the same request with party size 4, identified by the confirmation id.
        service.updateWebAhead(context, request, "1234", "010", id, updated);
        updated.get();
        assertEquals(4, api.entry(id).get("partySize").getAsInt());

        Reply<String> details = new Reply<>();
        service.getWebAheadDetails(context, byId(id), "1234", "010", id, details);
        JSONObject entry = details.json();
        // The new entry's position is the earlier count plus one, so it joins at the end; with 3
        // parties already waiting it is 4th.
        assertEquals(waiting + 1, entry.getInt("position"));
        assertEquals(4, entry.getInt("partySize"));
        assertEquals(id, info().getJSONObject(0).getString("confirmationId"));

        Reply<String> cancelled = new Reply<>();
        service.cancelWebAhead(context, byId(id), "1234", "010", id, cancelled);
        cancelled.get();
        assertEquals("CANCELLED", api.entry(id).get("status").getAsString());
        // After the cancel, the info lookup by phone lists no entries.
        assertEquals(0, info().length());
        assertEquals(String.valueOf(waiting), soap(availability("1234").body(), "PartiesWaiting"));
    }
}
