// Stand-in for the Google Maps marker image factory: needs the maps renderer initialized first.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.MapsInitializer;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() { }

    public static BitmapDescriptor fromResource(int resourceId) {
        if (!MapsInitializer.isInitialized()) throw new NullPointerException("IBitmapDescriptorFactory is not initialized");
        return new BitmapDescriptor(resourceId);
    }
}
