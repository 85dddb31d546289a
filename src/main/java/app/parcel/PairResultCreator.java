package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a PairResult. Field ids 2 and 3 are the two tags, 4 is the error and 5 is the version.
 */
public final class PairResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = g3.b_2.w(in);
        String tmpFirstTaggedValueTag = null;
        int tmpError = 0;
        int tmpVersion = 0;
        String tmpSecondTaggedValueTag = null;
        // Only the low 16 bits of each header int select the field. Unknown ids go to v.
        while (in.dataPosition() < end) {
            int number = in.readInt();
            char field = (char) number;
            if (field != 2) {
                if (field != 3) {
                    if (field != 4) {
                        if (field != 5) {
                            g3.b_2.v(in, number);
                        } else {
                            tmpVersion = g3.b_2.r(in, number);
                        }
                    } else {
                        tmpError = g3.b_2.r(in, number);
                    }
                } else {
                    tmpSecondTaggedValueTag = g3.b_2.f(in, number);
                }
            } else {
                tmpFirstTaggedValueTag = g3.b_2.f(in, number);
            }
        }
        // Fields that never appear stay null or 0.
        g3.b_2.k(in, end);
        return new PairResult(tmpFirstTaggedValueTag, tmpSecondTaggedValueTag, tmpError, tmpVersion);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PairResult[size];
    }
}
