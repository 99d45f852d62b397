/*
 * Maps a login reply whose response_data is an array of entries that each carry a user id string;
 * Gson fills it, and missing keys stay null.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginFacebookResponse
{
	@SerializedName("response_message")
	public String response_message;

	@SerializedName("response_status")
	public String response_status;

	/**
	 * A list even though each entry holds just one id, so a caller typically reads the first
	 * element after checking the list is non-empty.
	 */
	@SerializedName("response_data")
	public List<LoginFacebookResponseData> response_data;

	public String getResponse_message() {
		return response_message;
	}



	public String getResponse_status() {
		return response_status;
	}


	public List<LoginFacebookResponseData> getResponse_data() {
		return response_data;
	}

	public class LoginFacebookResponseData {

		@SerializedName("user_id")
		@Expose
		private String user_id;


		public String getUser_id() {
			return user_id;
		}

		/**
		 * Lets a caller overwrite the id after parsing; Gson itself sets the field directly.
		 */
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
	}
}
