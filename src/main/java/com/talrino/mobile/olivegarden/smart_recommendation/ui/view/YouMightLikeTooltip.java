/*
 * Builds and shows a one-off popup bubble. Callers chain setters on the instance from on(anchor),
 * each storing a field and returning this. show() then reads every field once to build a TextView
 * with a rounded GradientDrawable background inside a PopupWindow below the anchor. The listener
 * hears the show right after the popup appears and the close from the popup's dismiss listener,
 * whichever way it closes. Setters called after show() do not change a popup already shown.
 */
package com.talrino.mobile.olivegarden.smart_recommendation.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.smart_recommendation.ui.interfaces.OnYouMightLikeTooltipListener;
import com.talrino.mobile.olivegarden.ui.view.CustomTextView;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

/**
 * The "you might like" tooltip: a small popup under the ribbon with a text, built fluently from
 * {@link #on(View)} and shown by {@link #show()}. A tap on it or outside closes it, and it closes
 * itself after the close delay.
 */
public final class YouMightLikeTooltip {
    private final View anchor;
    private String text;
    /**
     * Defaults used when a setter is not called: white bubble, black outline and text, the default
     * typeface, no outline and no auto-close.
     */
    private int fillColor = Color.WHITE;
    private int strokeColor = Color.BLACK;
    private int textColor = Color.BLACK;
    private Typeface textTypeface = Typeface.DEFAULT;
    private String textCustomFont;
    private boolean outline;
    private long closeDelay;
    private OnYouMightLikeTooltipListener listener;

    private YouMightLikeTooltip(View anchor) {
        this.anchor = anchor;
    }

    public static YouMightLikeTooltip on(View anchor) {
        return new YouMightLikeTooltip(anchor);
    }

    public YouMightLikeTooltip text(String text) {
        this.text = text;
        return this;
    }

    public YouMightLikeTooltip fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public YouMightLikeTooltip strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public YouMightLikeTooltip textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public YouMightLikeTooltip textTypeface(Typeface textTypeface) {
        this.textTypeface = textTypeface;
        return this;
    }

    /** Font file fonts/&lt;name&gt;.ttf of the assets; it wins over the typeface when it loads. */
    public YouMightLikeTooltip textCustomFont(String textCustomFont) {
        this.textCustomFont = textCustomFont;
        return this;
    }

    /** Whether the bubble gets an outline in the stroke colour. */
    public YouMightLikeTooltip outline(boolean outline) {
        this.outline = outline;
        return this;
    }

    /** Milliseconds after which the tooltip closes itself; 0 keeps it open. */
    public YouMightLikeTooltip closeDelay(long closeDelay) {
        this.closeDelay = closeDelay;
        return this;
    }

    public YouMightLikeTooltip listener(OnYouMightLikeTooltipListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        Context context = anchor.getContext();
        // One unit drives the whole look. For a padding of 16 px, the text gets 32 px left and
        // right and 16 px top and bottom, the corners get a 16 px radius, and the outline is 4 px
        // wide.
        int padding = CommonUtils.getPixelsFromDp(context, 8);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTypeface(typeface(context));
        textView.setPadding(2 * padding, padding, 2 * padding, padding);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(fillColor);
        bubble.setCornerRadius(padding);
        if (outline) {
            // Integer division gives 0 for a padding under 4 px, so Math.max keeps the outline at
            // least 1 px wide.
            bubble.setStroke(Math.max(1, padding / 4), strokeColor);
        }
        textView.setBackground(bubble);

        final PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches close the popup; like a tap on the text, they go through the same
        // dismiss listener.
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(() -> {
            if (listener != null) {
                listener.onCloseYouMightLikeTooltip(false);
            }
        });
        textView.setOnClickListener(v -> popup.dismiss());
        // Shown before the listener is told, so onShowYouMightLikeTooltip runs with the popup
        // already on screen.
        popup.showAsDropDown(anchor);
        if (listener != null) {
            listener.onShowYouMightLikeTooltip();
        }
        if (closeDelay > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // A tap or an outside touch may have closed the popup first; the check keeps the
                // timer from dismissing it again.
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }, closeDelay);
        }
    }

    private Typeface typeface(Context context) {
        // A null or empty name skips the font lookup. A lookup that returns null falls back to the
        // typeface set by textTypeface.
        Typeface font = textCustomFont != null && !textCustomFont.isEmpty() ? CustomTextView.getFont(context, textCustomFont) : null;
        return font != null ? font : textTypeface;
    }
}
