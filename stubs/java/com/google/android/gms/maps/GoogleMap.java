// Stand-in for Google's GoogleMap: no Play services or map tiles on these machines. It keeps the
// map type, camera and markers and shows them in its MapView.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mapView;
    private final TextView cameraLine;
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = new CameraPosition.Builder().build();
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
        cameraLine = new TextView(mapView.getContext());
        mapView.addView(cameraLine);
        showCamera();
    }

    public void setMapType(int type) {
        mapType = type;
        showCamera();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Google's map throws SecurityException when location permission is missing, but this stub
     * ignores the flag and checks nothing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        // There is no location source here, so no location dot is drawn.
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /**
     * Google's map moves the camera over durationMs and calls onFinish when the animation ends,
     * but this stub jumps at once, ignores durationMs and calls onFinish before returning.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        camera = update.position;
        showCamera();
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        TextView view = new TextView(mapView.getContext());
        view.setText(options.getTitle());
        if (options.getIcon() != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(options.getIcon().getResourceId(), 0, 0, 0);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick(marker);
                }
            }
        });
        mapView.addView(view);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * Removes every marker; the camera line stays.
     */
    public void clear() {
        mapView.removeViews(1, mapView.getChildCount() - 1);
    }

    private void showCamera() {
        cameraLine.setText(camera.target.latitude + ", " + camera.target.longitude + " zoom " + camera.zoom
                + (mapType == MAP_TYPE_HYBRID ? " hybrid" : " normal"));
    }
}
