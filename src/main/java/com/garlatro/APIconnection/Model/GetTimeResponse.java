/*
 * Holds a reply whose response_data is a plain string rather than an object or list, alongside the
 * usual status and message strings.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.SerializedName;

public class GetTimeResponse
{
	@SerializedName("response_message")
	public String response_message;

	@SerializedName("response_status")
	public String response_status;

	@SerializedName("response_data")
	public String response_data;

	
	public String getResponse_message() {
		return response_message;
	}

	
	
	public String getResponse_status() {
		return response_status;
	}
	

	/**
	 * The value is returned unparsed, so any time arithmetic needs the caller to convert it first.
	 */
	public String getResponse_data() {
		return response_data;
	}



	
}
