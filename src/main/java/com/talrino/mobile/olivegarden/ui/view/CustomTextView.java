/*
 * Looks fonts up by file name in a static cache shared by all instances, so each font file is read
 * from assets once per process. setCustomFont applies a cached or newly loaded face and keeps the
 * current one when loading fails.
 */
package com.talrino.mobile.olivegarden.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * A TextView that can switch to one of the app's fonts in assets/fonts.
 */
public class CustomTextView extends TextView {
    private static final String TAG = CustomTextView.class.getSimpleName();
    /**
     * Filled only from getFont and never cleared; keys always end in ".ttf", so "lato_bold" and
     * "lato_bold.ttf" share one entry.
     */
    private static final Map<String, Typeface> FONTS = new HashMap<>();

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param font file name under assets/fonts, with or without ".ttf" ("lato_regular.ttf",
     *             "lato_bold"); an unknown font leaves the current one
     */
    public void setCustomFont(Context context, String font) {
        Typeface typeface = getFont(context, font);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /** The font of assets/fonts, loaded once; null when it can't be loaded. */
    public static Typeface getFont(Context context, String font) {
        String file = font.endsWith(".ttf") ? font : font + ".ttf";
        Typeface typeface = FONTS.get(file);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + file);
                FONTS.put(file, typeface);
            } catch (RuntimeException e) {
                LOG.e(TAG, "Error: ", e);
            }
        }
        return typeface;
    }
}
