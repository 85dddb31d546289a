/*
 * Handles incoming binder transactions for the camera-move-started callback. Only code 1 is
 * accepted: it reads the movement reason and toggles a map UI setting through the MapSetupCallback
 * held in this object's callback field. Reason 1 marks MapViewModel.cameraIdle false and enables
 * the setting. Any other reason marks it idle and disables the setting.
 */
package app.map.remote;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.Objects;

import app.map.viewmodel.MapSetupCallback;
import app.map.viewmodel.MapViewModel;
import errors.ApiException;
import kotlin.jvm.internal.Intrinsics;
import mapui.MapHolder;
import maps.CameraMoveStartedWrapper;
import maps.MapWrapper;
import stub.RemoteStub;

public abstract class CameraMoveStartedListenerStub extends RemoteStub implements CameraMoveStartedListener {
    public CameraMoveStartedListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveStartedListener", 1);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel parcel2, int flags) {
        // Any other transaction code is left unhandled by returning false.
        if (code != 1) {
            return false;
        }
        final int reason = parcel.readInt();
        // Requires the concrete object to be a CameraMoveStartedWrapper whose callback is a
        // MapSetupCallback; otherwise these casts throw ClassCastException.
        final MapSetupCallback mapSetupCallback = (MapSetupCallback) ((CameraMoveStartedWrapper) this).callback;
        final MapViewModel mapViewModel = mapSetupCallback.viewModel;
        final MapWrapper mapWrapper = mapSetupCallback.googleMap;
        Intrinsics.checkNotNullParameter(mapViewModel, "this$0");
        Intrinsics.checkNotNullParameter(mapWrapper, "$p0");
        if (reason == 1) {
            mapViewModel.cameraIdle = false;
            MapHolder uiSettings = mapWrapper.getUiSettings();
            boolean enabled = !mapViewModel.cameraIdle;
            Objects.requireNonNull(uiSettings);
            try {
                ((UiSettingsDelegate) uiSettings.delegate).setEnabled(enabled);
            } catch (RemoteException e) {
                // A binder failure surfaces as the unchecked ApiException, so no RemoteException
                // leaves this method.
                throw new ApiException(e);
            }
        } else {
            mapViewModel.cameraIdle = true;
            MapHolder uiSettings = mapWrapper.getUiSettings();
            boolean enabled = !mapViewModel.cameraIdle;
            Objects.requireNonNull(uiSettings);
            try {
                ((UiSettingsDelegate) uiSettings.delegate).setEnabled(enabled);
            } catch (RemoteException e) {
                throw new ApiException(e);
            }
        }
        // The no-exception reply header is written only after the setting was applied; an
        // ApiException thrown above skips it.
        parcel2.writeNoException();
        return true;
    }
}
