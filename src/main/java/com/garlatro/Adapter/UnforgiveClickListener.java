/*
 * Click handler for the unforgive button of a SinnerListAdapter row. It stores the listener, the
 * row's item and the position given at bind time, and on click passes the item and position on to
 * the listener.
 */
package com.garlatro.Adapter;

import android.view.View;

import com.garlatro.APIconnection.Model.SinnerlistResponse;

class UnforgiveClickListener implements View.OnClickListener {
    final int position;
    final SinnerlistResponse.SinnerlistResponseData item;
    final SinnerListAdapter.OnItemClickListenerUNFORGIVE listener;
    final SinnerListAdapter.ViewHolder viewHolder;

    UnforgiveClickListener(SinnerListAdapter.ViewHolder viewHolder, SinnerListAdapter.OnItemClickListenerUNFORGIVE listener, SinnerlistResponse.SinnerlistResponseData item, int position) {
        this.viewHolder = viewHolder;
        this.listener = listener;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.listener.onItemClick(this.item, this.position);
    }
}
