// Stand-in for the Google Maps fragment: an android.app.Fragment showing a plain view and holding one map.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
    private GoogleMap map;

    public MapFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Has no main-thread check, whereas the library throws when this is called off the main
     * thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) map = new GoogleMap();
        final GoogleMap m = map;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(m));
    }
}
