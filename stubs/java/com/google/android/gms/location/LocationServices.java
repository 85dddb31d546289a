/* Stand-in for play-services-location: see FusedLocationProviderClient. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

public final class LocationServices {
    /** The device's last known location, as a run or a test sets it. */
    public static volatile Location lastLocation;

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }
}
