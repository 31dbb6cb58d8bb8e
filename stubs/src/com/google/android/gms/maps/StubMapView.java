// Stand-in for the Google Maps Android API, kept in stubs/: no Maven-served Maps release still
// has the API these screens were written against, and every real one needs Google Play services,
// which neither the build nor Robolectric has. Only what ShowAlertMap, NotificationDetailMap,
// ODNotificationsMap and the module map screens (Analysis, FireAnalysis, last24hour, overdose)
// use is here, written from those callers.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

/**
 * Not part of the real API: the view a MapFragment shows. It draws a light background and each
 * marker as a red dot (or its icon bitmap) with the first line of its title beside it, placed by
 * a Web-Mercator projection of the map's camera. A tap on or near a titled marker opens its info
 * window (a child view placed above the marker); a tap elsewhere on the map closes it.
 */
final class StubMapView extends FrameLayout {
    private static final int BACKGROUND = 0xFFEEF1E6;
    private static final int DOT = 0xFFE53935;
    private static final int TEXT = 0xFF212121;
    private static final float MAX_ZOOM = 21f;

    private final GoogleMap map;
    private final float density;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private Marker infoMarker;
    private View infoWindow;

    // Projection: the world point (0..1 square) at the view's centre, and pixels per world unit.
    private double centreX = 0.5;
    private double centreY = 0.5;
    private double scale;

    StubMapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        density = getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setBackgroundColor(BACKGROUND);
        dotPaint.setColor(DOT);
        ringPaint.setColor(0xFFFFFFFF);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        textPaint.setColor(TEXT);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The map changed: redraw, move an open info window with its marker, or close it if the
     *  marker is gone. */
    void refresh() {
        if (infoWindow != null && !map.markers.contains(infoMarker)) {
            hideInfoWindow();
        }
        if (infoWindow != null) {
            requestLayout();
        }
        invalidate();
    }

    private static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double worldY(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private double zoomScale(float zoom) {
        return 256 * density * Math.pow(2, zoom);
    }

    private void updateProjection() {
        int w = getWidth();
        int h = getHeight();
        if (map.cameraBounds != null) {
            int pad = map.cameraBoundsPadding;
            int boxW = Math.min(map.cameraBoundsWidth, w) - 2 * pad;
            int boxH = Math.min(map.cameraBoundsHeight, h) - 2 * pad;
            if (boxW <= 0 || boxH <= 0) {
                boxW = w;
                boxH = h;
            }
            fit(map.cameraBounds, boxW, boxH);
        } else if (map.cameraTarget != null) {
            centreX = worldX(map.cameraTarget.longitude);
            centreY = worldY(map.cameraTarget.latitude);
            scale = zoomScale(map.cameraZoom);
        } else if (!map.markers.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker m : map.markers) {
                builder.include(m.getPosition());
            }
            float pad = 40 * density;
            fit(builder.build(), Math.max(1, w - 2 * pad), Math.max(1, h - 2 * pad));
        } else {
            centreX = 0.5;
            centreY = 0.5;
            scale = zoomScale(0);
        }
    }

    /** Centre on bounds at the largest scale (up to MAX_ZOOM) that fits them in boxW x boxH. */
    private void fit(LatLngBounds b, double boxW, double boxH) {
        double west = worldX(b.southwest.longitude);
        double east = worldX(b.northeast.longitude);
        double north = worldY(b.northeast.latitude);
        double south = worldY(b.southwest.latitude);
        centreX = (west + east) / 2;
        centreY = (north + south) / 2;
        double sx = east > west ? boxW / (east - west) : Double.POSITIVE_INFINITY;
        double sy = south > north ? boxH / (south - north) : Double.POSITIVE_INFINITY;
        scale = Math.min(Math.min(sx, sy), zoomScale(MAX_ZOOM));
    }

    private float screenX(LatLng p) {
        return (float) (getWidth() / 2.0 + (worldX(p.longitude) - centreX) * scale);
    }

    private float screenY(LatLng p) {
        return (float) (getHeight() / 2.0 + (worldY(p.latitude) - centreY) * scale);
    }

    /** Half the drawn height of a marker: the dot's radius or half its icon. */
    private float halfSize(Marker m) {
        Bitmap icon = m.getIconBitmap();
        if (icon == null) {
            return 7 * density;
        }
        return iconRect(icon, 0, 0).height() / 2;
    }

    /** An icon is drawn centred on its point, its longer side at most 32dp. */
    private RectF iconRect(Bitmap icon, float x, float y) {
        // The real map anchors an icon at its bottom centre by default, not at its centre.
        float side = 32 * density;
        float k = Math.min(1f, side / Math.max(1, Math.max(icon.getWidth(), icon.getHeight())));
        float hw = icon.getWidth() * k / 2;
        float hh = icon.getHeight() * k / 2;
        return new RectF(x - hw, y - hh, x + hw, y + hh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateProjection();
        for (Marker m : map.markers) {
            float x = screenX(m.getPosition());
            float y = screenY(m.getPosition());
            float r;
            Bitmap icon = m.getIconBitmap();
            if (icon != null) {
                RectF dst = iconRect(icon, x, y);
                canvas.drawBitmap(icon, null, dst, iconPaint);
                r = dst.width() / 2;
            } else {
                r = 7 * density;
                canvas.drawCircle(x, y, r, dotPaint);
                canvas.drawCircle(x, y, r, ringPaint);
            }
            // The real map shows a title only in the info window, while here its first line is
            // also drawn beside the marker.
            String title = m.getTitle();
            if (title != null) {
                int nl = title.indexOf('\n');
                String line = nl < 0 ? title : title.substring(0, nl);
                canvas.drawText(line, x + r + 4 * density, y + textPaint.getTextSize() / 3,
                        textPaint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow == null) {
            return;
        }
        // The info window sits centred just above its marker, kept inside the map.
        updateProjection();
        float x = screenX(infoMarker.getPosition());
        float y = screenY(infoMarker.getPosition());
        int w = infoWindow.getMeasuredWidth();
        int h = infoWindow.getMeasuredHeight();
        int l = Math.max(0, Math.min(Math.round(x - w / 2f), getWidth() - w));
        int t = Math.max(0, Math.round(y - halfSize(infoMarker) - 4 * density) - h);
        infoWindow.layout(l, t, l + w, t + h);
    }

    /**
     * Unlike the real map, this view never pans or zooms when dragged or pinched.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Marker hit = markerAt(event.getX(), event.getY());
            if (hit != null && hit.getTitle() != null) {
                showInfoWindow(hit);
            } else {
                hideInfoWindow();
            }
        }
        return true;
    }

    /** The top-most marker within 24dp of (x, y), or null. */
    private Marker markerAt(float x, float y) {
        updateProjection();
        float reach = 24 * density;
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker m = map.markers.get(i);
            float dx = screenX(m.getPosition()) - x;
            float dy = screenY(m.getPosition()) - y;
            if (dx * dx + dy * dy <= reach * reach) {
                return m;
            }
        }
        return null;
    }

    /**
     * Asks the map's adapter for the window (getInfoWindow, then getInfoContents inside a plain
     * white frame); without either, the frame shows the title.
     */
    private void showInfoWindow(Marker marker) {
        hideInfoWindow();
        GoogleMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        FrameLayout holder = new FrameLayout(getContext());
        View window = adapter == null ? null : adapter.getInfoWindow(marker);
        if (window == null) {
            View contents = adapter == null ? null : adapter.getInfoContents(marker);
            if (contents == null) {
                TextView text = new TextView(getContext());
                text.setTextColor(TEXT);
                text.setText(marker.getTitle());
                contents = text;
            }
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(0xFFFFFFFF);
            frame.setStroke(Math.max(1, Math.round(density)), 0xFF9E9E9E);
            frame.setCornerRadius(4 * density);
            holder.setBackground(frame);
            int pad = Math.round(8 * density);
            holder.setPadding(pad, pad, pad, pad);
            window = contents;
        }
        detach(window);
        holder.addView(window, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Clickable so that a tap on the window does not reach the map and close it.
        holder.setClickable(true);
        infoMarker = marker;
        infoWindow = holder;
        // This is a live child view, whereas the real map draws the info window as a still image
        // whose buttons never respond.
        addView(holder, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
            infoMarker = null;
        }
    }

    /** Adapters may hand back the same view each time; it must leave its old parent first. */
    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
