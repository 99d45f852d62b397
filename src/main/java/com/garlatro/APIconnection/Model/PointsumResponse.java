/*
 * Gson-mapped reply holding status and message strings plus a nested response_data object with
 * three string values. Gson fills each field from the JSON key in its @SerializedName and leaves
 * it null when that key is absent.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointsumResponse {

	@SerializedName("response_status")
	public String response_status;

	@SerializedName("response_data")
	public PointsumResponseData response_data;

	@SerializedName("response_message")
	public String response_message;

	public String getResponse_message() {
		return response_message;
	}

	public PointsumResponseData getResponse_data() {
		return response_data;
	}

	public String getResponse_status() {
		return response_status;
	}

	/**
	 * Filled from the response_data object. Every value arrives as a string, so callers parse any
	 * numbers themselves, and getResponse_data returns null when the reply lacks that key.
	 */
	public class PointsumResponseData {
		@SerializedName("video_vote")
		@Expose
		private String video_vote;
		@SerializedName("comment_vote")
		@Expose
		private String comment_vote;
		@SerializedName("upload")
		@Expose
		private String upload;


		public String getVideo_vote() {
			return video_vote;
		}

		public String getComment_vote() {
			return comment_vote;
		}

		public String getUpload() {
			return upload;
		}
	}


}
