/*
 * Client-side binder proxy for a remote map view delegate, following the same pattern as
 * MapFragmentDelegateProxy. It uses its own transaction codes and has a getView call in place of
 * onInflate and onCreateView. Void calls send their request with transactVoid, while getView and
 * onSaveInstanceState read a reply and recycle it.
 */
package app.map.remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import mapsinternal.ParcelUtils;
import service.rpc.RemoteProxy;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class MapViewDelegateProxy extends RemoteProxy implements MapViewDelegate {
    public MapViewDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IMapViewDelegate", 3);
    }

    @Override
    public final IObjectWrapper getView() {
        // getView sends no arguments and reads the view wrapper back as a strong binder from the
        // reply.
        Parcel parcelTransactAndGet = transactAndGet(8, newRequestParcel());
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcelTransactAndGet.readStrongBinder());
        parcelTransactAndGet.recycle();
        return result;
    }

    @Override
    public final void onStop() {
        transactVoid(13, newRequestParcel());
    }

    @Override
    public final void onStart() {
        transactVoid(12, newRequestParcel());
    }

    @Override
    public final void onDestroy() {
        transactVoid(5, newRequestParcel());
    }

    @Override
    public final void onResume() {
        transactVoid(3, newRequestParcel());
    }

    @Override
    public final void onPause() {
        transactVoid(4, newRequestParcel());
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Parcel parcelNewRequestParcel = newRequestParcel();
        ParcelUtils.writeParcelable(parcelNewRequestParcel, bundle);
        Parcel parcelTransactAndGet = transactAndGet(7, parcelNewRequestParcel);
        // As in the fragment proxy, a non-zero flag means saved state follows and is copied into
        // the given bundle in place. On zero, the bundle is left as it was.
        if (parcelTransactAndGet.readInt() != 0) {
            bundle.readFromParcel(parcelTransactAndGet);
        }
        parcelTransactAndGet.recycle();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Parcel parcelNewRequestParcel = newRequestParcel();
        ParcelUtils.writeParcelable(parcelNewRequestParcel, bundle);
        transactVoid(2, parcelNewRequestParcel);
    }

    @Override
    public final void getMapAsync(MapCallback mapCallback) {
        Parcel parcelNewRequestParcel = newRequestParcel();
        ParcelUtils.writeStrongInterface(parcelNewRequestParcel, mapCallback);
        transactVoid(9, parcelNewRequestParcel);
    }

    @Override
    public final void onLowMemory() {
        transactVoid(6, newRequestParcel());
    }
}
