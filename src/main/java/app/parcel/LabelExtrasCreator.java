/*
 * Rebuilds a LabelExtrasParcelable from SafeParcel data, reading field 2 as the label string and
 * field 3 as the extras Bundle, the same ids LabelExtrasParcelable.writeToParcel writes.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LabelExtrasCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel arg) {
        int end = SafeParcelReader.validateObjectHeader(arg);
        String tmpLabel = null;
        Bundle tmpExtras = null;
        while (arg.dataPosition() < end) {
            int number = arg.readInt();
            // Casting to char keeps the low 16 bits, which are the field id; a header of
            // 0x00100003 yields 3 and takes the Bundle branch, while unknown ids are skipped
            // rather than rejected.
            char field = (char) number;
            if (field != 2) {
                if (field != 3) {
                    SafeParcelReader.skipUnknownField(arg, number);
                } else {
                    tmpExtras = SafeParcelReader.createBundle(arg, number);
                }
            } else {
                tmpLabel = SafeParcelReader.createString(arg, number);
            }
        }
        // Throws if reading stopped anywhere but the end offset from the header; fields never
        // written stay null.
        SafeParcelReader.ensureAtEnd(arg, end);
        LabelExtrasParcelable parcelable = new LabelExtrasParcelable(tmpLabel, tmpExtras);
        return parcelable;
    }

    @Override
    public final Object[] newArray(int size) {
        return new LabelExtrasParcelable[size];
    }

}
