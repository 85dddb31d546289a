/*
 * Drives a Google map screen. Once the map is ready, it applies a style read from a raw resource,
 * registers camera listeners and starts a location poll on the main thread. Device responses then
 * become markers, and the camera either follows the last known location or fits all markers.
 * mapReady, cameraIdle and locationClient are written by MapLoadingCallback and the camera-move
 * listeners, so location features stay off until the permission grant.
 */
package app.map.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.location.Location;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.daltedor.domain.models.http.DeviceResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.fines.BaseViewModel;
import app.ui.SingleUseValue;
import app.ui.handlers.ActionHandler;
import androidx.core.content.ContextCompat;
import com.google.android.gms.location.FusedLocationProviderClient;
import data.http.HttpRepository;
import com.google.android.gms.maps.CameraUpdateFactory;
import kotlin.jvm.internal.Intrinsics;
import listeners.LocationCameraListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.tasks.Task;
import permissions.PermissionCallback;
import ua.mvs.vfx.R;

public final class MapViewModel extends BaseViewModel implements OnMapReadyCallback {
    public final HttpRepository disposables = new HttpRepository();
    public Handler handler;
    /**
     * Assigned only in MapLoadingCallback.onGranted when a context is available; every location
     * query here checks it for null.
     */
    public FusedLocationProviderClient locationClient;

    public final MutableLiveData<SingleUseValue<Boolean>> loadingState = new MutableLiveData<>();
    public PermissionCallback permissionCallback;

    public GoogleMap googleMap;
    public List<DeviceResponse> devices;

    public MapViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "app");
    }

    @Override
    public void onMapReady(GoogleMap mapWrapper) {
        // The whole style is read into memory before the map is touched, so a read failure aborts
        // setup before any listener is registered.
        Context context = this.application;
        Parcelable.Creator<MapStyleOptions> creator = MapStyleOptions.CREATOR;
        InputStream stream = context.getResources().openRawResource(R.raw.map_style);
        MapStyleOptions mapStyleOptions;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            try {
                while (true) {
                    int read = stream.read(buffer, 0, 1024);
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
            } catch (Throwable e) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
                try {
                    output.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            try {
                output.close();
            } catch (IOException ignored) {
            }
            mapStyleOptions = new MapStyleOptions(new String(output.toByteArray(), "UTF-8"));
        } catch (IOException e) {
            // Any IOException, including an unsupported-encoding error from the UTF-8 decode,
            // becomes the unchecked Resources.NotFoundException carrying the resource id and the
            // cause's text.
            throw new Resources.NotFoundException("Failed to read resource " + R.raw.map_style + ": " + e);
        }
        try {
            mapWrapper.setMapStyle(mapStyleOptions);
            mapWrapper.setOnCameraIdleListener(new MapSetupCallback(this, mapWrapper, 0));
            this.googleMap = mapWrapper;
            // The handler is bound to the main looper, so locationPoller runs on the main thread.
            // A new handler is created on each onMapReady, before the first post.
            this.handler = new Handler(Looper.getMainLooper());
            this.handler.post(this.locationPoller);
            mapWrapper.setOnCameraMoveStartedListener(new MapSetupCallback(this, mapWrapper, 1));
        } catch (RuntimeRemoteException e) {
            throw e;
        }
    }

    @SuppressLint({"MissingPermission"})
    public final void addDeviceMarkers(List<DeviceResponse> list, GoogleMap mapWrapper) {
        if (mapWrapper == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        for (DeviceResponse device : list) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(device.getLatitude(), device.getLongitude()));
            markerOptions.title(device.getAddress());
            Application application = this.application;
            Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
            Intrinsics.checkNotNullParameter(application, "context");
            // The marker drawable is rasterized once per device at its intrinsic size.
            // Bitmap.createBitmap rejects a width or height of zero or less, so the drawable must
            // report a positive intrinsic size.
            Drawable drawable = ContextCompat.getDrawable(application, R.drawable.ic_custom_marker);
            BitmapDescriptor icon;
            if (drawable == null) {
                icon = null;
            } else {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                drawable.draw(new Canvas(bitmap));
                Preconditions.checkNotNull(bitmap, "image must not be null");
                try {
                    // The descriptor factory must be initialized before markers are added,
                    // otherwise this throws.
                    icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                } catch (RuntimeRemoteException e) {
                    throw e;
                }
            }
            markerOptions.icon(icon);
            arrayList.add(markerOptions);
            try {
                Preconditions.checkNotNull(markerOptions, "MarkerOptions must not be null.");
                mapWrapper.addMarker(markerOptions);
            } catch (RuntimeRemoteException e) {
                throw e;
            }
        }
        // mapReady becomes true only after the permission grant, which guards enabling the
        // my-location layer; without that permission, setMyLocationEnabled throws a
        // SecurityException.
        if (this.mapReady) {
            try {
                mapWrapper.setMyLocationEnabled(true);
                FusedLocationProviderClient client = this.locationClient;
                if (client != null) {
                    Task<Location> task = client.getLastLocation();
                    if (task != null) {
                        // The camera decision is left to LocationCameraListener, which gets the
                        // marker list, once the last-location task completes. With no client or
                        // task, nothing moves the camera in this branch.
                        task.addOnCompleteListener(new LocationCameraListener(mapWrapper, this, arrayList));
                    }
                }
            } catch (RuntimeRemoteException e) {
                throw e;
            }
        } else {
            moveCameraToBounds(arrayList, mapWrapper);
        }
    }

    /**
     * Computes the smallest bounds containing every marker and moves the camera there without
     * animation, with 64 pixels of padding; newLatLngBounds with padding needs the map view to be
     * laid out. An empty list returns before any work, so the checkState below cannot fail from
     * empty input.
     */
    public final void moveCameraToBounds(List<MarkerOptions> list, GoogleMap mapWrapper) {
        if (list.isEmpty()) {
            return;
        }
        Iterator<MarkerOptions> it = list.iterator();
        // Latitudes start at the infinities so the first point sets both south and north.
        // Longitude starts as NaN to mark that no point was seen yet; the first point falls
        // through to set east as well.
        double south = Double.POSITIVE_INFINITY;
        double north = Double.NEGATIVE_INFINITY;
        double west = Double.NaN;
        double east = Double.NaN;
        while (it.hasNext()) {
            LatLng latLng = it.next().getPosition();
            Preconditions.checkNotNull(latLng, "point must not be null");
            south = Math.min(south, latLng.latitude);
            north = Math.max(north, latLng.latitude);
            double longitude = latLng.longitude;
            if (Double.isNaN(west)) {
                west = longitude;
            } else {
                // The longitude range may wrap around the antimeridian
                if (west <= east ? west <= longitude && longitude <= east : west <= longitude || longitude <= east) {
                    continue;
                }
                // A point outside the range extends whichever edge needs the smaller wrap-around
                // distance. Example: after 170, west = east = 170. For -170, the west gap is (170
                // + 170 + 360) % 360 = 340 and the east gap is (-170 - 170 + 360) % 360 = 20, so
                // east becomes -170. The bounds then span 20 degrees across the antimeridian.
                if (((west - longitude) + 360.0d) % 360.0d < ((longitude - east) + 360.0d) % 360.0d) {
                    west = longitude;
                    continue;
                }
            }
            east = longitude;
        }
        boolean noPoints = Double.isNaN(west);
        Preconditions.checkState(!noPoints, "no included points");
        mapWrapper.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)), 64));
    }

    public final LocationPoller locationPoller = new LocationPoller();

    @SuppressLint("MissingPermission")
    public class LocationPoller implements Runnable {
        @Override
        public void run() {
            // Queries the last location only when the permission was granted and a client exists.
            // Completion goes to ActionHandler, which receives both the model and this runnable.
            if (MapViewModel.this.mapReady) {
                FusedLocationProviderClient locationClient = MapViewModel.this.locationClient;
                if (locationClient != null) {
                    Task<Location> task = locationClient.getLastLocation();
                    if (task != null) {
                        task.addOnCompleteListener(new ActionHandler(MapViewModel.this, this));
                    }
                }
            }
        }
    }

    /**
     * Starts true; set false when a camera move starts with reason 1, and true for any other
     * reason.
     */
    public boolean cameraIdle = true;
    /**
     * Written by MapLoadingCallback: true after a grant, false after a denial. It gates every
     * location feature in this class.
     */
    public boolean mapReady;
}
