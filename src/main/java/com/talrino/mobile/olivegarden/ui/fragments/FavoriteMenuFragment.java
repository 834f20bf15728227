/*
 * Shows the user's favourite menu items in a grid, and removes a favourite on the server when
 * asked. A new grid adapter is built on every tab resume, so the list always comes from
 * getFavoriteMenuList at that moment. A tap opens the item's details with this fragment as target,
 * and its add-to-cart result comes back through onActivityResult. unFavoriteMenu builds a delete
 * request from the stored user data and sends it. readProfile decides whether the reply is a
 * usable profile. Only then is the profile stored and the row at the given position removed from
 * the adapter.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.exception.BaseException;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.NameModel;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.ProfileForFavMenu;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserInfoFavoriteMenu;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserInfoForFavMenu;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserProfileModel;
import com.talrino.mobile.olivegarden.network.services.ProfileService;
import com.talrino.mobile.olivegarden.ui.adapters.MenuGridViewAdapter;
import com.talrino.mobile.olivegarden.utils.Constants;
import com.talrino.mobile.olivegarden.utils.LOG;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The favourite menu items of the stored profile in a grid. Tapping one opens it; its favourite
 * mark removes it from the favourites on the server.
 */
public class FavoriteMenuFragment extends OGBaseTabFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = FavoriteMenuFragment.class.getSimpleName();
    /**
     * Set in onCreateView; onTabResumed uses it, so the view must exist before the tab is resumed.
     */
    private GridView grid;
    /**
     * Replaced on every tab resume; the delete callback removes rows from whichever adapter is
     * current when the reply arrives.
     */
    private MenuGridViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_item_listing, container, false);
        grid = view.findViewById(R.id.gridViewMenu);
        grid.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onTabResumed() {
        super.onTabResumed();
        setHeaderContent(true, getString(R.string.my_favorites), true, false);
        setCartLayout(true);
        // Built again on every resume, so a favourite added elsewhere appears when the tab
        // returns.
        adapter = new MenuGridViewAdapter(getActivity(), null, getFavoriteMenuList(), true);
        adapter.setFavoritFragment(this);
        grid.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserInfoFavoriteMenu favorite = (UserInfoFavoriteMenu) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        // The details screen loads the item from the currently stored restaurant, not from the
        // restaurant the favourite was saved under.
        bundle.putString("keys.KEY_RESTAURANT_ID", PreferenceManager.CURRENT_RESTAURANT_ID.getStringValue(getActivity()));
        bundle.putString("keys.KEY_MENU_ID", favorite.getMenuId());
        MenuItemDetailsFragment fragment = new MenuItemDetailsFragment();
        fragment.setArguments(bundle);
        // The details screen calls back with this request code after an add to cart;
        // onActivityResult below then shows the added-to-cart content.
        fragment.setTargetFragment(this, Constants.SHOW_TOAST_ADDED_CODE);
        getTabFragmentManager().addFragmentInCurrentTab(fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.SHOW_TOAST_ADDED_CODE) {
            showAddedCartContent();
        }
    }

    /**
     * Removes the favourite shown at the position; the reply is the updated profile, which is
     * stored, and the row goes away.
     */
    public void unFavoriteMenu(final int position, UserInfoFavoriteMenu favMenu) {
        // A null item or a negative position sends no request and changes nothing.
        if (favMenu == null || position < 0) {
            return;
        }
        // Only the id, the gift list id and the "delete" action of the favourite are sent, in a
        // new object.
        UserInfoFavoriteMenu favoriteMenu = new UserInfoFavoriteMenu();
        favoriteMenu.setId(favMenu.getId());
        favoriteMenu.setAction("delete");
        favoriteMenu.setGiftListId(favMenu.getGiftListId());
        NameModel name = new NameModel();
        name.setFirstName(CommonUtils.getUserFirstName(getActivity()));
        name.setLastname(CommonUtils.getUserLastName(getActivity()));
        UserInfoForFavMenu userInfo = new UserInfoForFavMenu();
        userInfo.setEmail(CommonUtils.getEmail(getActivity()));
        // The concept code and locale are fixed and sent with every delete.
        userInfo.setConceptCode("YH");
        userInfo.setLocale("en_US");
        userInfo.setName(name);
        userInfo.setFavoriteMenu(favoriteMenu);
        ProfileForFavMenu profile = new ProfileForFavMenu();
        profile.setUserId(PreferenceManager.PREF_USERID.getStringValue(getActivity()));
        profile.setUserInfo(userInfo);

        // Every path below dismisses this dialog, except a reply that arrives after the fragment
        // was detached, when nothing else is done either.
        showLoadingProgressDialog(getActivity());
        try {
            ProfileService.getInstance().deleteFavoriteMenu(getActivity(), profile, new RetrofitCallBack<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A detached fragment has no activity for the preferences or the dialogs, so
                    // the reply is dropped and the stored profile stays as it was.
                    if (!isAdded()) {
                        return;
                    }
                    dismissProgressDialog();
                    // A failed status and a body that readProfile rejects are treated the same
                    // way: the service-off dialog is shown and the row stays.
                    String json = response.isSuccessful() ? readProfile(response.body()) : null;
                    if (json == null) {
                        CommonUtils.showServiceOffDialog(getActivity());
                        return;
                    }
                    // The returned profile replaces the stored one, so other screens that read
                    // USER_PROFILE see the favourite gone.
                    PreferenceManager.USER_PROFILE.setStringValue(getActivity(), json);
                    // The position was taken when the delete started; if the adapter has fewer
                    // rows now (for example it was rebuilt on resume), nothing is removed. A
                    // smaller list can still have a different item at that index.
                    if (adapter.getCount() > position) {
                        adapter.removeFavMenu(position);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    LOG.e(TAG, "Error: ", t);
                    if (isAdded()) {
                        dismissProgressDialog();
                        CommonUtils.showServiceOffDialog(getActivity());
                    }
                }
            });
        } catch (BaseException e) {
            // Thrown while the call is being set up, so no callback will dismiss the dialog; it is
            // dismissed here, and no error is shown to the user.
            LOG.e(TAG, "Error: ", e);
            dismissProgressDialog();
        }
    }

    /** The profile JSON of a reply, plain or encrypted; null when it is no profile (an error). */
    private String readProfile(String body) {
        // First try the body as plain profile JSON; only when it does not convert to a profile is
        // it decrypted and parsed again.
        String json = body;
        if (CommonUtils.convertJsonToClass(json, UserProfileModel.class) == null) {
            try {
                // A decrypt failure means the reply is neither plain nor readable encrypted text,
                // so null is returned and the caller shows the service-off dialog.
                json = CommonUtils.decryptMessage(body, getActivity());
            } catch (Exception e) {
                LOG.e(TAG, "Error: ", e);
                return null;
            }
        }
        UserProfileModel profile = CommonUtils.convertJsonToClass(json, UserProfileModel.class);
        // A reply that parses but has no userId is counted as an error reply. An encrypted reply
        // is returned in its decrypted form, so the stored profile is always plain JSON.
        return profile == null || profile.getUserId() == null ? null : json;
    }
}
