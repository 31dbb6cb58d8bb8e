// Stand-in for the Google Maps Android API, kept in stubs/: no Maven-served Maps release still
// has the API these screens were written against, and every real one needs Google Play services,
// which neither the build nor Robolectric has. Only what ShowAlertMap, NotificationDetailMap and
// ODNotificationsMap use is here, written from those callers.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker on a map, keeping the options it was added with. */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final Bitmap iconBitmap;

    /** Stand-in only: called by GoogleMap.addMarker (the real class has no public constructor). */
    public Marker(MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("MarkerOptions has no position");
        }
        position = options.position;
        title = options.title;
        iconBitmap = options.icon == null ? null : options.icon.bitmap;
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
