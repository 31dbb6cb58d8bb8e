// Stand-in for the Google Maps Android API, kept in stubs/: no Maven-served Maps release still
// has the API these screens were written against, and every real one needs Google Play services,
// which neither the build nor Robolectric has. Only what ShowAlertMap, NotificationDetailMap,
// ODNotificationsMap and the module map screens (Analysis, FireAnalysis, last24hour, overdose)
// use is here, written from those callers.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map model behind a MapFragment: its markers, info window adapter and camera. Every change
 * redraws the fragment's view (StubMapView), if it has one.
 */
public final class GoogleMap {

    /** Supplies the view of a marker's info window, shown when the marker is tapped. */
    public interface InfoWindowAdapter {
        /** The whole window, or null to get the default frame filled by getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The inside of the default frame, or null for the default (the marker's title). */
        View getInfoContents(Marker marker);
    }

    /** Told when an animateCamera call has finished (here: at once, there is no animation). */
    public interface CancelableCallback {
        void onFinish();
    }

    final List<Marker> markers = new ArrayList<Marker>();
    InfoWindowAdapter infoWindowAdapter;

    // Camera: either a target with a zoom, or bounds fitted into a box; both null = fit markers.
    LatLng cameraTarget;
    float cameraZoom = 2f;
    LatLngBounds cameraBounds;
    int cameraBoundsWidth;
    int cameraBoundsHeight;
    int cameraBoundsPadding;

    /** The view drawing this map; set by MapFragment.onCreateView. */
    StubMapView view;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                changed();
            }
        });
        markers.add(marker);
        changed();
        return marker;
    }

    /** Removes every marker (and closes an open info window). */
    public void clear() {
        markers.clear();
        changed();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            cameraBounds = update.bounds;
            cameraBoundsWidth = update.boundsWidth;
            cameraBoundsHeight = update.boundsHeight;
            cameraBoundsPadding = update.boundsPadding;
            cameraTarget = null;
        } else {
            if (update.target != null) {
                cameraTarget = update.target;
            } else if (cameraTarget == null) {
                // A zoom-only change needs a centre: take the middle of what is shown now.
                cameraTarget = centreOfShownArea();
            }
            cameraBounds = null;
            if (!Float.isNaN(update.zoom)) {
                cameraZoom = update.zoom;
            }
            // The zoom is not clamped here; the real map keeps it within its minimum and maximum
            // zoom levels.
            cameraZoom += update.zoomBy;
        }
        changed();
    }

    /** Same as moveCamera: the stand-in has no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Same as moveCamera; callback (may be null) is told onFinish at once. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    private LatLng centreOfShownArea() {
        LatLngBounds b = cameraBounds;
        if (b == null && !markers.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker m : markers) {
                builder.include(m.getPosition());
            }
            b = builder.build();
        }
        if (b == null) {
            return new LatLng(0, 0);
        }
        return new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                (b.southwest.longitude + b.northeast.longitude) / 2);
    }

    private void changed() {
        if (view != null) {
            view.refresh();
        }
    }
}
