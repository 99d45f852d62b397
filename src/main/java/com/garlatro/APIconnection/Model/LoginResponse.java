/*
 * Maps a login reply whose response_data array holds entries with a usertype string and a user id
 * string, filled by Gson from those JSON keys.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginResponse 
{
	@SerializedName("response_message")
	public String response_message;

	@SerializedName("response_status")
	public String response_status;

	/**
	 * May be null or empty, so check both before taking an element.
	 */
	@SerializedName("response_data")
	public List<LoginResponseData> response_data;


	public String getResponse_message() {
		return response_message;
	}



	public String getResponse_status() {
		return response_status;
	}


	public List<LoginResponseData> getResponse_data() {
		return response_data;
	}

	public class LoginResponseData {
		/**
		 * The key is usertype with no underscore; renaming the annotation value would stop Gson
		 * matching it.
		 */
		@SerializedName("usertype")
		@Expose
		private String usertype;

		public String getUsertype() {
			return usertype;
		}
		@SerializedName("user_id")
		@Expose
		private String user_id;


		public String getUser_id() {
			return user_id;
		}

		/**
		 * Writable by callers after parsing; Gson does not need it.
		 */
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
	}
}
