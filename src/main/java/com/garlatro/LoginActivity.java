/*
 * Signs a user in, either with email and password or through Facebook, by calling the backend
 * through Retrofit. On success it stores the user id in the "Panta" shared preferences and opens
 * MainActivity. onCreate sets up the window, asks for runtime permissions, binds views through
 * init and wires the click listeners. On the Facebook path, facebook_btn shows the progress dialog
 * and clicks the LoginButton. The LoginManager callback then reads the email from a Graph "me"
 * request and gets the Profile, waiting on a ProfileTracker if needed. It passes the profile id to
 * LioginFacbookRetrofit2Api, which either signs the user in or opens RegisterActivity.
 * onActivityResult must forward results to FBcallbackManager for those callbacks to fire.
 */
package com.garlatro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.LoginFacebookResponse;
import com.garlatro.APIconnection.Model.LoginResponse;
import com.garlatro.Model.FacebookDetail;
import com.garlatro.Service.ConnectionInternet;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    Button login_btn;
    /**
     * Filled from the two edit texts on each login click, and read only in that handler.
     */
    String getuserName, getpassword ;
    LinearLayout facebook_btn;
    Button regis_btn;
    EditText username_edt, password_edt;
    TextView forgetpass;

    SharedPreferences sharedPref;
    /**
     * Shared by both login paths; each success writes userid, save_signin and isfacebook through
     * it, then commits.
     */
    SharedPreferences.Editor editor;
    /**
     * Built in onCreate before any listener is set, so every click handler can use it.
     */
    APIInterface apiInterface;

    FrameLayout FrameLayoutFacebook;
    LoginButton fb_login_button;
    /**
     * Dispatches Facebook login results, passed to it from onActivityResult, to the callbacks
     * registered on it in onCreate.
     */
    CallbackManager FBcallbackManager;

    /**
     * Read once in onCreate and used only in a log line in the Graph callback.
     */
    AccessToken FBaccessToken;
    AccessTokenTracker FBaccessTokenTracker;
    /**
     * Created only when no Profile is loaded yet after the Graph response; otherwise it stays
     * null, which is why onDestroy checks it.
     */
    ProfileTracker FBprofileTracker;
    /**
     * Written by the Graph callback and then copied into FacebookDetail. If getString throws
     * because the key is missing, the field keeps its earlier value, since the exception is only
     * printed.
     */
    String email;

    //permission
    String[] PERMISSIONS = {
            "android.permission.CAMERA",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WAKE_LOCK",
            "android.permission.WRITE_SETTINGS",
            "android.permission.RECORD_AUDIO"
    };
    /**
     * Request code sent with the permission request in onCreate.
     */
    int PERMISSION_ALL = 1;

    //progress
    ProgressDialog dialogprogress;

    /**
     * CODE and API_KEY are the first two arguments of both backend requests made here, ahead of
     * the action name.
     */
    private static final String CODE ="YOUR_APP_CODE";
    private static final String API_KEY ="YOUR_API_KEY";

    /**
     * Binds views and builds the progress dialog. It must run after setContentView, because
     * findViewById searches the inflated layout, and before any listener is attached.
     */
    private void init() {
        sharedPref = getSharedPreferences("Panta", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        //set item
        username_edt  = findViewById(R.id.username_edt);
        password_edt  = findViewById(R.id.password_edt);
        login_btn = findViewById(R.id.login_btn);
        regis_btn = findViewById(R.id.regis_btn);
        forgetpass = findViewById(R.id.forgetpass);
        facebook_btn = findViewById(R.id.facebook_btn);
        fb_login_button = findViewById(R.id.fb_login_button);

        //init progress
        dialogprogress = new ProgressDialog(LoginActivity.this);
        dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialogprogress.setMessage("กำลัง Log in โปรดรอ....");
        dialogprogress.setIndeterminate(true);
        // A touch outside does not close the dialog, so it stays up until a callback dismisses it.
        dialogprogress.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; Android rejects it once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        //set full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //keep keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Initializes the Facebook SDK before the CallbackManager is created and the LoginButton
        // is configured below.
        FacebookSdk.sdkInitialize(getApplicationContext());

        //get permission
        if (!hasPermissions(LoginActivity.this, PERMISSIONS)) {
            Log.e("permission", "check in");
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        } else {
            Log.e("permission", "check in already");
        }

        //set item
        init();

        //press
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getuserName = username_edt.getText().toString();
                getpassword = password_edt.getText().toString();
                if (!getuserName.isEmpty() && (Patterns.EMAIL_ADDRESS.matcher(getuserName).matches())) {
                    if (!getpassword.isEmpty()) {
                        // The network is checked before the dialog is shown, so an offline device
                        // gets the alert dialog and no spinner.
                        if (ConnectionInternet.haveNetworkConnection(LoginActivity.this)) {
                            dialogprogress.show();
                            // Runs asynchronously; the dialog shown above is dismissed in the
                            // Retrofit callback.
                            loginRetrofit2Api(getuserName, getpassword);
                        }else {
                            ConnectionInternet.ConnectionAlertDialog(LoginActivity.this);
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "Please input password", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Please check email", Toast.LENGTH_SHORT).show();
                }
            }
        });

        regis_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ConnectionInternet.haveNetworkConnection(LoginActivity.this)) {
                    Intent intent = new Intent(LoginActivity.this, LinkFBActivity.class);
                    // The extra key is used exactly as spelled; false marks this as a plain
                    // registration rather than a Facebook one.
                    intent.putExtra("isfacbook",false);
                    startActivity(intent);
                }else {
                    ConnectionInternet.ConnectionAlertDialog(LoginActivity.this);
                }
            }
        });

        forgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ConnectionInternet.haveNetworkConnection(LoginActivity.this)) {
                    Intent intent = new Intent(LoginActivity.this, ForgotpasswordActivity.class);
                    startActivity(intent);
                }else {
                    ConnectionInternet.ConnectionAlertDialog(LoginActivity.this);
                }
            }
        });

        /*Facebook*/
        if (Profile.getCurrentProfile() != null) {
            Log.e("facebook", "null profile");
        }
        FBcallbackManager = CallbackManager.Factory.create();
        // Asks for profile, email and friends access. The Graph request below reads only the email
        // from the result.
        fb_login_button.setReadPermissions(Arrays.asList("public_profile", "email", "user_friends"));
        // This button callback only logs or shows a toast. The sign-in work happens in the
        // LoginManager callback registered further down.
        fb_login_button.registerCallback(FBcallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                //login success
                Log.e("fb _login", "facebook:onSuccess");
            }
            @Override
            public void onCancel() {
                Log.e("fb _login", "facebook:onCancel");
            }
            @Override
            public void onError(FacebookException error) {
                Toast.makeText(LoginActivity.this, "Facebook login error Please try again", Toast.LENGTH_SHORT).show();
            }
        });

        // An AccessTokenTracker starts tracking when constructed. This one only logs token changes
        // and is stopped in onDestroy.
        FBaccessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                Log.e("FBaccessTokenTracker", "oldAccessToken : " + oldAccessToken);
                Log.e("FBaccessTokenTracker", "currentAccessToken : " + currentAccessToken);
            }
        };
        FBaccessToken = AccessToken.getCurrentAccessToken();

        // Main Facebook flow. It runs a Graph request for the email, then sends the profile id to
        // the backend.
        LoginManager.getInstance().registerCallback(FBcallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult login_result) {

                final String accessToken = login_result.getAccessToken().getToken();
                GraphRequest request = GraphRequest.newMeRequest(
                        login_result.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object, GraphResponse response) {
                                Log.v("LoginActivity", response.toString());

                                try {
                                    // A failed request brings no object, and so no email.
                                    email = object == null ? null : object.getString("email");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Right after login the Profile may not be loaded yet, so a null
                                // result is handled by waiting for the profile to change.
                                final Profile currentProfile = Profile.getCurrentProfile();
                                if (currentProfile == null) {

                                    // wait for the profile to be loaded
                                    FBprofileTracker = new ProfileTracker() {

                                        @Override
                                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                            Log.e("test facebook callback", "onSuccess onCurrentProfileChanged  currentProfile: " + currentProfile);
                                            stopTracking();
                                            Profile.setCurrentProfile(currentProfile);

                                            Log.e("FBprofileTracker", "nulloldProfile : " + oldProfile);
                                            Log.e("FBprofileTracker", "null currentProfile : " + currentProfile);

                                            if (currentProfile != null) {
                                                Log.e("FB state", "currentProfile not null");

                                                Log.e("test facebook callback", "null onSuccess Profile id: " + currentProfile.getId());

                                                //pop retrofit
                                                FacebookDetail fbdetail = new FacebookDetail();
                                                fbdetail.setFB_id(currentProfile.getId());
                                                fbdetail.setFB_name(currentProfile.getName());
                                                fbdetail.setFB_email(email);
                                                // The picture URI is requested at 250 by 250 and
                                                // stored as its string form.
                                                fbdetail.setFB_imgurl(String.valueOf(currentProfile.getProfilePictureUri(250, 250)));

                                                // Same as the branch below; it only differs in when
                                                // the profile becomes available.
                                                LioginFacbookRetrofit2Api(currentProfile.getId(), fbdetail);
                                            } else {
                                                Log.e("FB state", "currentProfile null");
                                            }
                                        }
                                    };
                                } else {
                                    Log.e("test facebook callback", "onSuccess FBaccessToken: " + FBaccessToken);
                                    Log.e("test facebook callback", "onSuccess Profile: " + currentProfile.getId() + currentProfile.getName());

                                    //pop retrofit
                                    FacebookDetail fbdetail = new FacebookDetail();
                                    fbdetail.setFB_id(currentProfile.getId());
                                    fbdetail.setFB_name(currentProfile.getName());
                                    fbdetail.setFB_email(email);
                                    fbdetail.setFB_imgurl(String.valueOf(currentProfile.getProfilePictureUri(250, 250)));

                                    LioginFacbookRetrofit2Api(currentProfile.getId(), fbdetail);
                                }
                            }
                        });
                Bundle parameters = new Bundle();

                // Several fields are requested, but only email is read from the response object.
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Closes the dialog that facebook_btn showed before starting the login.
                dialogprogress.dismiss();
                Log.e("test facebook callback", "onCancel");
            }

            @Override
            public void onError(FacebookException e) {
                dialogprogress.dismiss();
                Log.e("test facebook callback", "onError : " + e);

                Toast.makeText(LoginActivity.this, "Facebook login error please Check internet connection", Toast.LENGTH_SHORT).show();
            }
        });

        // facebook_btn is the visible layout; it triggers the Facebook LoginButton through
        // performClick so that the LoginButton's own login flow runs.
        facebook_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(ConnectionInternet.haveNetworkConnection(LoginActivity.this)) {
                    dialogprogress.show();
                    fb_login_button.performClick();
                }else {
                    ConnectionInternet.ConnectionAlertDialog(LoginActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands Facebook's activity result to the callback manager, which invokes whichever
        // callback matches.
        if (FBcallbackManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
    }

    //permission some item
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sends the "login" action with the email and password. Retrofit runs the call off the main
     * thread and delivers the callbacks on it, so the UI can be updated there.
     */
    private void loginRetrofit2Api(final String userName, String password) {
        Call<LoginResponse> call = apiInterface.RequestLogin(API_KEY,CODE,"login",userName, password);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                final LoginResponse responsebody = response.body();

                // Success needs a body and a status equal to the string "true". Writing
                // "true".equals keeps a null status from throwing.
                if (responsebody != null && "true".equals(responsebody.getResponse_status())) {
                    dialogprogress.dismiss();
                    List<LoginResponse.LoginResponseData> result_data = responsebody.getResponse_data();
                    // Only the first entry of response_data is used.
                    String user_id = result_data.get(0).getUser_id();
                    //save ID to prefrence
                    if(result_data.get(0).getUsertype().equalsIgnoreCase("Official")){
                        Toast.makeText(LoginActivity.this,"Account นี้ไม่สามารถ login ได้", Toast.LENGTH_LONG).show();
                    }else{
                        editor.putString("userid", user_id);
                        editor.putString("save_signin", "OK");
                        editor.putBoolean("isfacebook",false);
                        // commit writes synchronously, so the preferences are stored before
                        // MainActivity starts. finish then removes this screen from the back
                        // stack.
                        editor.commit();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    dialogprogress.dismiss();
                    // With no body, which happens on an HTTP error status, the HTTP reason phrase
                    // is shown instead of the server's message.
                    String messs_error = responsebody == null ? response.message() : responsebody.getResponse_message();
                    Toast.makeText(LoginActivity.this, messs_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                dialogprogress.dismiss();
                Log.e("onFailure", t.toString());
                Toast.makeText(LoginActivity.this, "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Sends the "login_facebook" action with only the Facebook id. There are three outcomes: an
     * HTTP error, a known account that is signed in, or any other status, which goes to
     * registration with fbdetail.
     */
    private void LioginFacbookRetrofit2Api(final String facID, final FacebookDetail fbdetail) {
        Call<LoginFacebookResponse> call = apiInterface.RequestLoginFacebook(API_KEY,CODE,"login_facebook",facID);
        call.enqueue(new Callback<LoginFacebookResponse>() {
            @Override
            public void onResponse(Call<LoginFacebookResponse> call, Response<LoginFacebookResponse> response) {
                final LoginFacebookResponse responsebody = response.body();
                if (responsebody == null) {
                    // An HTTP error status: no answer on the account, so no registration either.
                    dialogprogress.dismiss();
                    Toast.makeText(LoginActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                } else if ("true".equals(responsebody.getResponse_status())) {
                    Toast.makeText(LoginActivity.this, " Facebook login", Toast.LENGTH_SHORT).show();
                    dialogprogress.dismiss();
                    List<LoginFacebookResponse.LoginFacebookResponseData> result_data = responsebody.getResponse_data();
                    // As in the email path, only the first entry of response_data is read.
                    String user_id = result_data.get(0).getUser_id();

                    //save ID to prefrence
                    editor.putString("userid", user_id);
                    editor.putString("save_signin", "OK");
                    // isfacebook is true here, against false on the email path, so the stored flag
                    // records which path signed in.
                    editor.putBoolean("isfacebook",true);
                    editor.commit();

                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    dialogprogress.dismiss();

                    Toast.makeText(LoginActivity.this, "New Account with Facebook login", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    intent.putExtra("facebookdetail",fbdetail); //send data
                    startActivity(intent);
                }

            }

            @Override
            public void onFailure(Call<LoginFacebookResponse> call, Throwable t) {
                dialogprogress.dismiss();
                Log.e("onFailure", t.toString());
                Toast.makeText(LoginActivity.this, "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The access token tracker always exists after onCreate; the profile tracker exists only
        // if the profile had to be waited for.
        FBaccessTokenTracker.stopTracking();
        if (FBprofileTracker != null) {
            FBprofileTracker.stopTracking();
        }
    }

    /**
     * Runs for every touch event, down, move and up, before the views get it. It hides the
     * keyboard while any view has focus, then passes the event on so normal handling continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent)
    {
        //hide the keyboard on any touch while a view has focus
        if (getCurrentFocus()!=null)
        {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        return super.dispatchTouchEvent( motionEvent );
    }

}
