// Stand-in for Google Maps' MapView (com.google.android.gms:play-services-maps, not served by any
// registry): no map tiles; a plain background with the lines and markers of its GoogleMap drawn on
// it, placed by the camera (or fitted to them when the camera was never moved).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // the visible box, in degrees
    private double west, east, south, north;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(232, 238, 226));
    }

    /** The stand-in keeps no state across a re-creation: the app draws its lines again. */
    public void onCreate(Bundle savedInstanceState) {
        invalidate();
    }

    public void onResume() {
        invalidate();
    }

    /** The stand-in loads no tiles and tracks no location, so it has nothing to pause or free. */
    public void onPause() {
    }

    /**
     * Frees nothing in this stub; the library releases the map's resources here.
     */
    public void onDestroy() {
    }

    /** Hands the map to the callback on the main thread, as soon as the caller returns. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Sets the visible box from the camera, or around every point when it was never moved. */
    private boolean placeCamera() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return false;
        }
        CameraUpdate camera = map.camera;
        if (camera != null && camera.target != null) {
            // Longitude span as in the library (360 degrees over 2^zoom per 256dp), but latitude
            // is then spread linearly, not by the library's Mercator projection.
            double span = 360d / Math.pow(2d, camera.zoom) * w / dp(256);
            setBox(camera.target.longitude - span / 2, camera.target.longitude + span / 2,
                    camera.target.latitude, span * h / w);
            return true;
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        int padding = (int) dp(24);
        if (camera != null && camera.bounds != null) {
            minLat = camera.bounds.southwest.latitude;
            maxLat = camera.bounds.northeast.latitude;
            minLng = camera.bounds.southwest.longitude;
            maxLng = camera.bounds.northeast.longitude;
            padding = camera.padding;
        } else {
            // Fitting the view to the lines and markers when no camera was set is this stub's own;
            // the library leaves a camera that was never moved where it began.
            boolean any = false;
            for (Polyline line : map.polylines) {
                for (LatLng p : line.getPoints()) {
                    minLat = Math.min(minLat, p.latitude);
                    maxLat = Math.max(maxLat, p.latitude);
                    minLng = Math.min(minLng, p.longitude);
                    maxLng = Math.max(maxLng, p.longitude);
                    any = true;
                }
            }
            for (Marker m : map.markers) {
                if (m.getPosition() != null) {
                    minLat = Math.min(minLat, m.getPosition().latitude);
                    maxLat = Math.max(maxLat, m.getPosition().latitude);
                    minLng = Math.min(minLng, m.getPosition().longitude);
                    maxLng = Math.max(maxLng, m.getPosition().longitude);
                    any = true;
                }
            }
            if (!any) {
                return false;
            }
        }
        // Fits square: the larger span goes into the shorter side less padding (a 1000x500 view
        // with padding 20 gives 460 pixels), where the library fits each span to its own side.
        double inner = Math.max(1, Math.min(w, h) - 2 * padding);
        double perPixel = Math.max(Math.max(maxLng - minLng, maxLat - minLat) / inner, 1e-6);
        double centerLng = (minLng + maxLng) / 2;
        setBox(centerLng - perPixel * w / 2, centerLng + perPixel * w / 2, (minLat + maxLat) / 2, perPixel * h);
        return true;
    }

    private void setBox(double west, double east, double centerLat, double latSpan) {
        this.west = west;
        this.east = east;
        this.south = centerLat - latSpan / 2;
        this.north = centerLat + latSpan / 2;
    }

    private float sx(LatLng p) {
        return (float) ((p.longitude - west) / (east - west) * getWidth());
    }

    private float sy(LatLng p) {
        return (float) ((north - p.latitude) / (north - south) * getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!placeCamera()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : map.polylines) {
            Path path = new Path();
            boolean first = true;
            for (LatLng p : line.getPoints()) {
                if (first) {
                    path.moveTo(sx(p), sy(p));
                    first = false;
                } else {
                    path.lineTo(sx(p), sy(p));
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        int size = (int) dp(32);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(12));
        for (Marker m : map.markers) {
            if (m.getPosition() == null) {
                continue;
            }
            int x = (int) sx(m.getPosition());
            int y = (int) sy(m.getPosition());
            Drawable icon = m.getIcon() == null ? null : getContext().getDrawable(m.getIcon().getResourceId());
            if (icon != null) {
                icon.setBounds(x - size / 2, y - size, x + size / 2, y);
                icon.draw(canvas);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y - size / 2f, size / 4f, paint);
            }
            // Titles are always drawn here; the library shows a title only in the marker's info
            // window.
            if (m.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(m.getTitle(), x, y - size - dp(4), paint);
            }
        }
    }
}
