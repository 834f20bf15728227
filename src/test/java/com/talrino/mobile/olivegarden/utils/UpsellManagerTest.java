/*
 * Tests how UpsellManager picks an upsell item for a cart. The search helper writes site settings
 * holding a candidate id list and puts one item, MENU-101, in the cart. It then runs
 * isSuggestionMenuAvailable for restaurant 1234, waits for the callback, and returns the item ids
 * fetched from the AppTestSupport stub server since the call began. Each test compares those
 * fetched ids with the (enable, menu) answers collected in answers. setUp routes one unreadable
 * reply and calls setIsAlreadySuggest(false) before every test.
 */
package com.talrino.mobile.olivegarden.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuDetails;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItemModel;
import com.talrino.mobile.olivegarden.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpsellManagerTest {
    /**
     * Each callback's (enable, menu) pair, in arrival order; JUnit builds a fresh test instance
     * per test method, so the list starts empty in every test.
     */
    private final List<Object[]> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Only menu-broken is routed here, with a body that is not JSON; the failure test expects
        // a search to stop at it.
        AppTestSupport.server().route("GET", "/api/menu/1234/items/menu-broken", req -> StubServer.Reply.xml(200, "not json"));
        UpsellManager.setIsAlreadySuggest(false);
    }

    /** Runs the search at restaurant 1234 for a cart of breadsticks; returns the items asked for. */
    private List<String> search(String candidates) throws Exception {
        PreferenceManager.SITE_SETTINGS.setStringValue(AppTestSupport.context(),
                "{\"enableABTestForApp\":true,\"mappABTestupsellProducts\":" + candidates + "}");
        MenuItemModel breadsticks = new MenuItemModel();
        breadsticks.setId("MENU-101");
        // Requests made before this search are counted out, so only the fetches of this call are
        // returned.
        int before = AppTestSupport.server().requests().size();
        UpsellManager.isSuggestionMenuAvailable(AppTestSupport.context(), Collections.singletonList(breadsticks), "1234",
                (enable, menu) -> answers.add(new Object[]{enable, menu}));
        // The answer comes back asynchronously, so the request log is read only after it has
        // arrived.
        AppTestSupport.await(() -> !answers.isEmpty());
        List<String> asked = new ArrayList<>();
        for (String request : AppTestSupport.server().requests().subList(before, AppTestSupport.server().requests().size())) {
            // Keeps just the item id: "GET /api/menu/1234/items/menu-203?x=1" becomes "menu-203";
            // a line that does not match is kept whole.
            asked.add(request.replaceAll("^GET /api/menu/1234/items/([^?]*).*", "$1"));
        }
        return asked;
    }

    @Test
    public void firstUsableCandidateSkippingGreyedOutAndCartItems() throws Exception {
        // menu-203 is greyed out, menu-101 is in the cart (ids compared ignoring case)
        assertEquals(Arrays.asList("menu-203", "menu-102"), search("[\"menu-203\",\"menu-101\",\"menu-102\",\"menu-201\"]"));
        assertEquals(true, answers.get(0)[0]);
        assertEquals("Fried Calamari", ((MenuDetails) answers.get(0)[1]).getName());
        assertEquals(false, UpsellManager.isShouldSuggestMenu(AppTestSupport.context()));
    }

    @Test
    public void failureEndsTheSearchAndNothingUsableAnswersNo() throws Exception {
        // The bad reply stops the search at once: menu-102 is never fetched and the answer is
        // (false, null).
        assertEquals(Collections.singletonList("menu-broken"), search("[\"menu-broken\",\"menu-102\"]"));
        assertEquals(false, answers.get(0)[0]);
        assertNull(answers.get(0)[1]);

        // Without clearing, the next await would pass at once on the old answer.
        answers.clear();
        // menu-101 is skipped without a request, and the greyed-out menu-203 leaves no usable
        // candidate.
        assertEquals(Collections.singletonList("menu-203"), search("[\"menu-101\",\"menu-203\"]"));
        assertEquals(false, answers.get(0)[0]);
    }
}
