/*
 * Unit checks on the fine models and helpers: the parser that groups fines into list rows, the
 * mapping of exceptions to result codes, adapter binding, date, card and payment formatting,
 * SingleUseValue, and parcel and token round trips. Every fine is built by the fine helper, so
 * each test states only the fields it cares about.
 */
package app.ui

import android.os.Parcel
import app.fines2.ResolutionAdapter
import app.parser.DateUtils
import app.parser.errorToResponse
import app.parser.parseResolutionsToFinesUi
import app.utils.CoreUtils
import com.daltedor.domain.models.http.ResolutionResponse
import com.daltedor.domain.models.http.ResolutionsResponse
import com.daltedor.domain.models.payment.ProcessPaymentResponse
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import data.http.ResolutionStore
import data.network.NoInternetException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestSupport
import ua.mvs.vfx.R
import java.net.SocketTimeoutException
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class ModelsTest {

    /**
     * Builds a fine whose number field is 100000 followed by the id, e.g. id 3 gives 1000003;
     * payState defaults to 1 when paid and to 3 when not.
     */
    private fun fine(id: Int, paid: Boolean, amount: Int, payAmount: Int?, payState: Int = if (paid) 1 else 3) = ResolutionResponse(
        id, amount, paid, 50.45, 30.52, emptyList(), "100000$id", payAmount, 0, "2026-12-01T10:00:00", "EAF", 1, null,
        "c", "Skoda", "Octavia", "AA1234BB", "2026-11-30T09:15:00", "Speeding", null, null, null, payState, 3, false
    )

    @Test
    fun parserSplitsPaidAndUnpaidAndSkipsArchivedFines() = runBlocking {
        val app = TestSupport.app()
        // Saving fine 3 in the store beforehand makes the parser skip it, so only fines 1 and 2
        // produce data rows below their headers.
        ResolutionStore().saveResolution(app, fine(3, true, 100, 100))
        val list = parseResolutionsToFinesUi(app, ResolutionStore(), listOf(fine(1, false, 100, 50), fine(2, true, 100, 100), fine(3, true, 100, 100)))
        assertEquals(
            listOf(FineUi.ItemType.HEADER_NON_PAID, FineUi.ItemType.NOT_PAID_DATA, FineUi.ItemType.HEADER_SPLIT,
                FineUi.ItemType.HEADER_PAID, FineUi.ItemType.PAID_DATA), list.map { it.uiType })
        assertEquals(listOf(1, 2), list.mapNotNull { it.resolutionObject?.id })
    }

    @Test
    fun failuresMapToTheAppsCodes() {
        // Timeouts and malformed JSON map to -4, a missing host or no connection to -3; any other
        // exception keeps its message as the error text.
        assertEquals(-4, errorToResponse(SocketTimeoutException()).resultCode)
        assertEquals(-4, errorToResponse(JsonSyntaxException("x")).resultCode)
        assertEquals(-3, errorToResponse(UnknownHostException()).resultCode)
        assertEquals(-3, errorToResponse(NoInternetException()).resultCode)
        assertEquals("boom", errorToResponse(IllegalStateException("boom")).errorText)
    }

    @Test
    fun amountsDatesAndCards() {
        val app = TestSupport.app()
        // a paid fine of zero shows the paid status instead of the amount
        val adapter = ResolutionAdapter()
        adapter.items.add(FineUi(0, FineUi.ItemType.PAID_DATA, null, fine(9, true, 0, 0), 4))
        val parent = android.widget.FrameLayout(app)
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }
        assertEquals(app.getString(R.string.paid_status_text),
            holder.itemView.findViewById<android.widget.TextView>(R.id.decreeTitle).text.toString())
        // a row reused for a fine of another pay state drops the red of the one before
        adapter.items.add(FineUi(0, FineUi.ItemType.NOT_PAID_DATA, null, fine(7, false, 100, 50, 9), 4))
        adapter.items.add(FineUi(0, FineUi.ItemType.NOT_PAID_DATA, null, fine(8, false, 100, 50, 6), 4))
        // The holder is created for position 1 (pay state 9) and then rebound to position 2 (pay
        // state 6), which is the reuse case the tint assertion checks.
        val unpaid = adapter.createViewHolder(parent, adapter.getItemViewType(1)).also { adapter.bindViewHolder(it, 1) }
        adapter.bindViewHolder(unpaid, 2)
        assertEquals(app.getColor(R.color.colorPrimary),
            unpaid.itemView.findViewById<android.view.View>(R.id.payButton).backgroundTintList!!.defaultColor)

        assertEquals("30.11.26 - 09:15", DateUtils.reformatDate("2026-11-30T09:15:00", "dd.MM.yy - HH:mm"))
        // A date that does not parse yields an empty string rather than an exception.
        assertEquals("", DateUtils.reformatDate("yesterday", "dd.MM.yy"))

        val card = CardUi("4111 1111 1111 1111", "12", "27", "123", "", "12/27", 0)
        assertEquals("12", card.expiredMonth)
        assertEquals("27", card.expiredYear)

        // Amounts are in minor units: 5 formats as 0.05 and 12345 as 123.45.
        val types = ProcessPaymentResponse(0, emptyList(), mapOf("f" to JsonParser.parseString(
            "{\"descr_params\":{\"amount\":5},\"types_params\":{\"1\":{\"commissions\":{\"all\":5}}}}")))
        assertEquals("0.00", types.commissionString)
        assertEquals("0.05", types.amountString)
        val noCommission = ProcessPaymentResponse(0, emptyList(), mapOf("f" to JsonParser.parseString(
            "{\"descr_params\":{\"amount\":12345}}")))
        assertEquals("123.45", noCommission.amountString)

        val once = SingleUseValue("x")
        // The first take hands out the value and every later take returns null.
        assertEquals("x", once.take())
        assertNull(once.take())
    }

    @Test
    fun bundlesAndTokensSurviveTheirRoundTrips() {
        val app = TestSupport.app()
        val response = ResolutionsResponse("Skoda", mutableListOf(fine(1, false, 100, 50)), null, 0, "")
        val parcel = Parcel.obtain()
        response.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // Equality after the round trip requires every field, including the nested fine list, to
        // survive writeToParcel and CREATOR.
        assertEquals(response, ResolutionsResponse.CREATOR.createFromParcel(parcel))

        app.getSharedPreferences("VideoFixationPref", 0).edit().putString("PrefVFXToken", "bad\u007ftoken").commit()
        // A stored token holding the DEL control character is not returned as it stands.
        assertNotEquals("bad\u007ftoken", CoreUtils.getOrCreateVideoToken(app))
    }
}
