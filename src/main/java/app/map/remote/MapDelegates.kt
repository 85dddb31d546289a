package app.map.remote

import android.os.Bundle
import android.os.IInterface
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.maps.GoogleMapOptions

/** The map renderer's view, as its binder proxy calls it. */
interface MapViewDelegate : IInterface {
    fun getView(): IObjectWrapper?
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

/** The map renderer's fragment, as its binder proxy calls it. */
interface MapFragmentDelegate : IInterface {
    fun onInflate(activity: IObjectWrapper?, options: GoogleMapOptions?, bundle: Bundle?)
    fun onStop()
    fun onStart()
    fun onDestroy()
    fun onResume()
    fun onPause()
    fun onSaveInstanceState(bundle: Bundle?)
    fun onCreate(bundle: Bundle?)
    fun onDestroyView()
    fun getMapAsync(mapCallback: MapCallback?)
    fun onCreateView(inflater: IObjectWrapper?, container: IObjectWrapper?, bundle: Bundle?): IObjectWrapper?
    fun onLowMemory()
}

/** The renderer's "map ready" callback, sent across the binder. */
interface MapCallback : IInterface
