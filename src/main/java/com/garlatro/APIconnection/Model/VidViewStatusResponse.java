/*
 * Gson-mapped reply with status and message strings plus a response_data object of four strings:
 * view, like, like_type and comment.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VidViewStatusResponse {

	@SerializedName("response_status")
	public String response_status;

	@SerializedName("response_data")
	public VidViewStatusResponseData response_data;

	@SerializedName("response_message")
	public String response_message;

	public String getResponse_message() {
		return response_message;
	}

	public String getResponse_status() {
		return response_status;
	}

	public VidViewStatusResponseData getResponse_data() {
		return response_data;
	}

	/**
	 * response_data is a single JSON object here, not a list. getResponse_data returns null when
	 * it is missing, and each value is the raw string from the JSON.
	 */
	public class VidViewStatusResponseData {
		@SerializedName("view")
		@Expose
		private String view;
		@SerializedName("like")
		@Expose
		private String like;
		@SerializedName("like_type")
		@Expose
		private String like_type;
		@SerializedName("comment")
		@Expose
		private String comment;

		public String getView() {
			return view;
		}

		public String getComment() {
			return comment;
		}

		public String getLike() {
			return like;
		}

		public String getLike_type() {
			return like_type;
		}
	}


}
