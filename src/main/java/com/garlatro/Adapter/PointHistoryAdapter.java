/*
 * Lists point-history entries in a RecyclerView. Each row shows the points, a description, a
 * reformatted time, an action icon and a video preview. onBindViewHolder passes each PointHistory
 * to the holder's bind, which paints the row and wires a whole-row click to the single listener.
 * updateList swaps in a new list and redraws everything, and seticon maps the action string to one
 * of four small drawables.
 */
package com.garlatro.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlatro.Model.PointHistory;
import com.garlatro.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PointHistoryAdapter extends RecyclerView.Adapter<PointHistoryAdapter.ViewHolder> {

    /**
     * This list is replaced wholesale by updateList and not copied, so rows read the caller's list
     * directly.
     */
    private List<PointHistory> items;
    private Context mContext;
    private final OnItemClickListener listener;
    public PointHistoryAdapter(Context context, List<PointHistory> items,OnItemClickListener listener) {
        this.items = items;
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Views are looked up once per holder and reused for every bind, so bind must set each one
     * afresh.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout bglist;
        ImageView vid_preview,img_type;
        TextView point,des,datetime;

        public ViewHolder(View view) {
            super(view);

            vid_preview = (ImageView)view.findViewById(R.id.vid_preview);
            img_type = (ImageView)view.findViewById(R.id.img_type);
            point = (TextView) view.findViewById(R.id.point);
            des = (TextView) view.findViewById(R.id.des);
            datetime = (TextView) view.findViewById(R.id.datetime);
            bglist = (LinearLayout) view.findViewById(R.id.bglist);

        }



        public void bind(final PointHistory item,final Context context,int position,OnItemClickListener listener) {

            // Stripes follow id parity, not list position: odd ids get panta_gray, even ids none
            // (a reused row may carry the stripe).
            if(item.getId()%2 != 0){

                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.panta_gray));


            }else{
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
            point.setText(item.getPoint());
            des.setText(item.getDescription());

            // Parses with 24-hour "HH" and writes "HH:mm" then the date. On ParseException the
            // time text is left as the reused view had it.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date parsed = format.parse(item.getInsertdatetime());
                DateFormat formatter = new SimpleDateFormat("HH:mm yyy-MM-dd");
                String dateString = formatter.format(parsed);

                datetime.setText(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // The icon goes through seticon, so getAction must be non-null. The preview image is
            // center-cropped to fill its view.
            Glide.with(context).load(seticon(item.getAction())).fitCenter().into(img_type);
            Glide.with(context).load(item.getVid_img()).centerCrop().into(vid_preview);

            // The listener is set again on each bind so a reused row reports its current item.
            // Only the item is passed to it, not the position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
       }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_ph, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bind(items.get(position),mContext,position,listener);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * notifyDataSetChanged rebinds every visible row against the new list, with no per-item change
     * events.
     */
    public void updateList(List<PointHistory> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(PointHistory item);
    }

    /**
     * Maps an action code to a drawable by exact, case-sensitive match. Unknown codes fall back to
     * like_blue_mini, and a null action throws NullPointerException from the String switch.
     * Example: COMMENT_DISLIKE_CANCELLED gives like_blue_mini, while COMMENT_DISLIKED gives
     * unlike_red_mini.
     */
    private static int seticon(String action){
        int icon;
        switch (action) {
            case "LIKE_VIDEO":
            case "VIDEO_LIKED":
            case "LIKE_COMMENT":
            case "VIDEO_COMMENT_LIKED":
            case "COMMENT_LIKED":
            case "COMMENT_DISLIKE_CANCELLED":
                icon = R.drawable.like_blue_mini;
                break;
            case "CANCEL_LIKE":
            case "LIKE_CANCELLED":
            case "COMMENT_DISLIKED":
            case "LIKE_COMMENT_CANCELLED":
            case "VIDEO_COMMENT_LIKE_CANCELLED":
            case "COMMENT_LIKE_CANCELLED":
                icon = R.drawable.unlike_red_mini;
                break;
            case "COMMENT_VIDEO":
            case "VIDEO_COMMENTED":
                icon = R.drawable.comment_blue_mini;
                break;
            case "UPLOAD_VIDEO":
                icon = R.drawable.upload_blue_mini;
                break;
            default:
                icon = R.drawable.like_blue_mini;
        }
        return icon;
    }

}
