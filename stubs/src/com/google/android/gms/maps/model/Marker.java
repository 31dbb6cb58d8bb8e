// Stand-in for the Google Maps Android API, kept in stubs/: no Maven-served Maps release still
// has the API these screens were written against, and every real one needs Google Play services,
// which neither the build nor Robolectric has. Only what ShowAlertMap, NotificationDetailMap,
// ODNotificationsMap and the module map screens (Analysis, FireAnalysis, last24hour, overdose)
// use is here, written from those callers.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker on a map, keeping the options it was added with. */
public final class Marker {
    private final LatLng position;
    private final String title;
    private Bitmap iconBitmap;
    private final Runnable changed;

    /**
     * Stand-in only: called by GoogleMap.addMarker (the real class has no public constructor);
     * changed is run when the marker changes, to redraw the map.
     */
    public Marker(MarkerOptions options, Runnable changed) {
        if (options.position == null) {
            throw new IllegalArgumentException("MarkerOptions has no position");
        }
        position = options.position;
        title = options.title;
        iconBitmap = options.icon == null ? null : options.icon.bitmap;
        this.changed = changed;
    }

    /** Draws the marker with this icon from now on. */
    public void setIcon(BitmapDescriptor icon) {
        iconBitmap = icon == null ? null : icon.bitmap;
        changed.run();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** Stand-in only: the icon's bitmap, or null for the default dot; read by the map view. */
    public Bitmap getIconBitmap() {
        return iconBitmap;
    }
}
