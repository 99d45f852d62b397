/*
 * Shows videos recorded near the user's position as markers on a Google map inside a fragment. The
 * MapView is created in onCreateView and gets the fragment's lifecycle calls forwarded to it. Each
 * time the fragment becomes visible and MainActivity has coordinates, an AsyncTask enqueues a
 * Retrofit request with them. The response callback copies each returned record into a cloudvid
 * object, then waits for the map. Once the map is ready it adds one marker per video, centres the
 * camera on the user and wires the search box, sharing two marker lookup tables with the
 * info-window and search listeners. Tapping an info window opens DetailMainvidActivity with that
 * video's id.
 */
package com.garlatro.Fragment.TabVidMain;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.LocationVidResponse;
import com.garlatro.DetailMainvidActivity;
import com.garlatro.MainActivity;
import com.garlatro.Model.cloudvid;
import com.garlatro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapLocationFragment extends Fragment {
    // for API connection
    APIInterface apiInterface;
    /**
     * Passed as the first argument of every RequestLocationVid call, with CODE as the second.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String CODE = "YOUR_APP_CODE";
    //----//

    MapView mMapView;
    /**
     * Stays null until onMapReady runs, so the search listeners that use it are only attached
     * after it is set.
     */
    private GoogleMap googleMap;
    /**
     * Created anew by each task run in onPreExecute and dismissed only from the Retrofit
     * callbacks, never from onPostExecute.
     */
    ProgressDialog dialogprogress;
    EditText search_map_edt;
    ImageView search_map_btn;
    /**
     * Kept as a field so the map callback, which runs long after onCreateView returns, can still
     * look up the search views.
     */
    private View rootview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.fragment_map_location, container, false);
        // connect API
        apiInterface = APIClient.getClient().create(APIInterface.class);
        //----//

        mMapView = (MapView) rootview.findViewById(R.id.mapViews);

        // A MapView must get the host's lifecycle calls, and onCreate has to come first; the
        // overrides below forward the remaining ones.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume(); // needed to get the map to display immediately

        try {
            // Makes the Maps factories usable before a GoogleMap exists; a failure is only logged
            // and the view is still returned.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // map code is located at BackgroundProcessvidlistmap

        return rootview;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwarded so the map can release memory when the system is low.
        mMapView.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the map resumes drawing when the fragment returns to the foreground.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the map stops rendering while the fragment is paused.
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // each view has its own MapView, released with that view
        mMapView.onDestroy();
    }

    /**
     * Called by the host when the fragment's visibility to the user changes; each change to
     * visible starts a new request.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // The coordinates come from MainActivity as strings; the toast shows only when both
            // are null, and they are parsed with Double.parseDouble later in the map callback.
            if  (((MainActivity) getActivity()).getLat_get() == null && ((MainActivity) getActivity()).getLng_get() == null  ) {
                Toast.makeText(getActivity(), "waitng GPS to get location..", Toast.LENGTH_SHORT).show();
            } else{

                // A new task instance is built every time because an AsyncTask can be executed
                // only once.
                new BackgroundProcessvidlistmap().execute();

            }

        }


    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground only enqueues the request,
     * and the work on the response happens in the Retrofit callback after onPostExecute has
     * already run.
     */
    public class BackgroundProcessvidlistmap extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            dialogprogress = new ProgressDialog(getActivity());
            // Set progressdialog style
            dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Set progressdialog message
            dialogprogress.setMessage("Loading Video list Please wait...");
            // An indeterminate spinner, since the number of videos is not known until the response
            // arrives.
            dialogprogress.setIndeterminate(true);
            // Show progressdialog
            dialogprogress.setCanceledOnTouchOutside(false);
            // Touches outside do not close it, so it stays until a callback dismisses it.
            dialogprogress.show();
        }


        @Override
        protected Void doInBackground(String... voids) {

           // call API

            Call<LocationVidResponse> call = apiInterface.RequestLocationVid(API_KEY, CODE, "video_getbylocation", ((MainActivity)getActivity()).getLat_get(), ((MainActivity)getActivity()).getLng_get());
            // enqueue returns at once and the request runs asynchronously; on Android, Retrofit
            // delivers onResponse and onFailure on the main thread, which is why they can touch
            // views and show toasts.
            call.enqueue(new Callback<LocationVidResponse>() {
                @Override
                public void onResponse(Call<LocationVidResponse> call, Response<LocationVidResponse> response) {
                    // the user has left the screen
                    if (getActivity() == null) {
                        return;
                    }

                    // Retrofit leaves the body null for non-2xx responses, which the status check
                    // below handles.
                    LocationVidResponse json = response.body();


                    // An HTTP error status gives no body. The status is compared as the string
                    // "true". Calling equals on the literal means a null status takes the else
                    // branch instead of throwing.
                    String response_status = json == null ? null : json.getResponse_status();

                    if ("true".equals(response_status)) {

                        List<LocationVidResponse.LocationVidResponseData> dataSet_Vid = json.getResponse_data();



                        // Closed before any markers exist, because drawing them waits for the map
                        // to become ready.
                        dialogprogress.dismiss();


                        // put data in to cloudvid_m ARRAYlist CLASS
                        final ArrayList<cloudvid> cloudvid_m = new ArrayList<>();

                        // Marker to video id, read by the info-window listener to choose the
                        // detail screen.
                        final HashMap<Marker,String> map_info = new HashMap<>();
                        // Video id to marker, read by both search listeners; if two records share
                        // an id, the later marker overwrites the earlier one here.
                        final HashMap<String,Marker> list_marker = new HashMap<>();

                        // Set values for dataSet_Vid in ArrayList
                        Log.e("asdasd",""+ dataSet_Vid.size());
                        // Index j in cloudvid_m always matches index j in dataSet_Vid, and the
                        // search loops rely on that order; for example three records give objects
                        // at indices 0, 1 and 2.
                        for (int j = 0; dataSet_Vid.size() > j; j++) {
                            cloudvid_m.add(new cloudvid());
                            cloudvid_m.get(j).setVideo_name(dataSet_Vid.get(j).getVideo_name());
                            cloudvid_m.get(j).setVideo_description(dataSet_Vid.get(j).getVideo_description());
                            cloudvid_m.get(j).setVideo_record_datetime(dataSet_Vid.get(j).getVideo_record_datetime());

                            cloudvid_m.get(j).setVideo_latitude_start(dataSet_Vid.get(j).getVideo_latitude_start());
                            cloudvid_m.get(j).setVideo_longitude_start(dataSet_Vid.get(j).getVideo_longitude_start());

                            cloudvid_m.get(j).setVideo_image(dataSet_Vid.get(j).getVideo_image());
                            cloudvid_m.get(j).setVideo_url(dataSet_Vid.get(j).getVideo_url());
                            cloudvid_m.get(j).setVideo_id(dataSet_Vid.get(j).getVideo_id());
                            cloudvid_m.get(j).setUser_id(dataSet_Vid.get(j).getUser_id());

                            cloudvid_m.get(j).setVideo_total_point(dataSet_Vid.get(j).getVideo_total_point());
                            cloudvid_m.get(j).setVideo_comments(dataSet_Vid.get(j).getVideo_comments());
                            cloudvid_m.get(j).setVideo_views(dataSet_Vid.get(j).getVideo_views());

                            cloudvid_m.get(j).setVideo_vote(dataSet_Vid.get(j).getVideo_vote());
                            cloudvid_m.get(j).setVideo_likes(dataSet_Vid.get(j).getVideo_likes());
                            cloudvid_m.get(j).setVideo_dislikes(dataSet_Vid.get(j).getVideo_dislikes());



                        }

                        // The callback runs on the main thread once the map is ready, and the
                        // lookup tables and list captured above stay in use by the listeners it
                        // installs.
                        mMapView.getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(GoogleMap mMap) {
                                if (getActivity() == null) {
                                    return;
                                }
                                // Stored in the field so the search listeners, installed later in
                                // this callback, can move the camera.
                                googleMap = mMap;

                                // For dropping a marker at a point on the Map

                                BitmapDescriptor icon = BitmapDescriptorFactory
                                        .fromResource(R.drawable.bt_icon_location_black);
                                // setMyLocationEnabled throws a SecurityException without a
                                // location permission, so with neither permission granted this
                                // returns early: no markers, camera move or search handling are
                                // set up.
                                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                googleMap.setMyLocationEnabled(true);
                                // Reads map_info, which the loop below fills before any marker
                                // exists to be clicked.
                                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                    @Override
                                    public void onInfoWindowClick(Marker marker) {
                                        // The id is passed to the detail screen under the extra
                                        // key "vid_m".
                                        String vid_m =  map_info.get(marker);

                                        Intent intent_toD = new Intent(getActivity(), DetailMainvidActivity.class);
                                        intent_toD.putExtra("vid_m", vid_m);
                                        startActivity(intent_toD);


                                    }
                                });
                                // Coordinates are stored as strings; one that is not a number
                                // makes parseDouble throw NumberFormatException, which stops the
                                // rest of this callback.
                                for(int x = 0; cloudvid_m.size() > x; x++){

                                    double latitude = Double.parseDouble(cloudvid_m.get(x).getVideo_latitude_start());
                                    double longitude = Double.parseDouble(cloudvid_m.get(x).getVideo_longitude_start());
                                    // Creating a LatLng object for the video location
                                    LatLng latLng = new LatLng(latitude, longitude);

                                 // Title is the video name and snippet its record time, both shown
                                 // in the info window; every marker uses the same icon.
                                 Marker begin_marker =   googleMap.addMarker(new MarkerOptions()
                                            .position(latLng)
                                            .title(cloudvid_m.get(x).getVideo_name())
                                            .snippet(cloudvid_m.get(x).getVideo_record_datetime()).icon(icon));

                                    map_info.put(begin_marker,cloudvid_m.get(x).getVideo_id());
                                    list_marker.put(cloudvid_m.get(x).getVideo_id(),begin_marker);
                                }
                                //------------- กลับบ้าน
                                double latitude = Double.parseDouble(((MainActivity) getActivity()).getLat_get());
                                double longitude = Double.parseDouble(((MainActivity) getActivity()).getLng_get());

                                // The camera centres on the user's own coordinates rather than on
                                // any marker.
                                LatLng latLng = new LatLng(latitude, longitude);

                                // move the camera to the current location
                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                        .target(latLng).zoom(12).build();

                                // Zoom 12 shows a wide area around the user so nearby markers are
                                // visible together.
                                googleMap.animateCamera(CameraUpdateFactory
                                        .newCameraPosition(cameraPosition));

                                //------------- ค้นหา
                                search_map_edt = (EditText) rootview.findViewById(R.id.search_map_edt);
                                // Runs only when the keyboard's search action is pressed and needs
                                // the whole name: "Beach" matches a video named "beach" but not
                                // one named "Beach walk".
                                search_map_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                    @Override
                                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                        boolean handled = false;
                                        // Any other editor action returns false so the default
                                        // handling still applies.
                                        if (actionId ==  EditorInfo.IME_ACTION_SEARCH) {
                                            String search_name = search_map_edt.getText().toString();
                                            ArrayList<Integer> search_ = new ArrayList<>();
                                            for (int j = 0; j < cloudvid_m.size(); j++) {

                                                if (cloudvid_m.get(j).getVideo_name().equalsIgnoreCase(search_name)) {
                                                    search_.add(j);
                                                }
                                            }

                                            // With no match the camera stays put, but the action
                                            // is still reported as handled below.
                                            if ( search_.size() > 0){

                                                double latitude = Double.parseDouble(cloudvid_m.get(search_.get(0)).getVideo_latitude_start());
                                                double longitude = Double.parseDouble(cloudvid_m.get(search_.get(0)).getVideo_longitude_start());

                                                LatLng latLng = new LatLng(latitude, longitude);

                                                // move the camera to the found video
                                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                                        .target(latLng).zoom(18).build();

                                                // Zoom 18 is much closer than the initial 12,
                                                // bringing the chosen video's street into view.
                                                googleMap.animateCamera(CameraUpdateFactory
                                                        .newCameraPosition(cameraPosition));

                                                // Only the first match in list order is shown; its
                                                // marker is found through its video id.
                                                Marker marker_s = list_marker.get(cloudvid_m.get(search_.get(0)).getVideo_id());
                                                marker_s.showInfoWindow();
                                            }


                                       // Consumed even when nothing matched, so the search key
                                       // does not fall through to default handling.
                                       handled = true;
                                        }
                                        return handled;
                                    }
                                });

                                search_map_btn = (ImageView) rootview.findViewById(R.id.search_map_btn);
                                // Searches while the user types, alongside the search-key handler
                                // above.
                                search_map_edt.addTextChangedListener(new TextWatcher() {

                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        Log.e("test beforeTextChanged",s.toString());
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        Log.e("test onTextChanged",s.toString());

                                        String search_name = s.toString();
                                        // Needs more than three characters, so "Bea" does nothing
                                        // while "Beac" searches. The match is a case-sensitive
                                        // substring: "Beac" finds "Beach walk" but "beac" does
                                        // not.
                                        if (search_name.length() > 3) {

                                            ArrayList<Integer> search_ = new ArrayList<>();
                                            for (int j = 0; j < cloudvid_m.size(); j++) {

                                                if (cloudvid_m.get(j).getVideo_name().contains(search_name)) {
                                                    search_.add(j);
                                                }
                                            }

                                            // As with the search key, the first matching video in
                                            // list order gets the camera move and its info window.
                                            if (search_.size() > 0) {

                                                double latitude = Double.parseDouble(cloudvid_m.get(search_.get(0)).getVideo_latitude_start());
                                                double longitude = Double.parseDouble(cloudvid_m.get(search_.get(0)).getVideo_longitude_start());

                                                LatLng latLng = new LatLng(latitude, longitude);

                                                // move the camera to the found video
                                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                                        .target(latLng).zoom(18).build();

                                                googleMap.animateCamera(CameraUpdateFactory
                                                        .newCameraPosition(cameraPosition));

                                                Marker marker_s = list_marker.get(cloudvid_m.get(search_.get(0)).getVideo_id());
                                                marker_s.showInfoWindow();
                                            }
                                        }
                                    }

                                    // Only logs; all searching happens in onTextChanged.
                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        Log.e("test afterTextChanged",s.toString());
                                    }
                                });
                            }
                        });


                    } else {
                        // The dialog is closed on every non-success path so the screen does not
                        // stay blocked.
                        dialogprogress.dismiss();
                        String response_message = json == null ? response.message() : json.getResponse_message();
                        // The server's own message is shown when the status is not "true", the
                        // HTTP status message when there is no body.
                        Toast.makeText(getActivity(), response_message, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<LocationVidResponse> call, Throwable t) {
                    // Returns before dismissing, since there is no activity left to show anything
                    // in.
                    if (getActivity() == null) {
                        return;
                    }

                    // A network failure closes the dialog and says so. No markers are drawn.
                    dialogprogress.dismiss();
                    // Logged in full, and the same text is also appended to the toast.
                    Log.e("onFailure", t.toString());
                    Toast.makeText(getActivity(), "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();

                }
            });
// Reached right after enqueue, before any response, so the task finishes while the request is
// still running.
return null;
        }
        /**
         * Does nothing beyond the superclass because the dialog and markers are handled by the
         * Retrofit callbacks.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }



}
