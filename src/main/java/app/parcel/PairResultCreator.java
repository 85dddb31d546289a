/*
 * Unparcels a PairResult from SafeParcel data: fields 2 and 3 are the tags of two tagged values, 4
 * is an error code and 5 a version, and any other id is skipped.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PairResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        // When a field is absent from the parcel, its tag stays null and its int stays 0.
        String tmpFirstTaggedValueTag = null;
        int tmpError = 0;
        int tmpVersion = 0;
        String tmpSecondTaggedValueTag = null;
        while (in.dataPosition() < end) {
            int number = in.readInt();
            // The low 16 bits of the header are the field id; for example, header 0x00040005 gives
            // 5 and is read as the version int.
            char field = (char) number;
            if (field != 2) {
                if (field != 3) {
                    if (field != 4) {
                        if (field != 5) {
                            SafeParcelReader.skipUnknownField(in, number);
                        } else {
                            tmpVersion = SafeParcelReader.readInt(in, number);
                        }
                    } else {
                        tmpError = SafeParcelReader.readInt(in, number);
                    }
                } else {
                    tmpSecondTaggedValueTag = SafeParcelReader.createString(in, number);
                }
            } else {
                tmpFirstTaggedValueTag = SafeParcelReader.createString(in, number);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        // Arguments follow the field ids 2 to 5 in order, so adding a field means changing both
        // the loop and this call.
        return new PairResult(tmpFirstTaggedValueTag, tmpSecondTaggedValueTag, tmpError, tmpVersion);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PairResult[size];
    }
}
