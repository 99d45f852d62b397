// Stand-in for the Google Maps camera move factory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() { }

    /**
     * Needs no maps initialization first, unlike the library.
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        if (cameraPosition == null) throw new NullPointerException("cameraPosition must not be null");
        return new CameraUpdate(cameraPosition);
    }
}
