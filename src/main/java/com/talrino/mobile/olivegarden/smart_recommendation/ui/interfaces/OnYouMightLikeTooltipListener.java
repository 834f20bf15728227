/*
 * Callback pair for the tooltip: YouMightLikeTooltip calls the show method right after its popup
 * appears and the close method from the popup's dismiss listener.
 */
package com.talrino.mobile.olivegarden.smart_recommendation.ui.interfaces;

/**
 * Told when the "you might like" tooltip shows and when it closes.
 */
public interface OnYouMightLikeTooltipListener {
    void onShowYouMightLikeTooltip();

    /** dontShowAgainStatus: the user asked not to see the tooltip again (never, in this build). */
    void onCloseYouMightLikeTooltip(boolean dontShowAgainStatus);
}
