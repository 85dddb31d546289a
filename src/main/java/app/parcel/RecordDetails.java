/*
 * Carries a record's dates, codes, payee, hash, pseudonym, currency, amount, purpose, paid flag
 * and request payload across a Parcel in the safe-parcel format, each field under its own numeric
 * id from 2 to 12.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Strings under ids 2 to 10 and 12, paid under id 11, as RecordDetailsCreator reads them. */
public final class RecordDetails extends AbstractSafeParcelable {
    public String createdDate;
    public String annulmentDate;
    public String adminCode;
    public String payeeName;
    public String hash;
    public String pseudonym;
    public String currency;
    public String amount;
    public String purpose;
    /**
     * The only non-string field; it goes under id 11, between purpose and requestPayload.
     */
    public boolean paid;
    public String requestPayload;
    /**
     * Parcelable requires this static CREATOR, which must read the same ids that writeToParcel
     * writes.
     */
    public static final Parcelable.Creator<RecordDetails> CREATOR = new RecordDetailsCreator();

    public RecordDetails(String createdDate, String annulmentDate, String adminCode, String payeeName, String hash,
            String pseudonym, String currency, String amount, String purpose, boolean paid, String requestPayload) {
        this.createdDate = createdDate;
        this.annulmentDate = annulmentDate;
        this.adminCode = adminCode;
        this.payeeName = payeeName;
        this.hash = hash;
        this.pseudonym = pseudonym;
        this.currency = currency;
        this.amount = amount;
        this.purpose = purpose;
        this.paid = paid;
        this.requestPayload = requestPayload;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned start is where the object begins; finishObjectHeader uses it to write the
        // total length, so every field write must come between the two calls.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // With false, a null string is left out of the parcel, and the reader then sees that field
        // as absent.
        SafeParcelWriter.writeString(dest, 2, this.createdDate, false);
        SafeParcelWriter.writeString(dest, 3, this.annulmentDate, false);
        SafeParcelWriter.writeString(dest, 4, this.adminCode, false);
        SafeParcelWriter.writeString(dest, 5, this.payeeName, false);
        SafeParcelWriter.writeString(dest, 6, this.hash, false);
        SafeParcelWriter.writeString(dest, 7, this.pseudonym, false);
        SafeParcelWriter.writeString(dest, 8, this.currency, false);
        SafeParcelWriter.writeString(dest, 9, this.amount, false);
        SafeParcelWriter.writeString(dest, 10, this.purpose, false);
        SafeParcelWriter.writeBoolean(dest, 11, this.paid);
        SafeParcelWriter.writeString(dest, 12, this.requestPayload, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
