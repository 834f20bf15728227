package com.talrino.mobile.olivegarden.ui.adapters;

/** Restaurant list adapter; the app uses only its name (as a log tag). */
public class RestaurantAdapter {
}
