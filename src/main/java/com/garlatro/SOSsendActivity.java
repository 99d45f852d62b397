/*
 * Shows a captured photo with the current date and time, lets the user pick a search radius and
 * type a description, and uploads them as an SOS report. The photo path and coordinates arrive as
 * intent extras on first launch and are kept across recreation through the saved-instance bundle.
 * A tap on the upload area turns the photo into a downscaled base64 JPEG. An AsyncTask then shows
 * a progress dialog and enqueues a Retrofit call carrying the stored user id, the description, the
 * coordinates, the image and the radius chosen in the spinner. On success the photo file is
 * deleted and an alert closes the screen; on failure the button is enabled again so the user can
 * retry.
 */
package com.garlatro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.SendSOSResponse;
import com.garlatro.Service.ConnectionInternet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SOSsendActivity extends AppCompatActivity {
    ImageView box_back, how_to_btn, setting_btn, image_view;
    TextView text_img_des;
    EditText img_dest_edt;
    LinearLayout upload_sos_btn;

    APIInterface apiInterface;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    ProgressDialog dialogprogress;

    /**
     * Passed as the first two arguments of the SOS request built in doInBackground.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String CODE = "YOUR_APP_CODE";
    /**
     * is_select holds the radius in km as text ("2", "5" or "10"); the spinner listener sets it
     * and doInBackground reads it when it builds the request. Photopath, latin and lngin come from
     * the intent or the saved bundle.
     */
    String userid, des_sos, is_select, Photopath,latin,lngin;

    /**
     * Binds the views and wires the header buttons; it must run after setContentView and before
     * onCreate uses image_view, text_img_des or sp_rd.
     */
    private void init() {
        image_view = (ImageView) findViewById(R.id.image_view);
        box_back = (ImageView) findViewById(R.id.box_back);
        how_to_btn = (ImageView) findViewById(R.id.how_to_btn);
        setting_btn = (ImageView) findViewById(R.id.setting_btn);
        text_img_des = (TextView) findViewById(R.id.text_img_des);
        img_dest_edt = (EditText) findViewById(R.id.img_dest_edt);
        upload_sos_btn = (LinearLayout) findViewById(R.id.upload_sos_btn);
        // sp_rd is declared at the end of the class and bound here with the other views.
        sp_rd = (Spinner) findViewById(R.id.sp_rd);
        box_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        how_to_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SOSsendActivity.this, HowtoActivity.class);
                startActivity(i);

            }
        });
        setting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings open only when there is a network connection; otherwise the shared
                // connection dialog is shown.
                if (ConnectionInternet.haveNetworkConnection(SOSsendActivity.this) == true) {
                    Intent i = new Intent(SOSsendActivity.this, SettingActivity.class);
                    startActivity(i);
                } else {
                    ConnectionInternet.ConnectionAlertDialog(SOSsendActivity.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide Title bar
        setContentView(R.layout.activity_sossend);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // hide Status Bar
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The same preferences file and "userid" key are read by SinreportActivity; userid is null
        // when no id was stored and is sent as it is.
        sharedPref = this.getSharedPreferences("Panta", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        apiInterface = APIClient.getClient().create(APIInterface.class);
        userid = sharedPref.getString("userid", null);
        // On first launch the values come from the intent extras, and are empty strings if there
        // are none. After recreation they are read back under the same keys, which
        // onSaveInstanceState stores.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                Photopath = "";
                latin = "";
                lngin = "";
            } else {
                Photopath = extras.getString("PhotoPath");
                latin = extras.getString("lo_send_lat");
                lngin = extras.getString("lo_send_lng");
            }
        } else {
            Photopath = (String) savedInstanceState.getSerializable("PhotoPath");
            latin = (String) savedInstanceState.getSerializable("lo_send_lat");
            lngin = (String) savedInstanceState.getSerializable("lo_send_lng");
        }
        init();
        // Shows the photo that will be sent as a center-cropped preview.
        Glide.with(SOSsendActivity.this).load(Photopath).centerCrop().into(image_view);
        // Date and time are formatted separately and joined with one space, giving the pattern
        // "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();
        String sdate = dateFormat.format(date);
        String stime = timeFormat.format(date);
        String dt = sdate + " " + stime;
        text_img_des.setText(dt);
        // The order of these labels must match the case indices in the listener below, which map
        // positions 0, 1 and 2 to "2", "5" and "10".
        List<String> categories = new ArrayList<String>();
        categories.add("2 km.");
        categories.add("5 km.");
        categories.add("10 km.");
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(SOSsendActivity.this, R.layout.spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_rd.setAdapter(dataAdapter);
        // Android normally calls onItemSelected once for the initial position 0 after layout, so
        // is_select starts as "2" even if the user never touches the spinner.
        sp_rd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("spinner", parent.getItemAtPosition(position).toString());
                switch (position) {
                    case 0:
                        is_select = "2";
                        break;
                    case 1:
                        is_select = "5";
                        break;
                    case 2:
                        is_select = "10";
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Reached only when the selection disappears, not on first display.
                is_select = "10";
            }
        });
        upload_sos_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image is decoded and encoded on every tap, before the description is
                // checked. A photo that cannot be read stops the tap with a message.
                String show_img_encode_base64 = encodeImage(Photopath);
                if (show_img_encode_base64 == null) {
                    Toast.makeText(SOSsendActivity.this, "Cannot read this picture", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The read order matters: the image is checked first, so a photo that cannot be
                // read is reported even while the description is still empty.
                des_sos = img_dest_edt.getText().toString();
                if (des_sos.isEmpty()) {
                    Toast.makeText(SOSsendActivity.this, "Please Input Description", Toast.LENGTH_SHORT).show();
                } else {
                    // A description of only spaces is not empty but trims to length zero, so it
                    // gets the same message as an empty one.
                    if (des_sos.trim().length() > 0) {
                        BackgroundProcessSOS bt = new BackgroundProcessSOS();
                        // Argument order is fixed by doInBackground: user id at 0, description at
                        // 1, latitude at 2, longitude at 3, base64 image at 4.
                        bt.execute(userid, des_sos,latin,lngin, show_img_encode_base64);
                        // Disabled so further taps cannot start another upload. A failed upload
                        // enables it again.
                        upload_sos_btn.setEnabled(false);
                    } else {
                        Toast.makeText(SOSsendActivity.this, "Please Input Description", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same keys the intent extras use, so onCreate reads both sources the
        // same way.
        outState.putSerializable("PhotoPath", Photopath);
        outState.putSerializable("lo_send_lat", latin);
        outState.putSerializable("lo_send_lng", lngin);
    }

    @Override
    public void onBackPressed() {
        // Back removes the photo file because the report was not sent; the box_back button only
        // finishes and leaves the file in place.
        deleteUnsavefile(Photopath);
        finish();
    }

    //Resize img; null when the file holds no picture
    public static String encodeImage(String path) {
        // Decodes the file at full size, scales its longer side to 720 px, compresses it as JPEG
        // at quality 90 and returns the bytes as base64.
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inSampleSize = 6;
        // decodeFile returns null when the path is missing or not a decodable image; the upload
        // handler turns that into a toast.
        Bitmap thumbnail = BitmapFactory.decodeFile(path);
        if (thumbnail == null) {
            return null;
        }
        thumbnail = getResizedBitmap(thumbnail, 720);  // 720 = Size of the output image afterwards
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] byteArrayImage = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output, and the string is sent with them.
        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Keeps the aspect ratio with the longer side at maxSize. A 4000x3000 image has ratio 1.333
     * and becomes 720x540. A 3000x4000 image has ratio 0.75 and becomes 540x720. A square image
     * takes the else branch and becomes 720x720. Images smaller than maxSize are scaled up.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
//endResize img

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch anywhere hides the keyboard of the focused view before normal dispatch, so
        // tapping outside the description field closes it.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent( event );
    }
    /**
     * An empty path or missing file makes delete return false, and nothing else happens.
     */
    private void deleteUnsavefile(String deletepath) {
        File file = new File(deletepath);
        file.delete();
    }
    /**
     * The background step only enqueues the Retrofit call, so doInBackground returns at once and
     * onPostExecute runs before any reply. The response arrives later in the callbacks, which
     * Retrofit delivers on the main thread on Android and which touch the views.
     */
    public class BackgroundProcessSOS extends AsyncTask<String, Void, Void> {
        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // dialogprogress is an activity field so the Retrofit callbacks can dismiss it after
            // the task itself has finished.
            dialogprogress = new ProgressDialog(SOSsendActivity.this);
            dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprogress.setMessage("Upload SOS Please wait...");
            dialogprogress.setIndeterminate(true);
            dialogprogress.setCanceledOnTouchOutside(false);
            dialogprogress.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            // The server receives a data URI: this JPEG prefix followed by the base64 text from
            // encodeImage.
            String show_img_encode_base64_ok = "data:image/jpeg;base64," + strings[4];
            Log.e("base 64 send", show_img_encode_base64_ok);
            Log.e("des", strings[1]);
            // is_select is read at this moment, so the radius sent is whatever the spinner last
            // set.
            Log.e("radian", is_select);
            Call<SendSOSResponse> send_sos = apiInterface.RequestSendSOS(API_KEY, CODE, "sos_send", strings[0], strings[1],strings[2], strings[3], show_img_encode_base64_ok, is_select);
            send_sos.enqueue(new Callback<SendSOSResponse>() {
                @Override
                public void onResponse(Call<SendSOSResponse> call, Response<SendSOSResponse> response) {
                    SendSOSResponse sendSOSresult = response.body();

                    // Only the exact string "true" counts as success. Any other status shows the
                    // message from the response; an HTTP error, with no body, its status message.
                    if (sendSOSresult != null && "true".equals(sendSOSresult.getResponse_status())) {
                        Log.e("getResponse_status", "true");
                        // The photo file is removed only after the server confirms the upload.
                        deleteUnsavefile(Photopath);
                        dialogprogress.dismiss();
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SOSsendActivity.this, R.style.MyAlertDialogStyle);
                        // set title
                        alertDialogBuilder.setTitle("Alert");
                        // set dialog message
                        alertDialogBuilder
                                .setMessage("SOS Upload successfully")
                                .setCancelable(false)
                                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // Closes the screen only after the user acknowledges,
                                        // because the dialog cannot be cancelled.
                                        finish();
                                    }
                                });
                        alertDialogBuilder.show();

                    } else {
                        dialogprogress.dismiss();
                        // The button was disabled when the upload started; enabling it lets the
                        // user retry with the same photo and text.
                        upload_sos_btn.setEnabled(true);
                        // If the body is null, response.message() gives the HTTP reason phrase,
                        // for example "Internal Server Error" for a 500.
                        String err_message = sendSOSresult == null ? response.message() : sendSOSresult.getResponse_message();
                        Toast.makeText(SOSsendActivity.this, err_message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SendSOSResponse> call, Throwable t) {
                    dialogprogress.dismiss();
                    // The button is enabled here too, so a network failure also allows a retry.
                    upload_sos_btn.setEnabled(true);
                    Log.e("onFailure", t.toString());
                    Toast.makeText(SOSsendActivity.this, "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // AsyncTask needs a return value; there is no result to pass on.
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
    /**
     * Bound in init together with the other views.
     */
    Spinner sp_rd;
}
