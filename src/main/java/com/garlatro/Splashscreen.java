/*
 * Shows the splash layout for SPLASH_TIME milliseconds, then opens MainActivity if "save_signin"
 * in the "Panta" preferences is "OK", and LoginActivity otherwise. It finishes itself after
 * starting the next screen, so Back does not return to the logo.
 */
package com.garlatro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * The launcher: shows the logo, then opens the main screen when a sign-in is saved, else the
 * login screen.
 */
public class Splashscreen extends AppCompatActivity {
    /**
     * Delay in milliseconds before the next screen opens, so 1500 gives one and a half seconds.
     */
    private static final int SPLASH_TIME = 1500;
    SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splashscreen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPref = this.getSharedPreferences("Panta", Context.MODE_PRIVATE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // Calling equals on the literal copes with a missing key: the null default fails
                // the test and leads to the login screen.
                if ("OK".equals(sharedPref.getString("save_signin", null))) {
                    intent = new Intent(Splashscreen.this, MainActivity.class);
                } else {
                    intent = new Intent(Splashscreen.this, LoginActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }, SPLASH_TIME);
    }
}
