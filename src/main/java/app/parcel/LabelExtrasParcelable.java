/*
 * Carries a label and a Bundle of extras across a Parcel in the SafeParcel layout: writeToParcel
 * emits fields 2 and 3 inside an object header, and CREATOR reads them back through
 * LabelExtrasCreator.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class LabelExtrasParcelable extends AbstractSafeParcelable {
    public String label;
    public Bundle extras;
    /**
     * Android looks up this static CREATOR field by name when unparceling the class.
     */
    public static final Parcelable.Creator<LabelExtrasParcelable> CREATOR = new LabelExtrasCreator();

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // With writeNull false, a null label or extras is left out entirely, and the reader then
        // keeps it null.
        SafeParcelWriter.writeString(dest, 2, this.label, false);
        SafeParcelWriter.writeBundle(dest, 3, this.extras, false);
        // Writes the total length back into the header opened at start.
        SafeParcelWriter.finishObjectHeader(dest, start);
    }

    public LabelExtrasParcelable() {
    }

    public LabelExtrasParcelable(String label, Bundle extras) {
        this.label = label;
        this.extras = extras;
    }
}
