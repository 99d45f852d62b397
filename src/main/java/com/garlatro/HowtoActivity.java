/*
 * Shows a static how-to screen in full screen; both the back image and the system back button
 * simply close it.
 */
package com.garlatro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class HowtoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howto);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView box_back;

        box_back = findViewById(R.id.box_back);

        box_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();

            }
        });

    }

    /**
     * Back closes the screen directly, the same as tapping box_back.
     */
    @Override
    public void onBackPressed() {

        finish();
    }
}
