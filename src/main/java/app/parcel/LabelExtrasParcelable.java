package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class LabelExtrasParcelable extends g3.a_2 {
    public String label;
    public Bundle extras;
    public static final Parcelable.Creator<LabelExtrasParcelable> CREATOR = new LabelExtrasCreator();

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The label goes under id 2 and the extras under id 3. LabelExtrasCreator reads the same
        // ids, so change both together.
        int start = m3.a_2.B(dest, 20293);
        m3.a_2.x(dest, 2, this.label, false);
        m3.a_2.p(dest, 3, this.extras, false);
        m3.a_2.C(dest, start);
    }

    public LabelExtrasParcelable() {
    }

    public LabelExtrasParcelable(String label, Bundle extras) {
        this.label = label;
        this.extras = extras;
    }
}
