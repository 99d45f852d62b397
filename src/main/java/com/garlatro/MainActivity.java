package com.garlatro;

import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    String lat_get, lng_get;

    public String getLat_get() {
        return lat_get;
    }

    public String getLng_get() {
        return lng_get;
    }
}
