/*
 * Shows the signed-in user's videos in a grid, fetched from the cloud list API 20 at a time, and
 * returns the tapped video's id and image to the caller. The first-page task fills the shared list
 * cloudvid_m and wires the grid's click and scroll listeners. The scroll listener starts the
 * continuation task, which appends the next page. The fields count_vid_count and loading carry the
 * paging state between these pieces, and a swipe refresh resets both the list and the offset
 * before rerunning the first-page task.
 */
package com.garlatro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.CloudList2Response;
import com.garlatro.Adapter.GridcloudAdapter;
import com.garlatro.Model.cloudvid;
import com.garlatro.Service.ConnectionInternet;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MyVidgridActivity extends AppCompatActivity {

    /**
     * Sent as the first two arguments of every list request, ahead of the action name, user id and
     * paging pair.
     */
    private final static String API_KEY = "YOUR_API_KEY";
    private final static String CODE = "YOUR_APP_CODE";

    /**
     * userid comes from shared preferences in init and is sent with every list request. videoid is
     * the already-chosen video, which continuation pages leave out of the grid.
     */
    String userid,videoid;
    /**
     * Created and shown by the first-page task before its request, then dismissed in whichever
     * Retrofit callback answers it.
     */
    ProgressDialog dialogprogress;
    TextView nomavidtext;
    GridView myvid_grid;
    GridcloudAdapter adapter;
    APIInterface apiInterface;
    /**
     * Single backing list for the grid. Both tasks append to it, and the click handler indexes it
     * with the grid position, so grid positions and list indexes stay equal.
     */
    ArrayList<cloudvid> cloudvid_m = new ArrayList<>();
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * Offset of the last requested continuation page, in videos; it is 0 until a continuation
     * runs, and a failed continuation takes its step back.
     */
    int count_vid_count = 0;
    ImageView box_back;
    SwipeRefreshLayout swipeRefreshLayout_mavid;
    /**
     * Starts true so the first scroll to the end can start a continuation; it is false only while
     * a continuation request is in flight.
     */
    private boolean loading = true;
    ImageView how_to_btn,setting_btn;


    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout. It
     * must also run before any task, since those use apiInterface and userid.
     */
    private void init() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        sharedPref = getSharedPreferences("Panta", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        // Null when no user id was ever stored; that null is then passed as the user id of each
        // request.
        userid = sharedPref.getString("userid",null);

        nomavidtext = (TextView)findViewById(R.id.nomavidtext);
        myvid_grid = (GridView)findViewById(R.id.myvid_grid);

        swipeRefreshLayout_mavid = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout_mavid);
        box_back = (ImageView)findViewById(R.id.box_back);

        box_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVidgridActivity.this.finish();
            }
        });

        how_to_btn = (ImageView)findViewById(R.id.how_to_btn);
        setting_btn = (ImageView) findViewById(R.id.setting_btn);

        how_to_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyVidgridActivity.this, HowtoActivity.class);
                startActivity(intent);
            }
        });

        setting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens only with a network connection; without one, the shared
                // connection dialog is shown instead.
                if (ConnectionInternet.haveNetworkConnection(MyVidgridActivity.this)) {
                    Intent intent = new Intent(MyVidgridActivity.this, SettingActivity.class);
                    startActivity(intent);
                }else {
                    ConnectionInternet.ConnectionAlertDialog(MyVidgridActivity.this);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_vidgrid);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();

        // On a fresh start videoid comes from the launch extras, or is "" when there are none;
        // after recreation it comes from the state saved in onSaveInstanceState. If extras exist
        // but lack the key, videoid is null.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                videoid= "";
            } else {
                videoid= extras.getString("dulpicate_vidid");
            }
        } else {
            videoid= (String) savedInstanceState.getSerializable("dulpicate_vidid");
        }

        swipeRefreshLayout_mavid.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // A refresh rebuilds from scratch: the offset goes back to 0, the grid is emptied
                // and the list cleared before the first page is asked for again. Without the
                // clear, old items would stay ahead of the new page.
                if (ConnectionInternet.haveNetworkConnection(MyVidgridActivity.this)) {
                    count_vid_count = 0;
                    myvid_grid.setAdapter(null);
                    cloudvid_m.clear();
                    new BackgroundProcessmylistFIRST().execute(userid);
                    // The spinner is stopped at once, because the first-page task shows its own
                    // progress dialog while the request runs.
                    swipeRefreshLayout_mavid.setRefreshing(false);
                }else {
                    Toast.makeText(MyVidgridActivity.this,"ไม่สามารถ refresh ข้อมูลได้เนื่องจากไม่มีการเชื่อต่อ internet",Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout_mavid.setRefreshing(false);
                }
            }
        });

        // Initial load; the task reads userid from params[0], which init has already set.
        new BackgroundProcessmylistFIRST().execute(userid);


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the excluded video id across recreation; onCreate reads it back with the same key.
        outState.putSerializable("dulpicate_vidid", videoid);
    }

    /**
     * Loads the first page at offset 0. doInBackground only enqueues the call, so all list, grid
     * and listener work happens in the Retrofit callbacks, which Retrofit on Android delivers on
     * the main thread.
     */
    public class BackgroundProcessmylistFIRST extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogprogress = new ProgressDialog(MyVidgridActivity.this);
            dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprogress.setMessage("Loading Video list Please wait...");
            dialogprogress.setIndeterminate(true);
            dialogprogress.setCanceledOnTouchOutside(false);
            dialogprogress.show();
        }

        @Override
        protected Void doInBackground(final String... params) {
            // The paging pair sent to the API is offset then page size; the first page is always
            // [0, 20].
            List<Integer> list = new ArrayList<>();
            list.add(0);
            list.add(20);
            retrofit2.Call<CloudList2Response> call = apiInterface.RequestCloudVidList2(API_KEY, CODE, "video_getbyuseridv2", params[0],list);
            // enqueue returns at once, so doInBackground finishes before any answer arrives.
            call.enqueue(new retrofit2.Callback<CloudList2Response>() {
                @Override
                public void onResponse(retrofit2.Call<CloudList2Response> call, Response<CloudList2Response> response) {
                    CloudList2Response container = response.body();
                    // A missing body yields a null status, which falls through to the error
                    // branch, along with any status other than "true".
                    String response_status = container == null ? null : container.getResponse_status();

                    if ("true".equals(response_status)) {
                        List<CloudList2Response.viddetail> new_data = container.getResponse_data().getVideos();
                        dialogprogress.dismiss();
                        // Total number of the user's videos on the server, not the size of this
                        // page. The scroll listener captures it to know when to stop paging.
                        final int numvid = Integer.parseInt(container.getnTotal());

                        // With no videos, only the empty-state text is shown, and no click or
                        // scroll listener is attached.
                        if (numvid > 0){
                            for (int x = 0; x < new_data.size(); x++) {
                                cloudvid idtem = new cloudvid();
                                idtem.setVideo_name(new_data.get(x).getVideo_name());
                                idtem.setVideo_description(new_data.get(x).getVideo_description());
                                idtem.setVideo_record_datetime(new_data.get(x).getVideo_record_datetime());
                                idtem.setVideo_latitude_start(new_data.get(x).getVideo_latitude_start());
                                idtem.setVideo_longitude_start(new_data.get(x).getVideo_longitude_start());
                                idtem.setVideo_image(new_data.get(x).getVideo_image());
                                idtem.setVideo_url(new_data.get(x).getVideo_url());
                                idtem.setVideo_url_hd(new_data.get(x).getVideo_url_hd());
                                idtem.setVideo_id(new_data.get(x).getVideo_id());
                                idtem.setUser_id(new_data.get(x).getUser_id());
                                idtem.setVideo_total_point(new_data.get(x).getVideo_total_point());
                                idtem.setVideo_comments(new_data.get(x).getVideo_comments());
                                idtem.setVideo_views(new_data.get(x).getVideo_views());
                                idtem.setVideo_vote(new_data.get(x).getVideo_vote());
                                idtem.setVideo_likes(new_data.get(x).getVideo_likes());
                                idtem.setDatetime_format_show(new_data.get(x).getVideo_record_datetime_format());
                                idtem.setDatetime_format_show_upload(new_data.get(x).getVideo_insert_datetime_format());
                                idtem.setVideo_insert_datetime(new_data.get(x).getVideo_insert_datetime());
                                cloudvid_m.add(idtem);
                            }

                            // The adapter wraps the same cloudvid_m instance that continuation
                            // pages later extend.
                            adapter = new GridcloudAdapter(MyVidgridActivity.this, cloudvid_m);
                            adapter.notifyDataSetChanged();
                            myvid_grid.setAdapter(adapter);

                            myvid_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> a, View v, int i, long id) {

                                    // The launching intent itself is reused as the result,
                                    // carrying the tapped video's id and image under "vidid" and
                                    // "vidimg" before the activity closes.
                                    Intent intent = getIntent();
                                    intent.putExtra("vidid", cloudvid_m.get(i).getVideo_id());
                                    intent.putExtra("vidimg", cloudvid_m.get(i).getVideo_image());
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }
                            });

                            // Registered once per successful first page, so a refresh replaces the
                            // listener together with its captured numvid.
                            myvid_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(final AbsListView view, int scrollState) {
                                }

                                @Override
                                public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                    // Worked example: with numvid 45 and 20 items loaded, showing
                                    // items 12 to 19 gives 12 + 8 = 20, which equals
                                    // totalItemCount. Since 45 > 20, the request for offset 20
                                    // starts. After 40 and then 45 items, 45 > 45 fails and paging
                                    // stops.
                                    int lastInScreen = firstVisibleItem + visibleItemCount;
                                    Log.e("firstVisibleItem",""+firstVisibleItem);
                                    Log.e("visibleItemCount",""+visibleItemCount);
                                    Log.e("totalItemCount",""+totalItemCount);
                                    Log.e("lastInScreen",""+lastInScreen);
                                    Log.e("numvid",""+numvid);
                                    // load the next page when the end of the grid is reached and more videos exist
                                    // (not while a refresh has emptied the grid)
                                    if((lastInScreen == totalItemCount) && (numvid > totalItemCount) && (loading == true)){
                                        Log.e("is countung", "inhere -------------------------------");
                                        // An empty grid reports totalItemCount 0, which would
                                        // otherwise match lastInScreen 0 and start a request.
                                        if (totalItemCount > 0){
                                            new BackgroundProcessmylistCONT().execute(userid);
                                            // Clearing loading blocks further onScroll calls from
                                            // starting duplicate requests. The continuation's
                                            // answer, or its failure, sets it back to true.
                                            loading = false;
                                        }

                                    }
                                }
                            });

                        }else {

                            // The empty-state text is only made visible here, never hidden again
                            // in this class.
                            nomavidtext.setVisibility(View.VISIBLE);

                        }

                    } else {
                        dialogprogress.dismiss();
                        // Without a body, the HTTP status message is shown; otherwise the API's
                        // own message is.
                        String msg = container == null ? response.message() : container.getResponse_message();
                        Toast.makeText(MyVidgridActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<CloudList2Response> call, Throwable t) {
                    // On a network or parsing failure nothing is added to the list, and the grid
                    // keeps whatever it had.
                    dialogprogress.dismiss();
                    Log.e("onFailure", t.toString());
                    Toast.makeText(MyVidgridActivity.this, "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();
                }
            });

            return null;
        }

        /**
         * Does nothing beyond the default, since the task's real end is the Retrofit callback, not
         * this method.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Appends the next page to cloudvid_m. It has no progress dialog, and relies on the scroll
     * listener having set loading to false before it runs.
     */
    public class BackgroundProcessmylistCONT extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(final String... params) {
            List<Integer> list = new ArrayList<>();
            Log.e("load f",""+count_vid_count);
            // The offset is advanced before the request, so successive continuations ask for [20,
            // 20], then [40, 20], and so on. A refresh resets the base to 0.
            count_vid_count = count_vid_count + 20;
            list.add(count_vid_count);
            list.add(20);
            Log.e("list to send",list.get(0)+"/"+list.get(1));
            retrofit2.Call<CloudList2Response> call = apiInterface.RequestCloudVidList2(API_KEY, CODE, "video_getbyuseridv2", params[0],list);
            call.enqueue(new retrofit2.Callback<CloudList2Response>() {
                @Override
                public void onResponse(retrofit2.Call<CloudList2Response> call, Response<CloudList2Response> response) {
                    CloudList2Response container = response.body();
                    String response_status = container == null ? null : container.getResponse_status();

                    if ("true".equals(response_status)) {
                        // Only the list of videos is read here. nTotal is not read again, so the
                        // scroll limit stays the numvid captured by the first page.
                        List<CloudList2Response.viddetail> new_data = container.getResponse_data().getVideos();
                        Log.e("asda",String.valueOf(new_data.size()));
                        for (int x = 0; x < new_data.size(); x++) {
                            // skip the video that is already selected
                            if (!new_data.get(x).getVideo_id().equalsIgnoreCase(videoid)){
                                cloudvid idtem = new cloudvid();
                                idtem.setVideo_name(new_data.get(x).getVideo_name());
                                idtem.setVideo_description(new_data.get(x).getVideo_description());
                                idtem.setVideo_record_datetime(new_data.get(x).getVideo_record_datetime());
                                idtem.setVideo_latitude_start(new_data.get(x).getVideo_latitude_start());
                                idtem.setVideo_longitude_start(new_data.get(x).getVideo_longitude_start());
                                idtem.setVideo_image(new_data.get(x).getVideo_image());
                                idtem.setVideo_url(new_data.get(x).getVideo_url());
                                idtem.setVideo_url_hd(new_data.get(x).getVideo_url_hd());
                                idtem.setVideo_id(new_data.get(x).getVideo_id());
                                idtem.setUser_id(new_data.get(x).getUser_id());
                                idtem.setVideo_total_point(new_data.get(x).getVideo_total_point());
                                idtem.setVideo_comments(new_data.get(x).getVideo_comments());
                                idtem.setVideo_views(new_data.get(x).getVideo_views());
                                idtem.setVideo_vote(new_data.get(x).getVideo_vote());
                                idtem.setVideo_likes(new_data.get(x).getVideo_likes());
                                idtem.setDatetime_format_show(new_data.get(x).getVideo_record_datetime_format());
                                idtem.setDatetime_format_show_upload(new_data.get(x).getVideo_insert_datetime_format());
                                idtem.setVideo_insert_datetime(new_data.get(x).getVideo_insert_datetime());
                                cloudvid_m.add(idtem);
                            }
                        }

                        // Rebuilding the adapter over the grown list makes the appended items
                        // visible, at the cost of the scroll position that the next lines restore.
                        adapter = new GridcloudAdapter(MyVidgridActivity.this, cloudvid_m);

                        // A new adapter puts the grid back at its top, so the position is set
                        // after it.
                        int position = myvid_grid.getLastVisiblePosition() - 3;
                        myvid_grid.setAdapter(adapter);
                        myvid_grid.setSelection(position);
                        // Set only after the grid holds the new items. The scroll events that
                        // setSelection causes therefore see the larger totalItemCount and do not
                        // re-request the same page.
                        loading = true;

                    } else {
                        // The same page is asked for again on the next scroll.
                        count_vid_count = count_vid_count - 20;
                        loading = true;
                        String msg = container == null ? response.message() : container.getResponse_message();
                        Toast.makeText(MyVidgridActivity.this, msg, Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(retrofit2.Call<CloudList2Response> call, Throwable t) {
                    // The same page is asked for again on the next scroll.
                    count_vid_count = count_vid_count - 20;
                    loading = true;
                    // A failure is only logged, without any toast, so a retry happens silently on
                    // the next scroll to the end.
                    Log.e("onFailure", t.toString());
                }
            });

            return null;
        }

        /**
         * Left as the default; the paging state is updated only inside the callbacks above.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
