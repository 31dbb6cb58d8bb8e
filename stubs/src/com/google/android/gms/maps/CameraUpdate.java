// Stand-in for the Google Maps Android API, kept in stubs/: no Maven-served Maps release still
// has the API these screens were written against, and every real one needs Google Play services,
// which neither the build nor Robolectric has. Only what ShowAlertMap, NotificationDetailMap,
// ODNotificationsMap and the module map screens (Analysis, FireAnalysis, last24hour, overdose)
// use is here, written from those callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.LatLng;

/**
 * One camera change, made by CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera.
 * Unset parts are null (or NaN for zoom / 0 for zoomBy) and leave the camera as it was.
 */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final float zoomBy;
    final LatLngBounds bounds;
    final int boundsWidth;
    final int boundsHeight;
    final int boundsPadding;

    CameraUpdate(LatLng target, float zoom, float zoomBy,
            LatLngBounds bounds, int boundsWidth, int boundsHeight, int boundsPadding) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.boundsWidth = boundsWidth;
        this.boundsHeight = boundsHeight;
        this.boundsPadding = boundsPadding;
    }
}
