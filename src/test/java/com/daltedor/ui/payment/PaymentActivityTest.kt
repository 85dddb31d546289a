/*
 * Robolectric tests of PaymentActivity and its PaymentFragment. open fetches the test vehicle's
 * fines, passes one to the activity and waits for the card form or the Google Pay block. The tests
 * then pay by card through the 3DS page, pay with Google Pay, hit a declined card, return with a
 * kept receipt, and leave fields empty or short. PaymentsClient.readyToPay and
 * MediaFileSaver.sessionData are static and shared between tests.
 */
package com.daltedor.ui.payment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.parser.MediaFileSaver
import app.payment.web.PaymentWebViewClient
import com.daltedor.domain.models.http.ResolutionsRequest
import data.http.HttpRepository
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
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
class PaymentActivityTest {

    private fun idle(until: () -> Boolean) = TestSupport.idle(200, until)

    /**
     * Looks the fine up by its number among the search results for the test vehicle; first throws
     * if no fine has that number. The fine goes into a bundle nested under the "PaymentActivity"
     * extra. The wait is on the form the fragment should show: the Google Pay block when gpay is
     * true, else the card form.
     */
    private fun open(num: String, gpay: Boolean = false): Pair<PaymentActivity, PaymentFragment> {
        val app = TestSupport.app()
        val fine = runBlocking { HttpRepository().resolutions(app, ResolutionsRequest("AA1234BB", "CXX123456")) }
            .resolutions!!.first { it.num == num }
        val intent = Intent(app, PaymentActivity::class.java).putExtra("PaymentActivity", bundleOf("BundleResolution" to fine))
        val activity = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.notification_nav_host_fragment) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment as PaymentFragment
        idle { (if (gpay) fragment.gpayWrap else fragment.cardFormWrap).visibility == View.VISIBLE }
        return activity to fragment
    }

    @Test
    fun cardPaymentWithThe3dsPageShowsTheReceipt() {
        val (activity, fragment) = open("1000002")
        assertEquals("Fine EAF 1000002", fragment.purchaseView.text.toString())
        assertEquals("520.20 UAH", fragment.amountView.text.toString())

        fragment.cnumView.setText("4111111111111111")
        // The card field groups the digits by four as they are set, so 16 digits become four
        // groups separated by spaces.
        assertEquals("4111 1111 1111 1111", fragment.cnumView.text.toString())
        fragment.ddmmView.setText("1227")
        // The four digits "1227" are shown as month and year, "12/27".
        assertEquals("12/27", fragment.ddmmView.text.toString())
        fragment.cvvView.setText("123")
        fragment.paymentBtn.performClick()
        // The CVV is cleared once the payment is submitted.
        assertEquals("", fragment.cvvView.text.toString())
        idle { fragment.webView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, fragment.webView.visibility)

        // the bank's page ends in a URL holding "result"
        val page = OkHttpClient().newCall(Request.Builder().url(shadowOf(fragment.webView).lastLoadedUrl).build()).execute().body!!.string()
        val resultUrl = Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        // The result link is handed straight to the client. handleUrl returning true means it took
        // the URL over instead of letting the page load it.
        assertTrue((fragment.webView.webViewClient as PaymentWebViewClient).handleUrl(resultUrl))
        idle { fragment.checkImageView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, fragment.paymentDoneView.visibility)
        assertEquals(View.VISIBLE, fragment.saveReceiptBtn.visibility)

        fragment.saveReceiptBtn.performClick()
        TestSupport.assertReceiptOpened(activity)
    }

    @Test
    fun googlePaySetPaidByTheTestPaysWithType10() {
        // A static switch that makes Google Pay report ready, so open can wait for the Google Pay
        // block. The finally block turns it off again for later tests.
        com.google.android.gms.wallet.PaymentsClient.readyToPay = true
        val json = "{\"paymentMethodData\":{\"description\":\"Visa 1111\",\"info\":{\"cardNetwork\":\"VISA\"}," +
            "\"tokenizationData\":{\"token\":\"tok-1\"}}}"
        try {
            val (activity, fragment) = open("1000001", gpay = true)
            assertEquals(View.VISIBLE, fragment.gpayWrap.visibility)
            // Delivers the Pay sheet's answer directly: RESULT_OK with the payment data JSON,
            // carrying the card description, network and token, under the wallet library's extra
            // key.
            fragment.onActivityResult(fragment.requestCode, android.app.Activity.RESULT_OK,
                Intent().putExtra("com.google.android.gms.wallet.PaymentData", json))
            idle { fragment.checkImageView.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, fragment.paymentDoneView.visibility)
            assertEquals(View.VISIBLE, fragment.checkImageView.visibility)

            // back from the receipt leaves for the main screen, its state cleared
            activity.onBackPressed()
            assertEquals(com.daltedor.ui.MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            // Leaving also removes the kept receipt from the static session map.
            assertEquals(null, MediaFileSaver.sessionData["TempReceipt"])
        } finally {
            com.google.android.gms.wallet.PaymentsClient.readyToPay = false
        }
    }

    @Test
    fun declinedCardShowsTheGatewaysTextAndHoldsBack() {
        val (activity, fragment) = open("1000001")
        fragment.cnumView.setText("4111111111111112")
        fragment.ddmmView.setText("1227")
        fragment.cvvView.setText("123")
        fragment.paymentBtn.performClick()
        idle { fragment.errorView.visibility == View.VISIBLE }
        // The repository hands this message over as a one-item list (see
        // PaymentRepositoryImplTest). The view shows it followed by a space, which the assertion
        // keeps.
        assertEquals("The card was declined ", fragment.errorView.text.toString())
        // After a decline the back press is held back: no activity starts and the card form stays
        // visible.
        assertTrue(fragment.suppressBack)
        activity.onBackPressed()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertEquals(View.VISIBLE, fragment.cardFormWrap.visibility)
        // a minute later the Google Pay button takes taps again
        fragment.payByGoogleBtn.isClickable = false
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60))
        assertTrue(fragment.payByGoogleBtn.isClickable)
    }

    @Test
    fun returningAfterThePaymentShowsTheKeptReceipt() {
        // A receipt left in MediaFileSaver.sessionData under "TempReceipt" makes the fragment open
        // straight into its paid state, without any card input.
        val receipt = com.daltedor.domain.models.http.MediaResponse(1, "").apply { byteArray = byteArrayOf(1) }
        val app = TestSupport.app()
        MediaFileSaver.sessionData["TempReceipt"] = receipt
        val fine = runBlocking { HttpRepository().resolutions(app, ResolutionsRequest("AA1234BB", "CXX123456")) }.resolutions!![0]
        val intent = Intent(app, PaymentActivity::class.java).putExtra("PaymentActivity", bundleOf("BundleResolution" to fine))
        val activity = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.notification_nav_host_fragment) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment as PaymentFragment
        idle { fragment.checkImageView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, fragment.saveReceiptBtn.visibility)
    }

    @Test
    fun shortOrEmptyFieldsShowTheirErrors() {
        val (_, fragment) = open("1000001")
        fragment.paymentBtn.performClick()
        // One click with all three fields empty sets an error on each of them, not just on the
        // first.
        idle { fragment.cnumParentView.error != null }
        assertEquals(fragment.getString(R.string.empty_card_num_error), fragment.cnumParentView.error)
        assertEquals(fragment.getString(R.string.mm_empty_error), fragment.ddMMParentView.error)
        assertEquals(fragment.getString(R.string.empty_cvv_error), fragment.cvvParentView.error)

        fragment.cnumView.setText("4111")
        fragment.ddmmView.setText("1227")
        fragment.cvvView.setText("123")
        fragment.paymentBtn.performClick()
        // Four digits are too short for a card number, so the card error changes from empty to
        // incomplete.
        idle { fragment.cnumParentView.error == fragment.getString(R.string.not_full_text_error) }
        assertEquals(fragment.getString(R.string.not_full_text_error), fragment.cnumParentView.error)
    }
}
