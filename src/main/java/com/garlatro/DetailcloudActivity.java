/*
 * Shows a read-only detail page for a video whose data arrives whole in the launching Intent, so
 * the screen sends no server request of its own beyond what Glide and VideoView load from the
 * given URLs. onCreate reads the extra first, then binds views and listeners in init, then fills
 * every field and starts playback at once. The location button forwards the start coordinates to
 * MapActivity under the same keys DetaillocalActivity uses, tagged as coming from the cloud.
 */
package com.garlatro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.garlatro.Model.cloudvid;
import com.garlatro.Service.ConnectionInternet;

/**
 * One of the user's uploaded videos, handed over whole as a cloudvid under "vid_c": its image,
 * its video played from video_url, its dates and tallies, and its start point on the map.
 */
public class DetailcloudActivity extends AppCompatActivity {

    ImageView box_back, how_to_btn, setting_btn, image_view;
    TextView text_vid_name, text_vid_date, text_vid_upload, text_vid_des, text_vid_vote, text_vid_like,
            text_vid_comment, text_vid_view, text_vid_point, text_vid_forgive;
    LinearLayout location_btn;
    VideoView video_view;

    /**
     * Set once in onCreate from the "vid_c" extra and read again later by the location button's
     * listener.
     */
    cloudvid vid_c;

    private void init() {
        box_back = findViewById(R.id.box_back);
        how_to_btn = findViewById(R.id.how_to_btn);
        setting_btn = findViewById(R.id.setting_btn);
        image_view = findViewById(R.id.image_view);
        text_vid_name = findViewById(R.id.text_vid_name);
        text_vid_date = findViewById(R.id.text_vid_date);
        text_vid_upload = findViewById(R.id.text_vid_upload);
        text_vid_des = findViewById(R.id.text_vid_des);
        text_vid_vote = findViewById(R.id.text_vid_vote);
        text_vid_like = findViewById(R.id.text_vid_like);
        text_vid_comment = findViewById(R.id.text_vid_comment);
        text_vid_view = findViewById(R.id.text_vid_view);
        text_vid_point = findViewById(R.id.text_vid_point);
        text_vid_forgive = findViewById(R.id.text_vid_forgive);
        location_btn = findViewById(R.id.location_btn);
        video_view = findViewById(R.id.video_view);

        box_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        how_to_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(DetailcloudActivity.this, HowtoActivity.class));
            }
        });
        setting_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Settings opens only with a network connection; otherwise ConnectionInternet
                // shows its alert and the screen stays as it is.
                if (ConnectionInternet.haveNetworkConnection(DetailcloudActivity.this)) {
                    startActivity(new Intent(DetailcloudActivity.this, SettingActivity.class));
                } else {
                    ConnectionInternet.ConnectionAlertDialog(DetailcloudActivity.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailcloud);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The cast relies on the sender having put a cloudvid under "vid_c"; every field filled
        // below is read from it.
        vid_c = (cloudvid) getIntent().getSerializableExtra("vid_c");
        init();

        // The still image is cropped to fill image_view, while the clip itself plays in
        // video_view.
        Glide.with(this).load(vid_c.getVideo_image()).centerCrop().into(image_view);
        text_vid_name.setText(vid_c.getVideo_name());
        text_vid_date.setText("Recorded : " + vid_c.getDatetime_format_show());
        text_vid_upload.setText("Uploaded : " + vid_c.getDatetime_format_show_upload());
        text_vid_des.setText(vid_c.getVideo_description());
        // Each tally is shown as the model returns it, behind its label; a vote count of 12
        // becomes "Votes : 12".
        text_vid_vote.setText("Votes : " + vid_c.getVideo_vote());
        text_vid_like.setText("Likes : " + vid_c.getVideo_likes());
        text_vid_comment.setText("Comments : " + vid_c.getVideo_comments());
        text_vid_view.setText("Views : " + vid_c.getVideo_views());
        text_vid_point.setText("Points : " + vid_c.getVideo_total_point());
        text_vid_forgive.setText("Forgive : " + vid_c.getForgive_vote() + "  Don't forgive : " + vid_c.getDont_forgive_vote());

        // The controller is attached before playback so the user gets play, pause and seek
        // controls; start() then begins playing from video_url once the player is prepared.
        video_view.setMediaController(new MediaController(this));
        video_view.setVideoPath(vid_c.getVideo_url());
        video_view.start();

        location_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(DetailcloudActivity.this, MapActivity.class);
                // The "cloud" tag and the absence of selected_id_in set this request apart from
                // the one DetaillocalActivity sends; the coordinates are passed in whatever form
                // the model returns them.
                intent.putExtra("check_location_send_from", "cloud");
                intent.putExtra("map_lat", vid_c.getVideo_latitude_start());
                intent.putExtra("map_lng", vid_c.getVideo_longitude_start());
                intent.putExtra("vid_name", vid_c.getVideo_name());
                intent.putExtra("vid_date", vid_c.getDatetime_format_show());
                startActivity(intent);
            }
        });
    }
}
