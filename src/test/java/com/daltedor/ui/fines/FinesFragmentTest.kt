/*
 * Robolectric tests of the fines tab of MainActivity. finesTab saves the transport of a real
 * lookup so launch lands on the fines tab, then waits until the list holds a paid row. Rows are
 * reached two ways: holderOf creates and binds a detached holder for click tests, while paidRow
 * scrolls the real RecyclerView and uses its attached holder, which the swipe and archive tests
 * need.
 */
package com.daltedor.ui.fines

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.fines2.ResolutionAdapter
import app.ui.FineUi
import app.ui.TransportUi
import com.daltedor.domain.models.http.ResolutionsRequest
import com.daltedor.ui.MainActivity
import data.http.HttpRepository
import data.http.ResolutionStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestSupport
import ua.mvs.vfx.R

@RunWith(RobolectricTestRunner::class)
class FinesFragmentTest {

    private fun idle(activity: MainActivity, until: () -> Boolean) = TestSupport.idle(150, until)

    private fun finesTab(): Pair<MainActivity, FinesFragment> {
        val app = TestSupport.app()
        val found = runBlocking { HttpRepository().resolutions(app, ResolutionsRequest("AA1234BB", "CXX123456")) }
        ResolutionStore().saveTransport(app, found.subscriptionResponse!!.getTransportUi())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(activity) { activity.navController?.currentDestination?.id == R.id.fines_navigation }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        val fines = host.childFragmentManager.primaryNavigationFragment as FinesFragment
        // Waiting for a paid row means the fines have been loaded into the adapter.
        idle(activity) { fines.adapter.items.any { it.uiType == FineUi.ItemType.PAID_DATA } }
        return activity to fines
    }

    private fun holderOf(fines: FinesFragment, type: FineUi.ItemType): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val position = fines.adapter.items.indexOfFirst { it.uiType == type }
        // The holder is created against the list view but never attached to it, so its position is
        // only what bindViewHolder was given.
        val holder = fines.adapter.createViewHolder(fines.transportDataView, fines.adapter.getItemViewType(position))
        fines.adapter.bindViewHolder(holder, position)
        return holder
    }

    private fun paidRow(activity: MainActivity, fines: FinesFragment): ResolutionAdapter.PaidViewHolder {
        val paid = fines.adapter.items.indexOfFirst { it.uiType == FineUi.ItemType.PAID_DATA }
        // Scrolling first ensures the paid row is laid out, so findViewHolderForAdapterPosition
        // returns a holder with real size.
        fines.transportDataView.scrollToPosition(paid)
        idle(activity) { fines.transportDataView.findViewHolderForAdapterPosition(paid) != null }
        return fines.transportDataView.findViewHolderForAdapterPosition(paid) as ResolutionAdapter.PaidViewHolder
    }

    @Test
    fun tapsOpenTheFineThePaymentAndTheTransport() {
        val (activity, fines) = finesTab()
        // Pay on the unpaid row starts PaymentActivity with fine 5001 in its bundle.
        holderOf(fines, FineUi.ItemType.NOT_PAID_DATA).itemView.findViewById<android.view.View>(R.id.payButton).performClick()
        val payment = shadowOf(activity).nextStartedActivity
        assertEquals(com.daltedor.ui.payment.PaymentActivity::class.java.name, payment.component!!.className)
        assertEquals(5001, payment.getBundleExtra("PaymentActivity")!!
            .getParcelable<com.daltedor.domain.models.http.ResolutionResponse>("BundleResolution")!!.id)

        // Tapping the row itself navigates to the fine's screen; navigating up returns to the
        // fines tab.
        holderOf(fines, FineUi.ItemType.NOT_PAID_DATA).itemView.performClick()
        idle(activity) { activity.navController?.currentDestination?.id == R.id.resolutionScreen }
        assertEquals(R.id.resolutionScreen, activity.navController!!.currentDestination!!.id)
        activity.navController!!.navigateUp()
        idle(activity) { activity.navController?.currentDestination?.id == R.id.fines_navigation }

        // The fragment is looked up again after returning, and its list is awaited until the
        // transports row appears before a card is tapped.
        val f2 = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as FinesFragment
        idle(activity) { f2.adapter.items.any { it.uiType == FineUi.ItemType.TRANSPORTS_DATA } }
        val cards = holderOf(f2, FineUi.ItemType.TRANSPORTS_DATA).itemView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.transports)
        val cardAdapter = cards.adapter as app.fines2.TransportAdapter
        val card = cardAdapter.createViewHolder(cards, 0).also { cardAdapter.bindViewHolder(it, 0) }
        // Tapping a transport card navigates to the screen with that transport's fines.
        card.itemView.performClick()
        idle(activity) { activity.navController?.currentDestination?.id == R.id.resolutionsScreen }
        assertEquals(R.id.resolutionsScreen, activity.navController!!.currentDestination!!.id)
    }

    @Test
    fun archivingAPaidFineAsksThenHidesIt() {
        val (activity, fines) = finesTab()
        // Archiving asks for confirmation first; only after the positive button do the paid rows
        // go.
        paidRow(activity, fines).archiveLayout.performClick()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle(activity) { fines.adapter.items.none { it.uiType == FineUi.ItemType.PAID_DATA } }
        assertEquals(0, fines.adapter.items.count { it.uiType == FineUi.ItemType.PAID_DATA })
        // The archived fine's server id, 5003, must land in the VFXFinesArchive table.
        val archived = data.db.DatabaseHelper(activity).readableDatabase
            .rawQuery("SELECT serverID FROM VFXFinesArchive", null).use { it.moveToFirst(); it.getInt(0) }
        assertEquals(5003, archived)
    }

    @Test
    fun swipingAPaidFineAsksForTheRowItStandsAtNow() {
        val (activity, fines) = finesTab()
        val row = paidRow(activity, fines)
        // The position is read before the removal below shifts the paid row up by one.
        val paid = row.bindingAdapterPosition
        // a row above goes with a remove notification alone, so the paid row is not bound again
        fines.adapter.items.removeAt(0)
        fines.adapter.notifyItemRangeRemoved(0, 1)
        val swipe = row.swipeLayout
        val y = swipe.height / 2f
        // Actions 0, 2 and 1 are down, move and up: a leftward drag from 90% to 0% of the row
        // width at its mid height.
        for ((action, x) in listOf(0 to 0.9f, 2 to 0.8f, 2 to 0.5f, 2 to 0.2f, 2 to 0f, 1 to 0f)) {
            swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, swipe.width * x, y, 0))
        }
        // The emitted position must be the row's current one, one less than before, not the
        // position it was bound at.
        assertEquals(paid - 1, fines.adapter.archiveEmitter.value!!.value.first)
    }

    @Test
    fun unreachableBackendShowsItsErrorText() {
        val app = TestSupport.app()
        ResolutionStore().saveTransport(app, TransportUi(101, true, true, "AA1234BB", "Skoda", "CXX123456", "", null, null, true))
        // The backend URL points at a local port where the test starts no server; the error text
        // shown must contain that host.
        app.getSharedPreferences("VideoFixationPref", 0).edit().putString("backend_url", "http://127.0.0.1:9/").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(activity) { activity.navController?.currentDestination?.id == R.id.fines_navigation }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        val fines = host.childFragmentManager.primaryNavigationFragment as FinesFragment
        // The info view becomes visible with the connection error text instead of fines.
        idle(activity) { fines.infoTransportsView.text.isNotEmpty() }
        assertEquals(android.view.View.VISIBLE, fines.infoTransportsView.visibility)
        assertTrue(fines.infoTransportsView.text.contains("127.0.0.1"))
    }

    @Test
    fun savedTransportOpensTheFinesTabWithItsFines() {
        val app = TestSupport.app()
        val found = runBlocking { HttpRepository().resolutions(app, ResolutionsRequest("AA1234BB", "CXX123456")) }
        ResolutionStore().saveTransport(app, found.subscriptionResponse!!.getTransportUi())

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(activity) { activity.navController?.currentDestination?.id == R.id.fines_navigation }
        // A saved transport makes the launch land on the fines tab rather than search.
        assertEquals(R.id.fines_navigation, activity.navController!!.currentDestination!!.id)

        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        val fines = host.childFragmentManager.primaryNavigationFragment as FinesFragment
        val adapter = fines.transportDataView.adapter as ResolutionAdapter
        idle(activity) { adapter.items.any { it.uiType == FineUi.ItemType.PAID_DATA } }
        val types = adapter.items.map { it.uiType }
        // Both lists are sorted before comparing, so only how many rows of each type appear is
        // checked, not their order.
        assertEquals(
            listOf(
                FineUi.ItemType.HEADER_TRANSPORTS, FineUi.ItemType.TRANSPORTS_DATA,
                FineUi.ItemType.HEADER_NON_PAID, FineUi.ItemType.NOT_PAID_DATA, FineUi.ItemType.NOT_PAID_DATA,
                FineUi.ItemType.HEADER_SPLIT, FineUi.ItemType.HEADER_PAID, FineUi.ItemType.PAID_DATA
            ).sorted(), types.sorted()
        )
    }
}
