package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mirror of LabelExtrasParcelable.writeToParcel: id 2 is the label and id 3 is the extras Bundle.
 */
public final class LabelExtrasCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel arg) {
        int end = g3.b_2.w(arg);
        String tmpLabel = null;
        Bundle tmpExtras = null;
        // Ids other than 2 and 3 go to v, and fields that never appear stay null.
        while (arg.dataPosition() < end) {
            int number = arg.readInt();
            char field = (char) number;
            if (field != 2) {
                if (field != 3) {
                    g3.b_2.v(arg, number);
                } else {
                    tmpExtras = g3.b_2.a(arg, number);
                }
            } else {
                tmpLabel = g3.b_2.f(arg, number);
            }
        }
        g3.b_2.k(arg, end);
        LabelExtrasParcelable parcelable = new LabelExtrasParcelable(tmpLabel, tmpExtras);
        return parcelable;
    }

    @Override
    public final Object[] newArray(int size) {
        return new LabelExtrasParcelable[size];
    }

}
