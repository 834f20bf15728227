/*
 * Hosts the app's single screen frame. onCreate binds the header and footer views, wires their
 * clicks, creates the TabFragmentManager that swaps each tab's screens in content_frame, and opens
 * the Menu tab. Screens reach back through setHeader, setShareIcon, setCartVisible and hideFooter
 * to shape the header and footer. The back key and the header back button both pop the current
 * tab's stack first. A "relogin" broadcast, registered for the activity's lifetime, sends the user
 * to login on the More tab.
 */
package com.talrino.mobile.olivegarden.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrino.mobile.olivegarden.OliveGardenApplication;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.ui.fragments.CartFragment;
import com.talrino.mobile.olivegarden.ui.fragments.LoginFragment;
import com.talrino.mobile.olivegarden.ui.fragments.MenuLandingFragment;
import com.talrino.mobile.olivegarden.ui.fragments.OGBaseTabFragment;
import com.talrino.mobile.olivegarden.ui.fragments.SettingsFragment;
import com.talrino.mobile.olivegarden.ui.fragments.TabFragmentManager;
import com.talrino.mobile.olivegarden.utils.ui.CacheUtils;

/**
 * The launcher: a header (back, title, share and cart icons), the screens of the current tab and
 * a footer with the Menu and More tabs.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Tab indexes handed to TabFragmentManager.switchTab. They follow the order of the two
     * fragments given to its constructor: menu landing first, settings second.
     */
    public static final int TAB_MENU = 0;
    public static final int TAB_MORE = 1;

    private TabFragmentManager tabFragmentManager;
    private TextView headerTitle;
    private View headerBack;
    private View headerShare;
    private View headerCart;
    private TextView headerCartCount;
    private View header;
    private View footer;
    /** After a failed re-login the services broadcast "relogin": the user is taken to login. */
    private final BroadcastReceiver reloginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // the screen in front gets no reply to the call that failed: its progress dialog goes
            if (tabFragmentManager.getCurrentFragment() instanceof OGBaseTabFragment) {
                ((OGBaseTabFragment) tabFragmentManager.getCurrentFragment()).dismissProgressDialog();
            }
            // Switching to More first puts the LoginFragment on the More tab's stack rather than
            // on the tab that was showing.
            selectTab(TAB_MORE);
            tabFragmentManager.addFragmentInCurrentTab(new LoginFragment());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        header = findViewById(R.id.header);
        headerTitle = findViewById(R.id.header_title);
        headerBack = findViewById(R.id.header_back);
        headerShare = findViewById(R.id.header_share);
        headerCart = findViewById(R.id.header_cart);
        headerCartCount = findViewById(R.id.header_cart_count);
        footer = findViewById(R.id.footer);
        // Routes through onBackPressed so the header button and the system back behave the same.
        headerBack.setOnClickListener(v -> onBackPressed());
        headerCart.setOnClickListener(v -> tabFragmentManager.addFragmentInCurrentTab(new CartFragment()));
        findViewById(R.id.tab_menu).setOnClickListener(v -> selectTab(TAB_MENU));
        findViewById(R.id.tab_more).setOnClickListener(v -> selectTab(TAB_MORE));

        // Created before selectTab and before the receiver is registered, since both use it.
        tabFragmentManager = new TabFragmentManager(getSupportFragmentManager(), R.id.content_frame,
                new MenuLandingFragment(), new SettingsFragment());
        OliveGardenApplication.getInstance().loadSiteSettings();
        selectTab(TAB_MENU);
        IntentFilter reloginFilter = new IntentFilter("relogin");
        // From API 33, the receiver is registered as not exported, so only broadcasts from this
        // app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(reloginReceiver, reloginFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(reloginReceiver, reloginFilter);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; without it, the receiver would outlive the
        // activity.
        unregisterReceiver(reloginReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        tabFragmentManager.resumeCurrent();
    }

    public TabFragmentManager getTabFragmentManager() {
        return tabFragmentManager;
    }

    public void selectTab(int tab) {
        // Only the chosen tab's button is marked selected; any other number clears both.
        findViewById(R.id.tab_menu).setSelected(tab == TAB_MENU);
        findViewById(R.id.tab_more).setSelected(tab == TAB_MORE);
        tabFragmentManager.switchTab(tab);
    }

    @Override
    public void onBackPressed() {
        // popFragment returns false when the current tab has nothing to pop, and only then does
        // the default back close the activity.
        if (!tabFragmentManager.popFragment()) {
            super.onBackPressed();
        }
    }

    /** Shows the header with a title; share and cart icons stay hidden until a screen asks. */
    public void setHeader(boolean showHeader, String title, boolean showBack) {
        header.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        headerTitle.setText(title);
        headerBack.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        // The share listener and the cart icon are reset and the footer is shown on every call. A
        // screen must therefore call setHeader before setShareIcon, setCartVisible or hideFooter,
        // or its choices are undone.
        headerShare.setVisibility(View.GONE);
        headerShare.setOnClickListener(null);
        headerCart.setVisibility(View.GONE);
        footer.setVisibility(View.VISIBLE);
    }

    public void setShareIcon(boolean show, View.OnClickListener listener) {
        headerShare.setVisibility(show ? View.VISIBLE : View.GONE);
        headerShare.setOnClickListener(listener);
    }

    public void hideFooter() {
        footer.setVisibility(View.GONE);
    }

    public void setCartVisible(boolean show) {
        headerCart.setVisibility(show ? View.VISIBLE : View.GONE);
        // Refreshed whenever the cart icon is set, so the badge is current even if the cart
        // changed while the icon was hidden.
        updateCartCount();
    }

    /** The count shown on the cart icon: the quantity of everything in the cart. */
    public void updateCartCount() {
        int count = CacheUtils.getCartItemCount(this);
        headerCartCount.setText(String.valueOf(count));
        // At 0 the badge is hidden instead of showing "0".
        headerCartCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
