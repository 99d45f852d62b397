/*
 * Shows the signed-in user's cloud videos in a grid and loads them from a Retrofit API twenty at a
 * time. Creating the view or pulling to refresh clears the shared list and runs the first-page
 * task. That task shows a spinner dialog, fills the list, builds the adapter and installs the
 * click and scroll listeners. Scrolling to the end of the grid runs the continuation task, which
 * moves the offset on by 20 and appends the next page. The fields loading and count_vid_count are
 * shared by both tasks, and loading lets only one continuation request run at a time.
 */
package com.garlatro.Fragment.TabVideo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.CloudList2Response;
import com.garlatro.Adapter.GridcloudAdapter;
import com.garlatro.DetailcloudActivity;
import com.garlatro.Model.cloudvid;
import com.garlatro.R;
import com.garlatro.Service.ConnectionInternet;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragments are re-created by the platform through the public no-argument constructor below, so
 * any setup has to stay in onCreateView rather than in constructor arguments.
 */
public class CloudFragment extends Fragment {

private View rootview;
/**
 * Sent, together with API_KEY and the action name, as the leading arguments of every list request,
 * on the first page and on later ones alike.
 */
private static final String CODE="hjpib";
private static final String API_KEY="YOUR_API_KEY";
APIInterface apiInterface ;
GridcloudAdapter adapter;
SwipeRefreshLayout mSwipeRefreshLayout;
ProgressDialog dialogprogress ;
GridView cloud_grid;
SharedPreferences sharedPref;
SharedPreferences.Editor editor;
String userid;
TextView novidtext;

/**
 * Backing list shared by every adapter built here; pages are appended to it, and only a refresh
 * or a new view clears it.
 */
ArrayList<cloudvid> cloudvid_m = new ArrayList<>();
/**
 * Offset of the last page requested: 0 for the first page, raised by 20 before each continuation
 * request is sent, and lowered by 20 again when that request fails.
 */
int count_vid_count = 0;
/**
 * True while another page may be requested; cleared when a page request starts and set again once
 * its answer comes, whether it landed or failed.
 */
private boolean loading = true;

/**
 * Kept public and empty because the framework builds fragments through it when it restores them.
 */
public CloudFragment(){

}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_cloud, container, false);

        cloud_grid = (GridView) rootview.findViewById(R.id.cloud_grid);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // The user id is read from the "Panta" preferences and is null if none was stored; it is
        // passed unchanged as params[0] to both tasks.
        sharedPref = getActivity().getSharedPreferences("Panta",Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        userid = sharedPref.getString("userid",null);
        novidtext = (TextView) rootview.findViewById(R.id.novidtext);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.swipeRefreshLayout_cloud);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh only discards the current list when a connection is available;
                        // otherwise the grid keeps what it already shows.
                        if(ConnectionInternet.haveNetworkConnection(getActivity())){
                            count_vid_count = 0 ;
                            // Detaching the adapter first means no adapter is reading the shared
                            // list while it is cleared and refilled, and it also drops
                            // totalItemCount to 0, which the scroll guard checks.
                            cloud_grid.setAdapter(null);
                            cloudvid_m.clear();
                            mSwipeRefreshLayout.setRefreshing(false);

                            // Starts again from offset 0, because count_vid_count was reset two
                            // lines above.
                            new BackgroundProcesscloudlistFIRST().execute(userid);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }else{
                            Toast.makeText(getActivity(), "ไม่สามารถ refresh ข้อมูลได้เนื่องจากไม่มีการเชื่อมต่อ internet", Toast.LENGTH_SHORT).show();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }
        );



        // Starts the first-page load on every view creation, from an empty list.
        cloudvid_m.clear();
        // Resetting the offset here matters because fragment fields can outlive the view, so a
        // rebuilt view would otherwise continue paging from the old offset.
        count_vid_count = 0;
        new BackgroundProcesscloudlistFIRST().execute(userid);



        return rootview;

    }

    /**
     * Runs onPreExecute on the main thread to show the dialog. doInBackground only queues the
     * call, so all real work and the dialog dismissal happen in the Retrofit callbacks.
     */
    public class BackgroundProcesscloudlistFIRST extends AsyncTask<String,Void,Void>{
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

        @Override
        protected Void doInBackground(String... params)  {

            // The first slot is the offset and the second the page size: 0 and 20 here, while the
            // continuation task puts count_vid_count in the first slot.
            List<Integer> intList = new ArrayList<>() ;
            intList.add(0);
            intList.add(20);
            Call<CloudList2Response> callCloudvidList = apiInterface.RequestCloudVidList2(API_KEY,CODE,"video_getbyuseridv2",params[0],intList);
            // enqueue returns at once, so doInBackground ends before any reply arrives. Retrofit
            // on Android delivers these callbacks on the main thread, which is why they can touch
            // views directly.
            callCloudvidList.enqueue(new Callback<CloudList2Response>() {

                @Override
                public void onResponse(Call<CloudList2Response> call, Response<CloudList2Response> response) {
                    // the user has left the screen
                    if (getActivity() == null) {
                        return;
                    }
                    CloudList2Response cloud = response.body();
                    // Status arrives as the string "true"; any other value, or no body at an HTTP
                    // error status, shows the message instead.
                    if(cloud != null && "true".equals(cloud.getResponse_status())){
                        List<CloudList2Response.viddetail> cloudarr =cloud.getResponse_data().getVideos();
                        // The dialog is dismissed before the total is checked, so it closes
                        // whether or not any videos came back.
                        dialogprogress.dismiss();
                        // nTotal is the count across all pages, not the size of this page, and
                        // must be a numeric string or parseInt throws. The scroll listener below
                        // keeps this value to decide when to stop paging.
                        int numvid = Integer.parseInt( cloud.getnTotal());
                        // When the total is zero, only the no-video text is shown, and no adapter
                        // or listeners are installed.
                        if(numvid > 0) {
                            novidtext.setVisibility(View.GONE);

                            // Each server item is copied field by field into a cloudvid and
                            // appended to the shared list, so the adapter and click handler see
                            // the same objects.
                            for (int i = 0; cloudarr.size() > i; i++) {
                                cloudvid cl = new cloudvid();
                                cl.setVideo_name(cloudarr.get(i).getVideo_name());
                                cl.setVideo_description(cloudarr.get(i).getVideo_description());
                                cl.setVideo_record_datetime(cloudarr.get(i).getVideo_record_datetime());
                                cl.setVideo_latitude_start(cloudarr.get(i).getVideo_latitude_start());
                                cl.setVideo_longitude_start(cloudarr.get(i).getVideo_longitude_start());
                                cl.setVideo_image(cloudarr.get(i).getVideo_image());
                                cl.setVideo_url(cloudarr.get(i).getVideo_url());
                                cl.setVideo_url_hd(cloudarr.get(i).getVideo_url_hd());
                                cl.setVideo_id(cloudarr.get(i).getVideo_id());
                                cl.setUser_id(cloudarr.get(i).getUser_id());
                                cl.setVideo_total_point(cloudarr.get(i).getVideo_total_point());
                                cl.setVideo_comments(cloudarr.get(i).getVideo_comments());
                                cl.setVideo_views(cloudarr.get(i).getVideo_views());
                                cl.setVideo_vote(cloudarr.get(i).getVideo_vote());
                                cl.setVideo_likes(cloudarr.get(i).getVideo_likes());
                                cl.setDatetime_format_show(cloudarr.get(i).getVideo_record_datetime_format());
                                cl.setDatetime_format_show_upload(cloudarr.get(i).getVideo_insert_datetime_format());
                                cl.setVideo_insert_datetime(cloudarr.get(i).getVideo_insert_datetime());
                                cl.setForgive_vote(cloudarr.get(i).getForgive_vote());
                                cl.setDont_forgive_vote(cloudarr.get(i).getDont_forgive_vote());

                                cloudvid_m.add(cl);
                            }

                            adapter = new GridcloudAdapter(getActivity(),cloudvid_m);
                            adapter.notifyDataSetChanged();

                            cloud_grid.setAdapter(adapter);

                            cloud_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(getActivity(),DetailcloudActivity.class);

                                    // Positions index directly into cloudvid_m because the adapter
                                    // is built over that same list.
                                    intent.putExtra("vid_c",cloudvid_m.get(position));

                                    startActivity(intent);
                                }
                            });

                            // Example with numvid 45: after the first page the grid holds 20, and
                            // once item 12 plus 8 visible reach 20, offset 20 is requested; at 40
                            // items, offset 40 is requested; at 45, the check 45 > 45 fails and
                            // paging stops.
                            cloud_grid.setOnScrollListener(new AbsListView.OnScrollListener() {

                                public void onScrollStateChanged(AbsListView view, int scrollState) {
                                }

                                public void onScroll(AbsListView view, int firstVisibleItem,
                                                     int visibleItemCount, int totalItemCount) {

                                    // Load the next page once the end of the grid is visible and more videos remain
                                    // (not while a refresh has emptied the grid)
                                    if ((firstVisibleItem + visibleItemCount == totalItemCount) && numvid > totalItemCount && loading && totalItemCount > 0) {
                                        new BackgroundProcesscloudlistCONT().execute(userid);
                                        // Cleared right after starting, on the main thread, so
                                        // further onScroll calls during the same fling start no
                                        // second request.
                                        loading = false;



                                    }


                                }
                            });

                        }else{
                            novidtext.setVisibility(View.VISIBLE);
                        }
                    }else{
                        dialogprogress.dismiss();
                        // Without a body, as on an HTTP error status, the HTTP reason phrase is
                        // shown; otherwise the server's own message is shown.
                        String message = cloud == null ? response.message() : cloud.getResponse_message();
                        Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<CloudList2Response> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    dialogprogress.dismiss();
                    // On a network or parsing failure, the list and grid are left as they were and
                    // only a log line and a toast are produced.
                    Log.e("onFailure",t.toString());
                    Toast.makeText(getActivity(), "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();
                }
            });






            // Returns straight after queuing, so onPostExecute runs long before the reply arrives.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Same request as the first-page task but without a dialog; it appends to the shared list
     * instead of starting over.
     */
    public class BackgroundProcesscloudlistCONT extends AsyncTask<String,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params)  {

            List<Integer> intList = new ArrayList<>() ;
            Log.e("load f",""+count_vid_count);

            // Offsets go 20, 40, 60 over successive continuation requests, because the first page
            // already covered 0 to 19.
            count_vid_count = count_vid_count+20;
            intList.add(count_vid_count);
            intList.add(20);
                Log.e("list to send",intList.get(0)+"/"+intList.get(1));

            Call<CloudList2Response> callCloudvidList = apiInterface.RequestCloudVidList2(API_KEY,CODE,"video_getbyuseridv2",params[0],intList);
            callCloudvidList.enqueue(new Callback<CloudList2Response>() {

                @Override
                public void onResponse(Call<CloudList2Response> call, Response<CloudList2Response> response) {
                    // the user has left the screen
                    if (getActivity() == null) {
                        return;
                    }
                    CloudList2Response cloud = response.body();
                    if(cloud != null && "true".equals(cloud.getResponse_status())){
                        List<CloudList2Response.viddetail> cloudarr =cloud.getResponse_data().getVideos();
                        // The size of the returned page is logged; a short final page, such as 5
                        // of 20, is appended as it is.
                        Log.e("asda",String.valueOf(cloudarr.size()));

                            for (int i = 0; cloudarr.size() > i; i++) {
                                cloudvid cl = new cloudvid();
                                cl.setVideo_name(cloudarr.get(i).getVideo_name());
                                cl.setVideo_description(cloudarr.get(i).getVideo_description());
                                cl.setVideo_record_datetime(cloudarr.get(i).getVideo_record_datetime());
                                cl.setVideo_latitude_start(cloudarr.get(i).getVideo_latitude_start());
                                cl.setVideo_longitude_start(cloudarr.get(i).getVideo_longitude_start());
                                cl.setVideo_image(cloudarr.get(i).getVideo_image());
                                cl.setVideo_url(cloudarr.get(i).getVideo_url());
                                cl.setVideo_url_hd(cloudarr.get(i).getVideo_url_hd());
                                cl.setVideo_id(cloudarr.get(i).getVideo_id());
                                cl.setUser_id(cloudarr.get(i).getUser_id());
                                cl.setVideo_total_point(cloudarr.get(i).getVideo_total_point());
                                cl.setVideo_comments(cloudarr.get(i).getVideo_comments());
                                cl.setVideo_views(cloudarr.get(i).getVideo_views());
                                cl.setVideo_vote(cloudarr.get(i).getVideo_vote());
                                cl.setVideo_likes(cloudarr.get(i).getVideo_likes());
                                cl.setDatetime_format_show(cloudarr.get(i).getVideo_record_datetime_format());
                                cl.setDatetime_format_show_upload(cloudarr.get(i).getVideo_insert_datetime_format());
                                cl.setVideo_insert_datetime(cloudarr.get(i).getVideo_insert_datetime());
                                cl.setForgive_vote(cloudarr.get(i).getForgive_vote());
                                cl.setDont_forgive_vote(cloudarr.get(i).getDont_forgive_vote());

                                cloudvid_m.add(cl);
                            }

                        // A new adapter over the same, now longer, list. The position is read before
                        // it is set and selected after, as setAdapter goes back to the top.
                        adapter = new GridcloudAdapter(getActivity(),cloudvid_m);
                            // Example: if position 19 was the last one visible, selection is 16,
                            // so the grid returns to just above where the new items start instead
                            // of the top.
                            int selection = cloud_grid.getLastVisiblePosition() - 3;
                            cloud_grid.setAdapter(adapter);
                            cloud_grid.setSelection(selection);
                        // Reopened only after the new items are in the grid, so the next
                        // end-of-grid scroll asks for the following page.
                        loading = true;


                    }else{
                        String message = cloud == null ? response.message() : cloud.getResponse_message();
                        Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
                        // The next scroll to the end asks for the same page again.
                        loading = true;
                        // Example: a failed request for offset 40 sets count_vid_count back to 20,
                        // and the next continuation adds 20 and asks for 40 again.
                        count_vid_count = count_vid_count-20;
                    }

                }

                @Override
                public void onFailure(Call<CloudList2Response> call, Throwable t) {
                    Log.e("onFailure",t.toString());
                    // The next scroll to the end asks for the same page again.
                    loading = true;
                    // No getActivity check is needed here because this path touches no views, only
                    // the two shared fields.
                    count_vid_count = count_vid_count-20;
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
     * Resuming only logs; the list is reloaded only when the view is created or the user pulls to
     * refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("cloud","onresume");

    }
}
