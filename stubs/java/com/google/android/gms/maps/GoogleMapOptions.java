/* Stand-in for play-services-maps: the map's options, passed on as they are. */
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only lite mode is kept; real options also hold camera and map type.
 */
public final class GoogleMapOptions implements Parcelable {
    public boolean liteMode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(liteMode ? 1 : 0);
    }

    public static final Parcelable.Creator<GoogleMapOptions> CREATOR = new Parcelable.Creator<GoogleMapOptions>() {
        @Override
        public GoogleMapOptions createFromParcel(Parcel in) {
            GoogleMapOptions options = new GoogleMapOptions();
            options.liteMode = in.readInt() == 1;
            return options;
        }

        @Override
        public GoogleMapOptions[] newArray(int size) {
            return new GoogleMapOptions[size];
        }
    };
}
