/*
 * Stand-in for play-services-maps' GoogleMap, whose renderer is in the Google Play services app
 * that these machines lack. It keeps what the app sets (style, markers, camera, my-location layer)
 * and fires the camera listeners when told to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int REASON_GESTURE = 1;
    public static final int REASON_API_ANIMATION = 2;
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public final List<Marker> markers = new ArrayList<>();
    public String style;
    /** The last camera move, as CameraUpdate describes it. */
    public String camera;
    public boolean myLocationEnabled;
    private final UiSettings uiSettings = new UiSettings();
    private OnCameraIdleListener idleListener;
    private OnCameraMoveStartedListener moveStartedListener;

    GoogleMap() {
    }

    public boolean setMapStyle(MapStyleOptions options) {
        style = options == null ? null : options.json;
        return true;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.description;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    /** What a renderer does when the camera starts to move for the given reason, then stops. */
    public void fireCameraMove(int reason) {
        if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(reason);
        if (idleListener != null) idleListener.onCameraIdle();
    }
}
