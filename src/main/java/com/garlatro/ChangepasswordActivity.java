/*
 * Lets a signed-in user change their password. On creation it reads the stored user id from
 * private shared preferences, then fetches and shows that user's name, username and profile image
 * through the Retrofit API. The submit button checks the three password fields and, if they pass,
 * starts the change-password request. That request reads the user id and passwords from activity
 * fields filled by the click handler, not from task arguments. Both tasks use one shared
 * progress-dialog field, showing it before the call and dismissing it in the callback.
 */
package com.garlatro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.ChangePasswordResponse;
import com.garlatro.APIconnection.Model.UserInfoResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangepasswordActivity extends AppCompatActivity {

    /**
     * Both constants are passed as the first two arguments of every API request made in this
     * class.
     */
    private final static String API_KEY = "YOUR_API_KEY";
    private final static String CODE = "YOUR_APP_CODE";

    /**
     * The get* fields hold the text captured at the most recent submit click, and
     * BackgroundProcessChangePassword reads them from here when it builds its request.
     */
    String userid,getoldpass,getnewpass,getnewpass_c;
    EditText oldpass_edt,password_edt,passwordagain_edt;
    Button submit_changepass_btn;
    CircularImageView profile_img;
    TextView  textname,textmail ;
    LinearLayout box_back;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    /**
     * Holds the dialog of whichever task started last; each callback dismisses the dialog this
     * field holds when the callback runs.
     */
    ProgressDialog dialogprogress;


//    APIclient
    APIInterface apiInterface;

    /**
     * Must run after setContentView because it looks views up in the inflated layout, and before
     * the user-info task starts because that task is given the userid read here.
     */
    private void init() {

//        SharedPreferences
        sharedPref = getSharedPreferences("Panta", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        // Null when no "userid" was ever saved; that null is then passed as the user id to both
        // requests.
        userid = sharedPref.getString("userid", null);

        box_back = findViewById(R.id.box_back);
        textname = findViewById(R.id.textname);
        textmail = findViewById(R.id.textmail);
        oldpass_edt = findViewById(R.id.oldpass_edt);
        password_edt = findViewById(R.id.password_edt);
        passwordagain_edt = findViewById(R.id.passwordagain_edt);
        profile_img = findViewById(R.id.profile_img);

        submit_changepass_btn = findViewById(R.id.submit_changepass_btn);


        // Tapping the back box closes the screen without saving anything.
        box_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window feature requests before setContentView, so this call has to
        // stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_changepassword);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the keyboard closed when the screen first opens, even though the first field is
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //        APIclient
        apiInterface = APIClient.getClient().create(APIInterface.class);

        //        Call init
        init();



        //          Call Api
        new BackgroundProcessGetUserinfo().execute(userid);


        submit_changepass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //          GET Text
                getoldpass = oldpass_edt.getText().toString();
                getnewpass = password_edt.getText().toString();
                getnewpass_c = passwordagain_edt.getText().toString();

                //          test password
                if ( !TextUtils.isEmpty(getoldpass)  ){

                    if ( !TextUtils.isEmpty(getnewpass)){

                        // The checks run in order: old password present, new password present,
                        // then new equals confirmation. For example, new "abc" with confirmation
                        // "abd" shows the mismatch toast. An empty confirmation needs no check of
                        // its own, since it can never equal a non-empty new password.
                        if ( getnewpass.equals(getnewpass_c)){

//                        Call Api
                            new BackgroundProcessChangePassword().execute();

                        }else {

                            Toast.makeText(ChangepasswordActivity.this,"Password และ Confirm password ไม่ตรงกัน",Toast.LENGTH_SHORT).show();
                        }


                    }else {
                        Toast.makeText(ChangepasswordActivity.this,"กรุณากรอก password ใหม่ของคุณ",Toast.LENGTH_SHORT).show();
                    }


                }else {
                    Toast.makeText(ChangepasswordActivity.this,"กรุณากรอก password เก่าของคุณ",Toast.LENGTH_SHORT).show();
                }



            }
        });


    }

    @Override
    public void onBackPressed() {
        // Ends the activity directly, the same as tapping the back box.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Any touch anywhere on the screen hides the soft keyboard when a view has focus, and the
        // event is still delivered normally afterwards.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }





    /**
     * doInBackground only enqueues the Retrofit call. Retrofit delivers the callbacks on the
     * Android main thread, which is why they can update views and show toasts directly.
     */
    public class BackgroundProcessGetUserinfo extends AsyncTask<String,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogprogress = new ProgressDialog(ChangepasswordActivity.this);
            dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprogress.setMessage("กำลังโลหดข้อมูลโปรดรอ");
            dialogprogress.setIndeterminate(true);
            dialogprogress.setCanceledOnTouchOutside(false);
            dialogprogress.show();

        }

        @Override
        protected Void doInBackground(String... strings) {

            // Sends the "getuserbyid" action with the user id given to execute.
            apiInterface.RequestUserInfo(API_KEY,
                    CODE,"getuserbyid",strings[0]).enqueue(new Callback<UserInfoResponse>() {
                @Override
                public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {

                    UserInfoResponse userInfoResponse = response.body();
                    dialogprogress.dismiss();

                    // Status is compared as the text "true". Any other value, including null,
                    // takes the failure branch and shows the server's message; with no body (an
                    // HTTP error status) it shows the HTTP status message.
                    if (userInfoResponse != null && "true".equals(userInfoResponse.getResponse_status())) {
                        Log.e("in", "true");
                        List<UserInfoResponse.UserInfoResponseData> responsedatas = userInfoResponse.getResponse_data();


                        // Only the first element of response_data is read, and its username is
                        // shown in the mail text view.
                        String email =         responsedatas.get(0).getUsername();
                        String name =          responsedatas.get(0).getName();
                        String profile_image = responsedatas.get(0).getProfile_image();

                        textmail.setText(email);
                        textname.setText(name);

                        // Glide loads the image URL asynchronously into the circular view, scaled
                        // with fitCenter.
                        Glide.with(ChangepasswordActivity.this).load(profile_image).fitCenter().into(profile_img);

                    } else {
                        String message = userInfoResponse == null ? response.message() : userInfoResponse.getResponse_message();
                        Toast.makeText(ChangepasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                    // Reached on network errors or when the response cannot be converted; the
                    // dialog is dismissed so the screen does not stay blocked.
                    dialogprogress.dismiss();
                    Log.e("onFailure", t.toString());
                    Toast.makeText(ChangepasswordActivity.this, "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            // Returns at once, before the response arrives, so onPostExecute carries no result;
            // all handling is in the callbacks.
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


    /**
     * Follows the same pattern as the user-info task: show the dialog, enqueue the call, then
     * handle the result and dismiss the dialog in the callbacks.
     */
    public class BackgroundProcessChangePassword extends AsyncTask<String,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogprogress = new ProgressDialog(ChangepasswordActivity.this);
            dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprogress.setMessage("Loading. Please wait...");
            dialogprogress.setIndeterminate(true);
            dialogprogress.setCanceledOnTouchOutside(false);
            dialogprogress.show();

        }

        @Override
        protected Void doInBackground(String... strings) {

            // Sends the "editpassword" action with the user id and the old and new passwords; the
            // confirmation is only checked locally and is not sent.
            apiInterface.RequestChangePassword(API_KEY,
                    CODE,"editpassword",userid,getoldpass,getnewpass).enqueue(new Callback<ChangePasswordResponse>() {
                @Override
                public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {

                    ChangePasswordResponse changePasswordResponse = response.body();

                    dialogprogress.dismiss();

                    if (changePasswordResponse != null && "true".equals(changePasswordResponse.getResponse_status())) {


                        // The fields are cleared only on success, so after a rejected change the
                        // user can correct the input and submit again.
                        oldpass_edt.setText("");
                        password_edt.setText("");
                        passwordagain_edt.setText("");

                        Toast.makeText(ChangepasswordActivity.this,"Password ของคุณถูกเปลี่ยนเรียบร้อยแล้ว",Toast.LENGTH_SHORT).show();


                    } else {

                        // If there is no body, as with an HTTP error status, the HTTP status
                        // message is shown; otherwise the server's own message is shown.
                        String message = changePasswordResponse == null ? response.message() : changePasswordResponse.getResponse_message();
                        Toast.makeText(ChangepasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                    dialogprogress.dismiss();

                    Log.e("onFailure", t.toString());
                    Toast.makeText(ChangepasswordActivity.this, "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            return null;

        }
    }

}
