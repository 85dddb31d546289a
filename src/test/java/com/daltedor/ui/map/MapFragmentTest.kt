/*
 * Robolectric tests that open MainActivity's map tab and inspect the MapFragment's map through
 * mapViewModel.googleMap. With location granted they check the markers, the style and a camera
 * that follows the device every 4 s until a gesture moves it. With location denied they check a
 * camera fitted to the markers. The device position is the static LocationServices.lastLocation,
 * which each test sets before mapTab and the @After method clears. mapTab keeps the controller
 * that the later lifecycle steps use.
 */
package com.daltedor.ui.map

import android.Manifest
import android.location.Location
import android.os.Bundle
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.daltedor.ui.MainActivity
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestSupport
import ua.mvs.vfx.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MapFragmentTest {

    private fun idle(until: () -> Boolean) = TestSupport.idle(150, until)

    private fun location(lat: Double, lng: Double) = Location("test").apply { latitude = lat; longitude = lng }

    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

    /**
     * Waits twice. It first waits until the nav graph has a destination, since selecting a tab
     * before that has nothing to navigate to. It then waits until the map destination is current,
     * so the primary navigation fragment read at the end is the MapFragment and not the start
     * screen.
     */
    private fun mapTab(): Pair<MainActivity, MapFragment> {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idle { activity.navController?.currentDestination != null }
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.map_navigation
        idle { activity.navController?.currentDestination?.id == R.id.map_navigation }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        return activity to host.childFragmentManager.primaryNavigationFragment as MapFragment
    }

    @After
    fun noLocation() {
        // The position is static and outlives a test, so clearing it keeps a later test from
        // starting with the previous device location.
        LocationServices.lastLocation = null
    }

    @Test
    fun grantedMapShowsTheCamerasAndFollowsTheDevice() {
        val app = TestSupport.app()
        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Set before the activity starts so the first camera move already has a position to centre
        // on.
        LocationServices.lastLocation = location(50.45, 30.52)
        val (activity, fragment) = mapTab()
        idle { (fragment.mapViewModel.googleMap?.markers?.size ?: 0) == 3 }
        val map = fragment.mapViewModel.googleMap!!
        assertEquals(listOf("Kyiv, Khreshchatyk St, 22", "Kyiv, Velyka Vasylkivska St, 5", "Kyiv, Saksahanskoho St, 40"),
            map.markers.map { it.options.title })
        assertTrue(map.markers[0].options.icon.bitmap.width > 0)
        // leaving the app and coming back neither fetches nor adds the cameras again
        controller.pause().stop().start().resume()
        // Waits on a count that should stay at 3, giving any second fetch time to add markers
        // before the count is asserted.
        idle { map.markers.size > 3 }
        assertEquals(3, map.markers.size)
        assertTrue(map.style!!.contains("poi"))
        assertTrue(map.myLocationEnabled)
        // The camera is reported as "target lat,lng zoom z"; here it is the device position at
        // zoom 17.
        idle { map.camera == "target 50.45,30.52 zoom 17.0" }
        assertEquals("target 50.45,30.52 zoom 17.0", map.camera)

        // every 4 s the camera follows the device while the user leaves it alone
        LocationServices.lastLocation = location(50.40, 30.60)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // Double prints 50.40 and 30.60 as 50.4 and 30.6, hence the shorter string.
        idle { map.camera == "target 50.4,30.6 zoom 17.0" }
        assertEquals("target 50.4,30.6 zoom 17.0", map.camera)
        // A gesture marks the camera as not idle and enables the my-location button. After that,
        // the next 4 s tick must leave the camera where it was.
        map.fireCameraMove(GoogleMap.REASON_GESTURE)
        assertFalse(fragment.mapViewModel.cameraIdle)
        assertTrue(map.uiSettings.isMyLocationButtonEnabled)
        LocationServices.lastLocation = location(50.30, 30.70)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // The condition never holds, which gives pending updates time to run before the unchanged
        // camera is checked.
        idle { false }
        assertEquals("target 50.4,30.6 zoom 17.0", map.camera)

        val state = Bundle()
        fragment.onSaveInstanceState(state)
        assertTrue(state.getBundle("MapViewState")!!.containsKey("camera"))
        fragment.onLowMemory()
        assertEquals("onLowMemory", fragment.mapView.lifecycleState)
        activity.finish()
    }

    @Test
    fun deniedMapFitsTheCameraToTheCameras() {
        TestSupport.app()
        val (activity, fragment) = mapTab()
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        activity.onPermissionDenied()
        idle { fragment.mapViewModel.googleMap?.camera != null }
        assertFalse(fragment.mapViewModel.googleMap!!.myLocationEnabled)
        // The bounds give the south-west corner, then the north-east one. Latitudes run from
        // 50.442 to 50.4501 and longitudes from 30.511 to 30.5234, each smaller value first, with
        // a padding of 64.
        assertEquals("bounds 50.442,30.511 50.4501,30.5234 padding 64", fragment.mapViewModel.googleMap!!.camera)
    }
}
