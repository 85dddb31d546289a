/*
 * Carries two tag strings and two ints across a Parcel in the safe-parcel format, where each field
 * is written under a numeric id so the reading creator can find fields by id rather than by
 * position.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Two tags (ids 2 and 3), an error (id 4) and a version (id 5), as PairResultCreator reads them. */
public final class PairResult extends AbstractSafeParcelable {
    public String firstTaggedValueTag;
    public String secondTaggedValueTag;
    public int error;
    public int version;
    /**
     * Parcelable requires this static CREATOR; it must read the same ids that writeToParcel
     * writes.
     */
    public static final Parcelable.Creator<PairResult> CREATOR = new PairResultCreator();

    public PairResult(String firstTaggedValueTag, String secondTaggedValueTag, int error, int version) {
        this.firstTaggedValueTag = firstTaggedValueTag;
        this.secondTaggedValueTag = secondTaggedValueTag;
        this.error = error;
        this.version = version;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned start lets finishObjectHeader write the object's length once all fields are
        // in; with the false flags a null tag is left out instead of being written as null.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, this.firstTaggedValueTag, false);
        SafeParcelWriter.writeString(dest, 3, this.secondTaggedValueTag, false);
        SafeParcelWriter.writeInt(dest, 4, this.error);
        SafeParcelWriter.writeInt(dest, 5, this.version);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
