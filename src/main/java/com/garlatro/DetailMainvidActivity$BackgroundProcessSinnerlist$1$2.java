package com.garlatro;

import com.garlatro.APIconnection.Model.SinnerlistResponse;
import com.garlatro.Adapter.SinnerListAdapter;

/**
 * Click handler for the list's UNFORGIVE action. Each click starts a separate vote task.
 */
class DetailMainvidActivity$BackgroundProcessSinnerlist$1$2 implements SinnerListAdapter.OnItemClickListenerUNFORGIVE {

    final DetailMainvidActivity$BackgroundProcessSinnerlist$1 sinnerlist;

    DetailMainvidActivity$BackgroundProcessSinnerlist$1$2(final DetailMainvidActivity$BackgroundProcessSinnerlist$1 sinnerlist) {
        super();
        this.sinnerlist = sinnerlist;
    }

    // Votes "no" on the clicked sinner
    @Override
    public void onItemClick(final SinnerlistResponse.SinnerlistResponseData sinnerlistResponseData, final int n) {
        // Arguments go in the order item id, the fixed vote "no", then the clicked position n as
        // text.
        sinnerlist.this$1.this$0.new BackgroundProcessVoteSin().execute(new String[]{sinnerlistResponseData.getId(), "no", String.valueOf(n)});
    }
}
