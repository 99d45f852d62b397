/*
 * Offers to link a Facebook account before registration, or to skip straight to RegisterActivity.
 * The yes button triggers the Facebook login button, and Facebook's result comes back through
 * onActivityResult into FBcallbackManager, which calls the LoginManager callback. That callback
 * asks the Graph API for the user's email, then reads the current Profile, waiting with a one-shot
 * ProfileTracker if it is not loaded yet. It then passes a FacebookDetail to RegisterActivity and
 * closes this screen. Each pause revokes the app's Facebook permissions when a token exists, and
 * onDestroy stops the trackers and logs out.
 */
package com.garlatro;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.garlatro.Model.FacebookDetail;
import com.garlatro.Service.ConnectionInternet;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkFBActivity extends AppCompatActivity {

    FrameLayout FrameLayoutFacebook;
    LoginButton fb_login_button;
    ImageView box_back;
    Button skip_btn,yes_btn;

    CallbackManager FBcallbackManager;
    AccessTokenTracker FBaccessTokenTracker;
    ProfileTracker FBprofileTracker;
    /**
     * Snapshot of the token current at creation; later logins do not update this field.
     */
    AccessToken FBaccessToken;

    /**
     * Written by the Graph request callback and copied into FacebookDetail in both profile
     * branches; it can stay null.
     */
    String email;

    private void init(){
        box_back = findViewById(R.id.box_back);
        skip_btn = findViewById(R.id.skip_btn);
        yes_btn = findViewById(R.id.yes_btn);
        fb_login_button = findViewById(R.id.fb_login_button);

        box_back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                OutAlertDialog();

            }
        });

        // Skipping opens RegisterActivity with no Facebook extra and closes this screen, but only
        // when a network connection is present.
        skip_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(ConnectionInternet.haveNetworkConnection(LinkFBActivity.this)){
                    Intent intent = new Intent(LinkFBActivity.this, RegisterActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    ConnectionInternet.ConnectionAlertDialog(LinkFBActivity.this);
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_link_fb);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FacebookSdk.sdkInitialize(getApplicationContext());

        init();

        // Must exist before the callbacks below are registered and before onActivityResult
        // forwards to it.
        FBcallbackManager = CallbackManager.Factory.create();

        // email is requested here so that the Graph request below can return it; without this
        // permission the response has no email and the field stays unset.
        fb_login_button.setReadPermissions(Arrays.asList("public_profile", "email", "user_friends"));

        // This callback only logs success and cancel and shows a toast on error; the LoginManager
        // callback registered below on the same manager builds the registration data.
        fb_login_button.registerCallback(FBcallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("fb _login","facebook:onSuccess");

            }

            @Override
            public void onCancel() {
                Log.e("fb _login","facebook:onCancel");

            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(LinkFBActivity.this,"Facebook link error Please try again",Toast.LENGTH_SHORT).show();

            }
        });

        // Only logs token changes; it is stopped in onDestroy.
        FBaccessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                Log.e("FBaccessTokenTracker","oldAccessToken : "+oldAccessToken);
                Log.e("FBaccessTokenTracker","currentAccessToken : "+currentAccessToken);

            }
        };
        FBaccessToken = AccessToken.getCurrentAccessToken();

        LoginManager.getInstance().registerCallback(FBcallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        loginResult.getAccessToken().getToken();

                        // Asks the Graph API for the logged-in user; the callback runs after
                        // executeAsync below and uses the fields set in parameters.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {

                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {

                                        Log.v("LoginActivity", response.toString());

                                        // If email is absent, getString throws and the field keeps
                                        // its previous value, which is null if it was never set. A
                                        // failed request brings no object, and so no email.
                                        try {
                                            email = object == null ? null : object.getString("email");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Right after login the current Profile can still be null,
                                        // so the null branch hands the building of FacebookDetail
                                        // to a ProfileTracker.
                                        Profile profile = Profile.getCurrentProfile();

                                        if(profile == null){

                                            // Wait for the profile to be loaded before continuing to registration
                                            FBprofileTracker = new  ProfileTracker() {
                                                @Override
                                                protected void onCurrentProfileChanged(Profile oldProfile,Profile currentProfile) {
                                                    Log.e("test facebook callback","onSuccess onCurrentProfileChanged  currentProfile: "+currentProfile);
                                                    // Stopping on the first change makes the tracker
                                                    // fire only once; it is kept in FBprofileTracker so
                                                    // that onDestroy can also stop it if no change ever
                                                    // arrives.
                                                    this.stopTracking();
                                                    Profile.setCurrentProfile(currentProfile);
                                                    Log.e("FBprofileTracker","nulloldProfile : "+oldProfile);
                                                    Log.e("FBprofileTracker","null currentProfile : "+currentProfile);

                                                    // A change to a null profile leads to no
                                                    // registration, and the screen stays open.
                                                    if(currentProfile != null){
                                                        FacebookDetail facebookDetail = new FacebookDetail();

                                                        facebookDetail.setFB_id(currentProfile.getId());
                                                        facebookDetail.setFB_name(currentProfile.getName());
                                                        facebookDetail.setFB_email(email);
                                                        // Stored as the text form of a 250 by 250 picture
                                                        // URI.
                                                        facebookDetail.setFB_imgurl(String.valueOf(currentProfile.getProfilePictureUri(250,250)));

                                                        Intent intent = new Intent(LinkFBActivity.this, RegisterActivity.class);
                                                        // FacebookDetail travels to RegisterActivity as an
                                                        // intent extra under "facebookdetail", so it has to
                                                        // be Serializable or Parcelable.
                                                        intent.putExtra("facebookdetail", facebookDetail);
                                                        startActivity(intent);
                                                        // finish removes this screen, so going back from
                                                        // registration does not return here.
                                                        finish();
                                                    }else {
                                                        Log.e("FB state","currentProfile null");
                                                    }
                                                }
                                            };
                                        }else {
                                            // The same fields as the tracker branch, built at once
                                            // because the profile is already loaded.
                                            FacebookDetail facebookDetail = new FacebookDetail();
                                            facebookDetail.setFB_id(profile.getId());
                                            facebookDetail.setFB_name(profile.getName());
                                            facebookDetail.setFB_email(email);
                                            facebookDetail.setFB_imgurl(String.valueOf(profile.getProfilePictureUri(250,250)));

                                            Intent intent = new Intent(LinkFBActivity.this, RegisterActivity.class);
                                            intent.putExtra("facebookdetail", facebookDetail);
                                            startActivity(intent);
                                            finish();
                                        }

                                    }
                                });
                        Bundle parameters = new Bundle();

                        // Lists the fields the /me request asks for; the callback reads only email
                        // from the returned object.
                        parameters.putString("fields", "id,name,email,gender,birthday");
                        request.setParameters(parameters);
                        // Asynchronous: onSuccess returns at once, and the move to registration
                        // happens later in onCompleted.
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        Log.e("test facebook callback","onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e("test facebook callback","onError : "+exception);
                        Toast.makeText(LinkFBActivity.this,"Facebook login error please Check internet connection",Toast.LENGTH_SHORT).show();
                    }
                });


        yes_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.e("btnYes","onClick");
                if(ConnectionInternet.haveNetworkConnection(LinkFBActivity.this)){
                    // performClick starts the same login flow as tapping the Facebook button, but
                    // only after the network check passes.
                    fb_login_button.performClick();
                }else{
                    ConnectionInternet.ConnectionAlertDialog(LinkFBActivity.this);
                }


            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result is what lets the Facebook SDK finish the login; without it neither
        // registered callback would run.
        FBcallbackManager.onActivityResult(requestCode, resultCode, data);

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Each pause calls disconnectFromFacebook, which revokes permissions only when a current
        // token is present.
        disconnectFromFacebook();
    }

    @Override
    public void onBackPressed() {
          OutAlertDialog();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FBaccessTokenTracker.stopTracking();
        // The profile tracker exists only if login reached the branch where Profile was null.
        if (FBprofileTracker != null) {
            FBprofileTracker.stopTracking();
        }
        // Clears the local login again, even if a pause already did so.
        LoginManager.getInstance().logOut();

    }
    /**
     * Sends a DELETE to /me/permissions with the current token, which revokes the app's granted
     * permissions, and logs out locally only once that request completes. With no current token it
     * returns at once and does nothing.
     */
    public void disconnectFromFacebook() {

        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                .Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {

                LoginManager.getInstance().logOut();

            }
        }).executeAsync();
    }

    /**
     * Asks before leaving: Yes closes this screen, and No only dismisses the dialog. Both box_back
     * and the back button call this.
     */
    private void OutAlertDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        builder.setTitle("Warning");
        builder.setMessage("Do you want to Skip to link to Facebook and fill user information then back to Login Screen. You can Edit user information later in Edit Profile");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
}
