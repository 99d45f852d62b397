/*
 * Gson-mapped reply whose response_data is an array of objects. Each object is parsed into
 * UserInfoResponseData with six string fields.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfoResponse {

	@SerializedName("response_status")
	public String response_status;

	@SerializedName("response_data")
	public List<UserInfoResponseData> response_data;

	@SerializedName("response_message")
	public String response_message;

	public String getResponse_message() {
		return response_message;
	}

	public String getResponse_status() {
		return response_status;
	}

	/**
	 * The JSON must hold an array here. A bare object makes Gson throw JsonSyntaxException, and
	 * one profile is read at index 0 only after null and empty checks.
	 */
	public List<UserInfoResponseData> getResponse_data() {
		return response_data;
	}

	public class UserInfoResponseData {
		/**
		 * point is a string like every other field here, so parse it before doing arithmetic.
		 */
		@SerializedName("point")
		@Expose
		private String point;
		@SerializedName("profile_image")
		@Expose
		private String profile_image;
		@SerializedName("name")
		@Expose
		private String name;
		@SerializedName("username")
		@Expose
		private String username;
		@SerializedName("facebook_id")
		@Expose
		private String facebook_id;
		@SerializedName("tel")
		@Expose
		private String tel;

		public String getFacebook_id() {
			return facebook_id;
		}

		public String getPoint() {
			return point;
		}

		public String getUsername() {
			return username;
		}

		public String getName() {
			return name;
		}

		public String getProfile_image() {
			return profile_image;
		}

		public String getTel() {
			return tel;
		}
	}
}
