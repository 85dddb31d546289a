/*
 * Robolectric tests that open NotificationActivity as a push would, with a fine id, and check the
 * ResolutionFragment it shows. They cover the fetched fine's details, the payment, map and media
 * viewer actions, the receipt of a fine paid beforehand, and the error for an unknown id.
 */
package com.daltedor.ui.resolution

import android.content.Intent
import app.ui.CardUi
import app.ui.ClientUi
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.daltedor.domain.models.http.NotificationResolution
import com.daltedor.domain.models.http.ResolutionsRequest
import com.daltedor.ui.media.MediaViewPagerFragment
import com.daltedor.ui.notification.NotificationActivity
import com.daltedor.ui.payment.PaymentActivity
import data.http.HttpRepository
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
class ResolutionFragmentTest {

    private fun idle(until: () -> Boolean) = TestSupport.idle(150, until)

    /**
     * Runs the search for the test vehicle first; its fines include id 5001 (see
     * HttpRepositoryTest). It then starts NotificationActivity the way a push does, with a
     * NotificationResolution under "ResolutionFrag". The fragment is returned as a lambda because
     * navigating to the media viewer replaces the primary navigation fragment, so each call reads
     * the current one.
     */
    private fun openFromPush(id: Int): Pair<NotificationActivity, () -> androidx.fragment.app.Fragment?> {
        val app = TestSupport.app()
        runBlocking { HttpRepository().resolutions(app, ResolutionsRequest("AA1234BB", "CXX123456")) }
        val intent = Intent(app, NotificationActivity::class.java)
            .putExtra("ResolutionFrag", bundleOf("BundleResolutionRequest" to NotificationResolution(id, "EAF", "")))
        val activity = Robolectric.buildActivity(NotificationActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.notification_nav_host_fragment) as NavHostFragment
        return activity to { host.childFragmentManager.primaryNavigationFragment }
    }

    @Test
    fun pushOpensTheFetchedFineAndItsActions() {
        val (activity, current) = openFromPush(5001)
        val fragment = current() as ResolutionFragment
        idle { fragment.allContentView.visibility == View.VISIBLE }
        // The violation line begins with the fine's series and number.
        assertTrue(fragment.violationView.text.startsWith("EAF 1000001"))
        assertEquals("Skoda", fragment.brandView.text.toString())
        assertEquals(View.VISIBLE, fragment.discountLayout.visibility)

        fragment.paymentButton.performClick()
        val pay = shadowOf(activity).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, pay.component!!.className)

        fragment.coordinatesView.performClick()
        // The coordinates open a geo: intent that starts with the fine's latitude and longitude.
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("geo:50.4501,30.5234"))

        // a tap on the photo opens the viewer at that item
        idle { fragment.photosRecycler.findViewHolderForAdapterPosition(1) != null }
        fragment.photosRecycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle { current() is MediaViewPagerFragment }
        val viewer = current() as MediaViewPagerFragment
        idle { viewer.view != null }
        // There are two media items. The viewer opens on the tapped position 1, which holds a
        // video page.
        assertEquals(2, viewer.viewPager.adapter!!.count)
        assertEquals(1, viewer.viewPager.currentItem)
        idle { viewer.childFragmentManager.fragments.any { it is com.daltedor.ui.media.VideoFragment } }

        // the photo page: a swipe closes the viewer
        viewer.viewPager.currentItem = 0
        idle { viewer.childFragmentManager.fragments.any { it is com.daltedor.ui.media.PhotoFragment && it.view != null } }
        val photo = viewer.childFragmentManager.fragments.first { it is com.daltedor.ui.media.PhotoFragment } as com.daltedor.ui.media.PhotoFragment
        // The photo's transition name is the media URL, a space and the page index, so page 0 of
        // the first item gives "<url> 0".
        assertEquals("${fragment.viewModel.resolution!!.media!![0].url} 0",
            photo.requireView().findViewById<View>(R.id.detailImage).transitionName)
        // Invokes the swipe-back listener as a finished swipe would, which must pop the viewer and
        // bring back ResolutionFragment.
        listeners.SwipeBackListener(photo).onSwipedBack()
        idle { current() is ResolutionFragment }
        assertTrue(current() is ResolutionFragment)
    }

    @Test
    fun receiptOfAFinePaidHereIsSavedAndOpened() {
        val app = TestSupport.app()
        // Pays fine 1000004 through the repository first so the backend records it as paid, then
        // searches the second test vehicle. preWebPayment takes no fine, so it depends on
        // startPayment having run on the same repository.
        runBlocking {
            val client = ClientUi(800, 400, 0, 2f, 760, 400, "agent", "uk", "WebView", "120", 120, false,
                "Android", emptyList<String>(), "Europe/Kyiv", 120, "35", false, true, "no check", "WebView", 4 or 2048 or 131072)
            val repository = data.http.PaymentRepositoryImpl()
            repository.startPayment(app, "EAF", "1000004", client)
            val pay = repository.preWebPayment(CardUi("4111 1111 1111 1111", "12", "27", "123", "", "12/27", 0), client)
            val page = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(pay.redirectUrl!!).build()).execute().body!!.string()
            // The code is the text after "result/" in the bank page, up to the closing quote.
            repository.postWebPayment(Regex("result/([^\"]+)\"").find(page)!!.groupValues[1])
            HttpRepository().resolutions(app, ResolutionsRequest("KA7777KA", "BXT654321"))
        }
        val intent = Intent(app, NotificationActivity::class.java)
            .putExtra("ResolutionFrag", bundleOf("BundleResolutionRequest" to NotificationResolution(5004, "EAF", "1000004")))
        val activity = Robolectric.buildActivity(NotificationActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.notification_nav_host_fragment) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment as ResolutionFragment
        // Waits for the receipt button that this fine shows after the payment above.
        idle { fragment.getCheck.visibility == View.VISIBLE }
        fragment.getCheck.performClick()
        TestSupport.assertReceiptOpened(activity)
    }

    @Test
    fun unknownFineShowsTheError() {
        val (_, current) = openFromPush(9999)
        val fragment = current() as ResolutionFragment
        // An id with no fine behind it shows the info block and keeps the content hidden.
        idle { fragment.resolutionInfo.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, fragment.resolutionInfo.visibility)
        assertEquals(View.GONE, fragment.allContentView.visibility)
    }
}
