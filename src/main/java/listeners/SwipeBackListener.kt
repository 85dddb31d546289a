package listeners

import android.app.Application
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import app.ui.SingleUseValue
import com.daltedor.ui.map.MapFragment
import com.daltedor.ui.media.PhotoFragment
import com.daltedor.utils.ui.SwipeBackLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Two roles. On the map: once the location permission is answered, starts the map and fetches the
 * camera devices, whose markers are added when both are there. On a photo page: a swipe closes the
 * viewer and the drag fades the photo.
 */
class SwipeBackListener private constructor(
    private val mapFragment: MapFragment?,
    private val photoFragment: PhotoFragment?,
) : Observer<SingleUseValue<Boolean>>, SwipeBackLayout.OnSwipeBackListener {

    constructor(fragment: MapFragment) : this(fragment, null)

    constructor(fragment: PhotoFragment) : this(null, fragment)

    override fun onChanged(value: SingleUseValue<Boolean>) {
        value.take() ?: return
        val fragment = mapFragment ?: return
        val viewModel = fragment.mapViewModel
        fragment.mapView?.getMapAsync { map ->
            viewModel.onMapReady(map)
            viewModel.devices?.let { viewModel.addDeviceMarkers(it, map) }
        }
        val app = fragment.requireActivity().application as Application
        GlobalScope.launch(Dispatchers.Main) {
            val response = withContext(Dispatchers.IO) { viewModel.disposables.getCameraDevices(app) }
            if (response.resultCode != 0) {
                viewModel.errorLiveData.value = SingleUseValue(Pair(response.resultCode, listOf(response.errorText ?: "")))
                return@launch
            }
            viewModel.devices = response.devices
            viewModel.googleMap?.let { viewModel.addDeviceMarkers(response.devices, it) }
        }
    }

    override fun onDrag(progress: Float) {
        photoFragment?.view?.alpha = 1f - progress
    }

    override fun onSwipedBack() {
        photoFragment?.let { NavHostFragment.findNavController(it).navigateUp() }
    }
}
