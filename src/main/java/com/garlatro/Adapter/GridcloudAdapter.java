/*
 * Shows cloudvid entries in a custom_local_vid grid with the name, a date string, vote, comment
 * and like counts, and a Glide-loaded image. getView reuses a recycled view when given one and
 * looks up its child views on every call before overwriting them for the position.
 */
package com.garlatro.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlatro.Model.cloudvid;
import com.garlatro.R;

import java.util.ArrayList;

public class GridcloudAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The list is read by reference on every call, so the grid reflects changes only after the
     * owner notifies the adapter.
     */
    ArrayList<cloudvid> vid_list_c;

    public GridcloudAdapter(Context context, ArrayList<cloudvid> vid_list_c) {
        mContext = context;
        this.vid_list_c = vid_list_c;
    }

    @Override
    public int getCount() {
        return vid_list_c.size();
    }

    @Override
    public Object getItem(int position) {
        return vid_list_c.get(position);
    }

    @Override
    public long getItemId(int position) {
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
        // line_cloud is never touched here, so it keeps the visibility the layout gives it, while
        // the other two grids hide it.
        TextView textvotenum = (TextView) view.findViewById(R.id.textvotenum);
        TextView textcommentnum = (TextView) view.findViewById(R.id.textcommentnum);
        TextView textlikenum = (TextView) view.findViewById(R.id.textlikenum);

        text_vid_name.setText(vid_list_c.get(position).getVideo_name());
        textvotenum.setText(vid_list_c.get(position).getVideo_vote());
        textcommentnum.setText(vid_list_c.get(position).getVideo_comments());
        textlikenum.setText(vid_list_c.get(position).getVideo_likes());
        text_vid_des.setText(vid_list_c.get(position).getDatetime_format_show());

        Log.e("p",vid_list_c.get(position).getVideo_image());
        // centerCrop fills the tile, and thumbnail(0.1f) shows a tenth-size load first. The date
        // string is taken pre-formatted from the model.
        Glide.with(mContext).load(vid_list_c.get(position).getVideo_image()).centerCrop().thumbnail(0.1f).into(imgPic);

        return view;
    }
}
