/*
 * Gson-mapped reply with status and message strings plus a response_data object holding two
 * strings, forgive_vote and dont_forgive_vote.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SinVoteResponse {

	@SerializedName("response_status")
	public String response_status;

	@SerializedName("response_data")
	public SinVoteResponseData response_data;

	@SerializedName("response_message")
	public String response_message;

	public String getResponse_message() {
		return response_message;
	}

	public String getResponse_status() {
		return response_status;
	}

	public SinVoteResponseData getResponse_data() {
		return response_data;
	}

	/**
	 * Filled from the response_data object. getResponse_data returns null when that key is absent,
	 * so check it before calling these getters.
	 */
	public class SinVoteResponseData {
		@SerializedName("forgive_vote")
		@Expose
		private String forgive_vote;
		@SerializedName("dont_forgive_vote")
		@Expose
		private String dont_forgive_vote;


		public String getForgive_vote() {
			return forgive_vote;
		}

		public String getDont_forgive_vote() {
			return dont_forgive_vote;
		}
	}

}
