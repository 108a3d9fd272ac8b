// Stand-in for Google Play services Maps' GoogleMap (com.google.android.gms:play-services-maps),
// which no package registry reachable here serves. Written from this app's calls only. The map is a
// plain view without tiles: the screen maps linearly onto a latitude/longitude box around the camera
// target (its size set by the zoom), so a long press there hands the point under the finger to the
// long-click listener, a tap near a marker goes to the marker-click listener, and markers are kept in
// a list and drawn as red pins. My location is Android's LocationManager's last known fix.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
    private Location myLocation;
    private OnMarkerClickListener markerClickListener;
    private OnMapLongClickListener longClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    GoogleMap(Context context) {
        view = new MapView(context);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] marker = new Marker[1];
        marker[0] = new Marker(options.getPosition(), new Runnable() {
            @Override
            public void run() {
                markers.remove(marker[0]);
                view.invalidate();
            }
        });
        markers.add(marker[0]);
        view.invalidate();
        return marker[0];
    }

    /**
     * The camera jumps to the new position at once, unlike Maps, which animates the move over
     * time.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update.position;
        view.invalidate();
    }

    /**
     * Turning it on looks up the last known fix (or asks for one) and reports it, on the main
     * thread, to the listener set by then. Needs the location permission, as with Maps.
     */
    @SuppressLint("MissingPermission")
    public void setMyLocationEnabled(boolean enabled) {
        // Disabling returns at once and leaves any drawn location dot in place, unlike Maps, which
        // hides the my-location layer.
        if (!enabled) {
            return;
        }
        final LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<String> providers = manager.getProviders(true);
                for (String provider : providers) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        onMyLocation(location);
                        return;
                    }
                }
                if (!providers.isEmpty()) {
                    manager.requestLocationUpdates(providers.get(0), 0, 0, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            // Updates are removed after the first fix, so the listener hears one
                            // location only, unlike Maps, which keeps reporting as the device
                            // moves.
                            manager.removeUpdates(this);
                            onMyLocation(location);
                        }
                    }, Looper.getMainLooper());
                }
            }
        });
    }

    private void onMyLocation(Location location) {
        myLocation = location;
        view.invalidate();
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    /** Degrees per pixel: at zoom z the world's 360 degrees span 256dp * 2^z, as on Maps' tiles. */
    private double degreesPerPixel() {
        // The same scale is used on both axes, whereas Maps' Mercator tiles shrink the degrees of
        // latitude per pixel away from the equator, so points far from the target sit elsewhere
        // than on Maps.
        return 360.0 / (256 * view.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom));
    }

    LatLng fromScreen(float x, float y) {
        double d = degreesPerPixel();
        return new LatLng(camera.target.latitude - (y - view.getHeight() / 2f) * d,
                camera.target.longitude + (x - view.getWidth() / 2f) * d);
    }

    private float[] toScreen(double latitude, double longitude) {
        double d = degreesPerPixel();
        return new float[]{(float) (view.getWidth() / 2f + (longitude - camera.target.longitude) / d),
                (float) (view.getHeight() / 2f - (latitude - camera.target.latitude) / d)};
    }

    /** The plain map view. performLongClick() with no touch yet picks the camera target. */
    class MapView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density = getResources().getDisplayMetrics().density;
        private float touchX = -1;
        private float touchY = -1;

        MapView(Context context) {
            super(context);
            setBackgroundColor(0xFFE8EFE0);
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onMapLongClick(touchX < 0 ? camera.target : fromScreen(touchX, touchY));
                    }
                    return true;
                }
            });
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = markers.size() - 1; i >= 0; i--) {
                        Marker marker = markers.get(i);
                        float[] p = toScreen(marker.getPosition().latitude, marker.getPosition().longitude);
                        if (Math.hypot(p[0] - touchX, p[1] - 20 * density - touchY) < 24 * density) {
                            if (markerClickListener != null) {
                                // The listener's return value is ignored here; in Maps, returning
                                // false lets the default behaviour run, centring the camera on the
                                // marker and opening its info window.
                                markerClickListener.onMarkerClick(marker);
                            }
                            return;
                        }
                    }
                }
            });
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchX = event.getX();
                touchY = event.getY();
            }
            return super.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(0xFFCCD6C4);
            paint.setStrokeWidth(density);
            for (float x = 0; x < getWidth(); x += 48 * density) {
                canvas.drawLine(x, 0, x, getHeight(), paint);
            }
            for (float y = 0; y < getHeight(); y += 48 * density) {
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
            if (myLocation != null) {
                float[] p = toScreen(myLocation.getLatitude(), myLocation.getLongitude());
                paint.setColor(Color.WHITE);
                canvas.drawCircle(p[0], p[1], 9 * density, paint);
                paint.setColor(0xFF4285F4);
                canvas.drawCircle(p[0], p[1], 7 * density, paint);
            }
            for (Marker marker : markers) {
                float[] p = toScreen(marker.getPosition().latitude, marker.getPosition().longitude);
                paint.setColor(0xFFD32F2F);
                canvas.drawLine(p[0], p[1], p[0], p[1] - 14 * density, paint);
                canvas.drawCircle(p[0], p[1] - 20 * density, 8 * density, paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(p[0], p[1] - 20 * density, 3 * density, paint);
            }
        }
    }
}
