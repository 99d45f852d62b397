package com.garlatro.Model;

/**
 * One row of CommentListadapter. like_type "like", "dislike" or "" makes a comment row; "Des"
 * (comment = the video description) or any other value (e.g. "Space") a description or spacer row.
 */
public class Comment {

    private String comment_id, comment, comment_likes, comment_dislikes, like_type, user_tel;
    private boolean ismy, myvid;
    private int reply_num;

    public Comment(String comment_id, String comment, String comment_likes, String comment_dislikes,
                   String like_type, String user_tel, boolean ismy, boolean myvid, int reply_num) {
        this.comment_id = comment_id;
        this.comment = comment;
        this.comment_likes = comment_likes;
        this.comment_dislikes = comment_dislikes;
        this.like_type = like_type;
        this.user_tel = user_tel;
        this.ismy = ismy;
        this.myvid = myvid;
        this.reply_num = reply_num;
    }

    /** A description ("Des") or spacer row. */
    public Comment(String like_type, String comment) {
        this(null, comment, "0", "0", like_type, "", false, false, 0);
    }

    public String getComment_id() { return comment_id; }
    public String getComment() { return comment; }
    public String getComment_likes() { return comment_likes; }
    public void setComment_likes(String comment_likes) { this.comment_likes = comment_likes; }
    public String getComment_dislikes() { return comment_dislikes; }
    public void setComment_dislikes(String comment_dislikes) { this.comment_dislikes = comment_dislikes; }
    public String getLike_type() { return like_type; }
    public String getUser_tel() { return user_tel; }
    public boolean isIsmy() { return ismy; }
    public boolean isMyvid() { return myvid; }
    public int getReply_num() { return reply_num; }
}
