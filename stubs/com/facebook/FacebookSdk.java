// Stand-in for the Facebook SDK entry point (sign-in service): keeps the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() { }

    public static synchronized void sdkInitialize(Context context) {
        if (context == null) throw new IllegalArgumentException("context must not be null");
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
