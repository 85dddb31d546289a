/*
 * Unparcels a TaggedValue from SafeParcel data: field 1 is an int error code, 2 is the tag and 3
 * is the text.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TaggedValueCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel arg) {
        int end = SafeParcelReader.validateObjectHeader(arg);
        String tmpTag = null;
        String tmpText = null;
        // The error stays 0 and both strings stay null when their fields are missing.
        int tmpError = 0;
        while (arg.dataPosition() < end) {
            int number = arg.readInt();
            char field = (char) number;
            // Dispatch is on the low 16 bits of the header; 0x00040001 gives 1 and reads the error
            // int, while an id such as 4 is skipped.
            if (field != 1) {
                if (field != 2) {
                    if (field != 3) {
                        SafeParcelReader.skipUnknownField(arg, number);
                    } else {
                        tmpText = SafeParcelReader.createString(arg, number);
                    }
                } else {
                    tmpTag = SafeParcelReader.createString(arg, number);
                }
            } else {
                tmpError = SafeParcelReader.readInt(arg, number);
            }
        }
        SafeParcelReader.ensureAtEnd(arg, end);
        // Constructor order is error, tag, text, which matches ids 1, 2 and 3.
        TaggedValue parcelable = new TaggedValue(tmpError, tmpTag, tmpText);
        return parcelable;
    }

    @Override
    public final Object[] newArray(int size) {
        return new TaggedValue[size];
    }
}
