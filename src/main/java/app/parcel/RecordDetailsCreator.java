/*
 * Rebuilds a RecordDetails from SafeParcel data with eleven fields: ids 2 to 10 and 12 are strings
 * and id 11 is the paid flag. The switch hands each header to its reader, and the collected values
 * go to the constructor in id order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RecordDetailsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        String tmpCreatedDate = null;
        String tmpAnnulmentDate = null;
        String tmpAdminCode = null;
        String tmpPayeeName = null;
        String tmpHash = null;
        String tmpPseudonym = null;
        String tmpCurrency = null;
        String tmpAmount = null;
        String tmpPurpose = null;
        String tmpRequestPayload = null;
        // Absent fields keep these defaults: null for every string and false for paid.
        boolean tmpPaid = false;
        while (in.dataPosition() < end) {
            int number = in.readInt();
            char field = (char) number;
            // The cast keeps the low 16 bits; header 0x0004000B yields 11 and takes the boolean
            // reader, so the record is marked paid only when the parcel says so.
            switch (field) {
                case 2:
                    tmpCreatedDate = SafeParcelReader.createString(in, number);
                    // Each continue goes back to the loop test after one field. Only the default
                    // branch falls out of the switch, after it skips the unknown field's bytes.
                    continue;
                case 3:
                    tmpAnnulmentDate = SafeParcelReader.createString(in, number);
                    continue;
                case 4:
                    tmpAdminCode = SafeParcelReader.createString(in, number);
                    continue;
                case 5:
                    tmpPayeeName = SafeParcelReader.createString(in, number);
                    continue;
                case 6:
                    tmpHash = SafeParcelReader.createString(in, number);
                    continue;
                case 7:
                    tmpPseudonym = SafeParcelReader.createString(in, number);
                    continue;
                case 8:
                    tmpCurrency = SafeParcelReader.createString(in, number);
                    continue;
                case 9:
                    // The amount stays as text; this reader does no number parsing.
                    tmpAmount = SafeParcelReader.createString(in, number);
                    continue;
                case 10:
                    tmpPurpose = SafeParcelReader.createString(in, number);
                    continue;
                case 11:
                    tmpPaid = SafeParcelReader.readBoolean(in, number);
                    continue;
                case 12:
                    tmpRequestPayload = SafeParcelReader.createString(in, number);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(in, number);
            }
        }
        // Throws unless the last read stopped exactly at the end offset from the header.
        SafeParcelReader.ensureAtEnd(in, end);
        // Parameter order follows field ids 2 through 12, with paid just before the request
        // payload.
        RecordDetails object = new RecordDetails(tmpCreatedDate, tmpAnnulmentDate, tmpAdminCode, tmpPayeeName, tmpHash, tmpPseudonym, tmpCurrency, tmpAmount, tmpPurpose, tmpPaid, tmpRequestPayload);
        return object;
    }

    @Override
    public final Object[] newArray(int size) {
        return new RecordDetails[size];
    }
}
