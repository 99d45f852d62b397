/*
 * Shows a list of sinner entries, each row inflated from list_sinner. A row shows the user's name
 * and image, the topic and description, and forgive and unforgive buttons labelled with their vote
 * counts. Three listeners given at construction are passed into every bind. A row tap reports only
 * the item, while each button reports the item and the row's position, the unforgive button
 * through a separate UnforgiveClickListener.
 */
package com.garlatro.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garlatro.APIconnection.Model.SinnerlistResponse;
import com.garlatro.R;

import java.util.List;

public class SinnerListAdapter extends RecyclerView.Adapter<SinnerListAdapter.ViewHolder> {
    private List<SinnerlistResponse.SinnerlistResponseData> items;
    private Context mContext;
    private final OnItemClickListener listener_main;
    private final OnItemClickListenerFORGIVE listener_forgive;
    private final OnItemClickListenerUNFORGIVE listener_unforgive;

    public interface OnItemClickListener {
        void onItemClick(SinnerlistResponse.SinnerlistResponseData data);
    }

    public interface OnItemClickListenerFORGIVE {
        void onItemClick(SinnerlistResponse.SinnerlistResponseData data, int position);
    }

    public interface OnItemClickListenerUNFORGIVE {
        void onItemClick(SinnerlistResponse.SinnerlistResponseData data, int position);
    }

    public SinnerListAdapter(Context context, List<SinnerlistResponse.SinnerlistResponseData> items, OnItemClickListener listener, OnItemClickListenerFORGIVE listener_forgive, OnItemClickListenerUNFORGIVE listener_unforgive) {
        this.items = items;
        mContext = context;
        this.listener_main = listener;
        this.listener_forgive = listener_forgive;
        this.listener_unforgive = listener_unforgive;
    }

    @Override
    public SinnerListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_sinner, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SinnerListAdapter.ViewHolder viewHolder, final int i) {
        // The position i is captured when the row is bound, so a button click reports the position
        // the row had at its last bind.
        viewHolder.bind(items.get(i), mContext, listener_main, listener_forgive, listener_unforgive, i);
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so it must not be null when the RecyclerView asks for the
        // count.
        return items.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        protected CircularImageView sinner_img;
        protected TextView sinner_name;
        protected TextView sin_des;
        protected Button forgive_btn, unforgive_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            sinner_img = (CircularImageView) itemView.findViewById(R.id.sinner_img);
            sinner_name = (TextView) itemView.findViewById(R.id.sinner_name);
            sin_des = (TextView) itemView.findViewById(R.id.sin_des);
            forgive_btn = (Button) itemView.findViewById(R.id.forgive_btn);
            unforgive_btn = (Button) itemView.findViewById(R.id.unforgive_btn);

        }

        public void bind(final SinnerlistResponse.SinnerlistResponseData item, Context mContext, OnItemClickListener listener, final OnItemClickListenerFORGIVE listener_forgive, OnItemClickListenerUNFORGIVE listener_unforgive, final int position) {
            // getUser is read without a check for both the name and the image, so each item needs
            // a non-null user.
            sinner_name.setText(item.getUser().getUser_name());
            // Topic and description share one TextView, split onto two lines.
            sin_des.setText(item.getTopic() + "\n" + item.getDescription());

            Glide.with(mContext)
                    .load(item.getUser().getUser_img())
                    .fitCenter()
                    .thumbnail(0.1f)
                    .into(sinner_img);

            /** set click listener for main*/
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
            // The labels are built from the vote counts at bind time, for example a count of 3
            // gives "Forgive 3". They change only when the row is bound again.
            forgive_btn.setText("Forgive " + item.getForgive_vote());
            unforgive_btn.setText("Unforgive " + item.getDont_forgive_vote());
            forgive_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener_forgive.onItemClick(item, position);
                }
            });
            // Unlike the forgive button, this click goes through a named listener object that
            // carries the item and the position.
            unforgive_btn.setOnClickListener(new UnforgiveClickListener(this, listener_unforgive, item, position));
        }

    }
}
