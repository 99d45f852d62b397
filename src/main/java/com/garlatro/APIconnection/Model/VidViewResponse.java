/*
 * Gson-mapped reply that keeps only response_status and response_message from the server JSON.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.SerializedName;

public class VidViewResponse {

	@SerializedName("response_status")
	public String response_status;

	@SerializedName("response_message")
	public String response_message;

	public String getResponse_message() {
		return response_message;
	}

	public String getResponse_status() {
		return response_status;
	}


}
