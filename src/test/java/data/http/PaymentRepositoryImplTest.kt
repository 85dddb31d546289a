/*
 * Drives PaymentRepositoryImpl through a card payment the way the payment screen does. It calls
 * startPayment for a fine and preWebPayment with the card, fetches the bank page, calls
 * postWebPayment with the code from its result link, then calls payCheck for the receipt. The
 * client field holds the browser details that the payment calls send. A second test covers a
 * declined card and an unreachable backend.
 */
package data.http

import app.ui.CardUi
import app.ui.ClientUi
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestSupport

@RunWith(RobolectricTestRunner::class)
class PaymentRepositoryImplTest {
    private val client = ClientUi(800, 400, 0, 2f, 760, 400, "agent", "uk", "WebView", "120", 120, false,
        "Android", emptyList<String>(), "Europe/Kyiv", 120, "35", false, true, "no check", "WebView", 4 or 2048 or 131072)

    @Test
    fun cardPaymentThroughThe3dsPageEndsWithAReceipt() = runBlocking {
        val app = TestSupport.app()
        val repository = PaymentRepositoryImpl()
        // Before the payment, the receipt request for fine 5002 returns code 3.
        assertEquals(3, repository.payCheck(app, 5002).resultCode)

        val types = repository.startPayment(app, "EAF", "1000002", client)
        assertEquals(0, types.code)
        assertEquals("Fine EAF 1000002", types.title)
        assertEquals("520.20", types.amountString)

        // preWebPayment takes no fine. It works on the payment that startPayment opened on this
        // same repository, so the two must run in that order.
        val pay = repository.preWebPayment(CardUi("4111 1111 1111 1111", "12", "27", "123", "", "12/27", 0), client)
        assertEquals(1000, pay.code)
        // the bank's page leads to .../result/<code>
        val page = OkHttpClient().newCall(Request.Builder().url(pay.redirectUrl!!).build()).execute().body!!.string()
        // Takes the text between "result/" and the next quote in the bank page.
        val code = Regex("result/([^\"]+)\"").find(page)!!.groupValues[1]

        val done = repository.postWebPayment(code)
        assertEquals(1001, done.code)
        assertTrue(done.redirectUrl!!.contains(PaymentRepositoryImpl.baseUrlWithoutScheme))

        val receipt = repository.payCheck(app, 5002).byteArray!!
        // A PNG file starts with the byte 0x89 followed by the letters "PNG", so bytes 1 to 3
        // identify the image.
        assertEquals("PNG", String(receipt, 1, 3))
    }

    @Test
    fun declinedCardAndMissingServerGiveErrors() = runBlocking {
        val app = TestSupport.app()
        val repository = PaymentRepositoryImpl()
        assertEquals(0, repository.startPayment(app, "EAF", "1000004", client).code)
        val declined = repository.preWebPayment(CardUi("4111 1111 1111 1112", "12", "27", "123", "", "12/27", 0), client)
        assertEquals(8, declined.code)
        assertEquals(listOf("The card was declined"), declined.error)

        // Points the backend at a local port expected to refuse connections, which the repository
        // reports as code -2.
        app.getSharedPreferences("VideoFixationPref", 0).edit().putString("backend_url", "http://127.0.0.1:9/").commit()
        assertEquals(-2, PaymentRepositoryImpl().startPayment(app, "EAF", "1000004", client).code)
    }
}
