/*
 * Maps a list reply whose response_data array holds entries with a user id and a user name, both
 * strings filled by Gson from those JSON keys.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfficialAccListResponse
{
	@SerializedName("response_message")
	public String response_message;

	@SerializedName("response_status")
	public String response_status;
	/**
	 * Null when the key is absent; an empty JSON array gives an empty list.
	 */
	@SerializedName("response_data")
	public List<OfficialAccListResponseData> response_data;

	
	public String getResponse_message() {
		return response_message;
	}

	
	
	public String getResponse_status() {
		return response_status;
	}
	

	public List<OfficialAccListResponseData> getResponse_data() {
		return response_data;
	}

	/**
	 * One account entry; keys beyond user_id and user_name are dropped by Gson.
	 */
	public class OfficialAccListResponseData
	{

		@Expose
		@SerializedName("user_id")
		private String user_id;
		
		@Expose
		@SerializedName("user_name")
		private String user_name;


		public String getUser_id() {
			return user_id;
		}

		public String getUser_name() {
			return user_name;
		}


	}
	
	
}
