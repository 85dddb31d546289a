package app.map.viewmodel;

import maps.MapWrapper;

/**
 * Gives camera listeners the view model and map they act on when an event arrives.
 */
public final class MapSetupCallback implements MapWrapper.MapReadyListener, MapWrapper.CameraEventListener {
    public final MapViewModel viewModel;

    public MapSetupCallback(MapViewModel viewModel, MapWrapper mapWrapper, int kind) {
        this.viewModel = viewModel;
        this.googleMap = mapWrapper;
    }

    public final MapWrapper googleMap;
}
