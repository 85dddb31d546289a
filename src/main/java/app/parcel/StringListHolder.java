/*
 * Wraps a list of tag strings so it can cross a Parcel in the safe-parcel format, under field id
 * 1.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

/** A list of tags under id 1, as StringListCreator reads it. */
public final class StringListHolder extends AbstractSafeParcelable {
    public ArrayList<String> tags;
    public static final Parcelable.Creator<StringListHolder> CREATOR = new StringListCreator();

    public StringListHolder(ArrayList<String> tags) {
        this.tags = tags;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // With false, a null list writes no field at all; the surrounding header calls record the
        // object's length.
        SafeParcelWriter.writeStringList(dest, 1, this.tags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
