/*
 * Builds the cart screen from the items in the cart cache and lets the guest place a pickup order.
 * The pickup time is fixed once in onCreateView and formatted again when the order is built, so
 * the shown time and the sent time match. Placing an order checks name and email, stores the order
 * in the order cache and sends it through OrderService. On a response carrying an order id, it
 * saves the id, date and time in preferences and swaps this fragment for
 * OrderConfirmationFragment. The upsell flow asks UpsellManager for a suggestion; an accepted item
 * goes into the cart cache and the list is redrawn.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.CreateOrderModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.CreateOrders;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuDetails;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItemModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SkuPrice;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserInfoModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.utils.TalrinoAnalyticUtils;
import com.talrino.mobile.olivegarden.network.services.OrderService;
import com.talrino.mobile.olivegarden.ui.view.OrderRows;
import com.talrino.mobile.olivegarden.utils.CalenderUtils;
import com.talrino.mobile.olivegarden.utils.Constants;
import com.talrino.mobile.olivegarden.utils.LOG;
import com.talrino.mobile.olivegarden.utils.UpsellManager;
import com.talrino.mobile.olivegarden.utils.ui.CacheUtils;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The cart: the items of the cart cache, who picks up (prefilled for a logged-in guest) and when
 * (today at the next quarter hour), and "Place order". On open it may offer one upsell item.
 * A placed order's id and the order itself are stored for the confirmation, which replaces the
 * cart in the tab.
 */
public class CartFragment extends OGBaseTabFragment implements UpsellManager.UpsellListener {
    private static final String TAG = CartFragment.class.getSimpleName();
    /**
     * Page name passed to every upsell tracking call.
     */
    private static final String STATE = TalrinoAnalyticUtils.PAGE_SHOPPING_CART;
    private LinearLayout itemsLayout;
    private TextView emptyText;
    private EditText nameEdit;
    private EditText emailEdit;
    private View placeOrderButton;
    /**
     * Set once per created view; both the header text and the order's pickup date and time are
     * formatted from it.
     */
    private Calendar pickupTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        itemsLayout = view.findViewById(R.id.cart_items);
        emptyText = view.findViewById(R.id.cart_empty);
        nameEdit = view.findViewById(R.id.cart_pickup_name);
        emailEdit = view.findViewById(R.id.cart_pickup_email);
        placeOrderButton = view.findViewById(R.id.cart_place_order);
        // Must be set before the format calls on the next line, which read it.
        pickupTime = nextQuarterHour();
        ((TextView) view.findViewById(R.id.cart_pickup_time)).setText(format(Constants.DATE_FORMATTING) + " " + format(Constants.DATE_TIME_FORMATTING_H_MM_A));
        // Only a logged-in guest gets prefilled fields; otherwise both start empty.
        if (isUserLoggedIn()) {
            nameEdit.setText(CommonUtils.getUserName(getActivity()));
            emailEdit.setText(CommonUtils.getEmail(getActivity()));
        }
        placeOrderButton.setOnClickListener(v -> placeOrder());
        List<MenuItemModel> items = CacheUtils.getCartItems(getActivity());
        showItems(items);
        // No upsell is looked up for an empty cart; the answer arrives in onGetMenu.
        if (!items.isEmpty() && UpsellManager.isShouldSuggestMenu(getActivity())) {
            UpsellManager.isSuggestionMenuAvailable(getActivity(), items,
                    PreferenceManager.CURRENT_RESTAURANT_ID.getStringValue(getActivity()), this);
        }
        return view;
    }

    @Override
    public void onTabResumed() {
        super.onTabResumed();
        setHeaderContent(true, getString(R.string.header_cart), true, false);
    }

    private static Calendar nextQuarterHour() {
        Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds are cleared first, so the result lands exactly on a quarter
        // hour.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Always moves forward 1 to 15 minutes: 12:07 becomes 12:15, and 12:30 becomes 12:45, not
        // 12:30. Calendar.add carries into the hour, so 12:50 becomes 13:00.
        calendar.add(Calendar.MINUTE, 15 - calendar.get(Calendar.MINUTE) % 15);
        return calendar;
    }

    private String format(String pattern) {
        return CalenderUtils.getDisplayTimefromTimeStamp(pickupTime.getTimeInMillis(), pattern);
    }

    private void showItems(List<MenuItemModel> items) {
        itemsLayout.removeAllViews();
        double subtotal = 0;
        for (MenuItemModel item : items) {
            // Example: quantity 2 at 8.50 gives a line of 17.00. The subtotal is the sum of the
            // lines and is cast to float only for display.
            double linePrice = item.getPrice() * item.getQuantity();
            subtotal += linePrice;
            itemsLayout.addView(OrderRows.row(getActivity(), getString(R.string.order_item_line, item.getQuantity(), item.getName()),
                    CommonUtils.formatUSAmount((float) linePrice)));
        }
        // The subtotal row appears only when there is at least one item.
        if (!items.isEmpty()) {
            itemsLayout.addView(OrderRows.row(getActivity(), getString(R.string.subtotal_label), CommonUtils.formatUSAmount((float) subtotal)));
        }
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // An empty cart cannot be ordered, since the button is disabled.
        placeOrderButton.setEnabled(!items.isEmpty());
    }

    /** The upsell search's answer: a usable item is offered once. */
    @Override
    public void onGetMenu(Boolean isSuggestionEnable, MenuDetails menuDetails) {
        // A late answer after the fragment is detached is ignored, and so are a disabled
        // suggestion and a missing item.
        if (!isAdded() || !isSuggestionEnable || menuDetails == null) {
            return;
        }
        // The price shown in the dialog is the same one later stored in the cart item.
        double price = getPrice(menuDetails);
        CommonUtils.showDialog(getActivity(), getString(R.string.upsell_title),
                getString(R.string.upsell_message, menuDetails.getName(), CommonUtils.formatUSAmount((float) price)),
                getString(R.string.upsell_add), getString(R.string.no_thanks),
                (dialog, which) -> {
                    UpsellManager.trackActionAcceptOfferUpsell(STATE);
                    UpsellManager.trackActionAddToCartUpsell(menuDetails, STATE);
                    addToCart(menuDetails, price);
                },
                (dialog, which) -> {
                    UpsellManager.trackActionCancelUpsell(STATE);
                    UpsellManager.trackUpSellMBox2(STATE);
                    dialog.dismiss();
                });
        UpsellManager.trackStateUpsellDialog(getActivity());
    }

    /** The price of the item's default portion (its catalog SKU), else of its first portion. */
    private static double getPrice(MenuDetails menuDetails) {
        // The match is exact, case-sensitive equality with the catalog ref id. Example: prices [X
        // 9.99, Y 12.49] with catalog ref Y give 12.49; with no match 9.99; with no prices 0.
        for (SkuPrice skuPrice : menuDetails.getPrice()) {
            if (skuPrice.getSkuId() != null && skuPrice.getSkuId().equals(menuDetails.getCatalogRefId())) {
                return skuPrice.getPrice();
            }
        }
        return menuDetails.getPrice().isEmpty() ? 0 : menuDetails.getPrice().get(0).getPrice();
    }

    private void addToCart(MenuDetails menuDetails, double price) {
        MenuItemModel item = new MenuItemModel();
        item.setId(menuDetails.getId());
        item.setName(menuDetails.getName());
        // An upsell item is always added as a single unit at the looked-up price.
        item.setQuantity(1);
        item.setPrice(price);
        CacheUtils.addCartItem(getActivity(), item);
        // The list is reloaded from the cache, so it shows the stored cart including the new item.
        showItems(CacheUtils.getCartItems(getActivity()));
        showAddedCartContent();
    }

    /** Name and email are required; the order is sent only with both. */
    private void placeOrder() {
        String name = nameEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        // Both fields are checked before returning, so an empty name and an empty email are
        // flagged together.
        if (name.isEmpty()) {
            nameEdit.setError(getString(R.string.cart_field_required));
        }
        if (email.isEmpty()) {
            emailEdit.setError(getString(R.string.cart_field_required));
        }
        if (name.isEmpty() || email.isEmpty()) {
            return;
        }
        UserInfoModel userInfo = new UserInfoModel();
        // Splits at the first run of whitespace. "A B C" gives first name "A" and last name "B C";
        // a single word leaves the last name empty.
        String[] names = name.split("\\s+", 2);
        userInfo.setFirstName(names[0]);
        userInfo.setLastName(names.length > 1 ? names[1] : "");
        userInfo.setEmail(email);
        final CreateOrders order = new CreateOrders();
        order.setUserInfo(userInfo);
        // Date and time come from the same pickupTime shown in the header.
        order.setPickupDate(format(Constants.DATE_FORMATTING));
        order.setPickupTime(format(Constants.DATE_TIME_FORMATTING_H_MM_A));
        order.setItems(CacheUtils.getCartItems(getActivity()));
        order.setRestaurantId(PreferenceManager.CURRENT_RESTAURANT_ID.getStringValue(getActivity()));
        // The order is written to the order cache before the request is sent.
        CacheUtils.saveOrderCache(getActivity(), order);
        showLoadingProgressDialog(getActivity());
        try {
            OrderService.getInstance().submitOrder(getActivity(), order, new RetrofitCallBack<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Once the fragment is detached, the response is dropped without touching the
                    // screen.
                    if (!isAdded()) {
                        return;
                    }
                    dismissProgressDialog();
                    // Only a successful response is parsed. An error status, an unparsable body or
                    // a missing order id all end in the service-off dialog.
                    CreateOrderModel placed = response.isSuccessful() ? CommonUtils.convertJsonToClass(response.body(), CreateOrderModel.class) : null;
                    if (placed == null || CommonUtils.isEmptyTextOrNull(placed.getOrderId())) {
                        CommonUtils.showServiceOffDialog(getActivity());
                        return;
                    }
                    onOrderPlaced(order, placed);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (!isAdded()) {
                        return;
                    }
                    dismissProgressDialog();
                    CommonUtils.showServiceOffDialog(getActivity());
                }
            });
        } catch (BaseException e) {
            // A BaseException while starting the request gets the same dialog as a failed call.
            LOG.e(TAG, "Error: ", e);
            dismissProgressDialog();
            CommonUtils.showServiceOffDialog(getActivity());
        }
    }

    private void onOrderPlaced(CreateOrders order, CreateOrderModel placed) {
        // Order id, pickup date and pickup time are kept in preferences after a successful order.
        PreferenceManager.ORDER_ID.setStringValue(getActivity(), placed.getOrderId());
        PreferenceManager.DATE_PICK.setStringValue(getActivity(), order.getPickupDate());
        PreferenceManager.TIME_PICK.setStringValue(getActivity(), order.getPickupTime());
        CacheUtils.saveLastOrderForReorder(getActivity(), order);
        // Confirmation tracking needs both a pricing summary and at least one placed item.
        if (placed.getPricingSummary() != null && placed.getItems() != null && !placed.getItems().isEmpty()) {
            UpsellManager.trackUpSellConfirmation(placed);
        }
        // The next cart may be offered an item again.
        UpsellManager.setIsAlreadySuggest(false);
        TabFragmentManager tabFragmentManager = getTabFragmentManager();
        // The cart is popped first, so the confirmation takes its place in the tab rather than
        // stacking on top of it.
        tabFragmentManager.popFragment();
        tabFragmentManager.addFragmentInCurrentTab(new OrderConfirmationFragment());
    }
}
