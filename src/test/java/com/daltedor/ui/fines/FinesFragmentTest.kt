package com.daltedor.ui.fines

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.fines2.ResolutionAdapter
import app.ui.FineUi
import com.daltedor.domain.models.http.ResolutionsRequest
import com.daltedor.ui.MainActivity
import data.http.HttpRepository
import data.http.ResolutionStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestSupport
import ua.mvs.vfx.R

@RunWith(RobolectricTestRunner::class)
class FinesFragmentTest {

    private fun idle(activity: MainActivity, until: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun savedTransportOpensTheFinesTabWithItsFines() {
        val app = TestSupport.app()
        val found = runBlocking { HttpRepository().resolutions(app, ResolutionsRequest("AA1234BB", "CXX123456")) }
        ResolutionStore().saveTransport(app, found.subscriptionResponse!!.getTransportUi())

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(activity) { activity.navController?.currentDestination?.id == R.id.fines_navigation }
        assertEquals(R.id.fines_navigation, activity.navController!!.currentDestination!!.id)

        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        val fines = host.childFragmentManager.primaryNavigationFragment as FinesFragment
        val adapter = fines.transportDataView.adapter as ResolutionAdapter
        idle(activity) { adapter.items.any { it.uiType == FineUi.ItemType.PAID_DATA } }
        val types = adapter.items.map { it.uiType }
        assertEquals(
            listOf(
                FineUi.ItemType.HEADER_TRANSPORTS, FineUi.ItemType.TRANSPORTS_DATA,
                FineUi.ItemType.HEADER_NON_PAID, FineUi.ItemType.NOT_PAID_DATA, FineUi.ItemType.NOT_PAID_DATA,
                FineUi.ItemType.HEADER_SPLIT, FineUi.ItemType.HEADER_PAID, FineUi.ItemType.PAID_DATA
            ).sorted(), types.sorted()
        )
    }
}
