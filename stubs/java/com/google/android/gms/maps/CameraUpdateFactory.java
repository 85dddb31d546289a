/* Stand-in for play-services-maps: the camera moves the app asks for. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        // Works with no map yet; the real factory needs maps initialized first.
        return new CameraUpdate("target " + target.latitude + "," + target.longitude + " zoom " + zoom);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate("bounds " + bounds.southwest.latitude + "," + bounds.southwest.longitude + " "
                + bounds.northeast.latitude + "," + bounds.northeast.longitude + " padding " + padding);
    }
}
