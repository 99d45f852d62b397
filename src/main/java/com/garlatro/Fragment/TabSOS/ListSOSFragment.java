/*
 * Loads the SOS notifications for the stored user from the web API and shows them in a
 * RecyclerView, with swipe-to-refresh for reloading. onCreateView reads "userid" from the "Panta"
 * preferences, wires the views and starts one BackgroundProcesssoslist at once; each refresh made
 * with a network connection clears the list and starts another. The task shows a progress dialog
 * and enqueues a Retrofit call. Its response or failure callback dismisses the dialog and then
 * fills the list, shows the empty-state text or toasts an error. Tapping a row opens
 * DetailSOSActivity with that item.
 */
package com.garlatro.Fragment.TabSOS;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;
import com.garlatro.APIconnection.Model.GetSOSlistResponse;
import com.garlatro.Adapter.SOSlistAdapter;
import com.garlatro.DetailSOSActivity;
import com.garlatro.R;
import com.garlatro.Service.ConnectionInternet;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListSOSFragment extends Fragment{

    private View rootview;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    TextView nosostext;
    String userid;
    APIInterface apiInterface;
    /**
     * Both constants are sent as the first two arguments of every list request.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String CODE = "YOUR_CODE";
    ProgressDialog dialogprogress;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_list_so, container, false);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        sharedPref = getActivity().getSharedPreferences("Panta", getActivity().MODE_PRIVATE);
        editor = sharedPref.edit();
        // userid is null when no user id has been stored, and it is passed to the request
        // unchanged.
        userid = sharedPref.getString("userid",null);
        nosostext = (TextView)rootview.findViewById(R.id.nosostext);

        recyclerView = (RecyclerView)rootview.findViewById(R.id.SOSRecyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout)rootview.findViewById(R.id.swipeRefreshLayout_sos);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a connection, the spinner is stopped, a toast is shown and the current
                // list stays in place.
                if (ConnectionInternet.haveNetworkConnection(getActivity())) {
                    // Clearing the adapter empties the list while the new load runs. The swipe
                    // spinner is stopped at once because the progress dialog takes over.
                    recyclerView.setAdapter(null);
                    mSwipeRefreshLayout.setRefreshing(false);
                    new BackgroundProcesssoslist().execute();
                }else{
                    Toast.makeText(getActivity(), "ไม่สามารถ refresh ข้อมูลได้เนื่องจากไม่มีการเชื่อมต่อ internet", Toast.LENGTH_SHORT).show();
                    mSwipeRefreshLayout.setRefreshing(false);

                }

            }
        });
        new BackgroundProcesssoslist().execute();
        return rootview;
    }

    /**
     * doInBackground only enqueues the call and returns immediately. So onPostExecute runs before
     * the response arrives, and the Retrofit callbacks dismiss the dialog instead.
     */
    public class BackgroundProcesssoslist extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run creates a new dialog in the shared field, and the callbacks dismiss
            // whichever dialog the field holds when they run.
            dialogprogress = new ProgressDialog(getActivity());
            dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogprogress.setMessage("Loading SOS list Please wait...");
            dialogprogress.setIndeterminate(true);
            dialogprogress.setCanceledOnTouchOutside(false);
            dialogprogress.show();
        }

        @Override
        protected Void doInBackground(String... url) {
            // The third argument names the server action. enqueue runs the request on Retrofit's
            // own thread and, on Android, calls back on the main thread, which lets the callbacks
            // touch views.
            Call<GetSOSlistResponse> getSOSlistResponseCall = apiInterface.RequestGetSOSlist(API_KEY,CODE,"sos_getnotifiedlist",userid);
            getSOSlistResponseCall.enqueue(new Callback<GetSOSlistResponse>() {
                @Override
                public void onResponse(Call<GetSOSlistResponse> call, Response<GetSOSlistResponse> response) {

                    GetSOSlistResponse getSOSlistResponse = response.body();
                    // Only the exact string "true" counts as success. Any other status, including
                    // null, and an HTTP error (no body) go to the error branch.
                    if(getSOSlistResponse != null && "true".equals(getSOSlistResponse.getResponse_status())){
                        dialogprogress.dismiss();
                        List<GetSOSlistResponse.GetSOSlistResponseData> getSOSlistResponseDataList = getSOSlistResponse.getResponse_data();
                        Log.e("asda",String.valueOf(getSOSlistResponseDataList.size()));
                        // An empty list sets no adapter and shows the nosostext placeholder; a list
                        // with items hides it again.
                        if(getSOSlistResponseDataList.size()>0){
                            nosostext.setVisibility(View.GONE);
                            // Each successful load with items sets a new layout manager and
                            // adapter, replacing any earlier ones.
                            recyclerView.setHasFixedSize(true);
                            layoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(new SOSlistAdapter(getActivity(), getSOSlistResponseDataList, new SOSlistAdapter.OnItemClickListener(){
                                @Override
                                public void onItemClick(GetSOSlistResponse.GetSOSlistResponseData item) {
                                    Intent intent  = new Intent(getActivity(), DetailSOSActivity.class);
                                    // The item is passed under the key "sos_c", which requires its
                                    // type to be Serializable or Parcelable.
                                    intent.putExtra("sos_c",item);
                                    startActivity(intent);

                                }
                            }));

                        }else{
                            nosostext.setVisibility(View.VISIBLE);
                        }

                    }else{
                        dialogprogress.dismiss();
                        // With no body, as with an HTTP error, the toast shows the HTTP status
                        // message; otherwise it shows the server's response message.
                        String error_message = getSOSlistResponse == null ? response.message() : getSOSlistResponse.getResponse_message();
                        Toast.makeText(getActivity(), error_message, Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(Call<GetSOSlistResponse> call, Throwable t) {

                    Log.e("onFailure",t.toString());
                    dialogprogress.dismiss();
                    Toast.makeText(getActivity(), "Api connection or internet connection error : \n " + t.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

}
