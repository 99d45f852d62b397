/*
 * Lists a comment's replies in a RecyclerView. Each row shows the reply text, with hashtags as
 * clickable spans, and an avatar chosen by whether user_tel is empty. Rows get no click listeners
 * beyond the hashtag spans, whose taps are only logged. setTags runs the same single-pass tag scan
 * used by the comment list.
 */
package com.garlatro.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlatro.APIconnection.Model.CommentbyidResponse;
import com.garlatro.R;

import java.util.List;

public class ReplyListAdapter extends RecyclerView.Adapter<ReplyListAdapter.ViewHolder> {

    /**
     * The list is held by reference for the adapter's life, and this class has no method to
     * replace it.
     */
    private List<CommentbyidResponse.ReplieslistResponse> items;
    private Context mContext;
    public ReplyListAdapter(Context context, List<CommentbyidResponse.ReplieslistResponse> items) {
        this.items = items;
        this.mContext = context;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView des;
        protected ImageView mainimg;
        public ViewHolder(View view) {
            super(view);

            des = (TextView) view.findViewById(R.id.des);
            mainimg = (ImageView) view.findViewById(R.id.mainimg);

        }



        /**
         * getUser_tel must be non-null, since it is logged and compared with equalsIgnoreCase. An
         * empty value selects icon_user_un and any other value selects icon_user_check; each is
         * resolved by name and loaded with Glide.
         */
        public void bind(final CommentbyidResponse.ReplieslistResponse item,final Context context,int position) {

            des.setText(item.getReply());
            // setTags sets the text again as a SpannableString, so the spanned text from this call
            // is what shows.
            setTags(des, item.getReply());

            Log.e("ssss tel",item.getUser_tel());

            if (item.getUser_tel().equalsIgnoreCase("")) {

                Log.e("ssss tel","un verify");
                int avatar = context.getResources().getIdentifier("icon_user_un",
                        "drawable", context.getPackageName());

                Glide.with(context).load(avatar).into(mainimg);

            } else {

                Log.e("ssss tel","verify");
                int avatar = context.getResources().getIdentifier("icon_user_check",
                        "drawable", context.getPackageName());

                Glide.with(context).load(avatar).into(mainimg);

            }
       }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_reply, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bind(items.get(position),mContext,position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * A '#' opens a tag that closes at the next space, newline or final character. The span runs
     * from the '#' up to that index, or one past the end when the final character closes it.
     * Example: "ok #yes" (length 7) opens at 3, closes at 6, and spans "#yes". A '#' inside an
     * open tag stays part of it, and a null string clears the view.
     */
    private static void setTags(TextView pTextView, String pTagString) {
        if (pTagString != null) {
            SpannableString string = new SpannableString(pTagString);


            int start = -1;
            for (int i = 0; i < pTagString.length(); i++) {

                if (pTagString.charAt(i) == '#'&& start == -1) {
                    start = i;
                } else if (pTagString.charAt(i) == ' ' || i == (pTagString.length() - 1) && start != -1 || pTagString.charAt(i) == '\n') {
                    if (start != -1) {
                        if(i==(pTagString.length() - 1)){
                            i++;
                        }
                        final String tag2 = pTagString.substring(start, i);

                        string.setSpan(new ClickableSpan() {

                            @Override
                            public void onClick(View widget) {
                                Log.d("Hash", String.format("Clicked %s!", tag2));
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // link colour
                                ds.setColor(Color.parseColor("#345e85"));
                                ds.setUnderlineText(false); // remove underline
                            }
                        }, start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        start=-1;
                    }
                }
            }

            // Without LinkMovementMethod the spans are drawn but do not receive taps.
            pTextView.setMovementMethod(LinkMovementMethod.getInstance());
            pTextView.setText(string);
        }else{
            pTextView.setText("");
        }


    }

}
