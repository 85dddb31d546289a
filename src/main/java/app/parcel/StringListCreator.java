/*
 * Unparcels a StringListHolder whose only known field, id 1, is a list of strings. Every other id
 * is skipped, and if field 1 is absent the holder is built with a null list.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class StringListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        ArrayList<String> tmpTags = null;
        while (in.dataPosition() < end) {
            int number = in.readInt();
            // This reader uses id 1 for its field; header 0x00200001 yields 1.
            if ((char) number != 1) {
                SafeParcelReader.skipUnknownField(in, number);
            } else {
                tmpTags = SafeParcelReader.createStringList(in, number);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        StringListHolder parcelable = new StringListHolder(tmpTags);
        return parcelable;
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringListHolder[size];
    }
}
