/*
 * Shows one video, whose id arrives as the "vid_m" extra, and lets the signed-in user vote on it,
 * comment, reply, and vote on the sins reported against it. onCreate reads the user id from shared
 * preferences, binds the views in init, then loads the video. Only that first successful load
 * starts playback and chains the view record, the comment list and the sinner list. Each request
 * is an AsyncTask whose doInBackground only enqueues a Retrofit call, so the work goes on in
 * callbacks that APIClient posts to the main thread, where views are updated directly. The fields
 * vid, commentList, commentListadapter and reply_comment_id are shared between these tasks and the
 * click listeners.
 */
package com.garlatro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.AddCommentResponse;
import com.garlatro.APIconnection.Model.CommentResponse;
import com.garlatro.APIconnection.Model.CommentbyidResponse;
import com.garlatro.APIconnection.Model.ReplyCommentResponse;
import com.garlatro.APIconnection.Model.SinVoteResponse;
import com.garlatro.APIconnection.Model.SinnerlistResponse;
import com.garlatro.APIconnection.Model.VidViewResponse;
import com.garlatro.APIconnection.Model.VidViewStatusResponse;
import com.garlatro.APIconnection.Model.VidbyIDResponse;
import com.garlatro.APIconnection.Model.VoteCommentResponse;
import com.garlatro.APIconnection.Model.VoteResponse;
import com.garlatro.Adapter.CommentListadapter;
import com.garlatro.Adapter.ReplyListAdapter;
import com.garlatro.Adapter.SinnerListAdapter;
import com.garlatro.Model.Comment;
import com.garlatro.Service.ConnectionInternet;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One video ("vid_m"): plays it, records the view, its votes, comments with replies, and the sins
 * reported against it.
 */
public class DetailMainvidActivity extends AppCompatActivity {

    /**
     * Sent as the first two arguments of every request in this class, followed by a string naming
     * the server action, such as "video_getbyid" or "comment_add".
     */
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String CODE = "YOUR_CODE";

    ImageView box_back, how_to_btn, setting_btn, like_btn, dislike_btn, reply_close_btn;
    TextView vid_name_txt, vid_date_txt, like_num_txt, dislike_num_txt, view_num_txt;
    Button map_btn, sin_report_btn, comment_send_btn, reply_send_btn;
    EditText comment_edt, reply_edt;
    VideoView vid_view;
    RecyclerView comment_recycler, reply_recycler, sinner_recycler;
    LinearLayout comment_reply_view;

    /**
     * userid comes from shared preferences and may be null when none was stored. videoid is the
     * video shown. reply_comment_id is set by a comment's reply click and read by the reply load
     * and reply send tasks.
     */
    String userid, videoid, reply_comment_id;
    /**
     * Null until the first successful video load. BackgroundProcessVidbyID uses that null to tell
     * the first load from later refreshes, and the map button ignores clicks while it is null.
     */
    VidbyIDResponse.viddetails vid;
    /**
     * Row 0 is the description and the last row a spacer, so adapter positions index this list
     * directly; the list is replaced whole on each comment load.
     */
    List<Comment> commentList = new ArrayList<>();
    /**
     * Built by each comment load and used by comment votes to redraw a single row.
     */
    CommentListadapter commentListadapter;
    APIInterface apiInterface;
    SharedPreferences sharedPref;
    /**
     * Used only to clear the FromSIN flag in onResume.
     */
    SharedPreferences.Editor editor;

    /**
     * Creates and shows a spinner dialog with the given message that a touch outside does not
     * close; the caller keeps it and must dismiss it in both the response and the failure
     * callback.
     */
    private ProgressDialog progress(String message) {
        ProgressDialog dialogprogress = new ProgressDialog(DetailMainvidActivity.this);
        dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialogprogress.setMessage(message);
        dialogprogress.setIndeterminate(true);
        dialogprogress.setCanceledOnTouchOutside(false);
        dialogprogress.show();
        return dialogprogress;
    }

    /**
     * Failure handler shared by most API callbacks: it logs the throwable and shows its text in a
     * short toast, while the view and status callbacks only log.
     */
    private void failure(Throwable t) {
        Log.e("onFailure", t.toString());
        Toast.makeText(DetailMainvidActivity.this, "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Must run after setContentView and before any task touches a view. Every recycler gets a
     * vertical linear layout manager, which BackgroundProcessVoteSin later uses to find a row by
     * position.
     */
    private void init() {
        box_back = findViewById(R.id.box_back);
        how_to_btn = findViewById(R.id.how_to_btn);
        setting_btn = findViewById(R.id.setting_btn);
        like_btn = findViewById(R.id.like_btn);
        dislike_btn = findViewById(R.id.dislike_btn);
        reply_close_btn = findViewById(R.id.reply_close_btn);
        vid_name_txt = findViewById(R.id.vid_name_txt);
        vid_date_txt = findViewById(R.id.vid_date_txt);
        like_num_txt = findViewById(R.id.like_num_txt);
        dislike_num_txt = findViewById(R.id.dislike_num_txt);
        view_num_txt = findViewById(R.id.view_num_txt);
        map_btn = findViewById(R.id.map_btn);
        sin_report_btn = findViewById(R.id.sin_report_btn);
        comment_send_btn = findViewById(R.id.comment_send_btn);
        reply_send_btn = findViewById(R.id.reply_send_btn);
        comment_edt = findViewById(R.id.comment_edt);
        reply_edt = findViewById(R.id.reply_edt);
        vid_view = findViewById(R.id.vid_view);
        comment_recycler = findViewById(R.id.comment_recycler);
        reply_recycler = findViewById(R.id.reply_recycler);
        sinner_recycler = findViewById(R.id.sinner_recycler);
        comment_reply_view = findViewById(R.id.comment_reply_view);
        comment_recycler.setLayoutManager(new LinearLayoutManager(this));
        reply_recycler.setLayoutManager(new LinearLayoutManager(this));
        sinner_recycler.setLayoutManager(new LinearLayoutManager(this));

        box_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        how_to_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(DetailMainvidActivity.this, HowtoActivity.class));
            }
        });
        // Settings opens only while a network connection exists; otherwise ConnectionInternet
        // shows its alert instead.
        setting_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ConnectionInternet.haveNetworkConnection(DetailMainvidActivity.this)) {
                    startActivity(new Intent(DetailMainvidActivity.this, SettingActivity.class));
                } else {
                    ConnectionInternet.ConnectionAlertDialog(DetailMainvidActivity.this);
                }
            }
        });
        // Each click sends a video vote; counts and icons change only when the server answers.
        like_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new BackgroundProcessVote().execute("like");
            }
        });
        dislike_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new BackgroundProcessVote().execute("dislike");
            }
        });
        map_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The location, title and date come from the loaded video, so the click does
                // nothing before the first load succeeds.
                if (vid == null) {
                    return;
                }
                Intent intent = new Intent(DetailMainvidActivity.this, MapActivity.class);
                intent.putExtra("map_lat", vid.getVideo_latitude_start());
                intent.putExtra("map_lng", vid.getVideo_longitude_start());
                intent.putExtra("vid_name", vid.getVideo_name());
                intent.putExtra("vid_date", vid.getVideo_record_datetime_format());
                startActivity(intent);
            }
        });
        sin_report_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(DetailMainvidActivity.this, SinreportActivity.class);
                // Passes the video id under the same key this activity reads, so the report
                // targets the video shown.
                intent.putExtra("vid_m", videoid);
                startActivity(intent);
            }
        });
        comment_send_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Blank or whitespace-only text is refused, but the text sent keeps its
                // surrounding spaces, e.g. "  hi " is sent as typed.
                String s = comment_edt.getText().toString();
                if (s.trim().isEmpty()) {
                    Toast.makeText(DetailMainvidActivity.this, "Please write a comment", Toast.LENGTH_SHORT).show();
                } else {
                    new BackgroundProcessAddComment().execute(s);
                }
            }
        });
        reply_send_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String s = reply_edt.getText().toString();
                if (s.trim().isEmpty()) {
                    Toast.makeText(DetailMainvidActivity.this, "Please write a reply", Toast.LENGTH_SHORT).show();
                } else {
                    new BackgroundProcessReplyComment().execute(s);
                }
            }
        });
        // Only hides the panel; reply_comment_id keeps its value until another comment's reply
        // button is clicked.
        reply_close_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                comment_reply_view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail_mainvid);
        // Hides the status bar, and the next line keeps the soft keyboard from opening when the
        // screen appears.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Built once per activity; every task in this class sends its request through this
        // interface.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        sharedPref = this.getSharedPreferences("Panta", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        // With no stored user id this stays null and is passed unchanged to every request; comment
        // rows then never match it as the user's own.
        userid = sharedPref.getString("userid", null);
        // A fresh start takes the id from the intent, "" when there are no extras. A recreated
        // activity takes it from the state saved in onSaveInstanceState, so it shows the same
        // video again.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            videoid = extras == null ? "" : extras.getString("vid_m");
        } else {
            videoid = (String) savedInstanceState.getSerializable("vid_m");
        }
        init();
        // Only the video is requested here; view recording, comments and sinners chain from its
        // first successful response.
        new BackgroundProcessVidbyID().execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("vid_m", videoid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SinreportActivity sets the flag on its way back: the sinners are reloaded once.
        if (sharedPref.getBoolean("FromSIN", false)) {
            // commit writes the cleared flag before the reload starts, so a later resume without a
            // new report does not reload again.
            editor.putBoolean("FromSIN", false);
            editor.commit();
            new BackgroundProcessSinnerlist().execute();
        }
    }

    /**
     * Positions index commentList, so the first real comment is position 1, after the description
     * row. The position travels as text to BackgroundProcessVoteComment, which parses it back to
     * update that row.
     */
    final CommentListadapter.OnItemClickListenerLIKE listener_like = new CommentListadapter.OnItemClickListenerLIKE() {
        @Override
        public void onItemClick(Comment item, int position) {
            new BackgroundProcessVoteComment().execute(item.getComment_id(), "like", String.valueOf(position));
        }
    };

    final CommentListadapter.OnItemClickListenerDISLIKE listener_dislike = new CommentListadapter.OnItemClickListenerDISLIKE() {
        @Override
        public void onItemClick(Comment item, int position) {
            new BackgroundProcessVoteComment().execute(item.getComment_id(), "dislike", String.valueOf(position));
        }
    };

    /**
     * Records the clicked comment's id for the reply tasks, clears the previous replies and draft,
     * fades the panel in, then loads the replies of that comment.
     */
    final CommentListadapter.OnItemClickListenerREPLY listener_reply = new CommentListadapter.OnItemClickListenerREPLY() {
        @Override
        public void onItemClick(Comment item, int position, String img_type_va) {
            reply_comment_id = item.getComment_id();
            // Clearing the adapter first keeps the previous comment's replies from showing while
            // the new ones load.
            reply_recycler.setAdapter(null);
            reply_edt.setText("");
            // Alpha is set to 0 before the panel becomes visible, so it appears transparent and
            // fades to opaque over 300 ms.
            comment_reply_view.setAlpha(0f);
            comment_reply_view.setVisibility(View.VISIBLE);
            comment_reply_view.animate().alpha(1f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                // Keeps the reply view fully shown once the animation ends
                @Override
                public void onAnimationEnd(final Animator animator) {
                    // Also runs after a cancel, so the view is left visible and opaque whatever alpha the
                    // animation stopped at.
                    comment_reply_view.setVisibility(View.VISIBLE);
                    comment_reply_view.setAlpha(1.0f);
                }
            });
            new BackgroundProcessCommentbyid().execute();
        }
    };

    /** The video; on its first load it also records the view and loads status, comments and sinners. */
    public class BackgroundProcessVidbyID extends AsyncTask<String, Void, Void> {
        /**
         * Created in onPreExecute on the main thread and dismissed in whichever callback runs.
         */
        ProgressDialog dialogprogress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogprogress = progress("Loading video Please wait...");
        }

        @Override
        protected Void doInBackground(String... strings) {
            // doInBackground only enqueues the call and returns at once; the answer arrives later
            // in these callbacks on the main thread, so the dialog stays up until then.
            apiInterface.RequestVidbyID(API_KEY, CODE, "video_getbyid", videoid).enqueue(new Callback<VidbyIDResponse>() {
                @Override
                public void onResponse(Call<VidbyIDResponse> call, Response<VidbyIDResponse> response) {
                    dialogprogress.dismiss();
                    VidbyIDResponse result = response.body();
                    // The status is compared as the text "true"; any other value, null included,
                    // shows the server's message instead.
                    if ("true".equals(result.getResponse_status())) {
                        // Captured before vid is replaced. A reload after a vote finds vid already
                        // set and only refreshes the texts, so playback does not restart and the
                        // view is not recorded again.
                        boolean first = vid == null;
                        vid = result.getResponse_data();
                        vid_name_txt.setText(vid.getVideo_name());
                        vid_date_txt.setText(vid.getVideo_record_datetime_format());
                        like_num_txt.setText(vid.getVideo_likes());
                        dislike_num_txt.setText(vid.getVideo_dislikes());
                        // e.g. 120 views and 4 comments read "Views 120  Comments 4", with two
                        // spaces between the parts.
                        view_num_txt.setText("Views " + vid.getVideo_views() + "  Comments " + vid.getVideo_comments());
                        if (first) {
                            vid_view.setVideoPath(vid.getVideo_url());
                            vid_view.start();
                            // Started only after vid is set, since the comment load reads the
                            // description and the uploader's id from vid.
                            new BackgroundProcessVidView().execute();
                            new BackgroundProcessComment().execute();
                            new BackgroundProcessSinnerlist().execute();
                        }
                    } else {
                        Toast.makeText(DetailMainvidActivity.this, result.getResponse_message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<VidbyIDResponse> call, Throwable t) {
                    dialogprogress.dismiss();
                    failure(t);
                }
            });
            return null;
        }
    }

    /** Records the view, then shows whether the user liked or disliked the video. */
    public class BackgroundProcessVidView extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            // The status request is sent only after this call gets a response, whatever its
            // status, so the icons reflect the view just recorded; on failure the status is never
            // loaded and the icons keep their layout images.
            apiInterface.RequestVidView(API_KEY, CODE, "video_view", videoid, userid).enqueue(new Callback<VidViewResponse>() {
                @Override
                public void onResponse(Call<VidViewResponse> call, Response<VidViewResponse> response) {
                    new BackgroundProcessVidViewStatus().execute();
                }

                @Override
                public void onFailure(Call<VidViewResponse> call, Throwable t) {
                    Log.e("onFailure", t.toString());
                }
            });
            return null;
        }
    }

    /**
     * Loads whether this user liked or disliked the video and sets the two icons; it runs after
     * the view is recorded and after each successful vote.
     */
    public class BackgroundProcessVidViewStatus extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            apiInterface.RequestVidViewStatus(API_KEY, CODE, "video_viewstatus", videoid, userid).enqueue(new Callback<VidViewStatusResponse>() {
                @Override
                public void onResponse(Call<VidViewStatusResponse> call, Response<VidViewStatusResponse> response) {
                    VidViewStatusResponse result = response.body();
                    if ("true".equals(result.getResponse_status())) {
                        String type = result.getResponse_data().getLike_type();
                        // e.g. "like" fills the like icon and empties the dislike icon; any other
                        // value, null included, leaves both empty.
                        like_btn.setImageResource("like".equals(type) ? R.drawable.com_icon_like : R.drawable.com_icon_like_non);
                        dislike_btn.setImageResource("dislike".equals(type) ? R.drawable.com_icon_dislike : R.drawable.com_icon_dislike_non);
                    }
                }

                @Override
                public void onFailure(Call<VidViewStatusResponse> call, Throwable t) {
                    Log.e("onFailure", t.toString());
                }
            });
            return null;
        }
    }

    /** strings[0]: "like" or "dislike"; the counts and the status are loaded again. */
    public class BackgroundProcessVote extends AsyncTask<String, Void, Void> {
        ProgressDialog dialogprogress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogprogress = progress("Voting Please wait...");
        }

        @Override
        protected Void doInBackground(String... strings) {
            apiInterface.RequestVote(API_KEY, CODE, "video_vote", videoid, userid, strings[0]).enqueue(new Callback<VoteResponse>() {
                @Override
                public void onResponse(Call<VoteResponse> call, Response<VoteResponse> response) {
                    dialogprogress.dismiss();
                    VoteResponse result = response.body();
                    Toast.makeText(DetailMainvidActivity.this, result.getResponse_message(), Toast.LENGTH_SHORT).show();
                    // The server message is toasted whatever the status. On success the video is
                    // reloaded for the new counts and the status for the icons, as two independent
                    // requests.
                    if ("true".equals(result.getResponse_status())) {
                        new BackgroundProcessVidbyID().execute();
                        new BackgroundProcessVidViewStatus().execute();
                    }
                }

                @Override
                public void onFailure(Call<VoteResponse> call, Throwable t) {
                    dialogprogress.dismiss();
                    failure(t);
                }
            });
            return null;
        }
    }

    /** Rows: the description ("Des"), the comments, then a spacer. */
    public class BackgroundProcessComment extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            // userid is sent along with the video id; each returned comment carries a like type,
            // which becomes blank when null.
            apiInterface.RequestComment(API_KEY, CODE, "comment_getbyvideoid", videoid, userid).enqueue(new Callback<CommentResponse>() {
                @Override
                public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                    CommentResponse result = response.body();
                    if ("true".equals(result.getResponse_status())) {
                        // A new list and, below, a new adapter replace the old ones, so positions
                        // from later clicks index this list.
                        commentList = new ArrayList<>();
                        // Row 0 holds the video description under the marker "Des"; it reads vid,
                        // which is always set before this task first runs.
                        commentList.add(new Comment("Des", vid.getVideo_description()));
                        for (CommentResponse.CommentResponseData c : result.getResponse_data()) {
                            // A missing like type or phone becomes "". The two flags mark comments
                            // by this user and by the video's uploader, and a null reply list
                            // counts as 0 replies.
                            commentList.add(new Comment(c.getComment_id(), c.getComment(), c.getComment_likes(), c.getComment_dislikes(),
                                    c.getLike_type() == null ? "" : c.getLike_type(), c.getUser_tel() == null ? "" : c.getUser_tel(),
                                    c.getUser_id().equals(userid), c.getUser_id().equals(vid.getUser_id()),
                                    c.getReplies() == null ? 0 : c.getReplies().size()));
                        }
                        // A "Space" row closes the list, so n comments give n + 2 rows.
                        commentList.add(new Comment("Space", ""));
                        commentListadapter = new CommentListadapter(DetailMainvidActivity.this, commentList, listener_like, listener_dislike, listener_reply);
                        comment_recycler.setAdapter(commentListadapter);
                    } else {
                        Toast.makeText(DetailMainvidActivity.this, result.getResponse_message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CommentResponse> call, Throwable t) {
                    failure(t);
                }
            });
            return null;
        }
    }

    /**
     * Posts strings[0] as a new comment; on success it clears the field and reloads the whole
     * comment list, which rebuilds the adapter so the new comment appears with the server's
     * counts.
     */
    public class BackgroundProcessAddComment extends AsyncTask<String, Void, Void> {
        ProgressDialog dialogprogress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogprogress = progress("Sending comment Please wait...");
        }

        @Override
        protected Void doInBackground(String... strings) {
            apiInterface.RequestAddComment(API_KEY, CODE, "comment_add", videoid, userid, strings[0]).enqueue(new Callback<AddCommentResponse>() {
                @Override
                public void onResponse(Call<AddCommentResponse> call, Response<AddCommentResponse> response) {
                    dialogprogress.dismiss();
                    AddCommentResponse result = response.body();
                    if ("true".equals(result.getResponse_status())) {
                        comment_edt.setText("");
                        new BackgroundProcessComment().execute();
                    } else {
                        Toast.makeText(DetailMainvidActivity.this, result.getResponse_message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AddCommentResponse> call, Throwable t) {
                    dialogprogress.dismiss();
                    failure(t);
                }
            });
            return null;
        }
    }

    /** strings: comment id, "like" or "dislike", the row's position (its counts are updated). */
    public class BackgroundProcessVoteComment extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(final String... strings) {
            // The vote is addressed by comment id alone; strings is final so the callback below
            // can read the position after the task has returned.
            apiInterface.RequestVoteComment(API_KEY, CODE, "comment_vote", strings[0], userid, strings[1]).enqueue(new Callback<VoteCommentResponse>() {
                @Override
                public void onResponse(Call<VoteCommentResponse> call, Response<VoteCommentResponse> response) {
                    VoteCommentResponse result = response.body();
                    if ("true".equals(result.getResponse_status())) {
                        // e.g. a vote on the first comment carries "1", so only commentList index
                        // 1 gets the server's new counts and only that row is redrawn.
                        int position = Integer.parseInt(strings[2]);
                        commentList.get(position).setComment_likes(result.getResponse_data().getComment_likes());
                        commentList.get(position).setComment_dislikes(result.getResponse_data().getComment_dislikes());
                        commentListadapter.notifyItemChanged(position);
                    } else {
                        Toast.makeText(DetailMainvidActivity.this, result.getResponse_message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<VoteCommentResponse> call, Throwable t) {
                    failure(t);
                }
            });
            return null;
        }
    }

    /** The replies of the comment reply_comment_id. */
    public class BackgroundProcessCommentbyid extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            // Reads reply_comment_id when it runs, so it loads the replies of the comment opened
            // most recently.
            apiInterface.RequestCommentbyid(API_KEY, CODE, "comment_getbyid", reply_comment_id).enqueue(new Callback<CommentbyidResponse>() {
                @Override
                public void onResponse(Call<CommentbyidResponse> call, Response<CommentbyidResponse> response) {
                    CommentbyidResponse result = response.body();
                    if ("true".equals(result.getResponse_status())) {
                        // The replies come from the comment's own record and replace any reply
                        // adapter set before.
                        reply_recycler.setAdapter(new ReplyListAdapter(DetailMainvidActivity.this, result.getResponse_data().getReplies()));
                        // Fades the panel to full alpha with the default duration, so it is shown
                        // once the replies are in place.
                        comment_reply_view.animate().alpha(1f).setListener(new AnimatorListenerAdapter() {
                            // Keeps the reply view fully shown once the animation ends
                            @Override
                            public void onAnimationEnd(final Animator animator) {
                                // Called on cancel too, so the final state is always visible at full alpha, regardless of
                                // where the animation stopped.
                                comment_reply_view.setVisibility(View.VISIBLE);
                                comment_reply_view.setAlpha(1.0f);
                            }
                        });
                    } else {
                        Toast.makeText(DetailMainvidActivity.this, result.getResponse_message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CommentbyidResponse> call, Throwable t) {
                    failure(t);
                }
            });
            return null;
        }
    }

    /**
     * Sends strings[0] as a reply to reply_comment_id; on success it clears the draft, keeps the
     * panel shown and reloads the replies so the new one appears.
     */
    public class BackgroundProcessReplyComment extends AsyncTask<String, Void, Void> {
        ProgressDialog dialogprogress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogprogress = progress("Sending reply Please wait...");
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Unlike the comment vote, the user id comes before the comment id in this request.
            apiInterface.RequestReplyComment(API_KEY, CODE, "comment_reply", userid, reply_comment_id, strings[0]).enqueue(new Callback<ReplyCommentResponse>() {
                @Override
                public void onResponse(Call<ReplyCommentResponse> call, Response<ReplyCommentResponse> response) {
                    dialogprogress.dismiss();
                    ReplyCommentResponse result = response.body();
                    if ("true".equals(result.getResponse_status())) {
                        reply_edt.setText("");
                        comment_reply_view.animate().alpha(1f).setListener(new AnimatorListenerAdapter() {
                            // Keeps the reply view fully shown once the animation ends
                            @Override
                            public void onAnimationEnd(final Animator animator) {
                                // Runs when the animation is cancelled as well as when it ends normally, so the view
                                // always ends visible and opaque.
                                comment_reply_view.setVisibility(View.VISIBLE);
                                comment_reply_view.setAlpha(1.0f);
                            }
                        });
                        new BackgroundProcessCommentbyid().execute();
                    } else {
                        Toast.makeText(DetailMainvidActivity.this, result.getResponse_message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ReplyCommentResponse> call, Throwable t) {
                    dialogprogress.dismiss();
                    failure(t);
                }
            });
            return null;
        }
    }

    /** The sins reported against this video; a row opens the sinner's own video. */
    public class BackgroundProcessSinnerlist extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            apiInterface.RequestSinnerlist(API_KEY, CODE, "sin_getbyvideoid", videoid).enqueue(new Callback<SinnerlistResponse>() {
                @Override
                public void onResponse(Call<SinnerlistResponse> call, Response<SinnerlistResponse> response) {
                    SinnerlistResponse result = response.body();
                    if ("true".equals(result.getResponse_status())) {
                        // Opening a sinner starts another instance of this activity with the sin's
                        // video id, so it loads and plays that video.
                        SinnerListAdapter.OnItemClickListener main = new SinnerListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(SinnerlistResponse.SinnerlistResponseData data) {
                                Intent intent = new Intent(DetailMainvidActivity.this, DetailMainvidActivity.class);
                                intent.putExtra("vid_m", data.getVideo_sin_id());
                                startActivity(intent);
                            }
                        };
                        SinnerListAdapter.OnItemClickListenerUNFORGIVE unforgive = new SinnerListAdapter.OnItemClickListenerUNFORGIVE() {
                            // Votes "no" on the clicked sinner
                            @Override
                            public void onItemClick(final SinnerlistResponse.SinnerlistResponseData sinnerlistResponseData, final int position) {
                                // Arguments go in the order item id, the fixed vote "no", then the clicked position as
                                // text.
                                new BackgroundProcessVoteSin().execute(new String[]{sinnerlistResponseData.getId(), "no", String.valueOf(position)});
                            }
                        };
                        // Forgive sends "yes" and unforgive sends "no", each with the sin's id and
                        // the row's position.
                        SinnerListAdapter.OnItemClickListenerFORGIVE forgive = new SinnerListAdapter.OnItemClickListenerFORGIVE() {
                            @Override
                            public void onItemClick(SinnerlistResponse.SinnerlistResponseData data, int position) {
                                new BackgroundProcessVoteSin().execute(data.getId(), "yes", String.valueOf(position));
                            }
                        };
                        // The adapter takes the listeners in the order main, forgive, unforgive.
                        sinner_recycler.setAdapter(new SinnerListAdapter(DetailMainvidActivity.this, result.getResponse_data(), main, forgive, unforgive));
                    } else {
                        Toast.makeText(DetailMainvidActivity.this, result.getResponse_message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SinnerlistResponse> call, Throwable t) {
                    failure(t);
                }
            });
            return null;
        }
    }

    /** strings: the sin's id, "yes" or "no", the row's position (its buttons show the new tallies). */
    public class BackgroundProcessVoteSin extends AsyncTask<String, Void, Void> {
        ProgressDialog dialogprogress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogprogress = progress("Voting Please wait...");
        }

        @Override
        protected Void doInBackground(final String... strings) {
            apiInterface.RequestSinVote(API_KEY, CODE, "sin_vote", strings[0], userid, strings[1]).enqueue(new Callback<SinVoteResponse>() {
                @Override
                public void onResponse(Call<SinVoteResponse> call, Response<SinVoteResponse> response) {
                    dialogprogress.dismiss();
                    SinVoteResponse result = response.body();
                    // The server message is shown whether or not the vote succeeded.
                    Toast.makeText(DetailMainvidActivity.this, result.getResponse_message(), Toast.LENGTH_SHORT).show();
                    if ("true".equals(result.getResponse_status())) {
                        // Only a row currently laid out is found. If it was scrolled away, its
                        // labels keep their old text until the sinner list reloads.
                        View row = sinner_recycler.getLayoutManager().findViewByPosition(Integer.parseInt(strings[2]));
                        // e.g. 5 forgive and 2 unforgive votes set the buttons to "Forgive 5" and
                        // "Unforgive 2".
                        if (row != null) {
                            ((Button) row.findViewById(R.id.forgive_btn)).setText("Forgive " + result.getResponse_data().getForgive_vote());
                            ((Button) row.findViewById(R.id.unforgive_btn)).setText("Unforgive " + result.getResponse_data().getDont_forgive_vote());
                        }
                    }
                }

                @Override
                public void onFailure(Call<SinVoteResponse> call, Throwable t) {
                    dialogprogress.dismiss();
                    failure(t);
                }
            });
            return null;
        }
    }
}
