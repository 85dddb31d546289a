/*
 * Adapts one class to three callback interfaces, so one type can serve as a location-task
 * listener, a LiveData observer or a critical section. Each constructor stores two collaborators
 * in first and second and tags the instance with kind. Each callback casts those fields back to
 * the types its matching constructor took. onChanged branches on kind, but onComplete and execute
 * do not, so an instance must be registered only with the callback its constructor was built for.
 */
package app.ui.handlers

import android.content.Context
import android.location.Location
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.lifecycle.Observer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.daltedor.ui.base.BaseActivity
import com.daltedor.ui.payment.PaymentFragment
import com.daltedor.ui.search.SearchFragment
import app.ui.SingleUseValue
import app.map.viewmodel.MapViewModel
import com.google.android.datatransport.runtime.TransportContext
import app.search.RefocusTimer
import app.search.VisibilityRunnable
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import ua.mvs.vfx.R

class ActionHandler : SynchronizationGuard.CriticalSection<Any?>, OnCompleteListener<Location>, Observer<Any?> {
    // Selects which of the callbacks below this instance serves.
    val kind: Int
    /**
     * Typed Any because its concrete type depends on the constructor, and the callbacks recover it
     * by casting.
     */
    val first: Any
    val second: Any

    override fun onComplete(task: Task<Location>) {
        val mapViewModel = first as MapViewModel
        val poller = second as MapViewModel.LocationPoller
        // The poller is reposted 4000 ms later before the result is checked, so polling goes on
        // even when the task fails or the camera is moving.
        mapViewModel.handler.postDelayed(poller, 4000L)
        // The camera jumps to the fix at zoom 17 only when the camera is idle, the task succeeded,
        // and both the location and the map are non-null.
        if (mapViewModel.cameraIdle && task.isSuccessful) {
            val location: Location? = task.result
            if (location != null) {
                val googleMap = mapViewModel.googleMap
                if (googleMap != null) {
                    googleMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                location.latitude,
                                location.longitude
                            ), 17.0f
                        )
                    )
                }
            }
        }
    }

    /**
     * Runs inside the guard's critical section and returns what the resolver's batch load yields
     * for this context.
     */
    override fun execute(): Any? {
        val host = first as ResolverHost
        val resolveContext = second as TransportContext
        return host.resolver.loadBatch(resolveContext)
    }

    override fun onChanged(value: Any?) {
        // Only kind 2 takes the payment branch, and every other value falls to the search branch.
        when (kind) {
            2 -> {
                val context = first as Context
                val fragment = second as PaymentFragment
                // When take() returns null, this branch does nothing.
                val uri = (value as SingleUseValue<*>).take() as Uri?
                if (uri != null) {
                    // Uri.EMPTY is treated as a failed save, so it shows the error toast instead
                    // of opening the file.
                    if (uri == Uri.EMPTY) {
                        Toast.makeText(context, R.string.save_file_error, Toast.LENGTH_LONG)
                            .show()
                    } else {
                        (fragment.activity as BaseActivity).openImage(uri)
                        fragment.showCustomToast(
                            fragment.requireView(),
                            fragment.getString(R.string.info_receipt_downloaded)
                        )
                    }
                }
            }
            else -> {
                val searchFragment = first as SearchFragment
                val interpolator = second as AccelerateDecelerateInterpolator
                val isShown = value as Boolean
                if (isShown) {
                    // Each direction animates only from the opposite state. True with the view
                    // VISIBLE moves it to translationY 0, and false with it not VISIBLE moves it
                    // to 1, both over 100 ms, before VisibilityRunnable is handed the flag 0 or 1.
                    if (searchFragment.hideShow.visibility == View.VISIBLE) {
                        searchFragment.hideShow.animate().translationY(0.0f).setInterpolator(interpolator)
                            .setDuration(100).withEndAction(
                                VisibilityRunnable(
                                    searchFragment,
                                    0
                                )
                            ).start()
                    }
                } else if (searchFragment.hideShow.visibility != View.VISIBLE) {
                    searchFragment.hideShow.animate().translationY(1.0f).setInterpolator(interpolator)
                        .setDuration(100).withEndAction(
                            VisibilityRunnable(
                                searchFragment,
                                1
                            )
                        ).start()
                }
                // Starts on every change, whichever way the value went and even when no animation
                // ran.
                RefocusTimer(searchFragment).start()
                Log.d("debug_tag", "[SearchFragment]$isShown")
            }
        }
    }

    /**
     * Kind 1 pairs with onComplete, which casts first and second back to these two types.
     */
    constructor(mapViewModel: MapViewModel, poller: MapViewModel.LocationPoller) {
        kind = 1
        first = mapViewModel
        second = poller
    }

    constructor(context: Context, fragment: PaymentFragment) {
        kind = 2
        first = context
        second = fragment
    }

    constructor(searchFragment: SearchFragment, interpolator: AccelerateDecelerateInterpolator) {
        kind = 3
        first = searchFragment
        second = interpolator
    }

    constructor(host: ResolverHost, resolveContext: TransportContext) {
        // execute() never reads kind, so 0 only keeps this instance out of the other branches.
        kind = 0
        first = host
        second = resolveContext
    }
}
