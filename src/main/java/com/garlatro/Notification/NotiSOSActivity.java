/*
 * Shows one SOS record fetched from the server by id and lets the user open its location on a map.
 * onCreate reads the id from the launch extras, builds the Retrofit interface and binds views in
 * init. It then runs BackgroundProcessgetSOS, whose queued call fills the name, description and
 * image and stores the coordinates and name that the location button later passes to MapActivity.
 * Both the back key and the back image leave by starting Splashscreen and finishing this screen.
 */
package com.garlatro.Notification;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.GetSOSResponse;
import com.garlatro.MapActivity;
import com.garlatro.R;
import com.garlatro.Splashscreen;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotiSOSActivity extends AppCompatActivity {
    /**
     * Both constants are sent as the first two arguments of the sos_getbyid request.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String CODE = "hjpib";
    APIInterface apiInterface;
    ProgressDialog dialogprogress;
    TextView text_sos_by,img_dest_edt;
    LinearLayout location_sos_btn;
    ImageView image_view;
    ImageView box_back;

    /**
     * Holds the SOS id read from the launch extras. It stays null when neither sos_id nor valto is
     * present, and is then sent as is.
     */
    String idget;
    String vid_name;
    /**
     * The coordinates and vid_name stay null until a successful response fills them, so a location
     * tap before then passes null extras to MapActivity.
     */
    String soslat,soslng;

    private void init() {
        box_back = findViewById(R.id.box_back);
        image_view = findViewById(R.id.image_view);
        text_sos_by = findViewById(R.id.text_sos_by);
        img_dest_edt = findViewById(R.id.img_dest_edt);
        location_sos_btn = findViewById(R.id.location_sos_btn);

        // The on-screen back image behaves the same as the back key in onBackPressed.
        box_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent restartApp = new Intent(NotiSOSActivity.this, Splashscreen.class); //Your launcher activity
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing Splashscreen in the
                // task instead of stacking a new copy on top.
                restartApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(restartApp);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_noti_map);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The Retrofit interface is built before the task starts, since doInBackground uses it.
        apiInterface = APIClient.getClient().create(APIInterface.class);

        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                // Bundle.getString returns null for a non-String extra, so such a key logs as null
                // and cannot set idget.
                String value = getIntent().getExtras().getString(key);
                Log.e("test", "Key: " + key + " Value: " + value);

                if (key.equalsIgnoreCase("sos_id")) {
                    idget = value;
                }
            }
            // valto, which MyFirebaseMessagingService sets when it builds the notification tap, is
            // checked after the loop, so it wins over any sos_id extra.
            if (getIntent().getExtras().getString("valto") != null) {
                idget = getIntent().getExtras().getString("valto");
            }
        }

        // init binds the views, so it must follow setContentView and come before the
        // location_sos_btn listener below.
        init();
        new BackgroundProcessgetSOS().execute();
        location_sos_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("lnevigate",soslat+soslng);
                Intent detail = new Intent(NotiSOSActivity.this, MapActivity.class);
                detail.putExtra("map_lat",soslat);
                detail.putExtra("map_lng",soslng);
                detail.putExtra("vid_name",vid_name);
                startActivity(detail);
            }
        });
    }

    @Override
    public void onBackPressed() {

        Intent restartApp = new Intent(NotiSOSActivity.this, Splashscreen.class); //Your launcher activity
        restartApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(restartApp);
        finish();
    }


    /**
     * Uses AsyncTask only to queue a Retrofit call. The spinner appears in onPreExecute, and the
     * result is handled in the Callback, not in onPostExecute.
     */
    public class BackgroundProcessgetSOS extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the main thread in onPreExecute and dismissed in both
            // branches of onResponse and in onFailure.
            dialogprogress = new ProgressDialog(NotiSOSActivity.this);
            dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprogress.setMessage("get message Please wait...");
            dialogprogress.setIndeterminate(true);
            dialogprogress.setCanceledOnTouchOutside(false);
            dialogprogress.show();

        }

        @Override
        protected Void doInBackground(String... voids) {

            // enqueue returns at once, and the response is delivered later to this Callback. On
            // Android, Retrofit runs this Callback on the main thread by default, so it can update
            // views.
            apiInterface.RequestGetSOS(API_KEY, CODE, "sos_getbyid", idget).enqueue(new Callback<GetSOSResponse>() {
                @Override
                public void onResponse(Call<GetSOSResponse> call, Response<GetSOSResponse> response) {
                    GetSOSResponse sosResponse = response.body();
                    // The status is compared as the string "true". Putting the constant first
                    // means a null status goes to the else branch instead of throwing; so does an
                    // HTTP error, which has no body.
                    if (sosResponse != null && "true".equals(sosResponse.getResponse_status())) {
                        Log.e("getResponse_status","true");
                        List<GetSOSResponse.GetSOSResponseData> responsedatas = sosResponse.getResponse_data();
                        // Only the first entry of response_data is read; any further entries are
                        // ignored.
                        String name = responsedatas.get(0).getUser_name();
                        String descrip = responsedatas.get(0).getSos_description();
                        soslat = responsedatas.get(0).getSos_latitude();
                        soslng = responsedatas.get(0).getSos_longitude();
                        // vid_name takes the SOS user's name, which the location button passes to
                        // MapActivity.
                        vid_name=responsedatas.get(0).getUser_name();
                        String getimg = responsedatas.get(0).getSos_image();

                        text_sos_by.setText(name);
                        img_dest_edt.setText(descrip);

                        Glide.with(NotiSOSActivity.this).
                                load(getimg).
                                fitCenter().
                                into(image_view);

                        dialogprogress.dismiss();

                        } else {
                        dialogprogress.dismiss();
                        // An HTTP error with no body shows Retrofit's response message, such as
                        // the status reason. Otherwise the server's response_message is shown.
                        String getErrorMessage = sosResponse == null ? response.message() : sosResponse.getResponse_message();
                        Toast.makeText(NotiSOSActivity.this, getErrorMessage, Toast.LENGTH_SHORT).show();


                    }

                }

                @Override
                public void onFailure(Call<GetSOSResponse> call, Throwable t) {
                    Log.e("onFailure", t.toString());
                    dialogprogress.dismiss();
                    // onFailure covers network errors and response conversion failures. The toast
                    // shows the Throwable text after a fixed prefix.
                    Toast.makeText(NotiSOSActivity.this, "Api connection or internet connection error" + " : \n " + t.toString(), Toast.LENGTH_SHORT).show();

                }
            });

            // Returns right after queuing, so onPostExecute runs before any response arrives.
            return null;
        }


        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);

        }
    }
}
