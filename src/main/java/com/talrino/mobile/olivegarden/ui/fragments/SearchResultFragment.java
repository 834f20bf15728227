/*
 * Searches the locally stored menu for a term and lists the matching items. The term arrives in
 * the fragment arguments, is searched once while the view is built, and again each time the
 * keyboard's search action fires. Each search rebuilds the list adapter and saves the term and
 * result count in fields. When the tab resumes, those fields drive an accessibility announcement
 * and an analytics state that differs for zero and non-zero results. Keyword-field matches come
 * first, followed by name or long-description matches whose id is not already listed.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItem;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.utils.TalrinoAnalyticUtils;
import com.talrino.mobile.olivegarden.ui.adapters.MenuSearchSuggestionAdapter;
import com.talrino.mobile.olivegarden.utils.Constants;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

import io.realm.Case;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultFragment extends OGBaseTabFragment implements View.OnClickListener {
    /**
     * Realm field names used as query keys in getMenusFromDB; they must match the field names on
     * MenuItem or the queries will not find them.
     */
    static final String KEYWORDS_KEY = "keywordsString";
    static final String NAME_KEY = "name";
    static final String LONG_DESC_KEY = "longDescriptionText";
    static final String ID_KEY = "id";
    private AutoCompleteTextView searchField;
    private ListView menuList;
    private ImageView closeButton;
    private String searchValue;
    private TextView noResultLayout;
    /**
     * Result count of the latest search; zero selects the no-results announcement and analytics
     * state on resume.
     */
    private int numberOfSearchResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so that onCreateView can prefill the field and run the first search
        // before any user input.
        searchValue = getArguments().getString("keys.KEY_SEARCH_SUGGESTION");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_search_menu, container, false);
        searchField     = view.findViewById(R.id.autoCompleteTextView);
        closeButton = view.findViewById(R.id.close_button);
        menuList    = view.findViewById(R.id.menu_list);
        noResultLayout  = view.findViewById(R.id.no_result_view);
        closeButton.setContentDescription("close icon, "+getResources().getString(R.string.talk_close_icon));
        searchField.setText(searchValue);
        // The view is not attached yet, so getView() inside searchMenuFromKey is null and its
        // announcement is skipped; onTabResumed makes the announcement instead.
        searchMenuFromKey(searchValue);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default editor handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchMenuFromKey(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Sends a "no results" state when the last count is zero; otherwise sends a results state with
     * the count and the capacity-management flag as "yes" or "no".
     */
    private void setTrackStateAnalytic() {
        HashMap<String, Object> contextData = new HashMap<>();
        contextData.put("talrino.yh.orderToGo.menuSearchKeyword", searchValue);

            if (numberOfSearchResult == 0) {
                contextData.put("talrino.yh.orderToGo.menuSearchNoResults", "1");
                TalrinoAnalyticUtils.setTrackingForState(getActivity(), "order togo|menu search - no results",
                        "order togo", contextData);
            } else {
                contextData.put("talrino.yh.orderToGo.menuSearch", "1");
                contextData.put("talrino.yh.orderToGo.NumberofmenuSearch", numberOfSearchResult);
                contextData.put("talrino.yh.orderToGo.capacitymgmt",CommonUtils.isCapmanEnable(getActivity()) ? "yes" : "no");

                TalrinoAnalyticUtils.setTrackingForState(getActivity(), "order togo|menu search results",
                       "order togo", contextData);
            }
    }

    @Override
    public void onTabResumed() {
        super.onTabResumed();
        if(numberOfSearchResult!=0){
            getView().announceForAccessibility(String.format(getResources().getString(R.string.talk_scroll_menu),searchField.getText()));
        }else{
            getView().announceForAccessibility(getResources().getString(R.string.no_result_match_your_search));

        }
        hideFooterMenu();
        // The close listener is attached on resume rather than in onCreateView; onClick handles
        // only this button.
        closeButton.setOnClickListener(this);
        setTrackStateAnalytic();
    }

    /**
     * Replaces the shown results and the saved term and count, so later resume analytics describe
     * this search.
     */
    private void searchMenuFromKey(String keywords) {
        searchValue = keywords;
        List<MenuItem> menuItems = getMenusFromDB(keywords);

        if(!menuItems.isEmpty()) {
            noResultLayout.setVisibility(View.GONE);
            List<MenuItem> filterList = new ArrayList<>();
            int count = 0;
            for(MenuItem menuItem : menuItems) {
                filterList.add(menuItem);
                count++;
            }
            numberOfSearchResult = count;
            // The adapter also gets the keywords used to find these items.
            MenuSearchSuggestionAdapter adapter = new MenuSearchSuggestionAdapter(getActivity(), filterList, true, keywords);
            menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The item is taken from the adapter at the tapped position, so it matches the
                    // list built by the latest search.
                    MenuItem selectedMenuItem = (MenuItem) parent.getItemAtPosition(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("keys.KEY_RESTAURANT_ID", PreferenceManager.CURRENT_RESTAURANT_ID.getStringValue(getActivity()));
                    bundle.putString("keys.KEY_MENU_ID", selectedMenuItem.getId());
                    MenuItemDetailsFragment menuItemDetailsFragment = (MenuItemDetailsFragment) instantiate(getActivity(),
                            MenuItemDetailsFragment.class.getName(), bundle);
                    // Registering this fragment as target with the toast request code lets the
                    // details screen report back here.
                    menuItemDetailsFragment.setTargetFragment(SearchResultFragment.this, Constants.SHOW_TOAST_ADDED_CODE);

                    getTabFragmentManager().addFragmentInCurrentTab(menuItemDetailsFragment);
                }
            });
            menuList.setAdapter(adapter);

            menuList.setVisibility(View.VISIBLE);
            // Null when this runs from onCreateView, so the announcement happens only for searches
            // run from the keyboard.
            if (getView() != null) {
                getView().announceForAccessibility(String.format(getResources().getString(R.string.talk_scroll_menu),searchField.getText()));
            }
        } else {
            // Reset so a previous non-zero count cannot report results for an empty search.
            numberOfSearchResult = 0;
            noResultLayout.setVisibility(View.VISIBLE);
            noResultLayout.announceForAccessibility(getResources().getString(R.string.no_result_match_your_search));
            menuList.setVisibility(View.GONE);
        }
    }
    /**
     * Runs two case-insensitive "contains" queries, each made distinct by id. Example for "soup":
     * item A has "soup" in its keywords and its name, and item B only in its name. The keyword
     * query returns A and the name/description query returns A and B, so the merged list is A, B.
     */
    private List<MenuItem> getMenusFromDB(String keywords) {
        RealmResults<MenuItem> keyWordsRealmResults = realm.where(MenuItem.class)
                .contains(KEYWORDS_KEY, keywords, Case.INSENSITIVE)
                .distinct(ID_KEY)
                .sort(KEYWORDS_KEY, Sort.ASCENDING);

        RealmResults<MenuItem> nameAndDescRealmResults = realm.where(MenuItem.class)
                .contains(NAME_KEY, keywords, Case.INSENSITIVE)
                .or()
                .contains(LONG_DESC_KEY, keywords, Case.INSENSITIVE)
                .distinct(ID_KEY)
                .sort(NAME_KEY, Sort.ASCENDING, LONG_DESC_KEY, Sort.ASCENDING);

        List<MenuItem> menuItems = new ArrayList<>(keyWordsRealmResults);

        List<MenuItem> nameAndDescList = new ArrayList<>(nameAndDescRealmResults);
        // Append name/description matches that are not already among the keyword matches
        for (MenuItem nameAndDescItem : nameAndDescList) {
            // A linear scan per item, so the merge costs keyword-count times name-match-count
            // comparisons.
            if (!isMenuIdExisted(nameAndDescItem.getId(), menuItems)) {
                menuItems.add(nameAndDescItem);
            }
        }

        return menuItems;
    }

    private boolean isMenuIdExisted(String menuId, List<MenuItem> allMenuItems) {
        for (MenuItem menuItem : allMenuItems) {
            // Ids are compared ignoring case, so ids differing only in case count as the same
            // item.
            if (menuId.equalsIgnoreCase(menuItem.getId()))
                return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                getActivity().onBackPressed();
                break;
        }
    }
}
