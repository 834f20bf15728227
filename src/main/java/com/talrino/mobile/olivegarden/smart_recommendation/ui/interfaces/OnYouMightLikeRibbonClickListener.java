/*
 * Callback for a tap on an item's "you might like" ribbon, passing the tapped view and that item's
 * menu id.
 */
package com.talrino.mobile.olivegarden.smart_recommendation.ui.interfaces;

import android.view.View;

/**
 * Told when the "you might like" ribbon of a menu item is tapped.
 */
public interface OnYouMightLikeRibbonClickListener {
    void onYouMightLikeRibbonClick(View view, String menuId);
}
