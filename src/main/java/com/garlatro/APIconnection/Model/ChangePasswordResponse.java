/*
 * Carries a status-and-message server reply as two strings that Gson sets from the matching JSON
 * keys, leaving either null when missing.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordResponse 
{
	@SerializedName("response_message")
	public String response_message;

	@SerializedName("response_status")
	public String response_status;

	/**
	 * Returns the raw message text; the code does not interpret it.
	 */
	public String getResponse_message() {
		return response_message;
	}

	public String getResponse_status() {
		return response_status;
	}



}
