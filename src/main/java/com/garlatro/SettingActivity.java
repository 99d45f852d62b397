/*
 * Lets the signed-in user view and edit their account by sending one Retrofit request per action,
 * each identified by the userid read from the "Panta" preferences. onCreate wires each button to
 * an input and network check, then to an AsyncTask subclass whose doInBackground only enqueues the
 * call; the Retrofit callbacks update the views. A successful picture upload, PIN check, Facebook
 * link or unlink starts BackgroundProcessGetUserinfo again, so the screen is redrawn from server
 * data. The tasks share one progress dialog field, the preferences editor, and facebook_id, which
 * decides whether the Facebook button links or unlinks.
 */
package com.garlatro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.LinkFacbookResponse;
import com.garlatro.APIconnection.Model.PINResponse;
import com.garlatro.APIconnection.Model.PhoneResponse;
import com.garlatro.APIconnection.Model.ShortResponse;
import com.garlatro.APIconnection.Model.UnlinkFacebookResponse;
import com.garlatro.APIconnection.Model.UpdateInfoResponse;
import com.garlatro.APIconnection.Model.UpdateProfileImgResponse;
import com.garlatro.APIconnection.Model.UserInfoResponse;
import com.garlatro.Service.ConnectionInternet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's profile: name, picture, phone with PIN, Facebook link, change password
 * (accounts signed in with a password) and log out.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Passed as the first two arguments of every request in this class, ahead of the action name
     * such as "getuserbyid" or "logout".
     */
    private final static String API_KEY = "YOUR_API_KEY";
    private final static String CODE = "YOUR_APP_CODE";
    /**
     * onActivityResult checks this request code to tell an image pick apart from the Facebook
     * login results that arrive through the same method.
     */
    private final static int PICK_IMAGE = 1;

    ImageView box_back, how_to_btn, tel_check_img;
    CircularImageView profile_img;
    TextView textmail, texttel;
    EditText name_edt, tel_edt, pin_edt;
    Button save_name_btn, send_tel_btn, send_pin_btn, facebook_btn, changepass_btn, logout_btn;
    LoginButton fb_login_button;
    /**
     * Holds the shared "Panta" preferences; userid and the Facebook sign-in flag are read from it,
     * and logout removes keys through editor.
     */
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * Holds only the most recently shown progress dialog, and each callback dismisses whatever
     * this field points to when it runs, so showProgress must run before the matching callback.
     */
    ProgressDialog dialogprogress;
    APIInterface apiInterface;
    CallbackManager FBcallbackManager;
    /**
     * Used only when a Facebook login succeeds before the SDK has a current profile, so the link
     * request can wait for that profile.
     */
    ProfileTracker FBprofileTracker;

    /**
     * userid is read once in init and is null if no id was saved. facebook_id is set by the
     * user-info response and stays null or empty while the account has no Facebook link.
     */
    String userid, facebook_id;

    /**
     * Must run after setContentView, because every findViewById here looks in that layout. It must
     * also run before the listeners in onCreate, which use these views and userid.
     */
    private void init() {
        sharedPref = getSharedPreferences("Panta", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        userid = sharedPref.getString("userid", null);

        box_back = findViewById(R.id.box_back);
        how_to_btn = findViewById(R.id.how_to_btn);
        tel_check_img = findViewById(R.id.tel_check_img);
        profile_img = findViewById(R.id.profile_img);
        textmail = findViewById(R.id.textmail);
        texttel = findViewById(R.id.texttel);
        name_edt = findViewById(R.id.name_edt);
        tel_edt = findViewById(R.id.tel_edt);
        pin_edt = findViewById(R.id.pin_edt);
        save_name_btn = findViewById(R.id.save_name_btn);
        send_tel_btn = findViewById(R.id.send_tel_btn);
        send_pin_btn = findViewById(R.id.send_pin_btn);
        facebook_btn = findViewById(R.id.facebook_btn);
        fb_login_button = findViewById(R.id.fb_login_button);
        changepass_btn = findViewById(R.id.changepass_btn);
        logout_btn = findViewById(R.id.logout_btn);

        // Accounts flagged in preferences as Facebook sign-ins have no password to change, so the
        // button is hidden for them. A missing flag defaults to false, which shows the button.
        changepass_btn.setVisibility(sharedPref.getBoolean("isfacebook", false) ? View.GONE : View.VISIBLE);

        box_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        how_to_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, HowtoActivity.class));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the window rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the keyboard closed when the screen opens, even though several edit fields can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The API interface and the Facebook SDK are set up before init and before the first
        // request, since the request and the login button both need them.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        FacebookSdk.sdkInitialize(getApplicationContext());
        init();

        // Loads the profile at once. Until the response arrives, the views keep their layout
        // defaults and facebook_id stays null.
        new BackgroundProcessGetUserinfo().execute(userid);

        save_name_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that a name made only of spaces counts as empty and is rejected
                // before the network check.
                String name = name_edt.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(SettingActivity.this, "Please input name", Toast.LENGTH_SHORT).show();
                } else if (ConnectionInternet.haveNetworkConnection(SettingActivity.this)) {
                    new BackgroundProcessUpdateInfo().execute(userid, name);
                } else {
                    ConnectionInternet.ConnectionAlertDialog(SettingActivity.this);
                }
            }
        });

        profile_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens any image-providing app. The chosen content URI comes back to
                // onActivityResult with PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });

        send_tel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel = tel_edt.getText().toString().trim();
                if (tel.isEmpty()) {
                    Toast.makeText(SettingActivity.this, "Please input phone number", Toast.LENGTH_SHORT).show();
                } else if (ConnectionInternet.haveNetworkConnection(SettingActivity.this)) {
                    // Only sends the number to the server and does not refresh the screen. A later
                    // PIN submission finishes the check and triggers the reload.
                    new BackgroundProcessPhone().execute(userid, tel);
                } else {
                    ConnectionInternet.ConnectionAlertDialog(SettingActivity.this);
                }
            }
        });

        send_pin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = pin_edt.getText().toString().trim();
                if (pin.isEmpty()) {
                    Toast.makeText(SettingActivity.this, "Please input PIN", Toast.LENGTH_SHORT).show();
                } else if (ConnectionInternet.haveNetworkConnection(SettingActivity.this)) {
                    new BackgroundProcessPIN().execute(userid, pin);
                } else {
                    ConnectionInternet.ConnectionAlertDialog(SettingActivity.this);
                }
            }
        });

        // onActivityResult forwards Facebook login results to this manager; without that
        // forwarding, none of the callbacks registered below would fire.
        FBcallbackManager = CallbackManager.Factory.create();
        fb_login_button.setReadPermissions(Arrays.asList("public_profile", "email", "user_friends"));
        LoginManager.getInstance().registerCallback(FBcallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Right after login the SDK may not have loaded the profile yet. A null profile is
                // therefore handled by tracking the next profile change instead of failing.
                Profile profile = Profile.getCurrentProfile();
                if (profile == null) {
                    FBprofileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                            // Stops after the first change, so one login sends at most one link
                            // request.
                            stopTracking();
                            if (currentProfile != null) {
                                new BackgroundProcessLinkFacebook().execute(userid, currentProfile.getId());
                            }
                        }
                    };
                } else {
                    new BackgroundProcessLinkFacebook().execute(userid, profile.getId());
                }
            }

            @Override
            public void onCancel() {
                // A cancelled login only logs; the button label and facebook_id stay as they were.
                Log.e("fb _login", "facebook:onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(SettingActivity.this, "Facebook link error Please try again", Toast.LENGTH_SHORT).show();
            }
        });

        facebook_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionInternet.haveNetworkConnection(SettingActivity.this)) {
                    ConnectionInternet.ConnectionAlertDialog(SettingActivity.this);
                } else if (facebook_id == null || facebook_id.isEmpty()) {
                    fb_login_button.performClick();
                } else {
                    new BackgroundProcessUnlinkFacebook().execute(userid);
                }
            }
        });

        changepass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, ChangepasswordActivity.class));
            }
        });

        logout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout needs the network because local sign-in data is cleared only after the
                // server confirms.
                if (ConnectionInternet.haveNetworkConnection(SettingActivity.this)) {
                    new BackgroundProcessLogout().execute(userid);
                } else {
                    ConnectionInternet.ConnectionAlertDialog(SettingActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Facebook manager first, image picks included, because
        // login results come back through this same method.
        FBcallbackManager.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a content URI, does nothing and uploads nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = null;
            try {
                // Any failure to open or decode the stream is only logged and leaves bitmap null,
                // which the next check turns into a message.
                InputStream in = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("pick image", e.toString());
            }
            if (bitmap == null) {
                Toast.makeText(this, "Cannot read this picture", Toast.LENGTH_SHORT).show();
                return;
            }
            // Passed through SOSsendActivity.getResizedBitmap with 720 as its size argument, then
            // written as JPEG at quality 90.
            bitmap = SOSsendActivity.getResizedBitmap(bitmap, 720);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            // Base64.DEFAULT inserts line breaks into long output. The string is prefixed so the
            // server receives a data URI of the form "data:image/jpeg;base64,...".
            String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            new BackgroundProcessUploadImg().execute(userid, "data:image/jpeg;base64," + encodedImage);
        }
    }

    /**
     * Creates a new spinner dialog on each call and stores it in dialogprogress. Touches outside
     * do not close it, so it stays up until a callback dismisses it.
     */
    private void showProgress() {
        dialogprogress = new ProgressDialog(SettingActivity.this);
        dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialogprogress.setMessage("Loading. Please wait...");
        dialogprogress.setIndeterminate(true);
        dialogprogress.setCanceledOnTouchOutside(false);
        dialogprogress.show();
    }

    /**
     * Every onFailure in this class calls this method. It closes the dialog, logs the throwable
     * and shows its text to the user.
     */
    private void showFailure(Throwable t) {
        dialogprogress.dismiss();
        Log.e("onFailure", t.toString());
        Toast.makeText(SettingActivity.this, "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();
    }

    private void showMessage(String message) {
        Toast.makeText(SettingActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the screen from the first entry of response_data. A response_status other than the
     * string "true" shows the server's message instead.
     */
    public class BackgroundProcessGetUserinfo extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected Void doInBackground(String... strings) {
            // doInBackground only enqueues the call, so the task finishes at once and Retrofit
            // performs the request. Retrofit on Android delivers callbacks on the main thread,
            // which is what lets them touch views directly.
            apiInterface.RequestUserInfo(API_KEY, CODE, "getuserbyid", strings[0]).enqueue(new Callback<UserInfoResponse>() {
                @Override
                public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                    UserInfoResponse userInfoResponse = response.body();
                    dialogprogress.dismiss();
                    if ("true".equals(userInfoResponse.getResponse_status())) {
                        UserInfoResponse.UserInfoResponseData data = userInfoResponse.getResponse_data().get(0);
                        textmail.setText(data.getUsername());
                        name_edt.setText(data.getName());
                        String tel = data.getTel();
                        // Any non-empty phone from the server is shown as verified. For example,
                        // null or "" shows "No verified phone" and hides the check mark.
                        boolean verified = tel != null && !tel.isEmpty();
                        texttel.setText(verified ? tel : "No verified phone");
                        tel_check_img.setVisibility(verified ? View.VISIBLE : View.GONE);
                        // Stored for the Facebook button's click handler. The same value sets the
                        // label, so the label and the action stay in step.
                        facebook_id = data.getFacebook_id();
                        facebook_btn.setText(facebook_id == null || facebook_id.isEmpty() ? "Link Facebook" : "Unlink Facebook");
                        // Glide loads the URL or path from the server asynchronously into the
                        // circular view, fitting it inside the view's bounds.
                        Glide.with(SettingActivity.this).load(data.getProfile_image()).fitCenter().into(profile_img);
                    } else {
                        showMessage(userInfoResponse.getResponse_message());
                    }
                }

                @Override
                public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                    showFailure(t);
                }
            });
            return null;
        }
    }

    /**
     * Sends the trimmed name. The reply only shows the server's message; the screen is not
     * reloaded, so the field keeps what the user typed.
     */
    public class BackgroundProcessUpdateInfo extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected Void doInBackground(String... strings) {
            apiInterface.RequestIUpdateInfo(API_KEY, CODE, "user_editinfo", strings[0], strings[1]).enqueue(new Callback<UpdateInfoResponse>() {
                @Override
                public void onResponse(Call<UpdateInfoResponse> call, Response<UpdateInfoResponse> response) {
                    dialogprogress.dismiss();
                    showMessage(response.body().getResponse_message());
                }

                @Override
                public void onFailure(Call<UpdateInfoResponse> call, Throwable t) {
                    showFailure(t);
                }
            });
            return null;
        }
    }

    /**
     * Uploads the data-URI image. On a "true" status the profile is reloaded, so the displayed
     * picture comes back from the server.
     */
    public class BackgroundProcessUploadImg extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected Void doInBackground(String... strings) {
            apiInterface.RequestUploadProfileImg(API_KEY, CODE, "user_editprofileimage", strings[0], strings[1]).enqueue(new Callback<UpdateProfileImgResponse>() {
                @Override
                public void onResponse(Call<UpdateProfileImgResponse> call, Response<UpdateProfileImgResponse> response) {
                    UpdateProfileImgResponse body = response.body();
                    dialogprogress.dismiss();
                    showMessage(body.getResponse_message());
                    if ("true".equals(body.getResponse_status())) {
                        new BackgroundProcessGetUserinfo().execute(userid);
                    }
                }

                @Override
                public void onFailure(Call<UpdateProfileImgResponse> call, Throwable t) {
                    showFailure(t);
                }
            });
            return null;
        }
    }

    /**
     * Sends the number for verification and only shows the server's reply; no state on this screen
     * changes.
     */
    public class BackgroundProcessPhone extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected Void doInBackground(String... strings) {
            apiInterface.RequestPhone(API_KEY, CODE, "user_phone", strings[0], strings[1]).enqueue(new Callback<PhoneResponse>() {
                @Override
                public void onResponse(Call<PhoneResponse> call, Response<PhoneResponse> response) {
                    dialogprogress.dismiss();
                    showMessage(response.body().getResponse_message());
                }

                @Override
                public void onFailure(Call<PhoneResponse> call, Throwable t) {
                    showFailure(t);
                }
            });
            return null;
        }
    }

    /**
     * Sends the PIN for the pending phone. On success the field is cleared and the profile
     * reloaded, so the phone appears as verified once the server returns it.
     */
    public class BackgroundProcessPIN extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected Void doInBackground(String... strings) {
            apiInterface.RequestPIN(API_KEY, CODE, "user_pin", strings[0], strings[1]).enqueue(new Callback<PINResponse>() {
                @Override
                public void onResponse(Call<PINResponse> call, Response<PINResponse> response) {
                    PINResponse body = response.body();
                    dialogprogress.dismiss();
                    showMessage(body.getResponse_message());
                    if ("true".equals(body.getResponse_status())) {
                        pin_edt.setText("");
                        new BackgroundProcessGetUserinfo().execute(userid);
                    }
                }

                @Override
                public void onFailure(Call<PINResponse> call, Throwable t) {
                    showFailure(t);
                }
            });
            return null;
        }
    }

    /**
     * Links the Facebook profile id from the login callback to userid. On success the reload sets
     * facebook_id, and the button then reads "Unlink Facebook".
     */
    public class BackgroundProcessLinkFacebook extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected Void doInBackground(String... strings) {
            apiInterface.RequestLinkFacebook(API_KEY, CODE, "link_facebook", strings[0], strings[1]).enqueue(new Callback<LinkFacbookResponse>() {
                @Override
                public void onResponse(Call<LinkFacbookResponse> call, Response<LinkFacbookResponse> response) {
                    LinkFacbookResponse body = response.body();
                    dialogprogress.dismiss();
                    showMessage(body.getResponse_message());
                    if ("true".equals(body.getResponse_status())) {
                        new BackgroundProcessGetUserinfo().execute(userid);
                    }
                }

                @Override
                public void onFailure(Call<LinkFacbookResponse> call, Throwable t) {
                    showFailure(t);
                }
            });
            return null;
        }
    }

    /**
     * Removes the link for userid. On success the reload returns an empty facebook_id, so the next
     * click starts a Facebook login again.
     */
    public class BackgroundProcessUnlinkFacebook extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected Void doInBackground(String... strings) {
            apiInterface.RequestUnlinkFacebook(API_KEY, CODE, "unlink_facebook", strings[0]).enqueue(new Callback<UnlinkFacebookResponse>() {
                @Override
                public void onResponse(Call<UnlinkFacebookResponse> call, Response<UnlinkFacebookResponse> response) {
                    UnlinkFacebookResponse body = response.body();
                    dialogprogress.dismiss();
                    showMessage(body.getResponse_message());
                    if ("true".equals(body.getResponse_status())) {
                        new BackgroundProcessGetUserinfo().execute(userid);
                    }
                }

                @Override
                public void onFailure(Call<UnlinkFacebookResponse> call, Throwable t) {
                    showFailure(t);
                }
            });
            return null;
        }
    }

    /**
     * Logs out on the server first. Local sign-in data is removed only when the server answers
     * "true"; otherwise its message is shown and the user stays signed in.
     */
    public class BackgroundProcessLogout extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected Void doInBackground(String... strings) {
            apiInterface.RequestLogout(API_KEY, CODE, "logout", strings[0]).enqueue(new Callback<ShortResponse>() {
                @Override
                public void onResponse(Call<ShortResponse> call, Response<ShortResponse> response) {
                    ShortResponse body = response.body();
                    dialogprogress.dismiss();
                    if ("true".equals(body.getResponse_status())) {
                        // Without save_signin, Splashscreen opens the login screen on the next
                        // launch. commit writes synchronously, so the keys are gone before the new
                        // task starts.
                        editor.remove("userid");
                        editor.remove("save_signin");
                        editor.commit();
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        // Clearing the task removes this screen and every screen beneath it, so
                        // Back cannot return to a signed-in screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        showMessage(body.getResponse_message());
                    }
                }

                @Override
                public void onFailure(Call<ShortResponse> call, Throwable t) {
                    showFailure(t);
                }
            });
            return null;
        }
    }

    /**
     * Hides the soft keyboard on any touch while a view has focus. The event is then dispatched as
     * usual, so taps still reach their targets.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }
}
