/*
 * Robolectric tests of the single-transport screen: open starts AutoActivity with a transport
 * bundled under the keys it reads, waits for its ConcreteFinesFragment and the first fines, and
 * returns both. Tests cover showing and storing the transport, pull-to-refresh, the edit and
 * remove menu, backend error texts, and saving a local name in AutoPersonalizationActivity.
 */
package com.daltedor.ui.auto

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.fines2.ResolutionAdapter
import app.ui.FineUi
import app.ui.TransportUi
import com.daltedor.ui.concrete.ConcreteFinesFragment
import com.daltedor.ui.profile.AutoPersonalizationActivity
import data.http.ResolutionStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import testing.TestSupport
import ua.mvs.vfx.R

@RunWith(RobolectricTestRunner::class)
class AutoActivityTest {

    private fun idle(until: () -> Boolean) = TestSupport.idle(300, until)

    /**
     * Plate KA7777KA with document BXT654321; the other fields are left null or at fixed values.
     */
    private fun transport() = TransportUi(0, null, null, "KA7777KA", null, "BXT654321", null, null, null, true, 983)

    private fun open(): Pair<AutoActivity, ConcreteFinesFragment> {
        TestSupport.app()
        val intent = Intent(TestSupport.app(), AutoActivity::class.java)
            .putExtra("ConcreteFinesFragment", bundleOf("BundleTransportKey" to transport()))
        val activity = Robolectric.buildActivity(AutoActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.auto_nav_host_fragment) as NavHostFragment
        // The fragment exists only after navigation settles, and its items and activity.transport
        // fill later, hence two waits.
        idle { host.childFragmentManager.primaryNavigationFragment != null }
        val fragment = host.childFragmentManager.primaryNavigationFragment as ConcreteFinesFragment
        idle { fragment.adapter.items.isNotEmpty() && activity.transport != null }
        return activity to fragment
    }

    @Test
    fun showsTheTransportsFinesAndKeepsIt() {
        val (activity, fragment) = open()
        // For this plate only fine 5004 comes back, and the action bar header shows the plate.
        assertEquals(listOf(5004), fragment.adapter.items.mapNotNull { it.resolutionObject?.id })
        assertEquals("KA7777KA", activity.supportActionBar!!.customView.findViewById<TextView>(R.id.headerTitle).text)
        // Opening the screen stores the transport in the background, so the test waits before
        // checking it is the only saved one.
        idle { ResolutionStore().getTransports(activity).isNotEmpty() }
        assertEquals("KA7777KA", ResolutionStore().getTransports(activity).single().vehiclePlate)

        // pull to refresh fetches anew
        val before = fragment.viewModelConcrete.resolutionsResponse
        app.concrete.fines.ConcreteFinesObserver(fragment, 0).onRefresh()
        // The response is compared by identity: a refresh must replace the object, not only its
        // contents.
        idle { fragment.viewModelConcrete.resolutionsResponse !== before }
        assertTrue(fragment.viewModelConcrete.resolutionsResponse !== before)
    }

    @Test
    fun menuEditsOrRemovesTheTransport() {
        val (activity, _) = open()
        activity.menuView!!.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Edit starts AutoPersonalizationActivity with the transport as the transport extra.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.edit))
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(AutoPersonalizationActivity::class.java.name, edit.component!!.className)
        assertEquals("KA7777KA", edit.getParcelableExtra<TransportUi>("transport")!!.vehiclePlate)

        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.remove))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertTrue(ResolutionStore().getTransports(activity).isEmpty())
    }

    @Test
    fun backendErrorsShowOnTheScreen() {
        val app = TestSupport.app()
        val unknown = TransportUi(0, null, null, "XX0000XX", null, "NONE", null, null, null, true, 983)
        val intent = Intent(app, AutoActivity::class.java)
            .putExtra("ConcreteFinesFragment", bundleOf("BundleTransportKey" to unknown))
        val activity = Robolectric.buildActivity(AutoActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.auto_nav_host_fragment) as NavHostFragment
        idle { host.childFragmentManager.primaryNavigationFragment != null }
        val fragment = host.childFragmentManager.primaryNavigationFragment as ConcreteFinesFragment
        idle { fragment.errorView.visibility == android.view.View.VISIBLE }
        // The backend's error text is shown as it comes, trailing space included.
        assertEquals("No vehicle with plate XX0000XX and document NONE ", fragment.errorView.text.toString())

        // removing a vehicle the backend does not hold: its error text, and the screen stays
        activity.transport = unknown
        activity.viewModel.remove(unknown)
        idle { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals("This vehicle is not subscribed ", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(!activity.isFinishing)

        // an answer with a code and no error text shows the default error
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        // Port 0 gives a free local port; every path answers 200 with resultCode 7 and no error
        // text.
        server.createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { body -> body.write("{\"resultCode\":7}".toByteArray()) } }
        server.start()
        // The backend URL preference is changed before building a new activity, so that instance
        // talks to the local server.
        app.getSharedPreferences("VideoFixationPref", 0).edit().putString("backend_url", "http://127.0.0.1:${server.address.port}/").commit()
        Robolectric.buildActivity(AutoActivity::class.java, intent).setup().get().viewModel.remove(unknown)
        idle { org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.contains("Technical error") == true }
        server.stop(0)
        // The toast text was captured before the server stopped, so stopping first does not affect
        // this check.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("Technical error"))
    }

    @Test
    fun personalisationSavesTheNameShownForTheTransport() {
        val app = TestSupport.app()
        val intent = Intent(app, AutoPersonalizationActivity::class.java).putExtra("transport", transport())
        val activity = Robolectric.buildActivity(AutoPersonalizationActivity::class.java, intent).setup().get()
        assertEquals("KA7777KA", activity.findViewById<TextView>(R.id.transportNumber).text.toString())
        // Edit mode is on from the start, so the name field can be typed into before saving.
        assertEquals(true, activity.viewModel.editMode.value)
        activity.findViewById<EditText>(R.id.autoNumber).setText("Family car")
        activity.findViewById<android.view.View>(R.id.save).performClick()
        assertTrue(activity.isFinishing)
        // Saving finishes the screen; a fresh TransportUi reading local preferences then carries
        // the saved name.
        val shown = transport().apply { loadLocalPrefs(app) }
        assertEquals("Family car", shown.nameLocal)
    }
}
