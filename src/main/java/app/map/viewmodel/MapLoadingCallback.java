/*
 * Records the outcome of a permission request on MapViewModel: mapReady is set to the result and
 * loadingState receives a one-shot value of the same boolean. On a grant, a fused location client
 * is also created for the model. Both outcomes set handled.
 */
package app.map.viewmodel;

import android.content.Context;

import app.ui.SingleUseValue;
import app.permission.PermissionHelper;
import permissions.PermissionCallback;
import com.google.android.gms.location.LocationServices;

public final class MapLoadingCallback extends PermissionCallback {
    public final Context context;
    public final MapViewModel viewModel;

    public MapLoadingCallback(MapViewModel mapViewModel, Context context, PermissionHelper options) {
        super(options, false);
        this.viewModel = mapViewModel;
        this.context = context;
    }

    @Override
    public void onGranted() {
        MapViewModel mapViewModel = this.viewModel;
        mapViewModel.mapReady = true;
        mapViewModel.loadingState.setValue(new SingleUseValue<>(Boolean.TRUE));
        Context context = this.context;
        // With a null context, locationClient stays as it was, and the model's location steps skip
        // querying while it is null.
        if (context != null) {
            this.viewModel.locationClient = LocationServices.getFusedLocationProviderClient(context);
        }
        this.handled = true;
    }

    @Override
    public void onDenied() {
        MapViewModel mapViewModel = this.viewModel;
        mapViewModel.mapReady = false;
        mapViewModel.loadingState.setValue(new SingleUseValue<>(Boolean.FALSE));
        this.handled = true;
    }
}
