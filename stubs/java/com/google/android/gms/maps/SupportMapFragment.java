/*
 * Stand-in for the Play services maps SDK (com.google.android.gms.maps). The map renderer lives in
 * Play services, which no machine here has, so this is a plain stand-in: nothing is drawn.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment whose view is an empty FrameLayout standing for the map area. Its one
 * {@link GoogleMap} is handed to each {@link #getMapAsync(OnMapReadyCallback)} callback, posted to
 * the main thread.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        // Accepts calls from any thread, unlike Play services, which requires the main thread; the
        // callback still runs on the main looper.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
