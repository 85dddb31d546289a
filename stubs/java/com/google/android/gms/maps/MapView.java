/*
 * Stand-in for play-services-maps' MapView. The map renderer lives in the Google Play services
 * app, a host these machines lack; this view hands the screen a plain GoogleMap stand-in that
 * records what the app does with it, and keeps the lifecycle calls it is given.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();
    /** The last lifecycle call, e.g. "onResume", for whoever watches the map. */
    public String lifecycleState = "";

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context) {
        this(context, null);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    public void onCreate(Bundle savedInstanceState) {
        lifecycleState = "onCreate";
        if (savedInstanceState != null && savedInstanceState.containsKey("camera")) {
            map.camera = savedInstanceState.getString("camera");
        }
    }

    public void onStart() {
        lifecycleState = "onStart";
    }

    public void onResume() {
        lifecycleState = "onResume";
    }

    public void onPause() {
        lifecycleState = "onPause";
    }

    public void onStop() {
        lifecycleState = "onStop";
    }

    public void onDestroy() {
        lifecycleState = "onDestroy";
    }

    public void onLowMemory() {
        lifecycleState = "onLowMemory";
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map.camera != null) {
            outState.putString("camera", map.camera);
        }
    }
}
