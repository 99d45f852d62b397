/*
 * Shows the user's point total, point counts per category and a point history list that can be
 * filtered to video, comment or upload entries. On resume, on swipe refresh and on a category tap,
 * the fragment clears the shown list and starts BackgroundProcessPHTYPE for the selected category.
 * Resume and refresh also call GetInfoPointRetrofit2Api, which on success chains into
 * GetInfoPoint2. Every request is an asynchronous Retrofit call whose callback updates the views
 * directly. The calls share the userid read from the "Panta" preferences, the current_tab string
 * and the single dialogprogress field.
 */
package com.garlatro.Fragment;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.PointhistoryResponse;
import com.garlatro.APIconnection.Model.PointsumResponse;
import com.garlatro.APIconnection.Model.UserInfoResponse;
import com.garlatro.Adapter.PointHistoryAdapter;
import com.garlatro.DetailMainvidActivity;
import com.garlatro.Model.PointHistory;
import com.garlatro.R;
import com.garlatro.Service.ConnectionInternet;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointFragment extends Fragment {
    private View rootview;
    SwipeRefreshLayout mSwipeRefreshLayout;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPref;
    String userid;
    TextView textpoint;
    LinearLayout box_like_his, box_comment_his, box_upload_his;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    ProgressDialog dialogprogress;
    /**
     * Filled only by BackgroundProcessPH. Nothing in this class clears it, so each run of that
     * task appends to what is already there.
     */
    ArrayList<PointHistory> listph = new ArrayList<>();
    /**
     * Backs the adapter built by BackgroundProcessPHTYPE. The same list object is handed to each
     * new adapter, so clearing it changes what an attached adapter would see.
     */
    ArrayList<PointHistory> listph_search = new ArrayList<>();
    /**
     * Passed as the first argument of every request in this class, followed by CODE or CODE_LIST
     * and an action name.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    /**
     * Sent with the point summary and point history requests; CODE goes only with the user info
     * request.
     */
    private static final String CODE_LIST = "hjpib" ;
    private static final String CODE = "rncmu" ;
    APIInterface apiInterface;
    TextView textvote1, textvote2, textvote3;
    ImageView seleted_eye1_img, seleted_eye2_img, seleted_eye3_img;
    /**
     * Category of the shown history. The handlers set only "video", "comment" or "upload", and the
     * same string is sent as the filter and matched by the indicator switches.
     */
    String current_tab = "video";
    Drawable dividerDrawable ;

    /**
     * Must run after rootview is inflated, since every view lookup goes through it. userid is read
     * once here; if the "userid" key is absent it stays null, and that null is passed to each
     * request.
     */
    private void init(){
        textpoint = rootview.findViewById(R.id.pointtext);
        sharedPref = getActivity().getSharedPreferences("Panta", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        userid = sharedPref.getString("userid",null );
        // Builds the Retrofit service proxy used by both request methods and both tasks.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        recyclerView = rootview.findViewById(R.id.ph_rcycle);
        textvote1 = rootview.findViewById(R.id.textvote1);
        textvote2 = rootview.findViewById(R.id.textvote2);
        textvote3 = rootview.findViewById(R.id.textvote3);
        box_like_his = rootview.findViewById(R.id.box_like_his);
        box_comment_his = rootview.findViewById(R.id.box_comment_his);
        box_upload_his = rootview.findViewById(R.id.box_upload_his);
        seleted_eye1_img = rootview.findViewById(R.id.seleted_eye1_img);
        seleted_eye2_img = rootview.findViewById(R.id.seleted_eye2_img);
        seleted_eye3_img = rootview.findViewById(R.id.seleted_eye3_img);
    }
    /**
     * Inflates the layout, wires the views through init, then registers the refresh listener and
     * the three category listeners. No data is loaded here; loading starts in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_point, container, false);
        init();
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.swipeRefreshLayout_ph);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Without a network, refresh only shows a toast and stops the spinner,
                        // leaving the current list and point values untouched.
                        if(ConnectionInternet.haveNetworkConnection(getActivity())){
                            // The refresh spinner stops at once rather than when data arrives; the
                            // progress dialog opened by the task shows the loading state instead.
                            mSwipeRefreshLayout.setRefreshing(false);
                            recyclerView.setAdapter(null);
                            recyclerView.setAdapter(null);
                            listph_search.clear();
                            // Reloads the point total and, through its success callback, the
                            // counts per category.
                            GetInfoPointRetrofit2Api(userid);
                            // Reloads the list for the tab already selected, so a refresh keeps
                            // the user's category.
                            new  BackgroundProcessPHTYPE().execute(current_tab);
                            // The switch has no default branch, so a tab value other than the
                            // three listed leaves the indicator images as they were.
                            switch (current_tab){
                                case "video":
                                    seleted_eye1_img.setVisibility(View.VISIBLE);
                                    seleted_eye2_img.setVisibility(View.INVISIBLE);
                                    seleted_eye3_img.setVisibility(View.INVISIBLE);
                                    break;
                                case "comment":
                                    seleted_eye1_img.setVisibility(View.INVISIBLE);
                                    seleted_eye2_img.setVisibility(View.VISIBLE);
                                    seleted_eye3_img.setVisibility(View.INVISIBLE);
                                    break;
                                case "upload":
                                    seleted_eye1_img.setVisibility(View.INVISIBLE);
                                    seleted_eye2_img.setVisibility(View.INVISIBLE);
                                    seleted_eye3_img.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }else {
                            Toast.makeText(getActivity(), "ไม่สามารถ refresh ข้อมูลได้เนื่องจากไม่มีการเชื่อต่อ internet" ,Toast.LENGTH_SHORT).show();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );
        // Each category box follows the same order: drop the adapter, empty the list, record the
        // tab, start the load, then move the indicator. current_tab is set so that a later refresh
        // reloads this category.
        box_like_his.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setAdapter(null);
                listph_search.clear();
                current_tab = "video";
                new  BackgroundProcessPHTYPE().execute("video");
                seleted_eye1_img.setVisibility(View.VISIBLE);
                seleted_eye2_img.setVisibility(View.INVISIBLE);
                seleted_eye3_img.setVisibility(View.INVISIBLE);
            }
        });
        box_comment_his.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setAdapter(null);
                listph_search.clear();
                current_tab = "comment";
                new  BackgroundProcessPHTYPE().execute("comment");
                seleted_eye1_img.setVisibility(View.INVISIBLE);
                seleted_eye2_img.setVisibility(View.VISIBLE);
                seleted_eye3_img.setVisibility(View.INVISIBLE);
            }
        });
        box_upload_his.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setAdapter(null);
                listph_search.clear();
                current_tab = "upload";
                new  BackgroundProcessPHTYPE().execute("upload");
                seleted_eye1_img.setVisibility(View.INVISIBLE);
                seleted_eye2_img.setVisibility(View.INVISIBLE);
                seleted_eye3_img.setVisibility(View.VISIBLE);
            }
        });

        return rootview;
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences   sharedPref2 = getActivity().getSharedPreferences("Panta", Context.MODE_PRIVATE);
        SharedPreferences.Editor   editor2 = sharedPref2.edit();
        editor2.commit();
    }

    /**
     * The category comes from the "pagerviepoistion_point" preference, defaulting to "video" when
     * the key is missing, not from the in-memory current_tab. A tab chosen by tapping a box is
     * therefore replaced by the stored value on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences   sharedPref2 = getActivity().getSharedPreferences("Panta", Context.MODE_PRIVATE);
        // current_tab is updated here as well, so a refresh after resume reloads the stored
        // category.
        current_tab = sharedPref2.getString("pagerviepoistion_point","video");
        // Cleared as the tab clicks and refresh do, so a second resume does not append the history
        // again.
        recyclerView.setAdapter(null);
        listph_search.clear();
        // Starts the point total request alongside the history task. The two run independently,
        // and either may finish first.
        GetInfoPointRetrofit2Api(userid);
        new  BackgroundProcessPHTYPE().execute(sharedPref2.getString("pagerviepoistion_point","video"));
        switch (sharedPref2.getString("pagerviepoistion_point","video")){
            case "video":
                seleted_eye1_img.setVisibility(View.VISIBLE);
                seleted_eye2_img.setVisibility(View.INVISIBLE);
                seleted_eye3_img.setVisibility(View.INVISIBLE);
                break;
            case "comment":
                seleted_eye1_img.setVisibility(View.INVISIBLE);
                seleted_eye2_img.setVisibility(View.VISIBLE);
                seleted_eye3_img.setVisibility(View.INVISIBLE);
                break;
            case "upload":
                seleted_eye1_img.setVisibility(View.INVISIBLE);
                seleted_eye2_img.setVisibility(View.INVISIBLE);
                seleted_eye3_img.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Requests the user record with action "getuserbyid". On success it animates the total and
     * only then starts GetInfoPoint2, so this method never requests the category counts when its
     * own call fails.
     */
    private void GetInfoPointRetrofit2Api(String userId){
        Call<UserInfoResponse> call2 = apiInterface.RequestUserInfo(API_KEY, CODE , "getuserbyid", userId);
        call2.enqueue(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                UserInfoResponse userInfoResponse = response.body();
                // Success needs both a parsed body and a response_status equal to the string
                // "true". Any other status, or a body that did not parse, takes the else branch.
                if (userInfoResponse != null && "true".equals(userInfoResponse.getResponse_status())){
                    Log.e("in", "true");
                    // Only the first element of response_data is read.
                    String points = userInfoResponse.getResponse_data().get(0).getPoint();
                    Log.e("points",points);
                    // The point value arrives as a string and may carry a fraction. Parsing it as
                    // a double and casting to int truncates toward zero, so "125.7" becomes 125.
                    int finalpoints = (int) Double.parseDouble(points);
                    // Counts the label up from 0 to the total over 2000 ms. With 125, the text
                    // passes through intermediate integers and ends on "125".
                    ValueAnimator valueAnimator  = ValueAnimator.ofInt(0,finalpoints);
                    valueAnimator.setDuration(2000);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            textpoint.setText(animation.getAnimatedValue().toString());
                        }
                    }
                    );
                    valueAnimator.start();
                    GetInfoPoint2(userid);

                }else {
                    // dialogprogress holds only the dialog of the most recently started task, so
                    // that is the one this closes.
                    dialogprogress.dismiss();
                    // Falls back to the HTTP status message when the body could not be parsed.
                    String response_mas = userInfoResponse == null ? response.message() : userInfoResponse.getResponse_message();
                    Toast.makeText(getActivity(), response_mas,Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                Log.e("onFailure",t.toString());
                Toast.makeText(getActivity(),"Api connection or internet connection error : \n "+t.toString(),Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Fetches the counts per category with action "user_pointsummary". It writes them to the three
     * labels in the order video, comment, upload.
     */
    private void GetInfoPoint2(String userId){
        Call<PointsumResponse> call2 = apiInterface.RequestPointsum(API_KEY, CODE_LIST , "user_pointsummary", userId);
        call2.enqueue(new Callback<PointsumResponse>() {
            @Override
            public void onResponse(Call<PointsumResponse> call, Response<PointsumResponse> response) {
                PointsumResponse pointsumResponse = response.body();
                if (pointsumResponse != null && "true".equals(pointsumResponse.getResponse_status())){
                    Log.e("in", "true");
                    PointsumResponse.PointsumResponseData sum = pointsumResponse.getResponse_data();
                    textvote1.setText( sum.getVideo_vote() );
                    textvote2.setText( sum.getComment_vote() );
                    textvote3.setText( sum.getUpload() );
                    // Dismisses whichever dialog dialogprogress holds at this moment, which is the
                    // one opened by the most recently started task.
                    dialogprogress.dismiss();
                }else {
                    dialogprogress.dismiss();
                    String response_mas = pointsumResponse == null ? response.message() : pointsumResponse.getResponse_message();
                    Toast.makeText(getActivity(), response_mas,Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<PointsumResponse> call, Throwable t) {
                Log.e("onFailure",t.toString());
                Toast.makeText(getActivity(),"Api connection or internet connection error : \n "+t.toString(),Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Loads the history into listph with action "user_pointhistory" and no type argument.
     */
    public class BackgroundProcessPH extends AsyncTask<String,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread inside execute(), so dialogprogress is
            // reassigned before execute returns, and any newer task replaces the reference.
            dialogprogress = new ProgressDialog(getActivity());
            dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprogress.setMessage("กำลังโหลดรายการ โปรดรอ....");
            dialogprogress.setIndeterminate(true);
            dialogprogress.setCanceledOnTouchOutside(false);
            dialogprogress.show();
        }
        @Override
        protected Void doInBackground(String... strings) {

            Call<PointhistoryResponse> call = apiInterface.RequestPointhistory(API_KEY, CODE_LIST , "user_pointhistory", userid);
            call.enqueue(new Callback<PointhistoryResponse>() {
                @Override
                public void onResponse(Call<PointhistoryResponse> call, Response<PointhistoryResponse> response) {
                    PointhistoryResponse dataResponses = response.body();
                    if (dataResponses != null && "true".equals(dataResponses.getResponse_status())){
                        List<PointhistoryResponse.PointhistoryResponseData> pointhistoryResponseData = dataResponses.getResponse_data();
                        PointHistory pointHistory;

                        // Each response item becomes one PointHistory. An empty response_data
                        // yields an adapter with no rows.
                        for (int i = 0; i < pointhistoryResponseData.size(); i++){
                            final PointhistoryResponse.videoDesResponsedata videodata = pointhistoryResponseData.get(i).getVideo();
                            pointHistory = new PointHistory();
                            // The id is the item's position within this response, starting at 0,
                            // so ids restart at 0 on every load.
                            pointHistory.setId(i);
                            pointHistory.setPoint(pointhistoryResponseData.get(i).getPoint());
                            pointHistory.setType(pointhistoryResponseData.get(i).getType());
                            pointHistory.setDescription(pointhistoryResponseData.get(i).getDescription());
                            pointHistory.setInsertdatetime(pointhistoryResponseData.get(i).getInsertdatetime());
                            pointHistory.setAction(pointhistoryResponseData.get(i).getAction());
                            // Items without a video get empty strings for image and id; the click
                            // handler treats an empty id as a missing video.
                            if(videodata != null){
                                pointHistory.setVid_img(videodata.getVideo_image());
                                pointHistory.setVid_id(videodata.getVideo_id());
                            }else {
                                pointHistory.setVid_img("");
                                pointHistory.setVid_id("");
                            }
                            listph.add(pointHistory);
                        }
                        // A new layout manager and adapter are created on every successful
                        // response, rather than updating an existing adapter.
                        recyclerView.setHasFixedSize(true);
                        layoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(new PointHistoryAdapter(getActivity(), listph, new PointHistoryAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(PointHistory pointHistory) {
                                // A row whose video id is empty shows alertnovid. Otherwise
                                // DetailMainvidActivity opens with the id under the extra "vid_m".
                                if(pointHistory.getVid_id().equalsIgnoreCase("")){
                                    alertnovid();
                                }else {
                                    Intent intent = new Intent(getActivity(), DetailMainvidActivity.class);
                                    intent.putExtra("vid_m", pointHistory.getVid_id());
                                    startActivity(intent);
                                }

                            }
                        }));
                    }else {
                        dialogprogress.dismiss();
                        String response_mas = dataResponses == null ? response.message() : dataResponses.getResponse_message();
                        Toast.makeText(getActivity(), "ไม่สามารถรับข้อมูลได้เนื่องจาก : "+ response_mas,Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<PointhistoryResponse> call, Throwable t) {
                    Log.e("onFailure",t.toString());
                    dialogprogress.dismiss();
                    Toast.makeText(getActivity(),"Api connection or internet connection error : \n "+t.toString(),Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
    /**
     * Loads history for one type into listph_search. Entries are appended, so the tab clicks,
     * refresh and resume clear listph_search before starting a run; otherwise one tab's items would
     * follow another's.
     */
    public class BackgroundProcessPHTYPE extends AsyncTask<String,Void,Void>{
        /**
         * Same dialog setup as BackgroundProcessPH, and it overwrites the same shared
         * dialogprogress field.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogprogress = new ProgressDialog(getActivity());
            dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprogress.setMessage("กำลังโหลดรายการ โปรดรอ....");
            dialogprogress.setIndeterminate(true);
            dialogprogress.setCanceledOnTouchOutside(false);
            dialogprogress.show();
        }
        @Override
        protected Void doInBackground(String... strings) {
            Log.e("sss",strings[0]);
            // Sends the same action as the unfiltered load, plus strings[0] as an extra argument.
            // For example, execute("comment") passes "comment". The caller must pass one argument,
            // since strings[0] on an empty array throws.
            Call<PointhistoryResponse> call = apiInterface.RequestPointhistory2(API_KEY, CODE_LIST , "user_pointhistory", userid, strings[0]);
            call.enqueue(new Callback<PointhistoryResponse>() {
                @Override
                public void onResponse(Call<PointhistoryResponse> call, Response<PointhistoryResponse> response) {
                    PointhistoryResponse dataResponses = response.body();
                    if (dataResponses != null && "true".equals(dataResponses.getResponse_status())){
                        List<PointhistoryResponse.PointhistoryResponseData> pointhistoryResponseData = dataResponses.getResponse_data();
                        PointHistory pointHistory;
                        // Same mapping as the unfiltered task: ids restart at 0 for each load, and
                        // items without a video get empty image and id strings.
                        for (int i = 0; i < pointhistoryResponseData.size(); i++){
                            final PointhistoryResponse.videoDesResponsedata videodata = pointhistoryResponseData.get(i).getVideo();
                            pointHistory = new PointHistory();
                            pointHistory.setId(i);
                            pointHistory.setPoint(pointhistoryResponseData.get(i).getPoint());
                            pointHistory.setType(pointhistoryResponseData.get(i).getType());
                            pointHistory.setDescription(pointhistoryResponseData.get(i).getDescription());
                            pointHistory.setInsertdatetime(pointhistoryResponseData.get(i).getInsertdatetime());
                            pointHistory.setAction(pointhistoryResponseData.get(i).getAction());
                            if(videodata != null){
                                pointHistory.setVid_img(videodata.getVideo_image());
                                pointHistory.setVid_id(videodata.getVideo_id());
                            }else {
                                pointHistory.setVid_img("");
                                pointHistory.setVid_id("");
                            }
                            listph_search.add(pointHistory);
                        }
                        recyclerView.setHasFixedSize(true);
                        layoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(layoutManager);
                        // Binds the adapter to listph_search, the same object the handlers later
                        // clear before the next load.
                        recyclerView.setAdapter(new PointHistoryAdapter(getActivity(), listph_search, new PointHistoryAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(PointHistory pointHistory) {
                                if(pointHistory.getVid_id().equalsIgnoreCase("")){
                                    alertnovid();
                                }else {
                                    Intent intent = new Intent(getActivity(), DetailMainvidActivity.class);
                                    intent.putExtra("vid_m", pointHistory.getVid_id());
                                    startActivity(intent);
                                }

                            }
                        }));
                        // The dialog closes only after the adapter is set, so it stays up while
                        // the rows are built.
                        dialogprogress.dismiss();
                    }else {
                        dialogprogress.dismiss();
                        String response_mas = dataResponses == null ? response.message() : dataResponses.getResponse_message();
                        Toast.makeText(getActivity(), "ไม่สามารถรับข้อมูลได้เนื่องจาก : "+ response_mas,Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<PointhistoryResponse> call, Throwable t) {
                    Log.e("onFailure",t.toString());
                    dialogprogress.dismiss();
                    Toast.makeText(getActivity(),"Api connection or internet connection error : \n "+t.toString(),Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
    /**
     * Shows an alert whose single negative button closes it. setCancelable(false) stops back
     * presses and outside touches from dismissing it, so the button is the only way out.
     */
    private void alertnovid(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MyAlertDialogStyle);
        builder.setTitle("แจ้งเตือน");
        builder.setMessage("ไม่สามารถรับชมวิดิโอนี้ได้ เนื่องจากถูกลบหรือไม่มีอยู่แล้ว");
        builder.setCancelable(false);
        builder.setNegativeButton(
                "ตกลง",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();

    }
}
