/* Stand-in for play-services-maps: a camera move, described in words for the stand-in map. */
package com.google.android.gms.maps;

public final class CameraUpdate {
    final String description;

    CameraUpdate(String description) {
        this.description = description;
    }
}
