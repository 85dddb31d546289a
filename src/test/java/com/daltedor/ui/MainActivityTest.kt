/*
 * Robolectric tests of the main screen driven through its real lifecycle: start builds
 * MainActivity and waits for the navigation graph to settle, and idle pumps work until a condition
 * holds. Tests cover the device token and notification permission at launch, tab switching and
 * back, the previous-requests list, push taps, the rating prompt, the loading dialog, push token
 * refresh and the receipt file provider. The static MediaFileSaver flags are reset after each test
 * because several tests set them.
 */
package com.daltedor.ui

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RatingBar
import androidx.core.content.FileProvider
import app.parser.MediaFileSaver
import app.utils.CoreUtils
import com.daltedor.data.services.VfxFirebaseIdService
import com.daltedor.domain.models.http.ResolutionsRequest
import com.daltedor.ui.auto.AutoActivity
import com.daltedor.ui.notification.NotificationActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import data.http.HttpRepository
import data.http.ResolutionStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestSupport
import ua.mvs.vfx.R

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Without a condition the default predicate is never true, so the wait is bounded only by the
     * limit passed to TestSupport.idle.
     */
    private fun idle(until: () -> Boolean = { false }) = TestSupport.idle(200, until)

    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tests read navController as soon as start returns, so it waits until a destination
        // exists.
        idle { activity.navController?.currentDestination != null }
        return activity
    }

    @After
    fun clearFlags() {
        MediaFileSaver.isDownloading = false
        MediaFileSaver.hasPermission = false
    }

    @Test
    fun launcherMakesADeviceTokenAndOpensTheSearchTab() {
        val app = TestSupport.app()
        // Removing the stored token forces the launch to create one, which must then equal the
        // temporary token.
        app.getSharedPreferences("VideoFixationPref", 0).edit().remove("PrefVFXToken").commit()
        val activity = start()
        val token = CoreUtils.getOrCreateVideoToken(app)
        assertNotNull(token)
        assertEquals(token, CoreUtils.getTmpToken(app))
        assertEquals(3, activity.findViewById<BottomNavigationView>(R.id.bottom_nav).menu.size())
        assertEquals(R.id.search_navigation, activity.navController!!.currentDestination!!.id)
        assertEquals(View.VISIBLE, activity.rootView.visibility)
        // API 33+: the notification permission is asked for
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
    }

    @Test
    fun afterARefusalTheNotificationDialogLeadsToTheSettings() {
        val app = TestSupport.app()
        // With the rationale flag set, launch shows a dialog whose positive button must start the
        // app details settings screen.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        val activity = start()
        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun bottomBarSwitchesTabsAndTheActionBar() {
        TestSupport.app()
        val activity = start()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        // The fines tab shows the action bar and the shadow view; switching back to search hides
        // the shadow again.
        nav.selectedItemId = R.id.fines_navigation
        idle { activity.navController?.currentDestination?.id == R.id.fines_navigation }
        assertTrue(activity.supportActionBar!!.isShowing)
        assertEquals(View.VISIBLE, activity.shadowView.visibility)
        nav.selectedItemId = R.id.search_navigation
        idle()
        assertEquals(R.id.search_navigation, activity.navController!!.currentDestination!!.id)
        assertEquals(View.GONE, activity.shadowView.visibility)

        // back goes up the stack, then leaves
        nav.selectedItemId = R.id.fines_navigation
        idle { activity.navController?.currentDestination?.id == R.id.fines_navigation }
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.search_navigation, activity.navController!!.currentDestination!!.id)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun previousRequestOpensTheTransportScreenAndKeyboardHidesTheBar() {
        val app = TestSupport.app()
        // A real lookup for this plate and document is saved as a transport so the
        // previous-requests list has a row once the activity starts.
        val found = runBlocking { HttpRepository().resolutions(app, ResolutionsRequest("KA7777KA", "BXT654321")) }
        ResolutionStore().saveTransport(app, found.subscriptionResponse!!.getTransportUi())
        val activity = start()
        idle { (activity.previousRequestView.adapter?.itemCount ?: 0) > 0 }

        // While loading, the bottom navigation is hidden and the previous-requests list stays
        // visible; clearing the flag brings the navigation back.
        activity.viewModel.isLoading.value = true
        assertEquals(View.VISIBLE, activity.previousRequestView.visibility)
        assertEquals(View.GONE, activity.navView.visibility)
        activity.viewModel.isLoading.value = false
        assertEquals(View.VISIBLE, activity.navView.visibility)

        val adapter = activity.previousRequestView.adapter as app.fines2.TransportAdapter
        val holder = adapter.createViewHolder(activity.previousRequestView, 0)
        adapter.bindViewHolder(holder, 0)
        // Tapping the bound card starts AutoActivity with the transport under the same bundle keys
        // AutoActivityTest uses, and sets MediaFileSaver.isDownloading.
        holder.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AutoActivity::class.java.name, started.component!!.className)
        assertEquals("KA7777KA", started.getBundleExtra("ConcreteFinesFragment")!!
            .getParcelable<app.ui.TransportUi>("BundleTransportKey")!!.vehiclePlate)
        assertTrue(MediaFileSaver.isDownloading)
    }

    @Test
    fun pushTapOpensTheFineAndNewIntentsReloadTheFines() {
        TestSupport.app()
        val activity = start()
        // The id extra is a string; it is parsed to the integer 5001, and the fine is opened in
        // NotificationActivity with hasPermission set.
        activity.onNewIntent(Intent().putExtra("id", "5001").putExtra("series", "EAF").putExtra("num", "1000001"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NotificationActivity::class.java.name, started.component!!.className)
        assertEquals(5001, started.getBundleExtra("ResolutionFrag")!!
            .getParcelable<com.daltedor.domain.models.http.NotificationResolution>("BundleResolutionRequest")!!.id)
        assertTrue(MediaFileSaver.hasPermission)
    }

    @Test
    fun rateMePromptSavesATopVoteAndOpensTheStore() {
        val app = TestSupport.app()
        val activity = start()
        activity.setupRateMe(activity.viewModel, false)
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ratingBarLayout).visibility)
        val bar = activity.findViewById<RatingBar>(R.id.ratingBar)
        // Five stars from the user marks the rate preference as voted, opens a view intent and
        // shows the thanks header.
        bar.onRatingBarChangeListener.onRatingChanged(bar, 5f, true)
        assertTrue(CoreUtils.getRate(app).contains("voted"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.thanksHeader).visibility)
        // voted: never asked again
        activity.findViewById<View>(R.id.ratingBarLayout).visibility = View.GONE
        // The layout is hidden by hand first so the check shows that setupRateMe did not show it
        // again.
        activity.setupRateMe(activity.viewModel, false)
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ratingBarLayout).visibility)
    }

    @Test
    fun loadingDialogShowsAndGoes() {
        TestSupport.app()
        val activity = start()
        activity.showLoading()
        idle()
        // The dialog is found by its fragment tag, and after dismissLoading the tag no longer
        // resolves.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("LoadingDialog"))
        activity.dismissLoading()
        idle()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("LoadingDialog"))
    }

    @Test
    fun newPushTokenIsKeptAndSentWhenTheStoredOneDiffers() {
        val app = TestSupport.app()
        val service = Robolectric.setupService(VfxFirebaseIdService::class.java)
        // onNewToken stores the temporary token at once, while the device token changes later, so
        // the loop polls up to 100 times with 30 ms pauses before the final check.
        service.onNewToken("push-token-2")
        assertEquals("push-token-2", CoreUtils.getTmpToken(app))
        repeat(100) { if (CoreUtils.getOrCreateVideoToken(app) == "push-token-2") return@repeat; Thread.sleep(30) }
        assertEquals("push-token-2", CoreUtils.getOrCreateVideoToken(app))
    }

    @Test
    fun fileProviderServesTheReceiptFolder() {
        val app = TestSupport.app()
        val file = MediaFileSaver.saveImageToPictures(app, byteArrayOf(1, 2, 3), "EAF1000003")!!
        // The authority must match the provider the app declares; the resulting content URI must
        // read back the 3 bytes just written.
        val uri = FileProvider.getUriForFile(app, "ua.mvs.vfx.provider", file)
        assertEquals("content", uri.scheme)
        assertEquals("ua.mvs.vfx.provider", uri.authority)
        assertEquals(3, app.contentResolver.openInputStream(uri)!!.readBytes().size)
    }
}
