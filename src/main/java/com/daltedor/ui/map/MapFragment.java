/*
 * Hosts a Google Maps MapView and forwards each fragment lifecycle callback to it, guarding every
 * call in case the view was not found. The MapViewModel is created in onCreate. onCreateView then
 * gives it a MapLoadingCallback built from the activity and a PermissionHelper. onStart starts
 * that callback and observes the model's loading state with a SwipeBackListener, and onDestroyView
 * stops it. Map state is saved and restored under the "MapViewState" bundle key.
 */
package com.daltedor.ui.map;

import app.map.viewmodel.MapLoadingCallback;
import app.map.viewmodel.MapViewModel;

import android.os.Bundle;
import app.permission.PermissionHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.MapView;
import com.daltedor.ui.base.BaseFragment;

import java.util.LinkedHashMap;
import java.util.Map;



import listeners.SwipeBackListener;

import ua.mvs.vfx.R;

public final class MapFragment extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Null when the layout has no mapView id, which is why every forwarding call checks it.
     */
    public MapView mapView;

    public MapViewModel mapViewModel;

    public Map<Integer, View> viewCache5 = new LinkedHashMap<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_map, container, false);
        mapView = root.findViewById(R.id.mapView);

        //
        // инициализировать MapView
        //
        Bundle mapViewBundle = savedInstanceState == null ? null : savedInstanceState.getBundle("MapViewState");

        if (mapView != null)
        {
            mapView.onCreate(mapViewBundle);
        }

        // настройка local, используя ViewModel
        FragmentActivity activity = this.getActivity();
        PermissionHelper activityHelper = getActivityHelper();
        // Relies on onCreate having set mapViewModel, since onCreate runs before onCreateView.
        // Each new view replaces the callback.
        mapViewModel.permissionCallback = new MapLoadingCallback(mapViewModel, activity, activityHelper);

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the fragment, so the model and its callback outlive view recreation.
        mapViewModel = new ViewModelProvider(this).get(MapViewModel.class);
    }

    @Override
    public void clearViewCache() {
        viewCache5.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
        // настройка local using ViewModel
        // Once per view: both stay until onDestroyView, so a restart neither adds a second observer
        // nor starts the location listener again.
        if (!mapViewModel.loadingState.hasObservers()) {
            mapViewModel.permissionCallback.start();
            mapViewModel.loadingState.observe(getViewLifecycleOwner(), new SwipeBackListener(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with start() in onStart. The loading-state observer also goes with the view
        // lifecycle, so after a new view hasObservers is false again and onStart starts both anew.
        mapViewModel.permissionCallback.stop();
        viewCache5.clear();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // An existing bundle under the key is reused; otherwise one is created and stored first so
        // the map writes its state into outState.
        Bundle mapViewBundle = outState.getBundle("MapViewState");

        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle("MapViewState", mapViewBundle);
        }

        if (mapView != null) {
            mapView.onSaveInstanceState(mapViewBundle);
        }
    }
}
