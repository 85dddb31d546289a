/*
 * Client-side binder proxy for a remote map fragment delegate: each lifecycle or map call is
 * packed into a request parcel and sent under its own transaction code. Calls without a result go
 * through transactVoid, while onSaveInstanceState and onCreateView use transactAndGet, read the
 * reply and recycle it. These codes differ from those in MapViewDelegateProxy for the same
 * lifecycle names, so each must stay paired with the method the remote side expects.
 */
package app.map.remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.maps.GoogleMapOptions;

import mapsinternal.ParcelUtils;
import service.rpc.RemoteProxy;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class MapFragmentDelegateProxy extends RemoteProxy implements MapFragmentDelegate {
    public MapFragmentDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IMapFragmentDelegate", 3);
    }

    @Override
    public final void onInflate(IObjectWrapper cameraUpdateHandle, GoogleMapOptions googleMapOptions, Bundle bundle) {
        Parcel parcelNewRequestParcel = newRequestParcel();
        ParcelUtils.writeStrongInterface(parcelNewRequestParcel, cameraUpdateHandle);
        ParcelUtils.writeParcelable(parcelNewRequestParcel, googleMapOptions);
        ParcelUtils.writeParcelable(parcelNewRequestParcel, bundle);
        transactVoid(2, parcelNewRequestParcel);
    }

    @Override
    public final void onStop() {
        transactVoid(16, newRequestParcel());
    }

    @Override
    public final void onStart() {
        transactVoid(15, newRequestParcel());
    }

    @Override
    public final void onDestroy() {
        transactVoid(8, newRequestParcel());
    }

    @Override
    public final void onResume() {
        transactVoid(5, newRequestParcel());
    }

    @Override
    public final void onPause() {
        transactVoid(6, newRequestParcel());
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Parcel parcelNewRequestParcel = newRequestParcel();
        ParcelUtils.writeParcelable(parcelNewRequestParcel, bundle);
        Parcel parcelTransactAndGet = transactAndGet(10, parcelNewRequestParcel);
        // A non-zero int in the reply means saved state follows. It is read back into the caller's
        // bundle, so the bundle passed in is filled in place and nothing is returned.
        if (parcelTransactAndGet.readInt() != 0) {
            bundle.readFromParcel(parcelTransactAndGet);
        }
        // The reply parcel is recycled here, so any new read from it must happen before this line.
        parcelTransactAndGet.recycle();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Parcel parcelNewRequestParcel = newRequestParcel();
        ParcelUtils.writeParcelable(parcelNewRequestParcel, bundle);
        transactVoid(3, parcelNewRequestParcel);
    }

    @Override
    public final void onDestroyView() {
        transactVoid(7, newRequestParcel());
    }

    @Override
    public final void getMapAsync(MapCallback mapCallback) {
        Parcel parcelNewRequestParcel = newRequestParcel();
        ParcelUtils.writeStrongInterface(parcelNewRequestParcel, mapCallback);
        transactVoid(12, parcelNewRequestParcel);
    }

    @Override
    public final IObjectWrapper onCreateView(IObjectWrapper cameraUpdateHandle, IObjectWrapper cameraUpdateHandle2, Bundle bundle) {
        Parcel parcelNewRequestParcel = newRequestParcel();
        ParcelUtils.writeStrongInterface(parcelNewRequestParcel, cameraUpdateHandle);
        ParcelUtils.writeStrongInterface(parcelNewRequestParcel, cameraUpdateHandle2);
        ParcelUtils.writeParcelable(parcelNewRequestParcel, bundle);
        Parcel parcelTransactAndGet = transactAndGet(4, parcelNewRequestParcel);
        // The returned view wrapper is rebuilt from the strong binder in the reply.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcelTransactAndGet.readStrongBinder());
        parcelTransactAndGet.recycle();
        return result;
    }

    @Override
    public final void onLowMemory() {
        transactVoid(9, newRequestParcel());
    }
}
