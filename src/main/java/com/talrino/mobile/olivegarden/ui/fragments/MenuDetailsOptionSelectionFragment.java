/*
 * Lets the user pick from one option group of a menu item, either a single choice or a
 * multi-select list with an "add all / remove all" footer, and returns the picks to the target
 * fragment. onViewCreated inflates the header and footer, reads the option group and the earlier
 * selection from the arguments, and calls mappingOptions. mappingOptions fills the list, builds
 * the OptionSelectionAdapter and chooses between footer mode and row-click mode. The adapter
 * reports check changes back through onCheckedChangedButton so the footer label stays in step.
 * onTabResumed sets the title and sends page analytics, whose page name is reused by the save
 * analytics.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuDetails;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MoreOptionsMenu;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OptionsMenuList;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.utils.TalrinoAnalyticUtils;
import com.talrino.mobile.olivegarden.ui.adapters.OptionSelectionAdapter;
import com.talrino.mobile.olivegarden.utils.LOG;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A single option selection fragment where user choose the option.
 *
 */
public class MenuDetailsOptionSelectionFragment extends OGBaseTabFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OptionSelectionAdapter.OnCheckedChangedListener {
    private static final String TAG = MenuDetailsOptionSelectionFragment.class.getSimpleName();


    /**
     * The adapter
     */
    private OptionSelectionAdapter mAdapter;

    /**
     * List of option
     */
    private List<MoreOptionsMenu> menuOptionSelectionList = new ArrayList<MoreOptionsMenu>();

    /**
     * List item which will display the data
     */
    private ListView menuOptionSelectionListView;

    /**
     * Screen name
     */
    private String pageName;

    /***
     * Header view
     */
    View headerView;

    /**
     * footer view
     */
    View footerView;

    /**
     * add all / remove all button
     */

    private TextView addOrRemoveAllButton;

    /**
     * view this menu description
     */

    private TextView menuDescription;

    /**
     * store the selected menu details
     */
    private MenuDetails menuDetails;

    /**
     * Store the option menu list
     */
    private OptionsMenuList options;

    /**
     * menu catagory name
     */
    private String menuCatagoryName;

    /**
     * true when the first option's type is "no"
     */
    private boolean isOptionTypeNo;

    /**
     * store the slected item
     */
    private OptionsMenuList selectedOptionsData = new OptionsMenuList();


    /**
     * Legal disclaimer
     */
    private LinearLayout legalDisclaimerContainer;

    /**
     * Legal disclaimer Image
     */

    private ImageView legalDisclaimerImage;

    /**
     * Legal disclaimer text
     */

    private TextView legalDisclaimerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts each instance with an empty list, and mappingOptions also clears it before
        // filling it.
        menuOptionSelectionList = new ArrayList<MoreOptionsMenu>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_details_option_selection, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                // Both views are inflated without a parent, since the ListView attaches them as
                // header and footer in mappingOptions.
                headerView = layoutInflater.inflate(R.layout.header_menu_detail_item_selection_info, null, false);

                /** read footer layout file from layout inflater*/
                footerView = layoutInflater.inflate(R.layout.footer_menu_detail_item_selection_info, null, false);

                addOrRemoveAllButton = footerView.findViewById(R.id.button_add_and_remove_all);
                menuDescription = headerView.findViewById(R.id.menu_complex_description);
                legalDisclaimerContainer = headerView.findViewById(R.id.legal_disclaimer_container);
                legalDisclaimerImage = headerView.findViewById(R.id.legal_disclaimer_image);
                legalDisclaimerText = headerView.findViewById(R.id.legal_disclaimer_text);
            }
        }

        menuOptionSelectionListView = view.findViewById(R.id.menu_option_selection_list);
        LinearLayout saveButton = view.findViewById(R.id.save_button);
        Bundle bundle = getArguments();
        if (bundle != null) {
            menuCatagoryName = bundle
                    .getString("key.KEY_MENU_CATAGORY_NAME");

            menuDetails = (MenuDetails) bundle.getSerializable("keys.KEY_MENU_OPTION");
            options = (OptionsMenuList) bundle.getSerializable("key.KEY_MENU_OPTION_DATA");
            // This is the selection passed in by the caller; mappingOptions replaces this field
            // with a clone of options unless cloning throws, and it passes the bundle value to the
            // adapter separately.
            selectedOptionsData = (OptionsMenuList) bundle.getSerializable("key.KEY_MENU_SELECTED_OPTION_DATA");
            if (options != null && options.getOptions() != null && !options.getOptions().isEmpty()) {
                // Only the first option's type is checked, and it decides for the whole group
                // whether add/remove all work the other way round.
                isOptionTypeNo = "no".equalsIgnoreCase(options.getOptions().get(0).getOptionType());
            }

            // The header views must already exist, since mappingOptions writes the description and
            // disclaimer into them.
            mappingOptions(options, selectedOptionsData);
        }
        saveButton.setOnClickListener(this);
        addOrRemoveAllButton.setOnClickListener(this);
    }

    @Override
    public void onTabResumed() {
        super.onTabResumed();
        setTrackState();
        hideFooterMenu();
        if (options != null) {
            // Uses the group heading when it has one, otherwise the option name.
            setHeader((!CommonUtils.isEmptyTextOrNull(options.getHeading()) ? options.getHeading() : options.getOptionName()));
        }
    }

    private void setHeader(String header) {
        setHeaderContent(true, header, true, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_button:
                // Saving needs an attached activity, a target fragment to receive the result and
                // the options' adapter (none without selected data); otherwise the click is ignored.
                if (getActivity() == null || !isAdded() || getTargetFragment() == null || mAdapter == null) {
                    return;
                }
                List<MoreOptionsMenu> selectedOptionList = mAdapter.getSelectedOptionList();
                selectedOptionsData.setOptions(selectedOptionList);
                Intent intent = new Intent();
                intent.putExtra(
                        "keys.KEY_MENU_OPTION_RETURN_DATA", selectedOptionsData);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                getActivity().onBackPressed();
                setTrackAction();
                break;
            case R.id.button_add_and_remove_all:
                // The button's current label decides the action, so the label set by setAddAllView
                // or setRemoveAllView is the only state for this toggle.
                if (addOrRemoveAllButton.getText().toString().equalsIgnoreCase(getResources().
                        getString(R.string.add_all))) {
                    // For "no" type groups the flag passed to the adapter is reversed: "Add all"
                    // passes false and "Remove all" passes true.
                    if (isOptionTypeNo) {
                        mAdapter.addOrRemoveButton(false);
                    } else {
                        mAdapter.addOrRemoveButton(true);
                    }
                    setRemoveAllView();

                } else {

                    if (isOptionTypeNo) {
                        mAdapter.addOrRemoveButton(true);

                    } else {
                        mAdapter.addOrRemoveButton(false);
                    }

                    setAddAllView();
                }
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageView checkIcon = null;
        // Row 0 is the non-selectable header, so the position is shifted to the adapter index.
        position = position - 1;
        checkIcon = view.findViewById(R.id.check_icon);
        FrameLayout frameLayout = view.findViewById(R.id.option_selection_layout);

        // Tapping the row that is already selected does nothing, which keeps its expanded layout
        // open.
        if (mAdapter != null && position != mAdapter.getSelectedPosition()) {

            mAdapter.hideAllExpandedLayout();
            OptionSelectionAdapter.OptionListViewHolder vh = (OptionSelectionAdapter.OptionListViewHolder) view.getTag();

            mAdapter.setSelectedPosition(position, vh);

            frameLayout.setBackground(getResources().getDrawable(R.drawable.border_green));
            checkIcon.setVisibility(View.VISIBLE);

            // The sub-option selection is set after the row itself, so the adapter has the new
            // selected position first.
            mAdapter.setSubOptionSelectedPosition(position, vh);

            // The adapter index is shifted back by one for the header, so the scroll lands on the
            // tapped row.
            menuOptionSelectionListView.smoothScrollToPosition(position + 1);
        }
    }

    private void mappingOptions(OptionsMenuList menuOptionList, OptionsMenuList selectedOptions) {

        // Any exception while mapping is only logged, which can leave the list without an adapter,
        // header or footer.
        try {
            boolean isMultiSelect = menuOptionList.isMultiSelect();
            menuOptionSelectionList.clear();
            // Clearing first keeps a second call from adding the options twice.
            menuOptionSelectionList.addAll(menuOptionList.getOptions());

            try {
                // The clone keeps the group's fields, and the save step later replaces only its
                // options with the adapter's selection.
                selectedOptionsData = (OptionsMenuList) menuOptionList.clone();
            } catch (CloneNotSupportedException e) {
                LOG.e(TAG, "Error: ", e);
            }

            if (!TextUtils.isEmpty(menuOptionList.getDescription())) {
                menuDescription.setVisibility(View.VISIBLE);
                menuDescription.setText(menuOptionList.getDescription());
            }
            if (selectedOptions != null) {
                if (selectedOptionsData != null &&
                        "checkbox".equalsIgnoreCase(selectedOptionsData.getRenderingOption())) {
                    menuDescription.setVisibility(View.GONE);
                }
                // The adapter is created only when a previous selection was passed in, and it
                // receives both the full option list and the earlier selected options.
                mAdapter = new OptionSelectionAdapter(getActivity(), menuOptionSelectionList, selectedOptions.getOptions(),

                        isMultiSelect, menuOptionList.getOptionName());
                mAdapter.setOnCheckedChangedListener(this);
                menuOptionSelectionListView.setAdapter(mAdapter);
            }

            // The disclaimer area shows when either an image URL or disclaimer text is present,
            // and each part is filled only if its own value is non-empty.
            if(!TextUtils.isEmpty(menuOptionList.getImageUrl()) || !TextUtils.isEmpty(menuOptionList.getLegalDisclaimer())){
                legalDisclaimerContainer.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(menuOptionList.getImageUrl())){
                    Picasso.with(getContext()).load(menuOptionList.getImageUrl()).into(legalDisclaimerImage);
                }
                if(!TextUtils.isEmpty(menuOptionList.getLegalDisclaimer())) {
                    legalDisclaimerText.setText(menuOptionList.getLegalDisclaimer());
                }
            }else{
                legalDisclaimerContainer.setVisibility(View.GONE);
            }

            menuOptionSelectionListView.addHeaderView(headerView, null, false);
            // Multi-select groups use the footer button and the adapter's check callbacks, so row
            // clicks are turned off; single-select groups drop the footer and handle row taps
            // here.
            if (isMultiSelect && selectedOptions != null) {

                if (isOptionTypeNo) {
                    // For a "no" type group, an empty selection shows "Remove all" and any
                    // selection shows "Add all".
                    if (selectedOptions.getOptions().isEmpty()) {
                        setRemoveAllView();
                    } else {
                        setAddAllView();

                    }
                } else {
                    // Only the counts are compared; for example, 3 options with 3 selected show
                    // "Remove all", and 3 options with 2 selected show "Add all".
                    if (selectedOptions.getOptions() != null && menuOptionList.getOptions().size() == selectedOptions.getOptions().size()) {
                        setRemoveAllView();
                    } else {
                        setAddAllView();
                    }
                }
                menuOptionSelectionListView.addFooterView(footerView, null, false);
                menuOptionSelectionListView.setOnItemClickListener(null);

            } else {
                menuOptionSelectionListView.removeFooterView(footerView);
                menuOptionSelectionListView.setOnItemClickListener(this);

            }

        } catch (Exception e) {
            LOG.e("Error", "Error: ", e);
        }
    }

    /**
     * Overriden method
     *
     * @param index          selected position
     * @param isCheckChanged select/deselect values
     */
    @Override
    public void onCheckedChangedButton(int index, boolean isCheckChanged) {
        // True switches the footer to "Remove all" and false switches it to "Add all", whichever
        // row changed.
        if (isCheckChanged) {
            setRemoveAllView();
        } else {
            setAddAllView();
        }
    }

    /**
     * This method is responsible to show the remove all button state
     */
    private void setRemoveAllView() {
        addOrRemoveAllButton.setText(getResources().getString(R.string.remove_all));
        addOrRemoveAllButton.setTextColor(getResources().getColor(R.color.redline_error_background));
    }

    /**
     * This method is responsible to shows add all view
     */
    private void setAddAllView() {
        addOrRemoveAllButton.setText(getResources().getString(R.string.add_all));
        addOrRemoveAllButton.setTextColor(getResources().getColor(R.color.green_color_text));
    }

    /**
     * Track state
     */
    public void setTrackState() {
        String optionHeadingName = getOptionHeading();

        // A missing item gives an empty name, which is then left out of the page name and sent as
        // the item value.
        String menuName = (menuDetails != null) ? menuDetails.getName() : "";


        // Empty parts are skipped; for example, category "Pasta", no item name and heading "side"
        // give "order togo|menu|Pasta|side".
        pageName = "order togo" + "|" +
                "menu";
        if (!CommonUtils.isEmptyTextOrNull(menuCatagoryName)) {
            pageName = pageName + "|" + menuCatagoryName;
        }

        if (!CommonUtils.isEmptyTextOrNull(menuName)) {
            pageName = pageName + "|" + menuName;
        }

        if (!CommonUtils.isEmptyTextOrNull(optionHeadingName)) {
            pageName = pageName + "|" + optionHeadingName;
        }

        HashMap<String, Object> props = new HashMap<String, Object>();
        props.put("talrino.yh.orderToGo.item", menuName);
        props.put("talrino.yh.orderToGo.menuType", menuCatagoryName);
        // Sends "yes" or "no" depending on whether CommonUtils reports capacity management as
        // enabled for the activity.
        props.put("talrino.yh.orderToGo.capacitymgmt",CommonUtils.isCapmanEnable(getActivity()) ? "yes" : "no");
        TalrinoAnalyticUtils.setTrackingForState(getActivity(), pageName, "order togo", props);
    }

    /**
     * This method is responsible to return option heading name
     *
     * @return the option heading used in the page name
     */
    private String getOptionHeading() {
        boolean isComplexOption = menuDetails != null && menuDetails.getComplexOptions() != null && !menuDetails
                .getComplexOptions().isEmpty();
        // The checks run in order: a multi-select first complex option gives "customize",
        // otherwise the fixed toppings option id gives the toppings label, and every other case
        // gives "side".
        boolean isMultiSelect = isComplexOption && menuDetails.getComplexOptions().get(0).isMultiSelect();
        boolean isToppings = isComplexOption && options != null && "cp270012".equalsIgnoreCase(options.getOptionId());

        return isMultiSelect ? "customize" : isToppings ? "add your topings" : "side";
    }

    /**
     * This method is responsible to track the save action.
     *
     */
    public void setTrackAction() {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        // The link name is "save " followed by the lowercased heading, or just "save " when the
        // heading is null; pageName is the one built by the last setTrackState call.
        contextData.put("talrino.yh.traffic.linkName", "save " + (options.getHeading() != null ? options.getHeading().toLowerCase() : ""));
        contextData.put("talrino.yh.traffic.pagename", pageName);
        contextData.put("talrino.yh.traffic.linkClick", "1");
        TalrinoAnalyticUtils.setActionAnalyticWithParam(pageName, contextData);
    }

}
