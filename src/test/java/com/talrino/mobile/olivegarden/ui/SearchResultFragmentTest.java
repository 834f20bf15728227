/*
 * Drives the Menu tab's search under Robolectric. The private search helper types keywords into a
 * field, fires the IME search action and drains the main looper, so results are laid out before
 * the assertions read them. The first test checks result order, the arguments a tapped result
 * hands to the details screen, and the empty-result view. The second checks that live suggestions
 * highlight the typed text while submitted results show plain names. Both tests return from
 * details with onBackPressed before searching again.
 */
package com.talrino.mobile.olivegarden.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.ui.activities.MainActivity;
import com.talrino.mobile.olivegarden.ui.fragments.MenuItemDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchResultFragmentTest {

    /**
     * Works for any field id that takes the search action. Without the idle call, work posted to
     * the main looper by the action would not have run when the caller reads the list.
     */
    private static void search(MainActivity activity, int fieldId, String keywords) {
        EditText field = MenuTab.find(activity, fieldId);
        field.setText(keywords);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keywordHitsComeFirstThenNameOrDescriptionHits() throws Exception {
        MainActivity activity = MenuTab.open();
        // "garlic": keywords of Garlic Breadsticks and Shrimp Linguine, name of Garlic Breadsticks,
        // descriptions of Shrimp Linguine and Grilled Salmon
        search(activity, R.id.search_field, "GARLIC");
        // The results go into the menu list itself, so this same ListView is the one hidden after
        // the empty search below.
        ListView results = MenuTab.find(activity, R.id.menu_list);
        // Keyword matches come before name or description matches, and an item matched several
        // ways is listed once: Garlic Breadsticks hits both keywords and name but appears a single
        // time.
        assertEquals(Arrays.asList("Garlic Breadsticks", "Shrimp Linguine", "Grilled Salmon"),
                AppTestSupport.visibleTexts(results));

        MenuTab.tap(activity, R.id.menu_list, "Grilled Salmon");
        // Tapping a result makes the details screen the tab's current fragment, with the
        // restaurant and menu ids as arguments; back returns to the results before the next
        // search.
        MenuItemDetailsFragment details = (MenuItemDetailsFragment) activity.getTabFragmentManager().getCurrentFragment();
        assertEquals("1234", details.getArguments().getString("keys.KEY_RESTAURANT_ID"));
        assertEquals("menu-301", details.getArguments().getString("keys.KEY_MENU_ID"));
        activity.onBackPressed();

        // This search goes through a different field id, and a term with no hits shows the
        // no-result view while hiding the list.
        search(activity, R.id.autoCompleteTextView, "pizza");
        assertEquals(View.VISIBLE, MenuTab.find(activity, R.id.no_result_view).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void suggestionsHighlightTheTypedTextOutsideTheSearchPage() throws Exception {
        MainActivity activity = MenuTab.open();
        EditText field = activity.findViewById(R.id.search_field);
        // Typing alone, without the IME action, is what fills the suggestion list read below.
        field.setText("bread");
        View suggestion = MenuTab.row(activity, R.id.suggestion_list, "Garlic Breadsticks");
        Spanned name = (Spanned) ((TextView) suggestion.findViewById(R.id.menu_name)).getText();
        TextAppearanceSpan[] spans = name.getSpans(0, name.length(), TextAppearanceSpan.class);
        // Exactly one span marks the match. In "Garlic Breadsticks" the typed "bread" starts after
        // "Garlic " at index 7 and ends at 12, so the match ignores case and the highlight sits at
        // the match, not at the name's start.
        assertEquals(1, spans.length);
        assertEquals(7, name.getSpanStart(spans[0]));
        assertEquals(12, name.getSpanEnd(spans[0]));
        // Suggestions show the description as well, unlike submitted results.
        assertEquals("Six warm breadsticks", ((TextView) suggestion.findViewById(R.id.menu_description)).getText().toString());

        MenuTab.tap(activity, R.id.suggestion_list, "Garlic Breadsticks");
        MenuItemDetailsFragment details = (MenuItemDetailsFragment) activity.getTabFragmentManager().getCurrentFragment();
        assertEquals("menu-101", details.getArguments().getString("keys.KEY_MENU_ID"));
        activity.onBackPressed();

        // Submitting the same text switches to the result list, where the name carries no spans of
        // any kind and the description view is gone.
        search(activity, R.id.search_field, "bread");
        View result = MenuTab.row(activity, R.id.menu_list, "Garlic Breadsticks");
        CharSequence plain = ((TextView) result.findViewById(R.id.menu_name)).getText();
        // Plain text passes either by not being Spanned or by being Spanned with zero spans.
        assertFalse(plain instanceof Spanned && ((Spanned) plain).getSpans(0, plain.length(), Object.class).length > 0);
        assertEquals(View.GONE, result.findViewById(R.id.menu_description).getVisibility());
        assertTrue(AppTestSupport.visibleTexts(result).contains("Garlic Breadsticks"));
    }
}
