/*
 * Gson-mapped reply whose response_data is a JSON array of objects, each carrying a user_id
 * string, beside status and message strings.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegisterResponse {

	@SerializedName("response_status")
	public String response_status;

	@SerializedName("response_data")
	public List<RegisterResponseData> response_data;

	@SerializedName("response_message")
	public String response_message;

	public String getResponse_message() {
		return response_message;
	}

	public String getResponse_status() {
		return response_status;
	}

	/**
	 * Returns null when the reply has no response_data key, so check for null and for an empty
	 * list before reading an element.
	 */
	public List<RegisterResponseData> getResponse_data() {
		return response_data;
	}

	public class RegisterResponseData {
		@SerializedName("user_id")
		@Expose
		private String user_id;

		public String getUser_id() {
			return user_id;
		}
	}


}
