// Stand-in for the Google Maps Android API, kept in stubs/: no Maven-served Maps release still
// has the API these screens were written against, and every real one needs Google Play services,
// which neither the build nor Robolectric has. Only what ShowAlertMap, NotificationDetailMap,
// ODNotificationsMap and the module map screens (Analysis, FireAnalysis, last24hour, overdose)
// use is here, written from those callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Builds CameraUpdates; they only record the wanted target, zoom or bounds. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Centre on latLng at the given zoom (0 = whole world, each step doubles the scale). */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, 0f, null, 0, 0, 0);
    }

    /** Zoom in one step around the current centre. */
    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, Float.NaN, 1f, null, 0, 0, 0);
    }

    /** Set the zoom, keeping the current centre. */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom, 0f, null, 0, 0, 0);
    }

    /**
     * Fit bounds into a box of width x height pixels (centred in the map, and no larger than
     * it), keeping padding pixels free on every side of the box.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height,
            int padding) {
        return new CameraUpdate(null, Float.NaN, 0f, bounds, width, height, padding);
    }
}
