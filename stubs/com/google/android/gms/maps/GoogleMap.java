// Stand-in for a Google map: keeps its markers, camera position and info-window listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition;
    private boolean myLocationEnabled;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        return m;
    }

    public List<Marker> getMarkers() { return Collections.unmodifiableList(markers); }

    /**
     * Jumps straight to the new position, whereas the real map animates there over time.
     */
    public void animateCamera(CameraUpdate update) { cameraPosition = update.position; }

    public CameraPosition getCameraPosition() { return cameraPosition; }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { onInfoWindowClickListener = listener; }

    public OnInfoWindowClickListener getOnInfoWindowClickListener() { return onInfoWindowClickListener; }
}
