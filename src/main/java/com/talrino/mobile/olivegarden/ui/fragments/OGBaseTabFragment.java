/*
 * Gives every tab screen one way to reach the hosting MainActivity, cast from getActivity(), for
 * header, footer, share icon and cart changes, plus shared dialogs and stored login and profile
 * state. The default Realm instance is opened on create for subclasses to query through the
 * protected field. The progress dialog field persists between show and dismiss calls, so only one
 * spinner is up at a time, and onDestroy dismisses it before the fragment goes. TabFragmentManager
 * calls onTabResumed whenever the screen becomes visible, so subclasses set their header there
 * rather than while building their view.
 */
package com.talrino.mobile.olivegarden.ui.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.callback.RetrofitCallBack;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserInfoFavoriteMenu;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.UserProfileModel;
import com.talrino.mobile.olivegarden.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import retrofit2.Response;

/**
 * Base of every screen shown in a footer tab. It drives the activity's header and footer and
 * offers the dialogs, login state and stored-profile helpers the screens share.
 */
public class OGBaseTabFragment extends Fragment {
    protected Realm realm;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps a spinner from outliving its screen; the call
        // also clears the field.
        dismissProgressDialog();
        super.onDestroy();
    }

    /** Called each time this screen becomes the visible one of its tab. */
    public void onTabResumed() {
    }

    public TabFragmentManager getTabFragmentManager() {
        return getMainActivity().getTabFragmentManager();
    }

    /**
     * Callers must run while the fragment is attached to a MainActivity, because getActivity() is
     * null when detached and the cast assumes that host.
     */
    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Shows the header with the title and, when showBack is true, the back arrow. The fourth flag
     * is passed false by every screen; the header has nothing it switches.
     */
    public void setHeaderContent(boolean showHeader, String title, boolean showBack, boolean unused) {
        getMainActivity().setHeader(showHeader, title, showBack);
    }

    public void shareIcon(boolean show, View.OnClickListener listener) {
        getMainActivity().setShareIcon(show, listener);
    }

    public void hideFooterMenu() {
        getMainActivity().hideFooter();
    }

    public void setCartLayout(boolean show) {
        getMainActivity().setCartVisible(show);
    }

    /** After an item went into the cart: the cart count is refreshed and a short notice shown. */
    public void showAddedCartContent() {
        getMainActivity().updateCartCount();
        Toast.makeText(getActivity(), R.string.added_to_cart, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(String title, String message, Object unused) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok_btn, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void showLoadingProgressDialog(Context context) {
        // A new dialog is built only when none is showing, so overlapping requests leave one
        // spinner; it is indeterminate and the user cannot cancel it.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(context, null, context.getString(R.string.loading), true, false);
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was already gone, so the next show call always
        // builds a fresh one.
        progressDialog = null;
    }

    public void saveCookie(Context context, Response<String> response) {
        RetrofitCallBack.saveCookie(context, response);
    }

    public boolean isUserLoggedIn() {
        return PreferenceManager.IS_USER_LOGGED_IN.getBooleanValue(getActivity());
    }

    /** The favourites of the stored profile; empty when there are none. */
    public List<UserInfoFavoriteMenu> getFavoriteMenuList() {
        // The profile is stored as a JSON string in preferences; when conversion gives null or the
        // profile has no favourites, a new empty list is returned, so callers need no null check.
        UserProfileModel profile = CommonUtils.convertJsonToClass(PreferenceManager.USER_PROFILE.getStringValue(getActivity()), UserProfileModel.class);
        if (profile == null || profile.getFavoriteMenus() == null) {
            return new ArrayList<>();
        }
        return profile.getFavoriteMenus();
    }

    public void callIntent(String phoneNumber) {
        // ACTION_CALL places the call directly instead of opening the dialer, so the app needs the
        // CALL_PHONE permission granted.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
    }

    /** Shows the saved-cards notice to a logged-in user once, until acknowledged. */
    public void checkCardAcknowledgement() {
        // Both conditions must hold: logged-out users never see the notice, and once the flag is
        // set it is never shown again.
        if (isUserLoggedIn() && !PreferenceManager.CARD_ACKNOWLEDGEMENT_SHOWN.getBooleanValue(getActivity())) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.card_acknowledgement_message)
                    .setPositiveButton(R.string.ok_btn, (dialog, which) -> {
                        // The flag is set only from the OK button, so closing the dialog another
                        // way, such as with back, shows it again on the next call.
                        PreferenceManager.CARD_ACKNOWLEDGEMENT_SHOWN.setBooleanValue(getActivity(), true);
                        dialog.dismiss();
                    })
                    .show();
        }
    }
}
