/*
 * Collects a topic and description for a report tied to a video, after the user picks a second
 * video in MyVidgridActivity, and sends them to the server. The video id arrives as the "vid_m"
 * extra and survives recreation through the saved bundle. The picked id and thumbnail come back
 * through onActivityResult, which also sets isgetvid. The done button requires a picked video and
 * a topic, and then an AsyncTask enqueues a Retrofit "sin_add" request with the stored user id. On
 * success and on back press, the "FromSIN" flag is committed to preferences before the screen
 * closes.
 */
package com.garlatro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.SinReportVoteResponse;
import com.garlatro.Service.ConnectionInternet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SinreportActivity extends AppCompatActivity {
    ImageView box_back, how_to_btn, setting_btn, photobg, photo_snap;
    EditText txt_topic_sin_edt, txt_des_sin_edt;
    Button btn_done_sinrepport;
    static final int REQUEST_IMAGE_CAPTURE = 5678;

    private static final String API_KEY = "YOUR_API_KEY";
    private static final String CODE = "YOUR_APP_CODE";
    /**
     * videoid is the video this report is about, set in onCreate; videoidget is the id chosen in
     * the picker and stays empty until a result arrives.
     */
    String userid, videoid, videoidget = "";
    /**
     * Becomes true only after a successful picker result, and the done button checks it first.
     */
    boolean isgetvid = false;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    APIInterface apiInterface;
    ProgressDialog dialogprogress;
    /**
     * Request code for the picker; onActivityResult acts only on results with this code.
     */
    public static final int REQUESMYVIDSIN = 666;

    /**
     * Binds the views and wires the header buttons; onCreate sets the photo and done listeners
     * after this call because those views are null before it.
     */
    private void init() {
        box_back = (ImageView) findViewById(R.id.box_back);
        how_to_btn = (ImageView) findViewById(R.id.how_to_btn);
        setting_btn = (ImageView) findViewById(R.id.setting_btn);
        photobg = (ImageView) findViewById(R.id.photobg);
        photo_snap = (ImageView) findViewById(R.id.photo_snap);
        txt_topic_sin_edt = (EditText) findViewById(R.id.txt_topic_sin_edt);
        txt_des_sin_edt = (EditText) findViewById(R.id.txt_des_sin_edt);
        btn_done_sinrepport = (Button) findViewById(R.id.btn_done_sinrepport);
        box_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        how_to_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SinreportActivity.this, HowtoActivity.class);
                startActivity(i);

            }
        });
        setting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings open only when there is a network connection; otherwise the shared
                // connection dialog is shown.
                if (ConnectionInternet.haveNetworkConnection(SinreportActivity.this) == true) {
                    Intent i = new Intent(SinreportActivity.this, SettingActivity.class);
                    startActivity(i);
                } else {
                    ConnectionInternet.ConnectionAlertDialog(SinreportActivity.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide Title bar
        setContentView(R.layout.activity_sinreport);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // hide Status Bar
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        sharedPref = this.getSharedPreferences("Panta", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        // Read from the same preferences file SOSsendActivity uses; null when no id was stored.
        userid = sharedPref.getString("userid", null);
        // On first launch the id comes from the "vid_m" extra, or an empty string with no extras;
        // after recreation it is read back under the key onSaveInstanceState writes.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                videoid = "";
            } else {
                videoid = extras.getString("vid_m");
            }
        } else {
            videoid = (String) savedInstanceState.getSerializable("vid_m");
        }
        init();
        photo_snap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SinreportActivity.this, MyVidgridActivity.class);
                // The current video id is handed to the grid under the extra name it expects, and
                // the result comes back with REQUESMYVIDSIN.
                i.putExtra("dulpicate_vidid", videoid);
                startActivityForResult(i, REQUESMYVIDSIN);
            }
        });
        btn_done_sinrepport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked video is checked before the text, so with no video the topic is not
                // looked at.
                if (isgetvid) {
                    String stopicin = txt_topic_sin_edt.getText().toString();
                    String sdesin = txt_des_sin_edt.getText().toString();
                    // Only the topic is required; an empty description is sent as an empty string,
                    // and a topic of only spaces passes this check.
                    if (stopicin.isEmpty()) {
                        Toast.makeText(SinreportActivity.this, "โปรดกรอกหัวข้อสารภาพบาป", Toast.LENGTH_SHORT).show();
                    } else {
                        // Argument order follows doInBackground: strings[0] is put after the JPEG
                        // data-URI prefix, and strings[1] and strings[2] are the topic and
                        // description.
                        new BackgroundProcessSinreport().execute(videoidget, stopicin, sdesin);
                    }
                } else {
                    Toast.makeText(SinreportActivity.this, "โปรดกรอกแนบรูปภาพก่อนสารภาพบาป", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only videoid is saved; videoidget and isgetvid are not written to the bundle.
        outState.putSerializable("vid_m", videoid);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent( event );
    }
    @Override
    public void onBackPressed() {
        // commit writes the flag synchronously before finish, the same flag the success dialog
        // sets, so both ways out of the screen leave it true.
        editor.putBoolean("FromSIN", true);
        editor.commit();
        finish();
    }

    /**
     * As with the SOS upload, the background step only enqueues the call and returns; Retrofit
     * runs the callbacks later on the main thread.
     */
    public class BackgroundProcessSinreport extends AsyncTask<String, Void, Void> {
        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // dialogprogress is an activity field so the callbacks can dismiss it after the task
            // has finished.
            dialogprogress = new ProgressDialog(SinreportActivity.this);
            dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprogress.setMessage("กำลังอัพโหลดรูปภาพงาน โปรดรอ....");
            dialogprogress.setIndeterminate(true);
            dialogprogress.setCanceledOnTouchOutside(false);
            dialogprogress.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            String show_img_encode_base64_ok = "data:image/jpeg;base64," + strings[0];
            Log.e("ph", show_img_encode_base64_ok);
            // userid, videoid and videoidget are read from the activity fields; only the topic and
            // description come from the task arguments.
            Call<SinReportVoteResponse> confession_send = apiInterface.RequestSinReport(API_KEY, CODE, "sin_add", userid, videoid, videoidget, strings[1], strings[2], show_img_encode_base64_ok);
            confession_send.enqueue(new Callback<SinReportVoteResponse>() {
                @Override
                public void onResponse(Call<SinReportVoteResponse> call, Response<SinReportVoteResponse> response) {
                    SinReportVoteResponse sendResult = response.body();
                    // Only the exact string "true" counts as success. Otherwise the message from
                    // the response is shown, or with no body (an HTTP error status) the HTTP one.
                    if (sendResult != null && "true".equals(sendResult.getResponse_status())) {
                        String json_fast = new Gson().toJson(sendResult);
                        dialogprogress.dismiss();
                        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(SinreportActivity.this, R.style.MyAlertDialogStyle);
                        // set title
                        alertDialogBuilder.setTitle("แจ้งเตือน");
                        // set dialog message
                        alertDialogBuilder
                                .setMessage("สารภาพบาปเรียบร้อยแล้ว")
                                .setCancelable(false)
                                .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // The flag is written before finish so the screen that
                                        // resumes next can read it.
                                        editor.putBoolean("FromSIN", true);
                                        editor.commit();
                                        finish();
                                    }
                                });
                        alertDialogBuilder.show();
                    } else {

                        dialogprogress.dismiss();
                        // With no body, response.message() is the HTTP reason phrase, for example
                        // "Not Found" for a 404.
                        String err_message = sendResult == null ? response.message() : sendResult.getResponse_message();
                        android.widget.Toast.makeText(SinreportActivity.this, err_message, android.widget.Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SinReportVoteResponse> call, Throwable t) {
                    // The dialog is dismissed first so the form is usable again for another try.
                    dialogprogress.dismiss();
                    Log.e("onFailure", t.toString());
                    android.widget.Toast.makeText(SinreportActivity.this, "Api connection or internet connection error : \n " + t.toString(), android.widget.Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The whole handler is inside try, so any exception thrown here, such as a null data
        // intent with RESULT_OK, is shown as a toast instead of crashing the screen.
        try{
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUESMYVIDSIN && resultCode == RESULT_OK) {
                // The picker returns "vidid" and "vidimg". The thumbnail replaces the photo_snap
                // placeholder, which is hidden so it cannot be tapped again.
                videoidget = data.getStringExtra("vidid");
                String thumnailvideoidget = data.getStringExtra("vidimg");
                photo_snap.setVisibility(View.GONE);
                Glide.with(this).load(thumnailvideoidget).centerCrop().into(photobg);
                // Set last, so the done button accepts the form only after the id and thumbnail
                // were read without an exception.
                isgetvid = true;
            }
        }catch (Exception ex){
            Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
        }

    }
}
