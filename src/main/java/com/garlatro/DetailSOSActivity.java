/*
 * Shows one SOS entry passed in by the caller: its image, sender name and description, with
 * buttons to go back, open the how-to screen, open settings and view the SOS location on a map.
 * onCreate reads the entry from the launching intent and calls init, which binds the views and
 * their listeners. Only after that are the views filled, since they are null until init runs. The
 * entry stays in currentResource so the map button can read its coordinates when it is clicked.
 * setTags turns each #word in a string into a colored clickable span.
 */
package com.garlatro;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlatro.APIconnection.Model.GetSOSlistResponse;
import com.garlatro.Service.ConnectionInternet;

public class DetailSOSActivity extends AppCompatActivity {

    ImageView box_back,how_to_btn,setting_btn,image_view;
    TextView text_sos_by,img_dest_edt;
    LinearLayout location_sos_btn;

    /**
     * The SOS entry from the intent; set once in onCreate and read again later by the map button's
     * listener.
     */
    GetSOSlistResponse.GetSOSlistResponseData currentResource;

    private void init(){
        box_back = findViewById(R.id.box_back);
        how_to_btn = findViewById(R.id.how_to_btn);
        setting_btn = findViewById(R.id.setting_btn);
        image_view = findViewById(R.id.image_view);
        text_sos_by = findViewById(R.id.text_sos_by);
        img_dest_edt = findViewById(R.id.img_dest_edt);
        location_sos_btn = findViewById(R.id.location_sos_btn);

        box_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        how_to_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(DetailSOSActivity.this, HowtoActivity.class);
                startActivity(intent);

            }
        });
        setting_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Settings opens only when a network connection is present; otherwise a connection
                // alert is shown and nothing else happens.
                if(ConnectionInternet.haveNetworkConnection(DetailSOSActivity.this)){
                    Intent intent = new Intent(DetailSOSActivity.this, SettingActivity.class);
                    startActivity(intent);
                }else{
                    ConnectionInternet.ConnectionAlertDialog(DetailSOSActivity.this);
                }


            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_sos);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Precondition: the launching intent carries extras holding this entry as a Serializable
        // under the key "sos_c".
        currentResource = (GetSOSlistResponse.GetSOSlistResponseData) getIntent().getExtras().getSerializable("sos_c");
        // init must run before the Glide and setText calls below, because it is what assigns
        // image_view and the two text views.
        init();
        Glide.with(this).load(currentResource.getSos_image())
                .centerCrop()
                .into(image_view);

        text_sos_by.setText("Send by : "+currentResource.getUser_name());
        img_dest_edt.setText(currentResource.getSos_description());

        location_sos_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(DetailSOSActivity.this, MapActivity.class);
                intent.putExtra("map_lat",currentResource.getSos_latitude());
                intent.putExtra("map_lng",currentResource.getSos_longitude());
                intent.putExtra("vid_name",currentResource.getUser_name());
                startActivity(intent);
            }
        });
    }
    /**
     * Scans the string once, keeping in start the index of the latest '#', and on a space or the
     * last character sets a span from that '#' up to the space. For "hi #sos ok", the '#' at 3 and
     * the space at 7 give the span 3..7, "#sos". A later '#' before any space restarts the tag
     * from there, and a '#' that is the very last character gets no span.
     */
    private void setTags(TextView pTextView, String pTagString) {
        SpannableString string = new SpannableString(pTagString);

        int start = -1;
        for (int i = 0; i < pTagString.length(); i++) {
            if (pTagString.charAt(i) == '#') {
                start = i;
            } else if (pTagString.charAt(i) == ' ' || (i == pTagString.length() - 1 && start != -1)) {
                if (start != -1) {
                    // For "go #x", i reaches 4, the last index, and is raised to 5 so substring(3,
                    // 5) keeps the final "x"; the loop then ends because i has passed the length.
                    if (i == pTagString.length() - 1) {
                        i++; // case for if hash is last word and there is no space after word
                    }

                    final String tag = pTagString.substring(start, i);
                    string.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            Log.d("Hash", String.format("Clicked %s!", tag));
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // link color
                            ds.setColor(Color.parseColor("#345e85"));
                            ds.setUnderlineText(false);
                        }
                    }, start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Reset so that a later space with no new '#' before it makes no span.
                    start = -1;
                }
            }

        }

        // Without LinkMovementMethod the TextView does not pass touches to its ClickableSpans, so
        // the tags would not react to clicks.
        pTextView.setMovementMethod(LinkMovementMethod.getInstance());
        pTextView.setText(string);
    }
}
