/*
 * Robolectric tests of SearchFragment, the first screen of MainActivity. The submit button checks
 * the plate and document fields one at a time and, once both are filled, starts AutoActivity with
 * the vehicle. The overflow menu's support item opens an external link, or shows a not-found toast
 * when nothing can handle it.
 */
package com.daltedor.ui.search

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.daltedor.ui.MainActivity
import com.daltedor.ui.auto.AutoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.TestSupport
import ua.mvs.vfx.R

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    private fun searchTab(): Pair<MainActivity, SearchFragment> {
        TestSupport.app()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idles the main looper over 50 rounds, sleeping 30 ms in each round where navigation has
        // no destination yet. This lets the start screen settle before the SearchFragment is read.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); if (activity.navController?.currentDestination != null) return@repeat; Thread.sleep(30) }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        return activity to host.childFragmentManager.primaryNavigationFragment as SearchFragment
    }

    @Test
    fun emptyFieldsShowTheErrorUnderThatFieldAndFilledOnesOpenTheTransport() {
        val (activity, search) = searchTab()
        val plate = search.requireView().findViewById<EditText>(R.id.autoNumber)
        val document = search.requireView().findViewById<EditText>(R.id.document)
        val submit = search.requireView().findViewById<View>(R.id.submit)

        submit.performClick()
        // Only the first empty field gets an error; the document field is empty too but stays
        // without one.
        assertEquals(activity.getString(R.string.field_empty_error), search.autoNumberLayout.error)
        assertNull(search.documentLayout.error)

        plate.setText("KA7777KA")
        plate.requestFocus()
        assertNull(search.autoNumberLayout.error)
        // Focusing a field makes it the fragment's activeEdit.
        assertEquals(plate, search.activeEdit)
        submit.performClick()
        assertEquals(activity.getString(R.string.field_empty_error), search.documentLayout.error)

        document.setText("BXT654321")
        submit.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AutoActivity::class.java.name, started.component!!.className)
        // The entered plate and document reach AutoActivity as a TransportUi inside the
        // "ConcreteFinesFragment" bundle.
        val transport = started.getBundleExtra("ConcreteFinesFragment")!!.getParcelable<app.ui.TransportUi>("BundleTransportKey")!!
        assertEquals("KA7777KA", transport.vehiclePlate)
        assertEquals("BXT654321", transport.document)
    }

    @Test
    fun overflowMenuOpensTheLinksOrSaysNoAppTakesThem() {
        val (activity, search) = searchTab()
        search.requireView().findViewById<View>(R.id.menu).performClick()
        val menu = shadowOf(org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu())
        val item = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.support)
        menu.onMenuItemClickListener.onMenuItemClick(item)
        assertEquals("https://portal.example/support/", shadowOf(activity).nextStartedActivity.dataString)

        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves an intent. The same menu item then ends in the not-found toast.
        shadowOf(activity.application).checkActivities(true)
        menu.onMenuItemClickListener.onMenuItemClick(item)
        assertEquals(activity.getString(R.string.not_found_activity_map), ShadowToast.getTextOfLatestToast())
    }
}
