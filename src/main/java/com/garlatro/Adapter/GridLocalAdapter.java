/*
 * Fills a grid with locally stored video records from a Realm result set, one custom_local_vid
 * tile per record. getView reuses a recycled view when given one, hides the cloud line, and sets
 * the name, the stored date reformatted, and a Glide thumbnail loaded from the record's path.
 */
package com.garlatro.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlatro.Model.Videonew;
import com.garlatro.R;

import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GridLocalAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The RealmResults is read on every getCount and getItem call rather than copied.
     */
    RealmResults<Videonew> vid_list_r;

    public GridLocalAdapter(Context context, RealmResults<Videonew> vid_list_r) {
        mContext = context;
        this.vid_list_r = vid_list_r;
    }

    @Override
    public int getCount() {
        return vid_list_r.size();
    }

    @Override
    public Object getItem(int position) {
        return vid_list_r.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it identifies a grid slot rather than a record.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The inflater is fetched only when no recycled view is passed in, because a recycled
            // view already holds the inflated layout.
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.custom_local_vid, parent, false);
        }

        // get layout from custom_local_vid.xml
        ImageView imgPic = (ImageView) view.findViewById(R.id.vid_img);
        TextView text_vid_name = (TextView) view.findViewById(R.id.text_vid_name);
        TextView text_vid_des = (TextView) view.findViewById(R.id.text_vid_des);
        LinearLayout c_line = (LinearLayout) view.findViewById(R.id.line_cloud);

        c_line.setVisibility(View.GONE);

        // set value into textview
        text_vid_name.setText(vid_list_r.get(position).getEditname());

        // The stored date must match yyyy-MM-dd HH:mm:ss. The "yyy" output pattern still prints
        // the full year, since SimpleDateFormat shortens years only for exactly two letters. On
        // ParseException the tile keeps whatever text a recycled view already showed.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date value = null;
        try {
            value = formatter.parse(vid_list_r.get(position).getDate());
            DateFormat dateFormatter = new SimpleDateFormat("yyy-MM-dd");
            DateFormat dateFormatter2 = new SimpleDateFormat("HH:mm:ss");

            text_vid_des.setText("" + dateFormatter.format(value) + " " + dateFormatter2.format(value));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            Log.e("p",vid_list_r.get(position).getPath());
            // thumbnail(0.1f) makes Glide show a tenth-size load first. Any exception from the
            // path or the load is logged, so one bad record does not break getView.
            Glide.with(mContext).load(vid_list_r.get(position).getPath()).centerCrop().thumbnail(0.1f).into(imgPic);
        }catch (Exception e){
            Log.e("exeption",e.toString());
        }

        return view;
    }
}
