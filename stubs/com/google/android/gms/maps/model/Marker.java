// Stand-in for a Google Maps marker: its place, texts and whether its info window is open.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title, snippet;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        if (options.position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }

    public void showInfoWindow() { infoWindowShown = true; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
}
