// Stand-in for the Google Maps view: a plain FrameLayout holding one map, handed over once created.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public MapView(Context context) { super(context); }

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) map = new GoogleMap();
        for (OnMapReadyCallback cb : pending) getMapAsync(cb);
        pending.clear();
    }

    /**
     * These lifecycle calls do nothing here, whereas the real view uses them to start, stop and
     * free its renderer.
     */
    public void onResume() { }

    public void onPause() { }

    public void onDestroy() { }

    public void onLowMemory() { }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) {
            pending.add(callback);
            return;
        }
        final GoogleMap m = map;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(m));
    }
}
