/*
 * Maps a comment-list reply: response_data is an array of CommentResponseData, each describing one
 * comment with its id, text, like and dislike counts, two like-type strings, author id, phone and
 * user type, plus a nested replies array. Each reply is read into replycommentlistResponse, which
 * keeps only the reply id, so any other reply keys in the JSON are dropped by Gson. All values are
 * strings and missing keys leave fields null.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentResponse {
    @SerializedName("response_message")
    public String response_message;

    @SerializedName("response_status")
    public String response_status;

    /**
     * Null if the key is absent, so a caller checks it before looping over comments.
     */
    @SerializedName("response_data")
    public List<CommentResponseData> response_data;

    public String getResponse_message() {
        return response_message;
    }

    public String getResponse_status() {
        return response_status;
    }

    public List<CommentResponseData> getResponse_data() {
        return response_data;
    }

    public class CommentResponseData {

        @SerializedName("comment_id")
        @Expose
        private String comment_id;
        @SerializedName("comment")
        @Expose
        private String comment;
        @SerializedName("comment_likes")
        @Expose
        private String comment_likes;
        @SerializedName("comment_dislikes")
        @Expose
        private String comment_dislikes;
        /**
         * Two separate like-type keys are mapped, like_type and comment_like_type; the class
         * stores each as sent without choosing between them.
         */
        @SerializedName("like_type")
        @Expose
        private String like_type;
        @SerializedName("user_id")
        @Expose
        private String user_id;
        @SerializedName("comment_like_type")
        @Expose
        private String comment_like_type;
        //For Rply Comment
        @Expose
        @SerializedName("replies")
        private List<replycommentlistResponse> replies;

        /**
         * Author phone and type ride along with each comment, so a list screen can show them
         * without a second request.
         */
        @Expose
        @SerializedName("user_tel")
        private String user_tel;
        @Expose
        @SerializedName("user_type")
        private String user_type;

        public String getComment_id() {
            return comment_id;
        }

        public String getComment() {
            return comment;
        }

        public String getComment_likes() {
            return comment_likes;
        }

        public String getComment_dislikes() {
            return comment_dislikes;
        }

        public String getLike_type() {
            return like_type;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getComment_like_type() {
            return comment_like_type;
        }

        public String getUser_tel() {
            return user_tel;
        }

        public String getUser_type() {
            return user_type;
        }

        public List<replycommentlistResponse> getReplies() {
            return replies;
        }
    }

    /**
     * Holds only the id of a reply; text, status or author keys sent for a reply are not kept
     * here.
     */
    public class replycommentlistResponse {

        @Expose
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }
    }

}
