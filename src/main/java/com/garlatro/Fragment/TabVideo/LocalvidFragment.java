/*
 * Lists the current user's videos stored in the local Realm database in a grid, highest ID first.
 * The Realm opened in onCreateView is queried in onResume, which rebuilds the adapter on every
 * resume so new or deleted recordings appear. The Realm is closed in onDestroyView. Tapping a
 * video opens the detail screen with that video's ID.
 */
package com.garlatro.Fragment.TabVideo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.garlatro.Adapter.GridLocalAdapter;
import com.garlatro.DetaillocalActivity;
import com.garlatro.Model.Videonew;
import com.garlatro.R;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class LocalvidFragment extends Fragment {

private View rootview;
GridView local_grid;
Realm realm;
SharedPreferences sharedPref;
SharedPreferences.Editor editor;
String userid;
TextView novidtext;

public LocalvidFragment(){

}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_localvid, container, false);

        // Realm must be initialised before getDefaultInstance is called; the instance then stays
        // open for the life of this view.
        Realm.init(getActivity());
        realm = Realm.getDefaultInstance();

        local_grid = (GridView) rootview.findViewById(R.id.local_grid);



        return rootview;

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("local","onresume");
        // The grid is looked up again if the field is null, since onResume reads it after the view
        // exists.
        if (local_grid == null) {
            local_grid = (GridView) rootview.findViewById(R.id.local_grid);
        }
        sharedPref = getActivity().getSharedPreferences("Panta",Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        userid = sharedPref.getString("userid",null);
        novidtext = (TextView) rootview.findViewById(R.id.novidtext);
        // Requires a numeric userid in the "Panta" preferences, because parseInt throws on null or
        // on text. Stored IDs 3, 7 and 5 come out ordered 7, 5, 3.
        final RealmResults<Videonew> finalResult = realm.where(Videonew.class).equalTo("userID",Integer.parseInt(userid)).findAll().sort("ID", Sort.DESCENDING);
        Log.e("ss",""+finalResult.size());
        if(finalResult.size() > 0){
            novidtext.setVisibility(View.GONE);
            // The adapter is given the RealmResults directly, and the click handler below indexes
            // the same results, so positions match.
            GridLocalAdapter lcaAdapter = new GridLocalAdapter(getActivity(),finalResult);
            lcaAdapter.notifyDataSetChanged();


            local_grid.setAdapter(lcaAdapter);

            local_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Log.e("test",finalResult.get(position).getName());
                    Intent intent = new Intent(getActivity(),DetaillocalActivity.class);
                    // Only the ID is passed, so the detail screen has to look the video up by that
                    // ID itself.
                    intent.putExtra("selected_id",finalResult.get(position).getID());
                    startActivity(intent);

                }
            });
        }else{
            novidtext.setVisibility(View.VISIBLE);
        }



    }

    /**
     * Closing here matches the open in onCreateView, and onResume only runs between the two, while
     * the Realm is open.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the Realm opened with this view
        realm.close();
    }
}
