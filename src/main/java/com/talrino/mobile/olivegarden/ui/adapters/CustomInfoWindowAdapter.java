/*
 * Supplies the contents of a map marker's info window. GoogleMap calls getInfoWindow first, gets
 * null and so keeps its default frame. It then calls getInfoContents, which builds a vertical
 * layout with the restaurant's bold name above its address. The bottom padding comes from the
 * MapWrapperLayout passed in.
 */
package com.talrino.mobile.olivegarden.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.RestaurantDetail;
import com.talrino.mobile.olivegarden.utils.ui.MapWrapperLayout;

/**
 * Info window of a restaurant's marker: the restaurant's name and address, kept the marker's
 * height above the marker's point.
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final Context context;
    private final MapWrapperLayout mapWrapperLayout;
    /**
     * The one restaurant shown; the marker argument is never read, so every marker using this
     * adapter shows this restaurant.
     */
    private final RestaurantDetail restaurantDetail;

    /** The third argument (unused, callers pass null) stands for a click listener of the window. */
    public CustomInfoWindowAdapter(Context context, MapWrapperLayout mapWrapperLayout, Object unused, RestaurantDetail restaurantDetail) {
        this.context = context;
        this.mapWrapperLayout = mapWrapperLayout;
        this.restaurantDetail = restaurantDetail;
    }

    /** The default frame is kept; only its contents are the app's. */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A bottom padding of getBottomOffsetPixels leaves that much empty space under the address
        // inside the window.
        layout.setPadding(0, 0, 0, mapWrapperLayout.getBottomOffsetPixels());
        TextView name = new TextView(context);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        name.setText(restaurantDetail.getName());
        TextView address = new TextView(context);
        address.setText(CommonUtils.getRestaurantAddress(restaurantDetail));
        layout.addView(name);
        layout.addView(address);
        return layout;
    }
}
