/*
 * Handles the result of a location task for a GoogleMap. A successful task with a non-null
 * location centres the camera there; a failed task or a null result falls back to the view model
 * fitting the camera to the markers list.
 */
package listeners

import android.location.Location
import app.map.viewmodel.MapViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Moves the camera to the last known location, or, without one, fits it to the markers. */
class LocationCameraListener(
    private val map: GoogleMap,
    private val viewModel: MapViewModel,
    private val markers: List<MarkerOptions>,
) : OnCompleteListener<Location> {
    override fun onComplete(task: Task<Location>) {
        // A failed task gives null here, so an error takes the same fallback as a missing
        // location.
        val location = if (task.isSuccessful) task.result else null
        if (location != null) {
            // moveCamera jumps at once, with no animation, to zoom level 17.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 17f))
        } else {
            viewModel.moveCameraToBounds(markers, map)
        }
    }
}
