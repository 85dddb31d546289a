package app.map.viewmodel;

import com.google.android.gms.maps.GoogleMap;

/**
 * Gives camera listeners the view model and map they act on when an event arrives.
 */
public final class MapSetupCallback implements GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {
    public final MapViewModel viewModel;

    public MapSetupCallback(MapViewModel viewModel, GoogleMap mapWrapper, int kind) {
        this.viewModel = viewModel;
        this.googleMap = mapWrapper;
    }

    public final GoogleMap googleMap;

    @Override
    public void onCameraIdle() {
    }

    /**
     * Reason 1 (a gesture) marks the camera as moved by the user: the map stops following the
     * location and shows the my-location button. Every other reason sets it back.
     */
    @Override
    public void onCameraMoveStarted(int reason) {
        viewModel.cameraIdle = reason != 1;
        googleMap.getUiSettings().setMyLocationButtonEnabled(!viewModel.cameraIdle);
    }
}
