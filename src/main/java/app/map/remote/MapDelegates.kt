package app.map.remote

import android.os.Bundle
import android.os.IInterface
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.maps.GoogleMapOptions

/** The lifecycle calls the map renderer's view and fragment both take across the binder. */
interface MapLifecycleDelegate : IInterface {
    fun onStop()
    fun onStart()
    fun onDestroy()
    fun onResume()
    fun onPause()
    fun onSaveInstanceState(bundle: Bundle?)
    fun onCreate(bundle: Bundle?)
    fun getMapAsync(mapCallback: MapCallback?)
    fun onLowMemory()
}

/** The map renderer's view, as its binder proxy calls it. */
interface MapViewDelegate : MapLifecycleDelegate {
    fun getView(): IObjectWrapper?
}

/** The map renderer's fragment, as its binder proxy calls it. */
interface MapFragmentDelegate : MapLifecycleDelegate {
    fun onInflate(activity: IObjectWrapper?, options: GoogleMapOptions?, bundle: Bundle?)
    fun onDestroyView()
    fun onCreateView(inflater: IObjectWrapper?, container: IObjectWrapper?, bundle: Bundle?): IObjectWrapper?
}

/** The renderer's "map ready" callback, sent across the binder. */
interface MapCallback : IInterface
