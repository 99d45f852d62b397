// Stand-in for the Google Maps initializer: there is no renderer service to reach, so it reports success.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() { }

    public static int initialize(Context context) {
        if (context == null) throw new NullPointerException("Context is null");
        return 0;
    }
}
