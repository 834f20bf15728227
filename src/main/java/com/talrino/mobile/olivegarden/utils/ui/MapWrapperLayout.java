/*
 * Frame layout around a map that keeps the pixel offset passed to init, for info-window placement;
 * the map argument itself is not stored.
 */
package com.talrino.mobile.olivegarden.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;

/**
 * Holds the map fragment of a screen and, once the map is ready, the marker height: the offset
 * the info window keeps above the marker's point.
 */
public class MapWrapperLayout extends FrameLayout {
    /**
     * Stays 0 until init runs.
     */
    private int bottomOffsetPixels;

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call once the map is ready; before that, getBottomOffsetPixels returns 0.
     */
    public void init(GoogleMap map, int bottomOffsetPixels) {
        this.bottomOffsetPixels = bottomOffsetPixels;
    }

    public int getBottomOffsetPixels() {
        return bottomOffsetPixels;
    }
}
