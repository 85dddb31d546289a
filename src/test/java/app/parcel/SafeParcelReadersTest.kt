/*
 * Checks that each parcel type reads back exactly what its own writer wrote, and that a reader
 * skips a field id it does not know. Both tests go through readBack, which writes into a fresh
 * Parcel, rewinds it, reads it with the type's CREATOR and asserts that the read stopped at the
 * end of the data.
 */
package app.parcel

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SafeParcelReadersTest {
    /**
     * Asserting that dataPosition equals dataSize catches a reader that leaves written bytes
     * unread; the finally block recycles the parcel even when the write or that assertion fails.
     */
    private fun <T> readBack(creator: Parcelable.Creator<T>, write: (Parcel) -> Unit): T {
        val parcel = Parcel.obtain()
        try {
            write(parcel)
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel).also { assertEquals(parcel.dataSize(), parcel.dataPosition()) }
        } finally {
            parcel.recycle()
        }
    }

    private fun <T : Parcelable> readBack(value: T, creator: Parcelable.Creator<T>): T =
        readBack(creator) { value.writeToParcel(it, 0) }

    @Test
    fun eachTypeReadsBackWhatItsWriterWrote() {
        val label = readBack(LabelExtrasParcelable("label", Bundle().apply { putString("k", "v") }), LabelExtrasParcelable.CREATOR)
        assertEquals("label", label.label)
        assertEquals("v", label.extras.getString("k"))

        val pair = readBack(PairResult("first", "second", 4, 5), PairResult.CREATOR)
        assertEquals(listOf("first", "second", 4, 5), listOf(pair.firstTaggedValueTag, pair.secondTaggedValueTag, pair.error, pair.version))

        // Nine distinct strings, s2 through s10, one per string field, so two swapped fields show
        // up as a list mismatch.
        val strings = (2..10).map { "s$it" }
        val record = readBack(RecordDetails(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5],
            strings[6], strings[7], strings[8], true, "payload"), RecordDetails.CREATOR)
        assertEquals(strings, with(record) { listOf(createdDate, annulmentDate, adminCode, payeeName, hash, pseudonym, currency, amount, purpose) })
        assertTrue(record.paid)
        assertEquals("payload", record.requestPayload)

        assertEquals(listOf("a", "b"), readBack(StringListHolder(arrayListOf("a", "b")), StringListHolder.CREATOR).tags)

        val tagged = readBack(TaggedValue(7, "tag", "text"), TaggedValue.CREATOR)
        assertEquals(listOf(7, "tag", "text"), listOf(tagged.error, tagged.tag, tagged.text))
    }

    @Test
    fun anUnknownFieldIdIsSkippedOver() {
        // Hand-built object with field ids 1, 9 and 3: the read must skip the string under 9,
        // leave tag null since nothing was written for it, and still reach the text field and the
        // end of the data.
        val tagged = readBack(TaggedValue.CREATOR) { parcel ->
            val start = SafeParcelWriter.beginObjectHeader(parcel)
            SafeParcelWriter.writeInt(parcel, 1, 3)
            SafeParcelWriter.writeString(parcel, 9, "unknown", false)
            SafeParcelWriter.writeString(parcel, 3, "text", false)
            SafeParcelWriter.finishObjectHeader(parcel, start)
        }
        assertEquals(listOf(3, null, "text"), listOf(tagged.error, tagged.tag, tagged.text))
    }
}
