/*
 * Shows menu data as grid tiles for an Android grid view, in one of two modes fixed at
 * construction: the menu's items, or the user's account favorites. getView inflates or reuses a
 * tile, loads its image through Picasso or falls back to a default image, fills in the title,
 * price and favorite marker, and sets the click handlers. The shared menuHolder field tracks the
 * tile being bound, so the image helpers act on whichever row getView last bound. Favorite-icon
 * clicks go to whichever fragment was set, with the favorite fragment checked first. A ribbon
 * marks items whose id is in the list given to setYouMightLikeMenuIds.
 */
package com.talrino.mobile.olivegarden.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItem;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserInfoFavoriteMenu;
import com.talrino.mobile.olivegarden.smart_recommendation.ui.interfaces.OnYouMightLikeRibbonClickListener;
import com.talrino.mobile.olivegarden.ui.fragments.FavoriteMenuFragment;
import com.talrino.mobile.olivegarden.ui.fragments.MenuItemListingFragment;
import com.talrino.mobile.olivegarden.utils.LOG;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Fill this adapter through the constructor; set a fragment and the ribbon listener afterwards so
 * that clicks have somewhere to go.
 */
public class MenuGridViewAdapter extends BaseAdapter {

    private static final String TAG = MenuGridViewAdapter.class.getSimpleName();
    /**
     * Holder of the tile being bound. Every getView call reassigns it, and loadImageWithPicasso
     * and setDefaultImage read it, so those helpers only reach the right row during or after
     * getView's assignment.
     */
    MenuGridViewHolder menuHolder;
    private boolean mIsFavoriteMenu;
    private List<MenuItem> menuItems;
    private List<UserInfoFavoriteMenu> favMenuListFromMyAccount;
    private Context mContext;
    /**
     * Only one of these two fields is ever assigned, depending on the mode, so the other stays
     * null for the adapter's lifetime.
     */
    private MenuItem currentMenuItem;
    private UserInfoFavoriteMenu userInfoFavoriteMenu;
    private FavoriteMenuFragment favoriteFragment;
    private MenuItemListingFragment menuItemListingFragment;
    /**
     * Final list whose contents are replaced in place by setYouMightLikeMenuIds.
     */
    private final List<String> youMightLikeMenuIds = new ArrayList<>();
    private OnYouMightLikeRibbonClickListener onYouMightLikeRibbonClickListener;

    /**
     * The passed favorites list is stored by reference, so removeFavMenu also removes from the
     * caller's list.
     */
    public MenuGridViewAdapter(Context mContext, List<MenuItem> menuItems, List<UserInfoFavoriteMenu> favMenuListFromMyAccount, boolean mIsFavoriteMenu) {
        this.mContext = mContext;
        this.mIsFavoriteMenu = mIsFavoriteMenu;
        this.favMenuListFromMyAccount = new ArrayList<>();
        this.menuItems = new ArrayList<>();
        // In favorite mode menuItems stays an empty list and only the account favorites are
        // shown. In menu mode, favMenuListFromMyAccount is kept only to mark which items are
        // favorites.
        if (mIsFavoriteMenu) {
            this.favMenuListFromMyAccount = favMenuListFromMyAccount;
        } else {
            this.favMenuListFromMyAccount = favMenuListFromMyAccount;
            this.menuItems = menuItems;
        }
    }

    /**
     * When both fragments are set, the favorite-icon click handler uses only this one.
     */
    public void setFavoritFragment(FavoriteMenuFragment favoriteFragment) {
        this.favoriteFragment = favoriteFragment;
    }

    public void setMenuFragment(MenuItemListingFragment menuItemListingFragment) {
        this.menuItemListingFragment = menuItemListingFragment;
    }

    @Override
    public int getCount() {
        // Falls back to 0 tiles if reading the size throws IllegalStateException.
        int count = 0;
        try {
            count = mIsFavoriteMenu ? favMenuListFromMyAccount.size() : menuItems.size();
        } catch (IllegalStateException exception) {
            LOG.e(TAG, "Error: ", exception);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // The position must be below getCount. Otherwise List.get throws
        // IndexOutOfBoundsException, which getView's catch does not handle.
        if (mIsFavoriteMenu) {
            return favMenuListFromMyAccount.get(position);
        } else {
            return menuItems.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and change when entries are
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            menuHolder = new MenuGridViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // The parent is passed for layout params only (false), because the grid attaches the
            // returned view itself.
            convertView = inflater.inflate(R.layout.grid_item_menu, parent, false);
            menuHolder.menuImageView = convertView.findViewById(R.id.grid_view_logo);
            menuHolder.menuTitle = convertView.findViewById(R.id.grid_menu_title);
            menuHolder.menuPrice = convertView.findViewById(R.id.grid_menu_price);
            menuHolder.menuCalories = convertView.findViewById(R.id.grid_menu_calories);
            menuHolder.favoriteIcon = convertView.findViewById(R.id.fav_logo);
            menuHolder.youMightLikeRibbon = convertView.findViewById(R.id.you_might_like_ribbon);
            menuHolder.favoriteIcon.setTag(menuHolder);
            convertView.setTag(menuHolder);
        } else {
            // A recycled tile reuses its cached views, so every field set below must be set again
            // for each position, or values from the previous row remain.
            menuHolder = (MenuGridViewHolder) convertView.getTag();
        }
        try {
            if (mIsFavoriteMenu) {
                userInfoFavoriteMenu = (UserInfoFavoriteMenu) getItem(position);
            } else {
                currentMenuItem = (MenuItem) getItem(position);
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuHolder.menuImageView.getLayoutParams();
            if (!mIsFavoriteMenu && currentMenuItem != null) {
                // Image priority: the small mobile image, then the general image URL, then the
                // bundled default.
                if (!CommonUtils.isEmptyTextOrNull(currentMenuItem.getMobileAppSmallImage())) {
                    loadImageWithPicasso(currentMenuItem.getMobileAppSmallImage());
                } else if (!CommonUtils.isEmptyTextOrNull(currentMenuItem.getImageURL())) {
                    loadImageWithPicasso(currentMenuItem.getImageURL());
                } else {
                    setDefaultImage();
                    params = (FrameLayout.LayoutParams) menuHolder.menuImageView.getLayoutParams();
                    // The default tile's image height is set to 300 pixels on the same
                    // LayoutParams object the view already holds.
                    params.height = 300;
                }
                menuHolder.menuTitle.setText(currentMenuItem.getName());
                String price = "";
                // Examples: prices [12.5] give "$12.50", two prices give "Price Varies", and a
                // single price of 0.005 gives an empty string because it is below 0.01.
                if ((currentMenuItem.getPrice() != null) && (!currentMenuItem.getPrice().isEmpty())) {
                    price = String.format("$%.2f", currentMenuItem.getPrice().first());
                    if (currentMenuItem.getPrice().size() > 1) {
                        price = "Price Varies";
                    } else if (currentMenuItem.getPrice().first() < 0.01)
                        price = "";
                }
                menuHolder.menuPrice.setText(price);
                // The spoken description joins the name, the price text (possibly empty) and a
                // formatted phrase built from the name.
                convertView.setContentDescription(currentMenuItem.getName()
                        + ", " + price + ", " + String.format(mContext.getString(R.string.talk_menu_item), currentMenuItem.getName()));
                // Calories are hidden in both modes.
                menuHolder.menuCalories.setVisibility(View.GONE);

                if (!CommonUtils.isEmptyTextOrNull(currentMenuItem.getName())) {
                    menuHolder.favoriteIcon.setContentDescription(mContext.getString(R.string.talk_favourite_menu_logo, currentMenuItem.getName(), currentMenuItem.getName()));
                }
                menuHolder.menuPrice.setVisibility(View.VISIBLE);
                // The icon ends up visible only if some favorite's menu id matches this item's id,
                // ignoring case. Each non-matching entry hides it, and the first match shows it
                // and stops the loop. Every favorite must have a non-null menu id.
                if (favMenuListFromMyAccount != null && favMenuListFromMyAccount.size() > 0) {
                    for (int i = 0; i < favMenuListFromMyAccount.size(); i++) {
                        if (favMenuListFromMyAccount.get(i).getMenuId().equalsIgnoreCase(currentMenuItem.getId())) {
                            menuHolder.favoriteIcon.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            menuHolder.favoriteIcon.setVisibility(View.GONE);
                        }
                    }
                } else {
                    menuHolder.favoriteIcon.setVisibility(View.GONE);
                }
            } else if (userInfoFavoriteMenu != null) {
                if (!CommonUtils.isEmptyTextOrNull(((UserInfoFavoriteMenu) getItem(position)).getMobileAppSmallImage())) {
                    loadImageWithPicasso(((UserInfoFavoriteMenu) getItem(position)).getMobileAppSmallImage());
                } else if (!CommonUtils.isEmptyTextOrNull(userInfoFavoriteMenu.getProductImageUrl())) {
                    loadImageWithPicasso(userInfoFavoriteMenu.getProductImageUrl());
                } else {
                    setDefaultImage();
                    params = (FrameLayout.LayoutParams) menuHolder.menuImageView.getLayoutParams();
                    params.height = 300;
                }
                menuHolder.menuTitle.setText(userInfoFavoriteMenu.getDisplayName());
                menuHolder.menuPrice.setVisibility(View.GONE);
                menuHolder.menuCalories.setVisibility(View.GONE);
                menuHolder.favoriteIcon.setVisibility(View.VISIBLE);
                if (!CommonUtils.isEmptyTextOrNull(userInfoFavoriteMenu.getDisplayName())) {
                    menuHolder.favoriteIcon.setContentDescription(mContext.getString(R.string.talk_favourite_menu_logo, userInfoFavoriteMenu.getDisplayName(), userInfoFavoriteMenu.getDisplayName()));
                }
            }
            // A new listener is set on each bind, replacing the one from the recycled row. It
            // captures this call's final position.
            menuHolder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //This case is for the Favorite Menu
                    if (favoriteFragment != null) {
                        // Here position indexes favMenuListFromMyAccount directly, which holds because
                        // favorite mode displays that list.
                        favoriteFragment.unFavoriteMenu(position, getUserInfoFavoriteMenu(position));
                    } else if (menuItemListingFragment != null) {
                        // In menu mode the grid position does not index the favorites list, so the
                        // favorite is looked up by id. If none matches, -1 and null are passed on.
                        MenuItem menuItem = (MenuItem) getItem(position);
                        menuItemListingFragment.unFavoriteMenu(getPositionMenuItemByFavoriteMenuId(menuItem.getId()), getUserInfoFavoriteMenuById(menuItem.getId()));
                    }
                }
            });
            // Only one of the two fields is non-null for the current mode, and it was just set for
            // this position.
            onBindYouMightLike(menuHolder, userInfoFavoriteMenu, currentMenuItem);
        } catch (IllegalStateException exception) {
            LOG.e(TAG, "Error: ", exception);
        }
        return convertView;
    }

    /**
     * Indexes the favorites list directly. In favorite mode this matches the grid position.
     */
    public UserInfoFavoriteMenu getUserInfoFavoriteMenu(int positionFavoriteMenuItem) {
        return favMenuListFromMyAccount.get(positionFavoriteMenuItem);
    }

    /**
     * Linear search ignoring case. Returns null when no favorite matches.
     */
    private UserInfoFavoriteMenu getUserInfoFavoriteMenuById(String menuId) {
        for (int positionFavoriteMenuItem = 0; positionFavoriteMenuItem < favMenuListFromMyAccount.size(); positionFavoriteMenuItem++) {
            if (favMenuListFromMyAccount.get(positionFavoriteMenuItem).getMenuId().equalsIgnoreCase(menuId))
                return favMenuListFromMyAccount.get(positionFavoriteMenuItem);
        }
        return null;
    }

    /**
     * Same search as above, but it returns the index, or -1 when absent.
     */
    private int getPositionMenuItemByFavoriteMenuId(String menuId) {
        for (int positionFavoriteMenuItem = 0; positionFavoriteMenuItem < favMenuListFromMyAccount.size(); positionFavoriteMenuItem++) {
            if (favMenuListFromMyAccount.get(positionFavoriteMenuItem).getMenuId().equalsIgnoreCase(menuId))
                return positionFavoriteMenuItem;
        }
        return -1;
    }

    /**
     * Only the list changes here. This method does not call notifyDataSetChanged.
     */
    public void removeFavMenu(int positionFavoriteMenuItem) {
        favMenuListFromMyAccount.remove(positionFavoriteMenuItem);
    }

    /**
     * The image goes into the current menuHolder's view, fitted and center-cropped. A failed load
     * falls back to the default image in that same row, whichever row was bound since.
     */
    public void loadImageWithPicasso(String imageURL) {
        // Later getView calls reassign menuHolder before the asynchronous callback runs, so this
        // row's holder is captured now.
        final MenuGridViewHolder holder = menuHolder;
        // Calling into on this ImageView replaces any earlier pending Picasso request for the same
        // view.
        Picasso.with(mContext).load(imageURL).fit().centerCrop().into(menuHolder.menuImageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                // setDefaultImage reads the field, so it is pointed back at the captured holder.
                // The field keeps that value until the next getView call.
                menuHolder = holder;
                setDefaultImage();
            }
        });

    }

    /**
     * The default image is shown FIT_CENTER with 5 pixel top and bottom margins, replacing the
     * center crop used for loaded images. An image request still pending for the row is cancelled,
     * so it cannot replace the default later.
     */
    public void setDefaultImage() {
        Picasso.with(mContext).cancelRequest(menuHolder.menuImageView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuHolder.menuImageView.getLayoutParams();
        menuHolder.menuImageView.setImageResource(R.drawable.new_default_images_browse_menu);
        menuHolder.menuImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // These margins are in pixels, and the new params are applied in the next line.
        params.setMargins(0, 5, 0, 5);
        menuHolder.menuImageView.setLayoutParams(params);
    }

    public void setYouMightLikeMenuIds(List<String> menuIds) {
        // Skips a redraw only when both the old and new lists are empty. Any other call copies the
        // ids and refreshes the grid, even if they have not changed.
        if (menuIds.isEmpty() && youMightLikeMenuIds.isEmpty()) {
            return;
        } else {
            youMightLikeMenuIds.clear();
            youMightLikeMenuIds.addAll(menuIds);
            notifyDataSetChanged();
        }
    }

    /**
     * May stay null, and ribbon clicks are then ignored.
     */
    public void setOnYouMightLikeRibbonClickListener(OnYouMightLikeRibbonClickListener onYouMightLikeRibbonClickListener) {
        this.onYouMightLikeRibbonClickListener = onYouMightLikeRibbonClickListener;
    }

    /**
     * Bind the You Might Like ribbon.
     *
     * @param holder                   grid displayable item holder.
     * @param userInfoFavoriteMenu the favorite menu with favorite id (can be null when the data
     *                             source is not a favorite menu).
     * @param menuItem             the menu item with id.
     */
    private void onBindYouMightLike(MenuGridViewHolder holder,
                                    UserInfoFavoriteMenu userInfoFavoriteMenu,
                                    MenuItem menuItem) {
        if (holder == null) {
            return;
        }

        // Example: with ids ["42"], a menu item whose id is "42" shows the ribbon, but "042" or a
        // differently cased id does not.
        final boolean showYouMightLike = (mIsFavoriteMenu
                && userInfoFavoriteMenu != null
                && isYouMightLike(userInfoFavoriteMenu.getMenuId()))
                || (menuItem != null && isYouMightLike(menuItem.getId()));

        holder.youMightLikeRibbon.setVisibility(showYouMightLike ? View.VISIBLE : View.GONE);
        // The listener is set even when the ribbon is hidden, replacing the one from the recycled
        // row.
        holder.youMightLikeRibbon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the favorite's menu id in favorite mode, otherwise the menu item's id.
                // requireNonNull throws NullPointerException when neither is available.
                String menuId = mIsFavoriteMenu && userInfoFavoriteMenu != null
                        ? userInfoFavoriteMenu.getMenuId() : Objects.requireNonNull(menuItem).getId();
                dispatchOnYouMightLikeRibbonClick(view, menuId);
            }
        });
    }

    /**
     * Exact, case-sensitive match, unlike the favorite lookups above, which ignore case. A null id
     * is never matched.
     */
    private boolean isYouMightLike(String menuId) {
        if (menuId != null) {
            for (String youMightLikeMenuId : youMightLikeMenuIds) {
                if (menuId.equals(youMightLikeMenuId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void dispatchOnYouMightLikeRibbonClick(View view, String menuId) {
        // Without a listener the click has no effect.
        if (onYouMightLikeRibbonClickListener != null) {
            onYouMightLikeRibbonClickListener.onYouMightLikeRibbonClick(view, menuId);
        }
    }

    /**
     * Caches the tile's child views, so reusing a tile skips findViewById. It is stored in the
     * tile's tag.
     */
    private class MenuGridViewHolder {
        private ImageView menuImageView;
        private TextView menuTitle;
        private TextView menuPrice;
        private TextView menuCalories;
        private ImageView favoriteIcon;
        private ImageView youMightLikeRibbon;
    }
}
