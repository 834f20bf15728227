/*
 * Keeps the cart, the order being placed and the last placed order as JSON strings in preferences,
 * converting through CommonUtils on every read and write. A cart change is a read-modify-write:
 * load the OrdersModel, change it, then save the whole model back, so nothing is held in memory
 * between calls. The items sit two levels deep (OrdersModel, then CreateOrderModel, then items). A
 * missing level reads as empty and is created when an item is added.
 */
package com.talrino.mobile.olivegarden.utils.ui;

import android.content.Context;

import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.CreateOrderModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.CreateOrders;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItemModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OrdersModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored order state: the cart (order detail cache), the order being placed (order cache) and
 * the last placed order, each kept as JSON in the app's preferences.
 */
public class CacheUtils {

    private CacheUtils() {
    }

    /** The cart, or null when it is empty. */
    public static OrdersModel getOrderDetailCache(Context context) {
        // Nothing is cached here: each call converts the stored JSON again.
        return CommonUtils.convertJsonToClass(PreferenceManager.ORDER_DETAIL_CACHE.getStringValue(context), OrdersModel.class);
    }

    public static void saveOrderDetailCache(Context context, OrdersModel ordersModel) {
        PreferenceManager.ORDER_DETAIL_CACHE.setStringValue(context, CommonUtils.convertClassToJson(ordersModel));
    }

    public static void clearOrderDetailCache(Context context) {
        PreferenceManager.ORDER_DETAIL_CACHE.remove(context);
    }

    /** The items in the cart; an empty list when there are none. */
    public static List<MenuItemModel> getCartItems(Context context) {
        OrdersModel cart = getOrderDetailCache(context);
        // Any missing level gives a new empty list that is not tied to storage, so adding to it
        // stores nothing.
        if (cart == null || cart.getOrders() == null || cart.getOrders().getItems() == null) {
            return new ArrayList<>();
        }
        // This list belongs to a model just read from JSON; addCartItem is the path that both adds
        // and saves.
        return cart.getOrders().getItems();
    }

    /** Adds the item to the cart, which is made when there is none. */
    public static void addCartItem(Context context, MenuItemModel item) {
        OrdersModel cart = getOrderDetailCache(context);
        if (cart == null) {
            cart = new OrdersModel();
        }
        // The levels are created outermost first, so the add below can never hit a null list.
        if (cart.getOrders() == null) {
            cart.setOrders(new CreateOrderModel());
        }
        if (cart.getOrders().getItems() == null) {
            cart.getOrders().setItems(new ArrayList<>());
        }
        // Items are not merged: adding the same item twice stores two entries.
        cart.getOrders().getItems().add(item);
        // The add lasts only because of this save, which rewrites the whole cart JSON.
        saveOrderDetailCache(context, cart);
    }

    /** The quantity of everything in the cart. */
    public static int getCartItemCount(Context context) {
        int count = 0;
        for (MenuItemModel item : getCartItems(context)) {
            // Sums quantities rather than entries: two items with quantities 2 and 3 give 5.
            count += item.getQuantity();
        }
        return count;
    }

    /**
     * The order cache has no reader here; clearOrderCache removes it.
     */
    public static void saveOrderCache(Context context, CreateOrders createOrders) {
        PreferenceManager.ORDER_CACHE.setStringValue(context, CommonUtils.convertClassToJson(createOrders));
    }

    public static void clearOrderCache(Context context) {
        PreferenceManager.ORDER_CACHE.remove(context);
    }

    /**
     * Parsed from the LAST_ORDER preference, which only saveLastOrderForReorder writes here.
     */
    public static CreateOrders getLastOrderForReorder(Context context) {
        return CommonUtils.convertJsonToClass(PreferenceManager.LAST_ORDER.getStringValue(context), CreateOrders.class);
    }

    public static void saveLastOrderForReorder(Context context, CreateOrders createOrders) {
        PreferenceManager.LAST_ORDER.setStringValue(context, CommonUtils.convertClassToJson(createOrders));
    }
}
