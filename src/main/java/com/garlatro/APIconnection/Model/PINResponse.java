/*
 * Holds a status and message reply as two strings that Gson fills from the matching JSON keys.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.SerializedName;

public class PINResponse
{
	@SerializedName("response_message")
	public String response_message;

	@SerializedName("response_status")
	public String response_status;


	public String getResponse_message() {
		return response_message;
	}


	
	/**
	 * Returns the raw status text, null when the server omits it.
	 */
	public String getResponse_status() {
		return response_status;
	}
	
}
