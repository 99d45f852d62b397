/*
 * Gson-mapped reply with status and message strings plus a response_data object holding
 * comment_likes and comment_dislikes strings.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoteCommentResponse {

	@SerializedName("response_status")
	public String response_status;

	@SerializedName("response_data")
	public VoteCommentResponseData response_data;

	@SerializedName("response_message")
	public String response_message;

	public String getResponse_message() {
		return response_message;
	}

	public String getResponse_status() {
		return response_status;
	}

	public VoteCommentResponseData getResponse_data() {
		return response_data;
	}

	/**
	 * Both values come back as strings. A missing key leaves null, so check for null before
	 * parsing them as numbers.
	 */
	public class VoteCommentResponseData {
		@SerializedName("comment_likes")
		@Expose
		private String comment_likes;
		@SerializedName("comment_dislikes")
		@Expose
		private String comment_dislikes;

		public String getComment_likes() {
			return comment_likes;
		}

		public String getComment_dislikes() {
			return comment_dislikes;
		}
	}
}
