/*
 * Lets a user request a password-reset email. Pressing send first checks for a network connection,
 * then validates the typed address, and only then starts BackgroundProcessSendEmail, which shows a
 * spinner and enqueues the Retrofit call. The response callback ends the flow: on success a
 * non-cancelable alert appears, and its OK button dismisses the spinner and closes the screen;
 * otherwise the spinner is dismissed and a toast shows the reason. The spinner is kept in the
 * activity field dialogprogress so that the callbacks can reach it.
 */
package com.garlatro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.ForgetpasswordResponse;
import com.garlatro.Service.ConnectionInternet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotpasswordActivity extends AppCompatActivity {

    EditText email_edt;
    TextView back_login;
    Button send_fgp_btn,back_btn;

    APIInterface apiInterface;
    /**
     * Both values are sent as the first two arguments of every reset request.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String CODE = "YOUR_APP_CODE";

    String getEmail ;
    ProgressDialog dialogprogress;

    private void init(){
        email_edt = findViewById(R.id.email_edt);
        back_login =  findViewById(R.id.back_login);
        send_fgp_btn = findViewById(R.id.send_fgp_btn);
        back_btn = findViewById(R.id.back_btn);

        back_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();

            }
        });
        back_login.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forgotpassword);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Built in onCreate before the send listener is attached, so it is already set by the time
        // BackgroundProcessSendEmail uses it.
        apiInterface = APIClient.getClient().create(APIInterface.class);


        init();

        send_fgp_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (ConnectionInternet.haveNetworkConnection(ForgotpasswordActivity.this)) {

                    getEmail = email_edt.getText().toString();
                    // An empty or malformed address only shows a toast; no request is made and no
                    // spinner is started.
                    if (getEmail.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(getEmail).matches()) {
                        Toast.makeText(ForgotpasswordActivity.this, "Please check email", Toast.LENGTH_SHORT).show();
                    }else{
                        new BackgroundProcessSendEmail().execute(getEmail);
                    }

                } else {

                    ConnectionInternet.ConnectionAlertDialog(ForgotpasswordActivity.this);
                }



            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();

    }
    /**
     * doInBackground only enqueues the call and returns at once, so onPostExecute runs before any
     * response arrives; this is why the spinner is dismissed in the Retrofit callbacks and not in
     * onPostExecute.
     */
    public class BackgroundProcessSendEmail extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Created here on the UI thread and stored in the activity field so that onResponse
            // and onFailure can dismiss it later; an outside touch cannot close it.
            dialogprogress = new ProgressDialog(ForgotpasswordActivity.this);
            dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprogress.setMessage("กำลังส่งคำร้องขอ โปรดรอ....");
            dialogprogress.setIndeterminate(true);
            dialogprogress.setCanceledOnTouchOutside(false);
            dialogprogress.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            String getEmail = params[0];

            // enqueue runs the request off the calling thread, and Retrofit on Android delivers
            // onResponse or onFailure on the main thread, which lets them show dialogs and toasts.
            Call<ForgetpasswordResponse> call = apiInterface.RequestForgetpassword(API_KEY,CODE,"resetpassword_sendmail",getEmail);
            call.enqueue(new Callback<ForgetpasswordResponse>() {
                @Override
                public void onResponse(Call<ForgetpasswordResponse> call, Response<ForgetpasswordResponse> response) {
                    ForgetpasswordResponse res = response.body();
                    // Only the exact string "true" counts as success. A null status, or no body at
                    // all (an HTTP error status), goes to the else branch.
                    if(res != null && "true".equals(res.getResponse_status())){
                        AlertDialog.Builder builder = new AlertDialog.Builder(ForgotpasswordActivity.this,R.style.MyAlertDialogStyle);
                        builder.setTitle("Alert");
                        builder.setMessage("An email was sent to your email. It contains a link which you must click to confirm your password change.");
                        // Not cancelable, so OK is the only way out; the spinner stays up behind
                        // the alert until OK is pressed.
                        builder.setCancelable(false);
                        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialogprogress.dismiss();
                                finish();
                            }
                        });
                        builder.show();

                    }else{
                        dialogprogress.dismiss();
                        // For any other status, the server's own message is shown as it was
                        // received; with no body, the HTTP status message.
                        String message = res == null ? response.message() : res.getResponse_message();
                        Toast.makeText(ForgotpasswordActivity.this,message,Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ForgetpasswordResponse> call, Throwable t) {
                    // Covers network errors and bodies that could not be converted; the spinner is
                    // closed and the exception text is shown in a toast.
                    dialogprogress.dismiss();
                    Log.e("onFailure",t.toString());
                    Toast.makeText(ForgotpasswordActivity.this, "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();

                }
            });
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

    }

}
