/*
 * Renders a list of Comment rows in a RecyclerView using two layouts: a full comment row with
 * avatar, vote icon, like, dislike and reply counts and buttons, and a plain text row used for a
 * description or as a blank spacer. Each comment's like_type string drives both getItemViewType
 * and onBindViewHolder, so the two must classify values the same way or the holder cast fails.
 * Button taps go to the three listener interfaces passed to the constructor, along with the
 * comment and its bound position. setTags turns hashtags in the text into clickable spans that
 * only log the tag when tapped.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlatro.Model.Comment;
import com.garlatro.R;

import java.util.List;

public class CommentListadapter extends RecyclerView.Adapter {

    /**
     * View type ids: MAIN selects comment_main with MariViewHolder, and DES selects
     * commnet_description with DesViewHolder.
     */
    private static final int MAIN = 0;
    private static final int DES =1;

    private List<Comment> items;
    private Context mContext;
    private final OnItemClickListenerLIKE listener_like;
    private final OnItemClickListenerDISLIKE listener_dislike;
    private final OnItemClickListenerREPLY listener_reply;

    public CommentListadapter(Context context, List<Comment> items, OnItemClickListenerLIKE listener_like,OnItemClickListenerDISLIKE listener_dislike, OnItemClickListenerREPLY listener_reply) {
        this.items = items;
        this.mContext = context;
        this.listener_like = listener_like;
        this.listener_dislike = listener_dislike;
        this.listener_reply = listener_reply;
    }

    @Override
    public int getItemViewType(int position) {
        // like, dislike and an empty like_type give MAIN, and every other value gives DES. Case is
        // ignored, so "LIKE" also gives MAIN. like_type must be non-null, since equalsIgnoreCase
        // is called on it.
        int viewtype = DES;

        if (items.get(position).getLike_type().equalsIgnoreCase("like")) {
            viewtype = MAIN;
        }else if (items.get(position).getLike_type().equalsIgnoreCase("dislike")) {
            viewtype = MAIN;
        }else if (items.get(position).getLike_type().equalsIgnoreCase("")) {
            viewtype = MAIN;
        }else if (items.get(position).getLike_type().equalsIgnoreCase("Des")) {
            viewtype = DES;
        }else{
            viewtype = DES;
        }

        return viewtype;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType only yields MAIN or DES, so the trailing null return is not reached for
        // types from this adapter.
        if (viewType == DES) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.commnet_description, parent, false);
            return new DesViewHolder(v);
        }else if (viewType == MAIN) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.comment_main, parent, false);
            return new MariViewHolder(v);
        }


        return null;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final Comment item = items.get(position);

        // These tests repeat getItemViewType, so a MAIN row is always cast to MariViewHolder and a
        // DES row to DesViewHolder. The string argument names the drawable to show: vote_good for
        // like, vote_bad for dislike and icon_user for an empty like_type.
        if (items.get(position).getLike_type().equalsIgnoreCase("like")) {
            ((MariViewHolder) holder).bind_main(items.get(position),mContext, listener_like,listener_dislike,position,"vote_good",listener_reply);
        }else if (items.get(position).getLike_type().equalsIgnoreCase("dislike")) {
            ((MariViewHolder) holder).bind_main(items.get(position),mContext, listener_like,listener_dislike,position,"vote_bad",listener_reply);
        }else if (items.get(position).getLike_type().equalsIgnoreCase("")) {
            ((MariViewHolder) holder).bind_main(items.get(position),mContext, listener_like,listener_dislike,position,"icon_user",listener_reply);
        }else if (items.get(position).getLike_type().equalsIgnoreCase("Des")) { // TEXT Description
            // String concatenation turns a null comment into "Description: null", so setTags never
            // takes its null branch for these rows.
            setTags(((DesViewHolder) holder).des, "Description: " + item.getComment());
        } else { // Create Space

            ((DesViewHolder) holder).des.setText("");
       }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    /**
     * Builds the spans in one pass: a '#' opens a tag, and the next space, newline or final
     * character closes it. Example: "Nice #tag here" opens at 5, closes at the space at 9, and
     * spans "#tag". A '#' met while a tag is open starts nothing new, so "#a#b" is one span. A '#'
     * as the very last character never gets a span.
     */
    private static void setTags(TextView pTextView, String pTagString) {
        if (pTagString != null) {
            SpannableString string = new SpannableString(pTagString);


            int start = -1;
            for (int i = 0; i < pTagString.length(); i++) {

                if (pTagString.charAt(i) == '#'&& start == -1) { // record the initial # position of the word
                    start = i;
                } else if (pTagString.charAt(i) == ' ' || i == (pTagString.length() - 1) && start != -1 || pTagString.charAt(i) == '\n') {
                    if (start != -1) {
                        // Example: "go #fun" (length 7) closes at index 6, i becomes 7, and the
                        // span covers "#fun". When the last character is a space or newline it
                        // also lands inside the span, and the bump ends the loop.
                        if(i==(pTagString.length() - 1)){
                            i++; // case for if hash is last word and there is no space after word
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

            // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive
            // taps.
            pTextView.setMovementMethod(LinkMovementMethod.getInstance());
            pTextView.setText(string);
        }else{
            pTextView.setText("");
        }

    }

    static class MariViewHolder extends RecyclerView.ViewHolder {

        ImageView img_type,comment_like_btn,comment_dislike_btn,unoff_ic;
        TextView des,like_num,dislike_num,reply_num;
        LinearLayout reply_btn;

        public MariViewHolder(View view) {
            super(view);

            img_type = (ImageView)view.findViewById(R.id.img_type);
            des = (TextView) view.findViewById(R.id.des);
            like_num = (TextView) view.findViewById(R.id.like_num);
            dislike_num = (TextView) view.findViewById(R.id.dislike_num);
            comment_like_btn = (ImageView)view.findViewById(R.id.comment_like_btn);
            comment_dislike_btn = (ImageView)view.findViewById(R.id.comment_dislike_btn);
            reply_btn = (LinearLayout) view.findViewById(R.id.reply_btn);
            reply_num = (TextView) view.findViewById(R.id.reply_num);
            unoff_ic = (ImageView) view.findViewById(R.id.unoff_ic);
        }

        /**
         * img_type_va is the drawable name chosen in onBindViewHolder. It sets the avatar for like
         * and dislike rows on other users' videos and is passed back to the reply listener.
         * getUser_tel must be non-null.
         */
        public void bind_main(final Comment item,final Context context,final OnItemClickListenerLIKE listener_like_in,final OnItemClickListenerDISLIKE listener_dislike_in,final int position,final String img_type_va,final OnItemClickListenerREPLY listener_reply_in) {

           // The user's own comments get the _non variants of the like and dislike icons, but
           // click listeners are still attached below. getIdentifier resolves each drawable by
           // name at run time and returns 0 if no drawable has that name.
           if(item.isIsmy()){

                int comment_like = context.getResources().getIdentifier("com_icon_like_non",
                        "drawable", context.getPackageName());

                int comment_dislike = context.getResources().getIdentifier("com_icon_dislike_non",
                        "drawable", context.getPackageName());

                Glide.with(context).load(comment_like).into(comment_like_btn);
                Glide.with(context).load(comment_dislike).into(comment_dislike_btn);
            }else{

                int comment_like = context.getResources().getIdentifier("com_icon_like",
                        "drawable", context.getPackageName());

                int comment_dislike = context.getResources().getIdentifier("com_icon_dislike",
                        "drawable", context.getPackageName());

                Glide.with(context).load(comment_like).into(comment_like_btn);
                Glide.with(context).load(comment_dislike).into(comment_dislike_btn);

            }

            // unoff_ic is hidden on the owner's video, for "icon_user" rows and whenever user_tel
            // is empty; it is shown again for the other rows, as a reused row may have hidden it.
            if(item.isMyvid()){
                unoff_ic.setVisibility(View.GONE);

                if(item.getUser_tel().equalsIgnoreCase("")){

                    int avatar = context.getResources().getIdentifier("icon_user_un",
                            "drawable", context.getPackageName());
                    Glide.with(context).load(avatar).into(img_type);

                }else{

                    int avatar = context.getResources().getIdentifier("icon_user_check",
                            "drawable", context.getPackageName());
                    Glide.with(context).load(avatar).into(img_type);

                }

            }else{
                // On other users' videos, only rows with an empty like_type use the user_tel-based
                // avatar. Like and dislike rows show vote_good or vote_bad instead.
                if (img_type_va.equalsIgnoreCase("icon_user")) {

                    unoff_ic.setVisibility(View.GONE);
                    if(item.getUser_tel().equalsIgnoreCase("")){

                    int avatar = context.getResources().getIdentifier("icon_user_un",
                            "drawable", context.getPackageName());
                    Glide.with(context).load(avatar).into(img_type);

                }else{

                    int avatar = context.getResources().getIdentifier("icon_user_check",
                            "drawable", context.getPackageName());
                    Glide.with(context).load(avatar).into(img_type);

                }

            }else {

               unoff_ic.setVisibility(View.VISIBLE);
               int avatar = context.getResources().getIdentifier(img_type_va,
                       "drawable", context.getPackageName());
               Glide.with(context).load(avatar).into(img_type);

            }
            }

             if(item.getUser_tel().equalsIgnoreCase("")){
                unoff_ic.setVisibility(View.GONE);
            }
            setTags(des, item.getComment());

            like_num.setText(item.getComment_likes());
            dislike_num.setText(item.getComment_dislikes());

            // Concatenating with "" makes the argument a String, so setText shows digits rather
            // than treating an int as a resource id.
            reply_num.setText("" + item.getReply_num());


            // Listeners are replaced on every bind so a reused holder reports its current item.
            // The position is the one captured at bind time.
            comment_like_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener_like_in.onItemClick(item,position);
                }
            });


            comment_dislike_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener_dislike_in.onItemClick(item,position);
                }
            });

            reply_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener_reply_in.onItemClick(item,position,img_type_va);
                }
            });

        }

    }



    static class DesViewHolder extends RecyclerView.ViewHolder {

        TextView des;

        public DesViewHolder(View view) {
            super(view);

            des = (TextView) view.findViewById(R.id.des);

        }

    }

    public interface OnItemClickListenerLIKE {
        void onItemClick(Comment item,int position);
    }
    public interface OnItemClickListenerDISLIKE {
        void onItemClick(Comment item,int position);
    }

    public interface OnItemClickListenerREPLY {
        void onItemClick(Comment item,int position,String img_type_va);
    }

}
