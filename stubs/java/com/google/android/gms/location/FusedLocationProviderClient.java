/*
 * Stand-in for play-services-location's FusedLocationProviderClient: the location service is in
 * the Google Play services app these machines lack. It answers with the location a run or a test
 * sets in LocationServices.lastLocation; none set, the task fails.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FusedLocationProviderClient {
    FusedLocationProviderClient() {
    }

    public Task<Location> getLastLocation() {
        Location location = LocationServices.lastLocation;
        return location == null ? Tasks.forException(new IllegalStateException("No location")) : Tasks.forResult(location);
    }
}
