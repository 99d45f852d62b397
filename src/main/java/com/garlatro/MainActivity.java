/*
 * Builds the tabbed main screen in init, then starts GPS updates once fine-location permission is
 * held, either directly in onCreate or after the permission reply. Each fix overwrites lat_get and
 * lng_get and starts one BackgroundProcessSendLocation, so the server gets one request per fix.
 * The same two fields are read by the getters and handed to SOSsendActivity after a camera result.
 * While the activity is in the foreground, a local broadcast receiver turns "FirebaseJSON"
 * payloads into a video or SOS detail screen.
 */
package com.garlatro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.SendLocationResponse;
import com.garlatro.Adapter.ViewPagerAdapter;
import com.garlatro.Fragment.MainvideoFragment;
import com.garlatro.Fragment.Myvideoragment;
import com.garlatro.Fragment.PointFragment;
import com.garlatro.Fragment.SOSFragment;
import com.garlatro.Notification.NotiSOSActivity;
import com.garlatro.Service.ConnectionInternet;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: four pages in a ViewPager. It follows the device's location, keeps it for the
 * pages (null before the first fix) and sends each fix to the server.
 */
public class MainActivity extends AppCompatActivity implements LocationListener {
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String CODE = "YOUR_APP_CODE";
    /**
     * These codes match permission and camera replies back to their requests.
     * REQUEST_IMAGE_CAPTURE is package-visible, so other classes in the package can start the
     * camera with the code onActivityResult checks.
     */
    private static final int REQUEST_LOCATION = 11001;
    static final int REQUEST_IMAGE_CAPTURE = 11002;

    ImageView how_to_btn, setting_btn;
    TabLayout tabLayout;
    ViewPager viewPager;
    APIInterface apiInterface;
    SharedPreferences sharedPref;
    LocationManager locationManager;
    /**
     * lat_get and lng_get hold the latest fix as decimal strings, so 13.7563 becomes "13.7563";
     * userid comes from preferences and may be null.
     */
    String userid, lat_get, lng_get;

    private final BroadcastReceiver firebaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String json = intent.getStringExtra("json");
            if (json == null) {
                return;
            }
            try {
                JSONObject object = new JSONObject(json);
                Intent open;
                // Same routing as MyFirebaseMessagingService.sendNotification.
                if (json.contains("video_id")) {
                    open = new Intent(MainActivity.this, DetailMainvidActivity.class);
                    open.putExtra("vid_m", object.optString("video_id"));
                } else if (json.contains("sos_id")) {
                    open = new Intent(MainActivity.this, NotiSOSActivity.class);
                    open.putExtra("valto", object.optString("sos_id"));
                } else {
                    return;
                }
                startActivity(open);
            } catch (Exception e) {
                Log.e("FirebaseJSON", e.toString());
            }
        }
    };

    /**
     * These stay null for good when permission is denied, because startLocation never runs then.
     */
    public String getLat_get() {
        return lat_get;
    }

    public String getLng_get() {
        return lng_get;
    }

    private void init() {
        how_to_btn = (ImageView) findViewById(R.id.how_to_btn);
        setting_btn = (ImageView) findViewById(R.id.setting_btn);
        how_to_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, HowtoActivity.class);
                startActivity(i);
            }
        });
        setting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectionInternet.haveNetworkConnection(MainActivity.this) == true) {
                    Intent i = new Intent(MainActivity.this, SettingActivity.class);
                    startActivity(i);
                } else {
                    ConnectionInternet.ConnectionAlertDialog(MainActivity.this);
                }
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // setupWithViewPager builds one tab per adapter page, so the tabs follow the pages added
        // here.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MainvideoFragment(), "VIDEO");
        adapter.addFragment(new Myvideoragment(), "MY VIDEO");
        adapter.addFragment(new SOSFragment(), "SOS");
        adapter.addFragment(new PointFragment(), "POINT");
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPref = this.getSharedPreferences("Panta", Context.MODE_PRIVATE);
        userid = sharedPref.getString("userid", null);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        init();

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Updates start only when fine location is already granted; otherwise the reply to the
        // request decides, in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, REQUEST_LOCATION);
        } else {
            startLocation();
        }
    }

    /**
     * The lint check is suppressed because both callers reach this only after the permission is
     * confirmed granted.
     */
    @SuppressWarnings("MissingPermission")
    private void startLocation() {
        // GPS only, with a minimum interval of 5000 ms and a minimum distance of 0, so updates
        // keep coming at about five-second spacing even when the device does not move.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as after an interrupted request, or a denial leaves updates off
        // with no retry.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Written on the main thread, where LocationManager delivers updates to a listener
        // registered from it.
        lat_get = String.valueOf(location.getLatitude());
        lng_get = String.valueOf(location.getLongitude());
        // A new task per fix: with the 5000 ms interval that is roughly one server request every
        // five seconds while GPS has a signal.
        new BackgroundProcessSendLocation().execute();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * CameraSOSFragment starts the camera from this activity; the photo path was stored as
     * "sos_img_dir" before the camera opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture is not passed on. The coordinates passed along are whatever the last
        // fix left, and may be null.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Intent i = new Intent(MainActivity.this, SOSsendActivity.class);
            i.putExtra("PhotoPath", sharedPref.getString("sos_img_dir", null));
            i.putExtra("lo_send_lat", lat_get);
            i.putExtra("lo_send_lng", lng_get);
            startActivity(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so payloads that arrive while this screen
        // is not in front open nothing from here.
        LocalBroadcastManager.getInstance(this).registerReceiver(firebaseReceiver, new IntentFilter("FirebaseJSON"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(firebaseReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops GPS updates, so LocationManager no longer calls this destroyed activity.
        locationManager.removeUpdates(this);
    }

    /**
     * Sends the latest fix with the stored user id. No push token is known here, so
     * registration_id is left out.
     */
    public class BackgroundProcessSendLocation extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... voids) {
            apiInterface.RequestSendLocation(API_KEY, CODE, "user_sendlocation", userid, null, lat_get, lng_get).enqueue(new Callback<SendLocationResponse>() {
                @Override
                public void onResponse(Call<SendLocationResponse> call, Response<SendLocationResponse> response) {
                    SendLocationResponse responsebody = response.body();
                    // Only a reply whose status is not "true" is shown, as a toast with the
                    // server's message. A failed connection is just logged, so the user does not
                    // see that a fix was not sent.
                    if (!"true".equals(responsebody.getResponse_status())) {
                        Toast.makeText(MainActivity.this, responsebody.getResponse_message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SendLocationResponse> call, Throwable t) {
                    Log.e("onFailure", t.toString());
                }
            });
            return null;
        }
    }
}
