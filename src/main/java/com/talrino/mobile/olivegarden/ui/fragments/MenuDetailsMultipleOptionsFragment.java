/*
 * Shows one menu item's sized options (for example, portions) in a list and returns the chosen
 * option to the fragment that opened this screen. The fragment arguments carry the item, and
 * mappingOptions keeps only the complex options whose id matches a price SKU, then binds them to a
 * MultipleSKUAdapter under a non-selectable header row. Row taps mark the selection in the
 * adapter. The save button copies the adapter's selection onto a clone of the item, passes it to
 * the target fragment's onActivityResult and leaves the screen. Page-view analytics are sent once
 * the view is built, and save-click analytics are sent after saving.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.ComplexOptionsList;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuDetails;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.utils.TalrinoAnalyticUtils;
import com.talrino.mobile.olivegarden.ui.adapters.MultipleSKUAdapter;
import com.talrino.mobile.olivegarden.utils.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuDetailsMultipleOptionsFragment extends OGBaseTabFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = MenuDetailsMultipleOptionsFragment.class.getSimpleName();

    private MultipleSKUAdapter mAdapter;

    private List<ComplexOptionsList> menuOptionSelectionList = new ArrayList<>();

    private ListView menuOptionSelectionListView;

    private String pageName;

    View headerView;

    private String header;

    private MenuDetails menuDetails;

    private String menuName;

    private String menuSubCatagoryName;

    private String menuCatagoryName;

    private boolean moreOptionSelected;

    private MenuDetails selectedOptionsData = new MenuDetails();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives each fragment instance an empty list, so options from earlier use are not carried
        // into mappingOptions.
        menuOptionSelectionList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_details_option_selection, container, false);
        menuOptionSelectionListView = view.findViewById(R.id.menu_option_selection_list);
        LayoutInflater headerInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the ListView owns the header once it is added in
        // mappingOptions.
        headerView = headerInflater.inflate(R.layout.header_menu_detail_item_selection_info, null, false);
        LinearLayout saveButton = view.findViewById(R.id.save_button);

        Bundle bundle = getArguments();
        if (bundle != null) {
            menuCatagoryName = bundle
                    .getString("key.KEY_MENU_CATAGORY_NAME");
            menuName = bundle
                    .getString("key.KEY_MENU_NAME");
            menuSubCatagoryName = bundle
                    .getString("key.KEY_MENU_SUB_CATAGORY_NAME");
            menuDetails = (MenuDetails) bundle.getSerializable("keys.KEY_MENU_OPTION");
            moreOptionSelected = bundle.getBoolean("keys.KEY_MENU_OPTION_SELECTED");

            // Builds mAdapter, so it has to run before the preselection loop below, which calls
            // it.
            mappingOptions(menuDetails);

            // When re-entering with an option already chosen, the option whose id equals the
            // item's catalogRefId (case-insensitive) is preselected; the index comes from the
            // filtered list, which is the adapter's own data, so no header offset applies.
            if (moreOptionSelected) {
                for (ComplexOptionsList complexOptionsList : menuOptionSelectionList) {
                    if (menuDetails.getCatalogRefId().equalsIgnoreCase(complexOptionsList.getOptionId())) {
                        mAdapter.setSelectedData((ComplexOptionsList) mAdapter.getItem(menuOptionSelectionList.indexOf(complexOptionsList)));
                    }
                }
            }

        }
        saveButton.setOnClickListener(this);
        menuOptionSelectionListView.setContentDescription(menuDetails.getName() + ". " + menuDetails.getCalories());
        menuOptionSelectionListView.setContentDescription(menuName +
                menuDetails.getCalories() + ", Tap here to go to calories");
        header = "choose your portion";
        // For example, category "Pasta" and item "Alfredo" give "order
        // togo|menu|Pasta|Alfredo|choose your portion"; trackAction reuses this value.
        pageName = "order togo" + "|" + "menu" + "|" + menuCatagoryName + "|" + menuName + "|" + header;
        trackState(pageName);

        return view;
    }

    @Override
    public void onTabResumed() {
        super.onTabResumed();
        hideFooterMenu();
        // The title depends on whether the item has a lunch portion, and it replaces the fixed
        // analytics header text only on screen.
        header = (menuDetails.isHasLunchPortion()) ? getActivity().getResources().getString(R.string.choose_your_portion)
                : getActivity().getResources().getString(R.string.choose_your_options);
        setHeader(header);
    }

    private void setHeader(String header) {
        setHeaderContent(true, header, true, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.save_button:
                // The selected list replaces the complex options of the cloned item, so the caller
                // gets every other field unchanged.
                List<ComplexOptionsList> selectedOptionList = mAdapter.getSelectedOptionList();
                selectedOptionsData.setComplexOptions(selectedOptionList);
                Intent intent = new Intent();
                intent.putExtra(
                        "keys.KEY_MENU_RETURN_DATA", selectedOptionsData);
                // The result goes straight to the target fragment with its request code rather
                // than through the activity, and then the back press closes this screen.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                getActivity().onBackPressed();
                trackAction();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageView  checkIcon = null;
        checkIcon = view.findViewById(R.id.check_icon);
        FrameLayout frameLayout = view.findViewById(R.id.option_selection_layout);
        // The ListView counts the header as row 0, so one is subtracted to get the adapter index.
        mAdapter.setSelectedPosition(position - 1);
        if (frameLayout != null) {
            frameLayout.setBackground(getResources().getDrawable(R.drawable.border_green));

        }
        checkIcon.setVisibility(View.VISIBLE);
        mAdapter.setSelectedData((ComplexOptionsList) mAdapter.getItem(position - 1));
    }

    private void mappingOptions(MenuDetails menuDetails) {

        try {
            // Cloning lets the save step change complexOptions without touching the passed-in
            // item; if cloning throws, the empty MenuDetails from the field initializer is kept.
            selectedOptionsData = (MenuDetails) menuDetails.clone();
        } catch (CloneNotSupportedException e) {
            LOG.e(TAG, "Error: ", e);
        }

        // Each complex option is compared against every price SKU; for example, options with ids A
        // and B and prices with SKUs a and C keep only A. An option that matches two prices is
        // added twice.
        for (int i = 0; i < menuDetails.getComplexOptions().size(); i++) {
            for (int j = 0; j < menuDetails.getPrice().size(); j++) {
                if (menuDetails.getComplexOptions().get(i).getOptionId().equalsIgnoreCase(menuDetails.getPrice().get(j).getSkuId())) {
                    menuOptionSelectionList.add(menuDetails.getComplexOptions().get(i));
                }
            }
        }

        mAdapter = new MultipleSKUAdapter(getActivity(), menuOptionSelectionList, null, menuDetails.getPrice(), menuDetails.getNutritionFacts(), menuDetails.isHasLunchPortion());
        menuOptionSelectionListView.setAdapter(mAdapter);
        menuOptionSelectionListView.setOnItemClickListener(this);
        // Added with isSelectable false, so the header never fires onItemClick and only shifts row
        // positions by one.
        menuOptionSelectionListView.addHeaderView(headerView, null, false);
    }

    /**
     * This method is responsible to track the save action.
     *
     */
    public void trackAction() {
        // linkClick "1" marks the event as a link click; the page name ties it to the state sent
        // from onCreateView.
        HashMap<String, Object> contextData = new HashMap<>();
        contextData.put("talrino.yh.traffic.linkName", "save choose your portion");
        contextData.put("talrino.yh.traffic.pagename", pageName);
        contextData.put("talrino.yh.traffic.linkClick", "1");
        TalrinoAnalyticUtils.setActionAnalyticWithParam(pageName, contextData);
    }

    /**
     * This method is responsible to track state.
     *
     * @param pageName specify the name of page for analytic purpose
     */
    public void trackState(String pageName) {
        // menuDetails comes from the arguments, so this method is called only after they are read.
        HashMap<String, Object> props = new HashMap<>();
        props.put("talrino.yh.orderToGo.item", menuDetails.getName());
        props.put("talrino.yh.orderToGo.menuType", menuCatagoryName);
        TalrinoAnalyticUtils.setTrackingForState(getActivity(), pageName, "order togo", props);
    }


}
