/*
 * Shows one video's location as a marker on a Google map. onCreate takes the coordinates, name and
 * date from the intent extras on a fresh start, or from the saved state when recreated. It wires
 * the back, how-to and settings buttons, then asks the map fragment for its map asynchronously.
 * onMapReady places the marker and animates the camera to it. onSaveInstanceState writes the same
 * keys that onCreate reads back.
 */
package com.garlatro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garlatro.Service.ConnectionInternet;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    ImageView box_back;
    ImageView how_to_btn;
    ImageView setting_btn;

    /**
     * Set to -1 when the activity starts with no extras.
     */
    long selected_id_in;
    /**
     * get_lat and get_lng must hold decimal strings such as "13.75", since onMapReady parses them
     * with Double.parseDouble.
     */
    String get_from,get_lat,get_lng,get_vid_name,get_vid_date;

    Double laticurrent, longticurrent;

    /**
     * Must run after setContentView, because the views come from the inflated layout.
     */
    private void init() {
        //init item
        box_back = findViewById(R.id.box_back);
        how_to_btn = findViewById(R.id.how_to_btn);
        setting_btn = findViewById(R.id.setting_btn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_map);

        //set full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //get data from bundle
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // Without extras every string stays null and selected_id_in is -1.
            if (extras == null) {
                selected_id_in = -1;
                get_from = null;
                get_lat = null;
                get_lng = null;
                get_vid_name = null;
                get_vid_date = null;
            } else {
                // Bundle.getLong returns 0 when the key is absent, so a missing id reads as 0 here
                // rather than -1.
                selected_id_in = extras.getLong("selected_id_in");
                get_from = extras.getString("check_location_send_from");
                get_lat = extras.getString("map_lat");
                get_lng = extras.getString("map_lng");
                get_vid_name = extras.getString("vid_name");
                get_vid_date = extras.getString("vid_date");
            }
        } else {
            // Restores the values written in onSaveInstanceState. The id was saved as a boxed
            // Long, so the cast matches and is then unboxed into the long field.
            selected_id_in = (Long) savedInstanceState.getSerializable("selected_id_in");
            get_from = (String) savedInstanceState.getSerializable("check_location_send_from");
            get_lat = (String) savedInstanceState.getSerializable("map_lat");
            get_lng = (String) savedInstanceState.getSerializable("map_lng");
            get_vid_name = (String) savedInstanceState.getSerializable("vid_name");
            get_vid_date = (String) savedInstanceState.getSerializable("vid_date");
        }
        //set item
        init();

        box_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        how_to_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MapActivity.this, HowtoActivity.class);
                startActivity(intent);
            }
        });

        setting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings opens only with a network connection; otherwise the shared alert dialog
                // is shown.
                if(ConnectionInternet.haveNetworkConnection(MapActivity.this)){
                    Intent intent = new Intent(MapActivity.this, SettingActivity.class);
                    startActivity(intent);
                }else {
                    ConnectionInternet.ConnectionAlertDialog(MapActivity.this);
                }
            }
        });

        // Looks up the framework MapFragment. getMapAsync calls onMapReady on the main thread once
        // the map is ready.
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.mapview);
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected_id_in", selected_id_in);
        outState.putSerializable("check_location_send_from", get_from);
        outState.putSerializable("map_lat", get_lat);
        outState.putSerializable("map_lng", get_lng);
        outState.putSerializable("vid_name", get_vid_name);
        outState.putSerializable("vid_date", get_vid_date);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The title is the video name and the snippet is its date; both appear in the marker's
        // info window.
        googleMap.addMarker(
                new MarkerOptions()
                        .position(new LatLng(Double.parseDouble(get_lat), Double.parseDouble(get_lng)))
                        .title(get_vid_name)
                        .snippet(get_vid_date));

        LatLng mylocation = new LatLng(Double.parseDouble(get_lat), Double.parseDouble(get_lng));
        // The camera centres on the same point at zoom 12, and animateCamera moves there with an
        // animation rather than jumping.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(mylocation).zoom(12).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
}
