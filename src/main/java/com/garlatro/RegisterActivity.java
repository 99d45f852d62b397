/*
 * Checks the form when the button is tapped, then sends a register request. On success it takes
 * the new user id from the reply and, when a Facebook id is present, makes a second call to link
 * it before telling the user to log in. The progress dialog opened for the first call stays up
 * across both calls and is closed in whichever callback ends the chain. A failed link still ends
 * in the done dialog, because the account already exists by then.
 */
package com.garlatro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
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
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.LinkFacbookResponse;
import com.garlatro.APIconnection.Model.RegisterResponse;
import com.garlatro.Model.FacebookDetail;
import com.garlatro.Service.ConnectionInternet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates an account. A FacebookDetail under "facebookdetail" fills the form, and the new account
 * is then linked to that Facebook id. On success the screen closes back to the login screen.
 */
public class RegisterActivity extends AppCompatActivity {

    private final static String API_KEY = "YOUR_API_KEY";
    private final static String CODE = "YOUR_APP_CODE";

    ImageView box_back;
    CircularImageView profile_img;
    EditText email_edt, password_edt, passwordagain_edt, name_edt;
    Button register_btn;
    ProgressDialog dialogprogress;
    APIInterface apiInterface;
    FacebookDetail facebookDetail;
    /**
     * Copied from the form at tap time and read later by the task, so the request carries what was
     * entered when the button was pressed.
     */
    String getemail, getpassword, getname, getimage;

    private void init() {
        box_back = findViewById(R.id.box_back);
        profile_img = findViewById(R.id.profile_img);
        email_edt = findViewById(R.id.email_edt);
        password_edt = findViewById(R.id.password_edt);
        passwordagain_edt = findViewById(R.id.passwordagain_edt);
        name_edt = findViewById(R.id.name_edt);
        register_btn = findViewById(R.id.register_btn);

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
        // Must precede setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the keyboard closed when the screen opens, even though the form has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        init();

        facebookDetail = (FacebookDetail) getIntent().getSerializableExtra("facebookdetail");
        // Without the extra the form starts empty; registration then sends an empty image and
        // skips the link call.
        if (facebookDetail != null) {
            email_edt.setText(facebookDetail.getFB_email());
            name_edt.setText(facebookDetail.getFB_name());
            Glide.with(RegisterActivity.this).load(facebookDetail.getFB_imgurl()).fitCenter().into(profile_img);
        }

        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getemail = email_edt.getText().toString().trim();
                // The password is not trimmed, unlike email and name, so spaces count and must
                // match the confirmation exactly: " abc" and "abc" fail the check.
                getpassword = password_edt.getText().toString();
                getname = name_edt.getText().toString().trim();
                // Checks run in this order and stop at the first problem, so only one toast shows;
                // a bad email together with an empty name reports only the email.
                if (getemail.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(getemail).matches()) {
                    Toast.makeText(RegisterActivity.this, "Please check email", Toast.LENGTH_SHORT).show();
                } else if (getpassword.isEmpty()) {
                    Toast.makeText(RegisterActivity.this, "Please input password", Toast.LENGTH_SHORT).show();
                } else if (!getpassword.equals(passwordagain_edt.getText().toString())) {
                    Toast.makeText(RegisterActivity.this, "Password and Confirm password do not match", Toast.LENGTH_SHORT).show();
                } else if (getname.isEmpty()) {
                    Toast.makeText(RegisterActivity.this, "Please input name", Toast.LENGTH_SHORT).show();
                } else if (ConnectionInternet.haveNetworkConnection(RegisterActivity.this)) {
                    // The Facebook picture URL if one was handed over, otherwise an empty string.
                    getimage = facebookDetail != null ? facebookDetail.getFB_imgurl() : "";
                    new BackgroundProcessRegister().execute();
                } else {
                    ConnectionInternet.ConnectionAlertDialog(RegisterActivity.this);
                }
            }
        });
    }

    public class BackgroundProcessRegister extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogprogress = new ProgressDialog(RegisterActivity.this);
            dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprogress.setMessage("Loading. Please wait...");
            dialogprogress.setIndeterminate(true);
            dialogprogress.setCanceledOnTouchOutside(false);
            dialogprogress.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            // "User" is sent as a fixed last argument with every registration from this screen.
            apiInterface.RequestRegister(API_KEY, CODE, "register", getemail, getpassword, getname, getimage, "User")
                    .enqueue(new Callback<RegisterResponse>() {
                @Override
                public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                    RegisterResponse registerResponse = response.body();
                    if ("true".equals(registerResponse.getResponse_status())) {
                        // The new account's id is taken from the first entry of response_data and
                        // is needed only for the link call.
                        String user_id = registerResponse.getResponse_data().get(0).getUser_id();
                        // Linking needs both a FacebookDetail and its id; any other registration
                        // ends here with the done dialog.
                        if (facebookDetail != null && facebookDetail.getFB_id() != null) {
                            linkFacebook(user_id, facebookDetail.getFB_id());
                        } else {
                            dialogprogress.dismiss();
                            DoneAlertDialog();
                        }
                    } else {
                        // A rejected registration keeps the form filled, so the user can correct
                        // it and tap again.
                        dialogprogress.dismiss();
                        Toast.makeText(RegisterActivity.this, registerResponse.getResponse_message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<RegisterResponse> call, Throwable t) {
                    dialogprogress.dismiss();
                    Log.e("onFailure", t.toString());
                    Toast.makeText(RegisterActivity.this, "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }
    }

    private void linkFacebook(String user_id, String facebook_id) {
        apiInterface.RequestLinkFacebook(API_KEY, CODE, "link_facebook", user_id, facebook_id).enqueue(new Callback<LinkFacbookResponse>() {
            @Override
            public void onResponse(Call<LinkFacbookResponse> call, Response<LinkFacbookResponse> response) {
                // The dialog is closed here rather than in the register callback because, on the
                // Facebook path, this call ends the chain.
                dialogprogress.dismiss();
                LinkFacbookResponse linkResponse = response.body();
                // A refused link shows the server's message but still leads to the done dialog,
                // since the account itself was created.
                if (!"true".equals(linkResponse.getResponse_status())) {
                    Toast.makeText(RegisterActivity.this, linkResponse.getResponse_message(), Toast.LENGTH_SHORT).show();
                }
                DoneAlertDialog();
            }

            @Override
            public void onFailure(Call<LinkFacbookResponse> call, Throwable t) {
                dialogprogress.dismiss();
                Log.e("onFailure", t.toString());
                Toast.makeText(RegisterActivity.this, "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();
                // A connection failure here also ends in the done dialog, for the same reason.
                DoneAlertDialog();
            }
        });
    }

    private void DoneAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alert");
        builder.setMessage("Your account has been created. Please login.");
        // Not cancelable, so the only way out is OK, which closes this screen.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere hides the keyboard if a view holds focus. The event is still passed
        // on, so taps on buttons and fields work as usual.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }
}
