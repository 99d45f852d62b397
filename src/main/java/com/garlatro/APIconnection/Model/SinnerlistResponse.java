/*
 * Gson-mapped reply whose response_data is an array of records. Each record holds id, topic,
 * video_sin_id, description and two vote strings, plus a nested user object parsed into
 * SinnerUserResponseData. Data is read outer object, then list, then record, then getUser(), and
 * any level can be null when its key is missing.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SinnerlistResponse {

	@SerializedName("response_status")
	public String response_status;

	@SerializedName("response_data")
	public List<SinnerlistResponseData> response_data;

	@SerializedName("response_message")
	public String response_message;

	public String getResponse_message() {
		return response_message;
	}

	public String getResponse_status() {
		return response_status;
	}

	public List<SinnerlistResponseData> getResponse_data() {
		return response_data;
	}


	public class SinnerlistResponseData {
		@SerializedName("id")
		@Expose
		private String id;
		@SerializedName("topic")
		@Expose
		private String topic;
		@SerializedName("video_sin_id")
		@Expose
		private String video_sin_id;
		@SerializedName("description")
		@Expose
		private String description;
		@SerializedName("forgive_vote")
		@Expose
		private String forgive_vote;
		@SerializedName("dont_forgive_vote")
		@Expose
		private String dont_forgive_vote;
		/**
		 * The user key holds a nested JSON object, so Gson builds a SinnerUserResponseData here.
		 * getUser returns null when a record has no user key.
		 */
		@SerializedName("user")
		@Expose
		private SinnerUserResponseData user;

		public String getId() {
			return id;
		}

		public String getTopic() {
			return topic;
		}

		public String getVideo_sin_id() {
			return video_sin_id;
		}

		public String getDescription() {
			return description;
		}

		public String getForgive_vote() {
			return forgive_vote;
		}

		public String getDont_forgive_vote() {
			return dont_forgive_vote;
		}

		public SinnerUserResponseData getUser() {
			return user;
		}
	}

	public class SinnerUserResponseData {
		@SerializedName("user_id")
		@Expose
		private String user_id;
		@SerializedName("user_name")
		@Expose
		private String user_name;
		@SerializedName("user_img")
		@Expose
		private String user_img;

		public String getUser_id() {
			return user_id;
		}

		public String getUser_name() {
			return user_name;
		}

		public String getUser_img() {
			return user_img;
		}
	}


}
