/*
 * Shows a list of SOS entries in a RecyclerView, one row per entry inflated from list_sos.
 * ViewHolder.bind fills each row with the entry's description, notified time and image, and hands
 * row taps to the listener given at construction. The list is held by reference and can be swapped
 * through updateList, which rebinds every row. getItemCount reads the current list directly, so
 * the list must never be null.
 */
package com.garlatro.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlatro.APIconnection.Model.GetSOSlistResponse;
import com.garlatro.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SOSlistAdapter extends RecyclerView.Adapter<SOSlistAdapter.ViewHolder> {
    private List<GetSOSlistResponse.GetSOSlistResponseData> items;
    private Context mContext;
    /**
     * Passed into every bind and called with the tapped row's item, so it has to be non-null by
     * the time any row is clicked.
     */
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(GetSOSlistResponse.GetSOSlistResponseData item);
    }

    public SOSlistAdapter(Context context, List<GetSOSlistResponse.GetSOSlistResponseData> items, OnItemClickListener listener) {
        this.items = items;
        mContext = context;
        this.listener = listener;
    }

    @Override
    public SOSlistAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so the row gets RecyclerView layout params, but attachToRoot is
        // false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_sos, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SOSlistAdapter.ViewHolder viewHolder, final int i) {
        viewHolder.bind(items.get(i), mContext, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only the reference is replaced. No per-item change is reported, so notifyDataSetChanged
     * makes every visible row bind again from the new list.
     */
    public void updateList(List<GetSOSlistResponse.GetSOSlistResponseData> list) {
        items = list;
        notifyDataSetChanged();

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageprofile;
        protected TextView texthelp;
        protected TextView textdate;
        protected TextView texttime;

        public ViewHolder(View itemView) {
            super(itemView);
            imageprofile = (ImageView) itemView.findViewById(R.id.imageprofile);
            texthelp = (TextView) itemView.findViewById(R.id.texthelp);
            texttime = (TextView) itemView.findViewById(R.id.texttime);
        }

        public void bind(final GetSOSlistResponse.GetSOSlistResponseData item, Context mContext, OnItemClickListener listener) {
            // The notified time is parsed with this pattern and then printed again as a date part
            // and a time part joined by a space, so the shown text keeps the same pattern as the
            // input. A string that does not match throws ParseException, which is only printed
            // here.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = format.parse(item.getNotified_datetime());
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                String strDate = dateFormat.format(date);
                String strTime = timeFormat.format(date);
                texthelp.setText(item.getSos_description());
                texttime.setText(strDate + " " + strTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Glide first shows a thumbnail at a tenth of full size, then the full image scaled
            // with fitCenter into imageprofile.
            Glide.with(mContext)
                    .load(item.getSos_image())
                    .fitCenter()
                    .thumbnail(0.1f)
                    .into(imageprofile);

            /** set click listener **/
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

    }
}
