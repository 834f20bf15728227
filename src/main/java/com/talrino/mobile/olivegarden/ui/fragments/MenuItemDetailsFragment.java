/*
 * Shows one menu item loaded from MenuService and builds the cart line for it. After the load,
 * showDetails keeps the item, sets the default portion from the item's catalogRefId, and starts
 * one choice group per option group. showChoices then draws a row per choice and the unit price.
 * Each row opens a portion or option screen with this fragment as target. The child screen's
 * result comes back through onActivityResult, which updates skuId or chosenGroups and redraws.
 * chosenGroups must keep the same length and order as menuDetails.getOptions(), because both are
 * read by the same index.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrino.mobile.olivegarden.utils.Constants;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.ComplexOptionsList;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuDetails;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItemModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MoreOptionsMenu;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OptionsMenuList;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SkuPrice;
import com.talrino.mobile.olivegarden.network.services.MenuService;
import com.talrino.mobile.olivegarden.smart_recommendation.utils.SmartRecommendationAnalytics;
import com.talrino.mobile.olivegarden.ui.adapters.OptionSelectionAdapter;
import com.talrino.mobile.olivegarden.utils.LOG;
import com.talrino.mobile.olivegarden.utils.ui.CacheUtils;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Details of one menu item (arguments "keys.KEY_RESTAURANT_ID", "keys.KEY_MENU_ID", optional
 * "FROM_RECOMMENDATION"): name, description and price, a row per choice that opens the portion or
 * option screen, quantity, and Add to Cart, which puts the item with its choices into the cart,
 * tells the target fragment (request code 1603) and goes back.
 */
public class MenuItemDetailsFragment extends OGBaseTabFragment implements View.OnClickListener {
    private static final String TAG = MenuItemDetailsFragment.class.getSimpleName();
    /**
     * Request codes for the two child screens, so onActivityResult can tell an option result from
     * a portion result.
     */
    private static final int REQUEST_OPTIONS = 1;
    private static final int REQUEST_PORTION = 2;

    /**
     * Null until the load succeeds; onClick, onTabResumed and onActivityResult check it before
     * using it.
     */
    private MenuDetails menuDetails;
    /** Chosen portion (SKU id). */
    private String skuId;
    /** Per option group of the item (same order): the group holding only the chosen options. */
    private final List<OptionsMenuList> chosenGroups = new ArrayList<>();
    /**
     * Starts at 1; onClick never lets it go below 1.
     */
    private int quantity = 1;
    private TextView nameView;
    private TextView descriptionView;
    private TextView priceView;
    private TextView quantityView;
    private View notAvailableView;
    private LinearLayout choicesView;
    private View addToCartButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_item_details, container, false);
        nameView = view.findViewById(R.id.details_name);
        descriptionView = view.findViewById(R.id.details_description);
        priceView = view.findViewById(R.id.details_price);
        quantityView = view.findViewById(R.id.details_quantity);
        notAvailableView = view.findViewById(R.id.details_not_available);
        choicesView = view.findViewById(R.id.details_choices);
        addToCartButton = view.findViewById(R.id.details_add_to_cart);
        addToCartButton.setOnClickListener(this);
        view.findViewById(R.id.details_quantity_minus).setOnClickListener(this);
        view.findViewById(R.id.details_quantity_plus).setOnClickListener(this);
        quantityView.setText(String.valueOf(quantity));
        // Every view creation starts a new load and shows a new progress dialog.
        loadDetails();
        return view;
    }

    @Override
    public void onTabResumed() {
        super.onTabResumed();
        setHeaderContent(true, menuDetails != null ? menuDetails.getName() : "", true, false);
        hideFooterMenu();
    }

    private void loadDetails() {
        // requireArguments throws if no arguments were set; callers must pass the restaurant and
        // menu ids.
        Bundle args = requireArguments();
        showLoadingProgressDialog(getActivity());
        try {
            MenuService.getInstance().getMenuItemDetailById(getActivity(), args.getString("keys.KEY_RESTAURANT_ID"),
                    args.getString("keys.KEY_MENU_ID"), new RetrofitCallBack<MenuDetails>() {
                        @Override
                        public void onResponse(Call<MenuDetails> call, Response<MenuDetails> response) {
                            if (!isAdded()) {
                                return;
                            }
                            dismissProgressDialog();
                            MenuDetails details = response.body();
                            // A missing body shows the apologies alert with an empty message; a
                            // body that carries an error shows that error as the message.
                            if (details == null || details.getError() != null) {
                                showAlert(getString(R.string.our_apologies), details == null ? "" : details.getError(), null);
                            } else {
                                showDetails(details);
                            }
                        }

                        @Override
                        public void onFailure(Call<MenuDetails> call, Throwable t) {
                            LOG.e(TAG, "Error: ", t);
                            if (isAdded()) {
                                dismissProgressDialog();
                                CommonUtils.showServiceOffDialog(getActivity());
                            }
                        }
                    });
        } catch (BaseException e) {
            // A set-up failure only closes the dialog; the screen stays without details, and Add
            // to Cart does nothing while menuDetails is null.
            LOG.e(TAG, "Error: ", e);
            dismissProgressDialog();
        }
    }

    /** A single-select group starts with its first option chosen, a multi-select one with none. */
    private void showDetails(MenuDetails details) {
        menuDetails = details;
        // The item's own catalogRefId is the starting portion until the portion screen returns
        // another one.
        skuId = details.getCatalogRefId();
        // Cleared so that a second load does not add groups again and break the index match with
        // menuDetails.getOptions().
        chosenGroups.clear();
        for (OptionsMenuList group : details.getOptions()) {
            // Each chosen group keeps the group's other data and gets only its own list of
            // selected options. Example: a single-select group with Penne and Linguine starts as
            // [Penne]; a multi-select group starts empty.
            OptionsMenuList chosen = CommonUtils.cloneObject(group, OptionsMenuList.class);
            List<MoreOptionsMenu> options = new ArrayList<>();
            if (!group.isMultiSelect() && !group.getOptions().isEmpty()) {
                options.add(OptionSelectionAdapter.newSelection(group.getOptions().get(0)));
            }
            chosen.setOptions(options);
            chosenGroups.add(chosen);
        }
        nameView.setText(details.getName());
        descriptionView.setText(details.getDescription());
        notAvailableView.setVisibility(details.isGreyOut() ? View.VISIBLE : View.GONE);
        // A greyed-out item shows the not-available view and cannot be added.
        addToCartButton.setEnabled(!details.isGreyOut());
        // The header was set before the name was known; it is set again here so a visible screen
        // shows the item name.
        if (!isHidden()) {
            onTabResumed();
        }
        showChoices();
    }

    private void showChoices() {
        // All rows are rebuilt on every call, so each result from a child screen redraws from the
        // current state.
        choicesView.removeAllViews();
        List<ComplexOptionsList> portions = getPricedPortions();
        // The portion row appears only with two or more priced portions. Its value stays empty
        // when skuId matches none of them (case-insensitive), and the last match wins.
        if (portions.size() > 1) {
            String portionName = "";
            for (ComplexOptionsList portion : portions) {
                if (portion.getOptionId().equalsIgnoreCase(skuId)) {
                    portionName = portion.getName();
                }
            }
            // The heading says portion when the item has a lunch portion, options otherwise.
            addChoiceRow(getString(menuDetails.isHasLunchPortion() ? R.string.choose_your_portion : R.string.choose_your_options),
                    portionName, v -> openPortions());
        }
        for (int i = 0; i < chosenGroups.size(); i++) {
            // The row heading comes from the item's group at the same index; the displayed value
            // comes from chosenGroups.
            final OptionsMenuList group = menuDetails.getOptions().get(i);
            final int index = i;
            String chosen = describe(chosenGroups.get(i).getOptions());
            // The group's heading is used when it is set; otherwise the group's option name.
            addChoiceRow(!CommonUtils.isEmptyTextOrNull(group.getHeading()) ? group.getHeading() : group.getOptionName(),
                    chosen.isEmpty() ? getString(R.string.details_nothing_chosen) : chosen, v -> openOptions(index));
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        priceView.setText(String.format(Locale.US, Constants.NUMBER_WITH_TWO_DECIMAL, getUnitPrice()));
    }

    private void addChoiceRow(String heading, String value, View.OnClickListener listener) {
        // Inflated with the parent but not attached, so the row gets the parent's layout params
        // before addView adds it.
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.menu_details_choice_row, choicesView, false);
        ((TextView) row.findViewById(R.id.details_choice_heading)).setText(heading);
        ((TextView) row.findViewById(R.id.details_choice_value)).setText(value);
        row.setOnClickListener(listener);
        choicesView.addView(row);
    }

    /** Portions that have a price, as the portion screen lists them. */
    private List<ComplexOptionsList> getPricedPortions() {
        List<ComplexOptionsList> portions = new ArrayList<>();
        // A portion with no matching SkuPrice is left out, so it is never shown or counted in the
        // more-than-one test.
        for (ComplexOptionsList portion : menuDetails.getComplexOptions()) {
            if (getSkuPrice(portion.getOptionId()) != null) {
                portions.add(portion);
            }
        }
        return portions;
    }

    private SkuPrice getSkuPrice(String id) {
        // Matches ids ignoring case and returns the first match; null when no price has the id.
        for (SkuPrice price : menuDetails.getPrice()) {
            if (price.getSkuId().equalsIgnoreCase(id)) {
                return price;
            }
        }
        return null;
    }

    /** "Add a Protein (Chicken), Penne": chosen option names, sub-choices in brackets. */
    private static String describe(List<MoreOptionsMenu> options) {
        StringBuilder text = new StringBuilder();
        for (MoreOptionsMenu option : options) {
            // A comma is written only before the second and later names.
            text.append(text.length() > 0 ? ", " : "").append(option.getName());
            List<MoreOptionsMenu> subOptions = new ArrayList<>();
            if (option.getMoreOptions() != null) {
                for (OptionsMenuList group : option.getMoreOptions()) {
                    // Sub-options from all nested groups are flattened into one list and described
                    // recursively, so deeper levels nest brackets: "A (B (C))".
                    subOptions.addAll(group.getOptions());
                }
            }
            if (!subOptions.isEmpty()) {
                text.append(" (").append(describe(subOptions)).append(')');
            }
        }
        return text.toString();
    }

    /** Price of the chosen portion plus the upcharges of every chosen option and sub-option. */
    private double getUnitPrice() {
        SkuPrice skuPrice = getSkuPrice(skuId);
        // A portion with no price counts as 0, so the total is then only the upcharges.
        double price = skuPrice != null ? skuPrice.getPrice() : 0;
        for (OptionsMenuList group : chosenGroups) {
            price += getUpcharge(group.getOptions());
        }
        return price;
    }

    /**
     * Adds each option's price and, recursively, its nested choices. Example: a portion at 12.99
     * with an option at 2.00 holding a sub-option at 1.50 gives 12.99 + 2.00 + 1.50 = 16.49.
     */
    private static double getUpcharge(List<MoreOptionsMenu> options) {
        double upcharge = 0;
        for (MoreOptionsMenu option : options) {
            upcharge += option.getPrice();
            if (option.getMoreOptions() != null) {
                for (OptionsMenuList group : option.getMoreOptions()) {
                    upcharge += getUpcharge(group.getOptions());
                }
            }
        }
        return upcharge;
    }

    private void openOptions(int index) {
        Bundle bundle = new Bundle();
        // The category name is read from this screen's arguments and passed on; it is null when
        // the opener did not set it.
        bundle.putString("key.KEY_MENU_CATAGORY_NAME", requireArguments().getString("key.KEY_MENU_CATAGORY_NAME"));
        bundle.putSerializable("keys.KEY_MENU_OPTION", menuDetails);
        // The option screen gets the whole item, the group at this index, and the current choice
        // for that group. Its result is matched back by option id, not by index.
        bundle.putSerializable("key.KEY_MENU_OPTION_DATA", CommonUtils.cloneObject(menuDetails.getOptions().get(index), OptionsMenuList.class));
        bundle.putSerializable("key.KEY_MENU_SELECTED_OPTION_DATA", CommonUtils.cloneObject(chosenGroups.get(index), OptionsMenuList.class));
        open(MenuDetailsOptionSelectionFragment.class, bundle, REQUEST_OPTIONS);
    }

    private void openPortions() {
        try {
            // The portion screen gets a copy of the item whose catalogRefId is the current choice,
            // so it can show what is chosen; skuId changes only through onActivityResult.
            MenuDetails details = (MenuDetails) menuDetails.clone();
            details.setCatalogRefId(skuId);
            Bundle bundle = new Bundle();
            bundle.putString("key.KEY_MENU_CATAGORY_NAME", requireArguments().getString("key.KEY_MENU_CATAGORY_NAME"));
            bundle.putString("key.KEY_MENU_SUB_CATAGORY_NAME", requireArguments().getString("key.KEY_MENU_SUB_CATAGORY_NAME"));
            bundle.putString("key.KEY_MENU_NAME", menuDetails.getName());
            bundle.putSerializable("keys.KEY_MENU_OPTION", details);
            bundle.putBoolean("keys.KEY_MENU_OPTION_SELECTED", true);
            open(MenuDetailsMultipleOptionsFragment.class, bundle, REQUEST_PORTION);
        } catch (CloneNotSupportedException e) {
            LOG.e(TAG, "Error: ", e);
        }
    }

    private void open(Class<? extends Fragment> screen, Bundle bundle, int requestCode) {
        // Creates the child screen through Fragment.instantiate with the bundle as its arguments.
        Fragment fragment = instantiate(requireActivity(), screen.getName(), bundle);
        // The target and request code let the child screen send its result to onActivityResult
        // here.
        fragment.setTargetFragment(this, requestCode);
        getTabFragmentManager().addFragmentInCurrentTab(fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, a missing intent, or details not yet loaded leave all choices as
        // they were.
        if (resultCode != Activity.RESULT_OK || data == null || menuDetails == null) {
            return;
        }
        if (requestCode == REQUEST_OPTIONS) {
            OptionsMenuList result = (OptionsMenuList) data.getSerializableExtra("keys.KEY_MENU_OPTION_RETURN_DATA");
            // The returned group replaces every chosen group whose option id matches ignoring
            // case; with no match, or a null result, nothing changes.
            for (int i = 0; result != null && i < chosenGroups.size(); i++) {
                if (chosenGroups.get(i).getOptionId().equalsIgnoreCase(result.getOptionId())) {
                    chosenGroups.set(i, result);
                }
            }
        } else if (requestCode == REQUEST_PORTION) {
            MenuDetails result = (MenuDetails) data.getSerializableExtra("keys.KEY_MENU_RETURN_DATA");
            if (result != null && !result.getComplexOptions().isEmpty()) {
                // The first complex option of the returned item is taken as the chosen portion; an
                // empty list keeps the current one.
                skuId = result.getComplexOptions().get(0).getOptionId();
            }
        }
        showChoices();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.details_quantity_minus || id == R.id.details_quantity_plus) {
            // Example: at 1, minus gives max(1, 0) = 1; plus gives 2. There is no upper limit.
            quantity = Math.max(1, quantity + (id == R.id.details_quantity_plus ? 1 : -1));
            quantityView.setText(String.valueOf(quantity));
        } else if (id == R.id.details_add_to_cart && menuDetails != null) {
            // The button is disabled for a greyed-out item, but the check is kept here too and
            // shows the apologies alert with no message.
            if (menuDetails.isGreyOut()) {
                showAlert(getString(R.string.our_apologies), "", null);
                return;
            }
            addToCart();
        }
    }

    /**
     * Adds the item to the cart cache, records it as a recommended product when it was opened
     * from a recommendation, tells the target fragment and goes back.
     */
    private void addToCart() {
        MenuItemModel item = new MenuItemModel();
        item.setId(menuDetails.getId());
        item.setName(menuDetails.getName());
        item.setCatalogRefId(skuId);
        item.setQuantity(quantity);
        // The stored price is per unit: portion plus upcharges, not multiplied by quantity.
        item.setPrice(getUnitPrice());
        List<OptionsMenuList> options = new ArrayList<>();
        for (OptionsMenuList group : chosenGroups) {
            // Groups with nothing chosen are left out of the cart item.
            if (!group.getOptions().isEmpty()) {
                options.add(group);
            }
        }
        item.setOptions(options);
        CacheUtils.addCartItem(getActivity(), item);
        // getBoolean gives false when the flag is missing, so only openers that set it record a
        // recommended product.
        if (requireArguments().getBoolean("FROM_RECOMMENDATION")) {
            SmartRecommendationAnalytics.addRecommendedProductIdInCart(getActivity(), menuDetails.getId());
        }
        Fragment target = getTargetFragment();
        if (target != null) {
            // The target's onActivityResult is called directly with RESULT_OK and an empty intent;
            // the two callers in this document then show their added-to-cart content.
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent());
        }
        getTabFragmentManager().popFragment();
    }
}
