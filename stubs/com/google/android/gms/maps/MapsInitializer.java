// Stand-in for the Google Maps initializer: marks the map renderer ready for bitmap descriptors.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private static boolean initialized;

    private MapsInitializer() { }

    public static synchronized int initialize(Context context) {
        if (context == null) throw new NullPointerException("Context is null");
        initialized = true;
        return 0;
    }

    public static synchronized boolean isInitialized() { return initialized; }
}
