/*
 * Loads a single Realm record by ID, shows its name, date and description, and plays the recorded
 * file from its local path. Two server calls go through Retrofit. The official-account list,
 * started at the end of onCreate, fills the spinner and official_ids together so their positions
 * line up. The upload reads the spinner position to choose between the plain and the with-official
 * upload request. Both AsyncTasks only enqueue their call, so the results arrive in Retrofit
 * callbacks on the main thread, and those callbacks also handle the progress dialog and the upload
 * button's enabled state.
 */
package com.garlatro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.OfficialAccListResponse;
import com.garlatro.APIconnection.Model.UploadVidResponse;
import com.garlatro.Model.Videonew;
import com.garlatro.Service.ConnectionInternet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One clip recorded on this device, read from Realm by the ID under "selected_id": played, shown
 * on the map and uploaded, to the user's own list or to an official account picked from the list.
 */
public class DetaillocalActivity extends AppCompatActivity {

    private static final String API_KEY = "YOUR_API_KEY";
    private static final String CODE = "YOUR_APP_CODE";

    ImageView box_back, how_to_btn, setting_btn;
    TextView text_vid_name, text_vid_date, text_vid_des;
    LinearLayout location_btn, upload_btn;
    Spinner sp_official;
    VideoView video_view;

    APIInterface apiInterface;
    SharedPreferences sharedPref;
    ProgressDialog dialogprogress;
    Realm realm;
    /**
     * The record found in onCreate; every listener and both tasks read the clip's path, dates and
     * coordinates from it.
     */
    Videonew vid;
    /**
     * -1 when the Intent lacks "selected_id", which leads to the not-found exit unless a record
     * has that ID.
     */
    long selected_id;
    /**
     * vid_name is the title chosen in onCreate; it is the one shown, sent to the map and uploaded.
     */
    String userid, vid_name;
    /** Official account ids in the spinner's order; position 0 is "none", so it holds null. */
    List<String> official_ids = new ArrayList<>();

    private void init() {
        box_back = findViewById(R.id.box_back);
        how_to_btn = findViewById(R.id.how_to_btn);
        setting_btn = findViewById(R.id.setting_btn);
        text_vid_name = findViewById(R.id.text_vid_name);
        text_vid_date = findViewById(R.id.text_vid_date);
        text_vid_des = findViewById(R.id.text_vid_des);
        location_btn = findViewById(R.id.location_btn);
        upload_btn = findViewById(R.id.upload_btn);
        sp_official = findViewById(R.id.sp_official);
        video_view = findViewById(R.id.video_view);

        box_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        how_to_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(DetaillocalActivity.this, HowtoActivity.class));
            }
        });
        setting_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ConnectionInternet.haveNetworkConnection(DetaillocalActivity.this)) {
                    startActivity(new Intent(DetaillocalActivity.this, SettingActivity.class));
                } else {
                    ConnectionInternet.ConnectionAlertDialog(DetaillocalActivity.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaillocal);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The same preferences file and key MainActivity reads the user id from; null if none is
        // stored, and that null is then sent with an upload.
        sharedPref = getSharedPreferences("Panta", Context.MODE_PRIVATE);
        userid = sharedPref.getString("userid", null);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        selected_id = getIntent().getLongExtra("selected_id", -1);
        // Realm.init must run before getDefaultInstance; the lookup then returns the first record
        // whose ID equals selected_id, or null.
        Realm.init(this);
        realm = Realm.getDefaultInstance();
        vid = realm.where(Videonew.class).equalTo("ID", selected_id).findFirst();
        // init only binds views and the back, help and settings listeners, none of which touch
        // vid, so running it before the null check is harmless.
        init();
        if (vid == null) {
            Toast.makeText(this, "Video not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // An edited name wins only when it is non-empty: editname "Trip" gives "Trip", while
        // editname null or "" falls back to name.
        vid_name = vid.getEditname() != null && !vid.getEditname().isEmpty() ? vid.getEditname() : vid.getName();
        text_vid_name.setText(vid_name);
        text_vid_date.setText(vid.getDate());
        text_vid_des.setText(vid.getDescription());
        video_view.setMediaController(new MediaController(this));
        video_view.setVideoPath(vid.getPath());
        video_view.start();

        location_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both start coordinates must be present; a record lacking either one gets a toast
                // instead of opening the map.
                if (vid.getLat_strat() == null || vid.getLng_strat() == null) {
                    Toast.makeText(DetaillocalActivity.this, "No location for this video", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(DetaillocalActivity.this, MapActivity.class);
                // Unlike the cloud screen, the record's ID travels along as selected_id_in, and
                // the coordinates are sent as strings.
                intent.putExtra("selected_id_in", selected_id);
                intent.putExtra("check_location_send_from", "local");
                intent.putExtra("map_lat", String.valueOf(vid.getLat_strat()));
                intent.putExtra("map_lng", String.valueOf(vid.getLng_strat()));
                intent.putExtra("vid_name", vid_name);
                intent.putExtra("vid_date", vid.getDate());
                startActivity(intent);
            }
        });

        upload_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ConnectionInternet.haveNetworkConnection(DetaillocalActivity.this)) {
                    // Before the official list has arrived, official_ids is empty, so the upload
                    // goes without an official account. After it arrives, position 0 ("None") maps
                    // to null and each later position maps to its account. With ids [null, "7",
                    // "9"], picking the third entry sends "9".
                    String official = official_ids.isEmpty() ? null : official_ids.get(sp_official.getSelectedItemPosition());
                    new BackgroundProcessUpload().execute(official);
                    // Disabled so a second tap cannot start a second upload; the callbacks turn it
                    // back on only when the upload fails or the server rejects it.
                    upload_btn.setEnabled(false);
                } else {
                    ConnectionInternet.ConnectionAlertDialog(DetaillocalActivity.this);
                }
            }
        });

        // Runs last, after both listeners are set; until its reply arrives, official_ids stays
        // empty.
        new BackgroundProcessOfficial().execute();
    }

    /** The clip's first frame as a JPEG data address, or null when none can be made. */
    static String thumbnail(String path) {
        // MINI_KIND asks the platform for a small frame from the clip. The result is null when the
        // file cannot be read as video, and that null is then passed on as the upload's image.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumb == null) {
            return null;
        }
        // The frame goes through SOSsendActivity's resize helper with 720 as its argument before
        // JPEG compression at quality 90.
        thumb = SOSsendActivity.getResizedBitmap(thumb, 720);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        return "data:image/jpeg;base64," + Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /** Fills the spinner: "none" first, then each official account by name. */
    public class BackgroundProcessOfficial extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            Call<OfficialAccListResponse> call = apiInterface.RequestOfficialAccList(API_KEY, CODE, "user_getofficiallist");
            call.enqueue(new Callback<OfficialAccListResponse>() {
                @Override
                public void onResponse(Call<OfficialAccListResponse> call, Response<OfficialAccListResponse> response) {
                    OfficialAccListResponse result = response.body();
                    List<String> names = new ArrayList<>();
                    // Both lists are rebuilt together on every reply, so spinner position i and
                    // official_ids.get(i) refer to the same entry.
                    official_ids.clear();
                    names.add("None");
                    official_ids.add(null);
                    // Only a status of exactly "true" with data adds accounts. Any other reply
                    // shows the server's message and leaves just "None", so uploads then go
                    // without an official account.
                    if ("true".equals(result.getResponse_status()) && result.getResponse_data() != null) {
                        for (OfficialAccListResponse.OfficialAccListResponseData o : result.getResponse_data()) {
                            names.add(o.getUser_name());
                            official_ids.add(o.getUser_id());
                        }
                    } else {
                        Toast.makeText(DetaillocalActivity.this, result.getResponse_message(), Toast.LENGTH_SHORT).show();
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(DetaillocalActivity.this, R.layout.spinner_item, names);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_official.setAdapter(dataAdapter);
                }

                @Override
                public void onFailure(Call<OfficialAccListResponse> call, Throwable t) {
                    // On failure the spinner and official_ids are left untouched, so official_ids
                    // stays empty and the upload sends no official id.
                    Log.e("onFailure", t.toString());
                }
            });
            return null;
        }
    }

    /** Sends the clip; strings[0] is the chosen official account's id, or null for none. */
    public class BackgroundProcessUpload extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogprogress = new ProgressDialog(DetaillocalActivity.this);
            dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprogress.setMessage("Upload Video Please wait...");
            dialogprogress.setIndeterminate(true);
            dialogprogress.setCanceledOnTouchOutside(false);
            dialogprogress.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            String path = vid.getPath();
            // The file length in bytes, as a Double; File.length gives 0 for a missing file rather
            // than throwing.
            Double size = (double) new File(path).length();
            String image = thumbnail(path);
            // strings[0] picks the request: null gives the plain video_upload call, and any id
            // gives video_uploadwithofficial with that id appended. All other fields are the same
            // in both, including the local path and the possibly null thumbnail.
            Call<UploadVidResponse> call = strings[0] == null
                    ? apiInterface.RequestUploadVid(API_KEY, CODE, "video_upload", userid, path, vid_name, vid.getDescription(), vid.getDate(), size,
                    vid.getLat_strat(), vid.getLng_strat(), vid.getLat_end(), vid.getLng_end(), image)
                    : apiInterface.RequestUploadVidWithOfficial(API_KEY, CODE, "video_uploadwithofficial", userid, path, vid_name, vid.getDescription(), vid.getDate(), size,
                    vid.getLat_strat(), vid.getLng_strat(), vid.getLat_end(), vid.getLng_end(), image, strings[0]);
            call.enqueue(new Callback<UploadVidResponse>() {
                @Override
                public void onResponse(Call<UploadVidResponse> call, Response<UploadVidResponse> response) {
                    UploadVidResponse result = response.body();
                    // The dialog opened in onPreExecute stays up until this callback, since
                    // doInBackground returns as soon as the call is enqueued.
                    dialogprogress.dismiss();
                    if ("true".equals(result.getResponse_status())) {
                        // On success the alert can only be closed through Continue, which closes
                        // this screen, so the upload button stays disabled.
                        new AlertDialog.Builder(DetaillocalActivity.this, R.style.MyAlertDialogStyle)
                                .setTitle("Alert")
                                .setMessage("Video Upload successfully")
                                .setCancelable(false)
                                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        finish();
                                    }
                                }).show();
                    } else {
                        upload_btn.setEnabled(true);
                        Toast.makeText(DetaillocalActivity.this, result.getResponse_message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<UploadVidResponse> call, Throwable t) {
                    // A transport failure resets the same state as a rejection: the dialog closes
                    // and the button becomes usable again for a retry.
                    dialogprogress.dismiss();
                    upload_btn.setEnabled(true);
                    Log.e("onFailure", t.toString());
                    Toast.makeText(DetaillocalActivity.this, "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }
    }
}
