/*
 * Shows cloudvid entries in a grid, using the same custom_local_vid tile as the local grid, with
 * the name, upload date text and a Glide-loaded image. A recycled view is reused and its fields
 * are overwritten for the new position.
 */
package com.garlatro.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlatro.Model.cloudvid;
import com.garlatro.R;

import java.util.ArrayList;

public class GridMainVidAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    ArrayList<cloudvid> vid_list_m;

    public GridMainVidAdapter(Context context, ArrayList<cloudvid> vid_list_m) {
        mContext = context;
        this.vid_list_m = vid_list_m;
    }

    @Override
    public int getCount() {
        return vid_list_m.size();
    }

    @Override
    public Object getItem(int position) {
        return vid_list_m.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to particular videos.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.custom_local_vid, parent, false);
        }

        // get layout from custom_local_vid.xml
        ImageView imgPic = (ImageView) view.findViewById(R.id.vid_img);
        TextView text_vid_name = (TextView) view.findViewById(R.id.text_vid_name);
        TextView text_vid_des = (TextView) view.findViewById(R.id.text_vid_des);
        LinearLayout c_line = (LinearLayout) view.findViewById(R.id.line_cloud);

        // The cloud line is hidden on every tile, including recycled ones.
        c_line.setVisibility(View.GONE);

        text_vid_name.setText(vid_list_m.get(position).getVideo_name());
        // The upload date comes ready-formatted from the model, so no parsing happens here.
        text_vid_des.setText(vid_list_m.get(position).getDatetime_format_show_upload());

        // The image value goes straight to Glide with centerCrop and a tenth-size thumbnail.
        // Unlike the local grid, exceptions from the load are not caught here.
        Glide.with(mContext).load(vid_list_m.get(position).getVideo_image()).centerCrop().thumbnail(0.1f).into(imgPic);

        return view;
    }
}
