/*
 * Maps a single-comment reply in which response_data is one object, not an array. That object
 * carries the comment's like and dislike counts, the like type and a list of full replies; each
 * ReplieslistResponse keeps a reply's id, text, status, author phone and user type. Everything is
 * a string, and any key the server leaves out stays null.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentbyidResponse
{
	@SerializedName("response_message")
	public String response_message;

	@SerializedName("response_status")
	public String response_status;
	/**
	 * A single object here, so a missing or null response_data makes getResponse_data return null.
	 */
	@SerializedName("response_data")
	public CommentbyidResponseData response_data;

	public String getResponse_message() {
		return response_message;
	}

	public String getResponse_status() {
		return response_status;
	}

	public CommentbyidResponseData getResponse_data() {
		return response_data;
	}

	public class CommentbyidResponseData
	{
		@Expose
		@SerializedName("comment_likes")
		private String comment_likes;
		@Expose
		@SerializedName("comment_dislikes")
		private String comment_dislikes;
		@Expose
		@SerializedName("like_type")
		private String like_type;
		/**
		 * Unlike the list reply, replies here keep their text and status, so this is where reply
		 * contents are read.
		 */
		@Expose
		@SerializedName("replies")
		private List<ReplieslistResponse> replies;

		public String getLike_type() {
			return like_type;
		}

		public String getComment_likes() {
			return comment_likes;
		}

		public String getComment_dislikes() {
			return comment_dislikes;
		}

		public List<ReplieslistResponse> getReplies() {
			return replies;
		}
	}

	public class ReplieslistResponse
	{
		@Expose
		@SerializedName("id")
		private String id;
		@Expose
		@SerializedName("reply")
		private String reply;

		/**
		 * Status is kept as the raw string; no values for it are checked here.
		 */
		@Expose
		@SerializedName("status")
		private String status;
		@Expose
		@SerializedName("user_tel")
		private String user_tel;
		@Expose
		@SerializedName("user_type")
		private String user_type;

		public String getUser_tel() {
			return user_tel;
		}

		public String getUser_type() {
			return user_type;
		}

		public String getId() {
			return id;
		}

		public String getReply() {
			return reply;
		}

		public String getStatus() {
			return status;
		}
	}


}
