package com.daltedor.ui.map;

import app.map.viewmodel.MapLoadingCallback;
import app.map.viewmodel.MapViewModel;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.MapView;
import com.daltedor.ui.base.BaseFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import n3.a_2;
import n3.f_2;

import location.ActivityHelper;

import listeners.SwipeBackListener;

import ua.mvs.vfx.R;

/**
 * Hosts a MapView, passes the fragment's lifecycle calls through to its helper, and runs the view
 * model's location listener.
 */
public final class MapFragment extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;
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

        // Without a mapView every forwarding call is skipped. The location listener is still set
        // up.
        if (mapView != null)
        {
            // временно разрешить все операции в главном потоке
            StrictMode.ThreadPolicy policy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(policy).permitAll().build());

            try {
                a_2 lifecycleHelper = mapView.e;
                lifecycleHelper.l(mapViewBundle, new f_2(lifecycleHelper, mapViewBundle));

                if (mapView.e.a == null) {
                    a_2.j(mapView);
                }
            } finally {
                StrictMode.setThreadPolicy(policy);
            }
        }

        // настройка local, используя ViewModel
        FragmentActivity activity = this.o();
        ActivityHelper activityHelper = getActivityHelper();
        // mapViewModel has to be created in K first. If it is still null at this point, this line
        // throws.
        mapViewModel.listenerLocation = new MapLoadingCallback(mapViewModel, activity, activityHelper);

        return root;
    }

    @Override
    public void K(Bundle savedInstanceState) {
        super.K(savedInstanceState);
        mapViewModel = new ViewModelProvider(this).get(MapViewModel.class);
    }

    @Override
    public void clearViewCache() {
        viewCache5.clear();
    }

    @Override
    public void U() {
        I = true;
        if (mapView != null) {
            mapView.e.f();
        }
    }

    @Override
    public void W() {
        I = true;
        if (mapView != null) {
            mapView.e.h();
        }
        // настройка local using ViewModel
        mapViewModel.listenerLocation.start();
        mapViewModel.mapEvents.observe(B(), new SwipeBackListener(this));
    }

    @Override
    public void S() {
        I = true;
        if (mapView != null) {
            mapView.e.e();
        }
    }

    @Override
    public void X() {
        I = true;
        if (mapView != null) {
            mapView.e.i();
        }
    }

    @Override
    public void M() {
        I = true;
        if (mapView != null) {
            mapView.e.c();
        }
    }

    @Override
    public void N() {
        super.N();
        mapViewModel.listenerLocation.stop();
        viewCache5.clear();
    }

    @Override
    public void onLowMemory() {
        I = true;
        if (mapView != null) {
            mapView.e.d();
        }
    }

    @Override
    public void V(Bundle outState) {
        // An existing bundle under the key is reused, so the map writes into the bundle that
        // onCreateView reads.
        Bundle mapViewBundle = outState.getBundle("MapViewState");

        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle("MapViewState", mapViewBundle);
        }

        if (mapView != null) {
            mapView.e.g(mapViewBundle);
        }
    }
}
