/*
 * Maps vehicle type and colour names to positions in parallel icon arrays for the curbside
 * pickers. Names match without regard to case, and any miss falls back to position 0.
 */
package com.talrino.mobile.olivegarden.utils;

import com.talrino.mobile.olivegarden.R;

/**
 * Vehicle types and colours of curbside pickup with their icons. A type or colour that is not
 * known maps to the first entry, so a looked-up position is always inside the icon arrays.
 */
public class VehicleUtils {
    /**
     * TYPES and TYPE_ICONS are parallel: the name at position i goes with the icon at position i,
     * so both must keep the same order and length.
     */
    private static final String[] TYPES = {"Car", "SUV", "Truck", "Van"};
    private static final int[] TYPE_ICONS = {R.drawable.ic_vehicle_car, R.drawable.ic_vehicle_suv,
            R.drawable.ic_vehicle_truck, R.drawable.ic_vehicle_van};
    /**
     * COLORS and COLOR_ICONS are parallel in the same way, eight entries each.
     */
    private static final String[] COLORS = {"Black", "White", "Grey", "Silver", "Red", "Blue", "Green", "Brown"};
    private static final int[] COLOR_ICONS = {R.drawable.ic_vehicle_color_black, R.drawable.ic_vehicle_color_white,
            R.drawable.ic_vehicle_color_grey, R.drawable.ic_vehicle_color_silver, R.drawable.ic_vehicle_color_red,
            R.drawable.ic_vehicle_color_blue, R.drawable.ic_vehicle_color_green, R.drawable.ic_vehicle_color_brown};

    private VehicleUtils() {
    }

    /**
     * Returns a copy, so a caller cannot overwrite the shared icon table.
     */
    public static int[] getVehicleIconsList() {
        return TYPE_ICONS.clone();
    }

    public static int[] getVehicleColorValues() {
        return COLOR_ICONS.clone();
    }

    public static int getVehicleTypePositionByType(String type) {
        return position(TYPES, type);
    }

    /** Colours are spelled as in the list ("Grey"). */
    public static int getVehicleColorPositionByColor(String color) {
        return position(COLORS, color);
    }

    private static int position(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            // equalsIgnoreCase lets "suv" match "SUV" at position 1; a null name never matches, so
            // it falls through to 0.
            if (names[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        // An unknown name maps to the first entry: the colour "Gray" gives 0 (Black), not the
        // position of "Grey".
        return 0;
    }
}
