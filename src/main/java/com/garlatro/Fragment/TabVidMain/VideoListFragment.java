/*
 * Shows videos from a remote API in a paged grid, either the full list for the stored user id or
 * the results of a name search, and opens a detail screen when one is tapped. onCreateView sets up
 * the grid, the swipe refresh and the search box, then starts the first page. Each page is fetched
 * by an AsyncTask whose doInBackground only enqueues a Retrofit call, so the grid is filled in the
 * callback. A first-page task appends to cloudvid_m, sets a new adapter and attaches a scroll
 * listener that starts the matching load-more task. Load-more tasks append 20 items at a time,
 * tracked by the shared count_vid_count and gated by loading.
 */
package com.garlatro.Fragment.TabVidMain;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.CloudList2Response;
import com.garlatro.APIconnection.Model.SearchVideoResponse;
import com.garlatro.Adapter.GridMainVidAdapter;
import com.garlatro.DetailMainvidActivity;
import com.garlatro.Model.cloudvid;
import com.garlatro.R;
import com.garlatro.Service.ConnectionInternet;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListFragment extends Fragment {

    private View rootview;
    /**
     * Retrofit service created in onCreateView; every task below sends its request through it, so
     * it must exist before any task is executed.
     */
    APIInterface apiInterface;

    GridView main_vid_grid;

    /**
     * Preferences file "Panta" in private mode, from which onCreateView reads the user id.
     */
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    /**
     * Both constants are passed as the first two arguments of every list and search request.
     */
    private final static String API_KEY = "YOUR_API_KEY";
    private final static String CODE = "YOUR_APP_CODE";

    /**
     * Read from preferences, and null when no "userid" key is stored; it is passed unchanged as
     * the user argument of full-list requests.
     */
    String userid;
    SwipeRefreshLayout mSwipeRefreshLayout;
    boolean isrefresh = false;

    EditText search_edt;
    ImageView search_btn;

    /**
     * True while the grid shows search results; the swipe refresh reads it to choose between
     * running the search again and reloading the full list.
     */
    private boolean IsSearch = false;
    /**
     * Search text captured when a search starts; a swipe refresh runs this stored value again, not
     * whatever the box holds now.
     */
    String txt_search;

    /**
     * Replaced by a new instance over the same cloudvid_m after every page, first or load-more.
     */
    GridMainVidAdapter adapter;

    /**
     * Videos currently shown, in grid order; item clicks read video ids from it by grid position.
     * First-page paths expect it empty, and load-more appends to it.
     */
    ArrayList<cloudvid> cloudvid_m = new ArrayList<>();

    /**
     * True when a new page may be requested, false while a load-more request is in flight.
     */
    private boolean loading = true;

    /**
     * Start position of the last requested page: 0 for a first page, raised by 20 before each
     * load-more request and lowered by 20 again when that request fails.
     */
    int count_vid_count= 0;

    /**
     * Used only by first-page loads; each first-page task creates a new dialog here and its
     * callback dismisses it.
     */
    ProgressDialog dialogprogress;

    /**
     * Inflates the layout, reads the user id, attaches the refresh and search listeners and starts
     * the first page of the full list before returning the root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        rootview = inflater.inflate(R.layout.fragment_video_list, container, false);
        main_vid_grid = (GridView) rootview.findViewById(R.id.main_vid_grid);

        apiInterface = APIClient.getClient().create(APIInterface.class);

        sharedPref = getActivity().getSharedPreferences("Panta", Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        userid = sharedPref.getString("userid", null);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.swipeRefreshLayout_mainvid);

        // A refresh empties the grid and the list, resets the offset and starts the first page of
        // the active mode; with no connection it only shows a toast and stops the spinner, leaving
        // the grid as it was.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        if(IsSearch == true){
                            if(ConnectionInternet.haveNetworkConnection(getActivity())){

                                count_vid_count=0;

                                // With no adapter the grid reports zero items, so the scroll
                                // listener's totalItemCount > 0 check blocks load-more until the
                                // new first page sets an adapter.
                                main_vid_grid.setAdapter(null);
                                cloudvid_m.clear();
                                // The swipe spinner stops at once; the first-page task shows its
                                // own progress dialog instead.
                                mSwipeRefreshLayout.setRefreshing(false);
                                new BackgroundProcessvidsearchFIRST().execute(txt_search);

                            }else{
                                Toast.makeText(getActivity(),"ไม่สามารถ refresh ข้อมูลได้เนื่องจากไม่มีการเชื่อต่อ internet",Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }else{
                            if(ConnectionInternet.haveNetworkConnection(getActivity())){
                                Log.e("slide", "swipe");

                                count_vid_count=0;

                                main_vid_grid.setAdapter(null);
                                cloudvid_m.clear();
                                mSwipeRefreshLayout.setRefreshing(false);
                                // The task reads only params[0], the user id, so the second
                                // argument does not change what it fetches.
                                new BackgroundProcessvidlistFIRST().execute(userid,"reload");

                            }else{
                                Toast.makeText(getActivity(),"ไม่สามารถ refresh ข้อมูลได้เนื่องจากไม่มีการเชื่อต่อ internet",Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }

                    }
                }
        );

        // The first page of the full list loads when the view is created, before any search or
        // refresh, from an empty list.
        cloudvid_m.clear();
        count_vid_count = 0;
        new BackgroundProcessvidlistFIRST().execute(userid,"");


        search_edt = (EditText) rootview.findViewById(R.id.search_edt);
        // The keyboard search action and the search button below run the same steps.
        search_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Any other editor action returns false, so the system handles it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // An empty text loads the full list, and IsSearch goes back to false, so a later
                    // swipe refresh reloads the full list too.
                    IsSearch = true;
                    txt_search = search_edt.getText().toString();
                    count_vid_count=0;

                    main_vid_grid.setAdapter(null);
                    // The list is emptied before the request, so a failed search leaves an empty
                    // grid.
                    cloudvid_m.clear();

                    // Only an empty text matches here; a text made only of spaces is sent as a
                    // search.
                    if (txt_search.equalsIgnoreCase("")){
                        IsSearch = false;
                        new BackgroundProcessvidlistFIRST().execute(userid,"reload");
                    }else{
                        new BackgroundProcessvidsearchFIRST().execute(txt_search);
                    }

                    handled = true;
                }
                return handled;
            }
        });

        search_btn = (ImageView) rootview.findViewById(R.id.search_btn);
        // Same steps as the keyboard search action, without the action check.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IsSearch = true;
                txt_search = search_edt.getText().toString();
                count_vid_count=0;

                main_vid_grid.setAdapter(null);
                cloudvid_m.clear();

                if (txt_search.equalsIgnoreCase("")){
                    IsSearch = false;
                    new BackgroundProcessvidlistFIRST().execute(userid,"reload");
                }else{
                    new BackgroundProcessvidsearchFIRST().execute(txt_search);
                }


            }
        });


        return rootview;
    }

    /**
     * Loads the first page of the full list for a user id, then sets the adapter, the item-click
     * handler and the load-more scroll listener. Callers clear cloudvid_m and reset
     * count_vid_count first, because the callback appends to whatever the list already holds.
     */
    public class BackgroundProcessvidlistFIRST extends AsyncTask<String, Void, Void> {

        /**
         * Runs on the main thread before doInBackground; the dialog goes into the shared field so
         * the callback can dismiss it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //สร้าง dialog progess
            dialogprogress = new ProgressDialog(getActivity());
            dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprogress.setMessage("Loading Video list Please wait...");
            dialogprogress.setIndeterminate(true);
            dialogprogress.setCanceledOnTouchOutside(false);
            dialogprogress.show();

        }

        /**
         * Only enqueues the call and returns at once, so onPostExecute runs before the reply
         * arrives; Retrofit delivers onResponse and onFailure on the main thread, where the grid
         * and the fields are touched.
         */
        @Override
        protected Void doInBackground(final String... params) {

            // Paging values sent with the request: start position 0 and page size 20.
            List listtosend = new ArrayList();
            listtosend.add(0);
            listtosend.add(20);

            Log.e("list to send1",listtosend.get(0)+"/"+listtosend.get(1));

            // params[0] is the user id, and "video_getlistv2" selects the full-list call.
            Call<CloudList2Response> call = apiInterface.RequestCloudVidList2(API_KEY,CODE,"video_getlistv2",params[0],listtosend);
            call.enqueue(new Callback<CloudList2Response>() {
                @Override
                public void onResponse(Call<CloudList2Response> call, Response<CloudList2Response> response) {
                    // the user has left the screen
                    if (getActivity() == null) {
                        return;
                    }

                    // An HTTP error status gives no body, and takes the error branch.
                    CloudList2Response vidlistRes = response.body();

                    String Response_status_str = vidlistRes == null ? null : vidlistRes.getResponse_status();

                    // Putting the constant first also sends a null status to the error branch.
                    if ("true".equals(Response_status_str)) {

                        List<CloudList2Response.viddetail> mycl_list = vidlistRes.getResponse_data().getVideos();
                        dialogprogress.dismiss();

                        // Server total, parsed from a string and captured once for this page's
                        // scroll listener; a non-numeric value throws NumberFormatException here.
                        // Example: with "55", pages are still requested at 40 loaded, since 55 >
                        // 40, and stop once 60 are held.
                        final int numvid = Integer.parseInt(vidlistRes.getnTotal());

                        // Each server item is copied field by field into a cloudvid and appended
                        // after any items already in the list.
                        for(int n=0; mycl_list.size()>n; n++){

                            cloudvid cloudvid_m2 = new cloudvid();

                            cloudvid_m2.setVideo_name(mycl_list.get(n).getVideo_name());
                            cloudvid_m2.setVideo_description(mycl_list.get(n).getVideo_description());
                            cloudvid_m2.setVideo_record_datetime(mycl_list.get(n).getVideo_record_datetime());
                            cloudvid_m2.setVideo_latitude_start(mycl_list.get(n).getVideo_latitude_start());
                            cloudvid_m2.setVideo_longitude_start(mycl_list.get(n).getVideo_longitude_start());
                            cloudvid_m2.setVideo_image(mycl_list.get(n).getVideo_image());
                            cloudvid_m2.setVideo_url(mycl_list.get(n).getVideo_url());

                            cloudvid_m2.setVideo_id(mycl_list.get(n).getVideo_id());
                            cloudvid_m2.setUser_id(mycl_list.get(n).getUser_id());
                            cloudvid_m2.setVideo_total_point(mycl_list.get(n).getVideo_total_point());
                            cloudvid_m2.setVideo_comments(mycl_list.get(n).getVideo_comments());
                            cloudvid_m2.setVideo_views(mycl_list.get(n).getVideo_views());
                            cloudvid_m2.setVideo_vote(mycl_list.get(n).getVideo_vote());
                            cloudvid_m2.setVideo_likes(mycl_list.get(n).getVideo_likes());
                            cloudvid_m2.setVideo_dislikes(mycl_list.get(n).getVideo_dislikes());
                            cloudvid_m2.setDatetime_format_show(mycl_list.get(n).getVideo_record_datetime_format());
                            cloudvid_m2.setDatetime_format_show_upload(mycl_list.get(n).getVideo_insert_datetime_format());

                            cloudvid_m.add(cloudvid_m2);

                        }

                        adapter = new GridMainVidAdapter(getActivity(),cloudvid_m);

                        adapter.notifyDataSetChanged();
                        main_vid_grid.setAdapter(adapter);

                        //set OnClick for each Video
                        main_vid_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                                Intent detailvid = new Intent(getActivity(), DetailMainvidActivity.class);
                                // Only the video id goes to the detail screen, under the key
                                // "vid_m".
                                detailvid.putExtra("vid_m",cloudvid_m.get(i).getVideo_id());
                                startActivity(detailvid);

                            }
                        });

                        //set on scroll to load
                        main_vid_grid.setOnScrollListener(new AbsListView.OnScrollListener() {

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                               // Load-more fires only when the last loaded item is on screen, the
                               // server total from the first page is larger than what is loaded,
                               // and the grid holds items (not while a restart has emptied it).
                               // Example: 20 loaded, numvid 55, firstVisibleItem 12 and
                               // visibleItemCount 8 give 12+8 == 20, so the next page is
                               // requested. If every loaded item fits on screen, the next page is
                               // asked for at once.
                               if(firstVisibleItem + visibleItemCount == totalItemCount && numvid > totalItemCount){

                                   // loading guards against duplicate requests, because onScroll
                                   // keeps firing while the bottom stays in view. It is cleared
                                   // here and set back to true once the load-more answer comes.
                                   if (loading == true && totalItemCount > 0){

                                       new BackgroundProcessvidlistCONT().execute(userid);
                                       loading=false;
                                   }


                                }
                            }

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {

                            }
                        });

                    } else {

                        // The list stays as the caller cleared it, so the grid is left empty after
                        // an error.
                        dialogprogress.dismiss();

                        // With no body, the HTTP reason phrase is shown; otherwise the server's
                        // own message.
                        String errorMessage = vidlistRes == null ? response.message() : vidlistRes.getResponse_message();

                        Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onFailure(Call<CloudList2Response> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    // On a network failure the dialog is dismissed and the error is shown.
                    // cloudvid_m stays as it was.
                    dialogprogress.dismiss();
                    Log.e("onFailure", t.toString());
                    Toast.makeText(getActivity(), "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();
                }
            });



            // The result is unused; all the work happens in the enqueued callbacks.
            return null;
        }


        /**
         * Does nothing beyond the base call, and runs before the reply arrives.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    //load more
    public class BackgroundProcessvidlistCONT extends AsyncTask<String, Void, Void> {

        /**
         * Load-more shows no dialog; the grid stays usable while the next page loads.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * params[0] is the user id, passed on by the scroll listener.
         */
        @Override
        protected Void doInBackground(final String... params) {

            List listtosend = new ArrayList();

            Log.e("load f",""+count_vid_count);

            // The offset is raised before the request. Example: after a first page count_vid_count
            // is 0, so the first load-more sends 20/20 and the next sends 40/20.
            count_vid_count = count_vid_count + 20;

            listtosend.add(count_vid_count);
            listtosend.add(20);

            Log.e("list to send2",listtosend.get(0)+"/"+listtosend.get(1));

            // Same full-list call as the first page; only the start position differs.
            Call<CloudList2Response> call = apiInterface.RequestCloudVidList2(API_KEY,CODE,"video_getlistv2",params[0],listtosend);
            call.enqueue(new Callback<CloudList2Response>() {
                @Override
                public void onResponse(Call<CloudList2Response> call, Response<CloudList2Response> response) {
                    // the user has left the screen
                    if (getActivity() == null) {
                        return;
                    }

                    // An HTTP error status gives no body, and takes the error branch.
                    CloudList2Response vidlistRes = response.body();

                    String Response_status_str = vidlistRes == null ? null : vidlistRes.getResponse_status();

                    if ("true".equals(Response_status_str)) {

                        List<CloudList2Response.viddetail> mycl_list = vidlistRes.getResponse_data().getVideos();
                         Log.e("asda",String.valueOf(mycl_list.size()));
                        // Appends to cloudvid_m instead of replacing it; an empty page adds
                        // nothing but still turns load-more back on below.
                        for(int n=0; mycl_list.size()>n; n++){

                            cloudvid cloudvid_m2 = new cloudvid();

                            cloudvid_m2.setVideo_name(mycl_list.get(n).getVideo_name());
                            cloudvid_m2.setVideo_description(mycl_list.get(n).getVideo_description());
                            cloudvid_m2.setVideo_record_datetime(mycl_list.get(n).getVideo_record_datetime());
                            cloudvid_m2.setVideo_latitude_start(mycl_list.get(n).getVideo_latitude_start());
                            cloudvid_m2.setVideo_longitude_start(mycl_list.get(n).getVideo_longitude_start());
                            cloudvid_m2.setVideo_image(mycl_list.get(n).getVideo_image());
                            cloudvid_m2.setVideo_url(mycl_list.get(n).getVideo_url());

                            cloudvid_m2.setVideo_id(mycl_list.get(n).getVideo_id());
                            cloudvid_m2.setUser_id(mycl_list.get(n).getUser_id());
                            cloudvid_m2.setVideo_total_point(mycl_list.get(n).getVideo_total_point());
                            cloudvid_m2.setVideo_comments(mycl_list.get(n).getVideo_comments());
                            cloudvid_m2.setVideo_views(mycl_list.get(n).getVideo_views());
                            cloudvid_m2.setVideo_vote(mycl_list.get(n).getVideo_vote());
                            cloudvid_m2.setVideo_likes(mycl_list.get(n).getVideo_likes());
                            cloudvid_m2.setVideo_dislikes(mycl_list.get(n).getVideo_dislikes());
                            cloudvid_m2.setDatetime_format_show(mycl_list.get(n).getVideo_record_datetime_format());
                            cloudvid_m2.setDatetime_format_show_upload(mycl_list.get(n).getVideo_insert_datetime_format());

                            cloudvid_m.add(cloudvid_m2);

                        }

                        adapter = new GridMainVidAdapter(getActivity(),cloudvid_m);
                        // The position is read from the grid before the new adapter replaces the
                        // old one, and selected after it, as setAdapter goes back to the top.
                        // Example: last visible 19 gives selection 16.
                        int selection = main_vid_grid.getLastVisiblePosition() - 3;
                        main_vid_grid.setAdapter(adapter);
                        main_vid_grid.setSelection(selection);

                        // Re-enables load-more.
                        loading=true;




                    } else {

                        // Nothing is appended; the toast shows the HTTP reason phrase or the
                        // server message.
                        String errorMessage = vidlistRes == null ? response.message() : vidlistRes.getResponse_message();

                        Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_SHORT).show();

                        // The next scroll to the end asks for the same page again.
                        loading=true;
                        count_vid_count = count_vid_count - 20;
                    }

                }

                @Override
                public void onFailure(Call<CloudList2Response> call, Throwable t) {
                    // Failure only logs. No page is appended; the offset goes back, so the next
                    // scroll to the end asks for the same page again.
                    Log.e("onFailure", t.toString());
                    loading=true;
                    count_vid_count = count_vid_count - 20;
                }
            });



            return null;
        }


        /**
         * Does nothing beyond the base call; the reply may still be pending.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


    //use when search
    public class BackgroundProcessvidsearchFIRST extends AsyncTask<String, Void, Void> {

        /**
         * Same dialog setup as the full-list first page; this task's callback dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialogprogress = new ProgressDialog(getActivity());
            dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprogress.setMessage("Loading Video list Please wait...");
            dialogprogress.setIndeterminate(true);
            dialogprogress.setCanceledOnTouchOutside(false);
            dialogprogress.show();

        }

        /**
         * params[0] is the search text; like the full-list first page, the request starts at 0
         * with 20 items.
         */
        @Override
        protected Void doInBackground(final String... params) {

            List listtosend = new ArrayList();
            listtosend.add(0);
            listtosend.add(20);

            Log.e("list to send1",listtosend.get(0)+"/"+listtosend.get(1));

            // "video_getlistbyname" selects the search call, which takes the search text where the
            // full list takes the user id.
            Call<SearchVideoResponse> call = apiInterface.RequestSearchVideo(API_KEY,CODE,"video_getlistbyname",params[0],listtosend);
            call.enqueue(new Callback<SearchVideoResponse>() {
                @Override
                public void onResponse(Call<SearchVideoResponse> call, Response<SearchVideoResponse> response) {
                    // the user has left the screen
                    if (getActivity() == null) {
                        return;
                    }

                    // An HTTP error status gives no body, and takes the error branch.
                    SearchVideoResponse vidsearchRes = response.body();

                    String Response_status_str = vidsearchRes == null ? null : vidsearchRes.getResponse_status();

                    if ("true".equals(Response_status_str)) {

                        List<SearchVideoResponse.viddetail> mycl_list = vidsearchRes.getResponse_data().getVideos();

                        dialogprogress.dismiss();

                        // Total number of matches for this search, used only by this page's scroll
                        // listener; a non-numeric value throws NumberFormatException.
                        final int numvid = Integer.parseInt(vidsearchRes.getnTotal());

                        for(int n=0; mycl_list.size()>n; n++){

                            cloudvid cloudvid_m2 = new cloudvid();

                            cloudvid_m2.setVideo_name(mycl_list.get(n).getVideo_name());
                            cloudvid_m2.setVideo_description(mycl_list.get(n).getVideo_description());
                            cloudvid_m2.setVideo_record_datetime(mycl_list.get(n).getVideo_record_datetime());
                            cloudvid_m2.setVideo_latitude_start(mycl_list.get(n).getVideo_latitude_start());
                            cloudvid_m2.setVideo_longitude_start(mycl_list.get(n).getVideo_longitude_start());
                            cloudvid_m2.setVideo_image(mycl_list.get(n).getVideo_image());
                            cloudvid_m2.setVideo_url(mycl_list.get(n).getVideo_url());

                            cloudvid_m2.setVideo_id(mycl_list.get(n).getVideo_id());
                            cloudvid_m2.setUser_id(mycl_list.get(n).getUser_id());
                            cloudvid_m2.setVideo_total_point(mycl_list.get(n).getVideo_total_point());
                            cloudvid_m2.setVideo_comments(mycl_list.get(n).getVideo_comments());
                            cloudvid_m2.setVideo_views(mycl_list.get(n).getVideo_views());
                            cloudvid_m2.setVideo_vote(mycl_list.get(n).getVideo_vote());
                            cloudvid_m2.setVideo_likes(mycl_list.get(n).getVideo_likes());
                            cloudvid_m2.setVideo_dislikes(mycl_list.get(n).getVideo_dislikes());
                            cloudvid_m2.setDatetime_format_show(mycl_list.get(n).getVideo_record_datetime_format());
                            cloudvid_m2.setDatetime_format_show_upload(mycl_list.get(n).getVideo_insert_datetime_format());

                            cloudvid_m.add(cloudvid_m2);

                        }

                        adapter = new GridMainVidAdapter(getActivity(),cloudvid_m);

                        adapter.notifyDataSetChanged();
                        main_vid_grid.setAdapter(adapter);

                        //set OnClick for each Video
                        main_vid_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                                Intent detailvid = new Intent(getActivity(), DetailMainvidActivity.class);
                                detailvid.putExtra("vid_m",cloudvid_m.get(i).getVideo_id());
                                startActivity(detailvid);

                            }
                        });

                        //set on scroll to load
                        main_vid_grid.setOnScrollListener(new AbsListView.OnScrollListener() {

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                // Same end-of-list and total test as the full list, checked
                                // against this search's total.
                                if(firstVisibleItem + visibleItemCount == totalItemCount && numvid > totalItemCount){

                                    if (loading == true && totalItemCount > 0){

                                        // params[0] is the text this first page searched for, so
                                        // load-more keeps paging that search even if the box has
                                        // changed since.
                                        new BackgroundProcessvidsearchCONT().execute(params[0]);
                                        loading=false;
                                    }


                                }
                            }

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {

                            }
                        });

                    } else {

                        // On an error the grid stays empty as the caller cleared it, and loading
                        // and the offset are left unchanged.
                        dialogprogress.dismiss();

                        String errorMessage = vidsearchRes == null ? response.message() : vidsearchRes.getResponse_message();

                        Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onFailure(Call<SearchVideoResponse> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    dialogprogress.dismiss();
                    Log.e("onFailure", t.toString());
                    Toast.makeText(getActivity(), "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();
                }
            });



            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    //load more
    public class BackgroundProcessvidsearchCONT extends AsyncTask<String, Void, Void> {

        /**
         * No dialog; the grid stays visible while the next search page loads.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * params[0] is the search text handed over by the first-page scroll listener.
         */
        @Override
        protected Void doInBackground(final String... params) {

            List listtosend = new ArrayList();

            Log.e("load f",""+count_vid_count);

            // The same offset field as the full list, reset to 0 by every first-page path; the
            // first search load-more starts at 20, the next at 40.
            count_vid_count = count_vid_count + 20;

            listtosend.add(count_vid_count);
            listtosend.add(20);

            Log.e("list to send2",listtosend.get(0)+"/"+listtosend.get(1));

            // Same search call as the first page; only the start position differs.
            Call<SearchVideoResponse> call = apiInterface.RequestSearchVideo(API_KEY,CODE,"video_getlistbyname",params[0],listtosend);
            call.enqueue(new Callback<SearchVideoResponse>() {
                @Override
                public void onResponse(Call<SearchVideoResponse> call, Response<SearchVideoResponse> response) {
                    // the user has left the screen
                    if (getActivity() == null) {
                        return;
                    }

                    // An HTTP error status gives no body, and takes the error branch.
                    SearchVideoResponse vidsearchRes = response.body();

                    String Response_status_str = vidsearchRes == null ? null : vidsearchRes.getResponse_status();

                    if ("true".equals(Response_status_str)) {

                        List<SearchVideoResponse.viddetail> mycl_list = vidsearchRes.getResponse_data().getVideos();

                        Log.e("asda",String.valueOf(mycl_list.size()));

                        // Each match is appended after those already shown.
                        for(int n=0; mycl_list.size()>n; n++){

                            cloudvid cloudvid_m2 = new cloudvid();

                            cloudvid_m2.setVideo_name(mycl_list.get(n).getVideo_name());
                            cloudvid_m2.setVideo_description(mycl_list.get(n).getVideo_description());
                            cloudvid_m2.setVideo_record_datetime(mycl_list.get(n).getVideo_record_datetime());
                            cloudvid_m2.setVideo_latitude_start(mycl_list.get(n).getVideo_latitude_start());
                            cloudvid_m2.setVideo_longitude_start(mycl_list.get(n).getVideo_longitude_start());
                            cloudvid_m2.setVideo_image(mycl_list.get(n).getVideo_image());
                            cloudvid_m2.setVideo_url(mycl_list.get(n).getVideo_url());

                            cloudvid_m2.setVideo_id(mycl_list.get(n).getVideo_id());
                            cloudvid_m2.setUser_id(mycl_list.get(n).getUser_id());
                            cloudvid_m2.setVideo_total_point(mycl_list.get(n).getVideo_total_point());
                            cloudvid_m2.setVideo_comments(mycl_list.get(n).getVideo_comments());
                            cloudvid_m2.setVideo_views(mycl_list.get(n).getVideo_views());
                            cloudvid_m2.setVideo_vote(mycl_list.get(n).getVideo_vote());
                            cloudvid_m2.setVideo_likes(mycl_list.get(n).getVideo_likes());
                            cloudvid_m2.setVideo_dislikes(mycl_list.get(n).getVideo_dislikes());
                            cloudvid_m2.setDatetime_format_show(mycl_list.get(n).getVideo_record_datetime_format());
                            cloudvid_m2.setDatetime_format_show_upload(mycl_list.get(n).getVideo_insert_datetime_format());

                            cloudvid_m.add(cloudvid_m2);

                        }

                        adapter = new GridMainVidAdapter(getActivity(),cloudvid_m);
                        // As with the full list, the position is taken from the grid before the
                        // new adapter is set, and selected after it.
                        int selection = main_vid_grid.getLastVisiblePosition() - 3;
                        main_vid_grid.setAdapter(adapter);
                        main_vid_grid.setSelection(selection);

                        // Turns load-more back on for the next scroll to the end.
                        loading=true;




                    } else {

                        String errorMessage = vidsearchRes == null ? response.message() : vidsearchRes.getResponse_message();

                        Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_SHORT).show();

                        // The next scroll to the end asks for the same page again.
                        loading=true;
                        count_vid_count = count_vid_count - 20;
                    }

                }

                @Override
                public void onFailure(Call<SearchVideoResponse> call, Throwable t) {
                    // Only logs, with no toast; rolling back the gate and the offset lets the next
                    // scroll to the end retry the same page.
                    Log.e("onFailure", t.toString());
                    loading=true;
                    count_vid_count = count_vid_count - 20;
                }
            });



            return null;
        }


        /**
         * Runs before the reply, and nothing depends on it.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


}
