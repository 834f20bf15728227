/*
 * Shared setup for the order screen tests: it launches the app at a seeded restaurant, fills the
 * cart cache, fakes a device location, and places an order through the app's own order service
 * against the stub server. placeOrder also stores the order id and the order itself where the
 * confirmation screen reads them, so openConfirmation must follow a placeOrder for the screen to
 * have an order. Waits go through AppTestSupport.await, since launch, placing and screen filling
 * all finish asynchronously.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.talrino.mobile.olivegarden.AppTestSupport;
import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.CreateOrderModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.CreateOrders;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItemModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OrdersModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserInfoModel;
import com.talrino.mobile.olivegarden.network.services.OrderService;
import com.talrino.mobile.olivegarden.ui.activities.MainActivity;
import com.talrino.mobile.olivegarden.utils.UpsellManager;
import com.talrino.mobile.olivegarden.utils.ui.CacheUtils;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/** Order plumbing of the tests: current restaurant, cart, device location, an order placed. */
public final class OrderTestSupport {
    /**
     * Used as pickup email for cart orders and placed orders, and passed to the summary, so the
     * order lookups match.
     */
    public static final String EMAIL = "ava@example.test";

    private OrderTestSupport() {
    }

    /** Launches the app at the restaurant (as the menu landing stores it), site settings loaded. */
    public static MainActivity launchAt(String restaurantId) throws Exception {
        // An id missing from the seed writes no restaurant JSON, but the id below is still stored.
        JsonObject restaurant = AppTestSupport.server().seedRestaurants().get(restaurantId);
        // Cleared before each launch so an earlier test's suggestion state does not carry into
        // this one.
        UpsellManager.setIsAlreadySuggest(false);
        if (restaurant != null) {
            PreferenceManager.CURRENT_RESTAURANT.setStringValue(AppTestSupport.context(), restaurant.toString());
        }
        PreferenceManager.CURRENT_RESTAURANT_ID.setStringValue(AppTestSupport.context(), restaurantId);
        MainActivity activity = (MainActivity) AppTestSupport.launchApp();
        // The site settings arrive after launch; tests read and rewrite them, so returning earlier
        // would give them null.
        AppTestSupport.await(() -> PreferenceManager.SITE_SETTINGS.getStringValue(activity) != null);
        return activity;
    }

    /** The cart cache with the items: id, name, quantity, unit price, repeated. */
    public static void putCart(Object... lines) {
        List<MenuItemModel> items = new ArrayList<>();
        for (int i = 0; i < lines.length; i += 4) {
            MenuItemModel item = new MenuItemModel();
            item.setId((String) lines[i]);
            item.setName((String) lines[i + 1]);
            item.setQuantity((Integer) lines[i + 2]);
            item.setPrice((Double) lines[i + 3]);
            items.add(item);
        }
        CreateOrderModel order = new CreateOrderModel();
        order.setItems(items);
        OrdersModel cart = new OrdersModel();
        cart.setOrders(order);
        // Replaces the cart cache as a whole with only these items.
        CacheUtils.saveOrderDetailCache(AppTestSupport.context(), cart);
    }

    /** The device's last known position, with location access granted. */
    public static void setDeviceLocation(double latitude, double longitude) {
        // Granting fine location comes before the fix so the app may read it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = AppTestSupport.context().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // A current timestamp keeps the fix from looking stale to code that checks its age.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * Places an order of two breadsticks at the restaurant for tomorrow at the time ("h:mm a"),
     * and stores it as the cart does; returns its id.
     */
    public static String placeOrder(String restaurantId, String pickupTime) throws Exception {
        UserInfoModel user = new UserInfoModel();
        user.setFirstName("Ava");
        user.setLastName("Guest");
        user.setEmail(EMAIL);
        MenuItemModel item = new MenuItemModel();
        item.setId("menu-101");
        item.setName("Garlic Breadsticks");
        item.setQuantity(2);
        item.setPrice(5.0);
        List<MenuItemModel> items = new ArrayList<>();
        items.add(item);
        CreateOrders order = new CreateOrders();
        order.setUserInfo(user);
        // 86400000 ms is one day, so the date is tomorrow, written MM/dd/yyyy in US form.
        order.setPickupDate(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L)));
        order.setPickupTime(pickupTime);
        order.setItems(items);
        order.setRestaurantId(restaurantId);
        // A one-element array lets the callback hand the id out, since the anonymous class may
        // only capture effectively final locals.
        String[] orderId = new String[1];
        OrderService.getInstance().submitOrder(AppTestSupport.context(), order, new RetrofitCallBack<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                orderId[0] = CommonUtils.convertJsonToClass(response.body(), CreateOrderModel.class).getOrderId();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        // The callback runs asynchronously, so the wait holds until it has set the id.
        AppTestSupport.await(() -> orderId[0] != null);
        assertNotNull(orderId[0]);
        // The id and the order go where the cart would put them, which is what the confirmation
        // and reorder lookups read.
        PreferenceManager.ORDER_ID.setStringValue(AppTestSupport.context(), orderId[0]);
        CacheUtils.saveLastOrderForReorder(AppTestSupport.context(), order);
        return orderId[0];
    }

    /** Opens the confirmation of the stored order in the current tab and waits until it is filled. */
    public static OrderConfirmationFragment openConfirmation(MainActivity activity) {
        // The fragment gets no arguments; it works from the stored order id and last order alone.
        OrderConfirmationFragment fragment = new OrderConfirmationFragment();
        activity.getTabFragmentManager().addFragmentInCurrentTab(fragment);
        // A visible phone number row marks the screen as filled.
        AppTestSupport.await(() -> fragment.getView().findViewById(com.talrino.mobile.olivegarden.R.id.phone_number).getVisibility() == android.view.View.VISIBLE);
        return fragment;
    }
}
