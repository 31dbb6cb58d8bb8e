// Stand-in for the Google Maps Android API, kept in stubs/: no Maven-served Maps release still
// has the API these screens were written against, and every real one needs Google Play services,
// which neither the build nor Robolectric has. Only what ShowAlertMap, NotificationDetailMap,
// ODNotificationsMap and the module map screens (Analysis, FireAnalysis, last24hour, overdose)
// use is here, written from those callers.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A plain fragment (declared in layouts as a <fragment> with this class name) whose view draws
 * its GoogleMap's markers on a light background. The map exists as long as the fragment does.
 */
public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        StubMapView view = new StubMapView(inflater.getContext(), map);
        map.view = view;
        return view;
    }

    @Override
    public void onDestroyView() {
        map.view = null;
        super.onDestroyView();
    }

    /** The map at once (the older API the module map screens call); null never happens here. */
    public GoogleMap getMap() {
        return map;
    }

    /** Hands the map to callback.onMapReady, posted to the main thread. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Posting lets this be called from any thread, whereas the real fragment throws unless it
        // is called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
