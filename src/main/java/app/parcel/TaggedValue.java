/*
 * Carries an int error code with a tag and a text across a Parcel in the safe-parcel format, under
 * ids 1 to 3.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** An error code (id 1), a tag (id 2) and a text (id 3), as TaggedValueCreator reads them. */
public final class TaggedValue extends AbstractSafeParcelable {
    public int error;
    public String tag;
    public String text;
    public static final Parcelable.Creator<TaggedValue> CREATOR = new TaggedValueCreator();

    public TaggedValue(int error, String tag, String text) {
        this.error = error;
        this.tag = tag;
        this.text = text;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // The int under id 1 is always written; the two strings after it are skipped when null
        // because of the false flag.
        SafeParcelWriter.writeInt(dest, 1, this.error);
        SafeParcelWriter.writeString(dest, 2, this.tag, false);
        SafeParcelWriter.writeString(dest, 3, this.text, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
