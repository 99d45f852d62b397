/*
 * Maps a reply whose response_data is an array of entries, each giving a description, latitude,
 * longitude, image and user name as strings. Gson fills the private fields by reflection, ignores
 * unknown keys and leaves missing ones null.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSOSResponse
{
	@SerializedName("response_message")
	public String response_message;

	@SerializedName("response_status")
	public String response_status;

	@SerializedName("response_data")
	public List<GetSOSResponseData> response_data;


	public String getResponse_message() {
		return response_message;
	}



	public String getResponse_status() {
		return response_status;
	}


	public List<GetSOSResponseData> getResponse_data() {
		return response_data;
	}

	public class GetSOSResponseData {

		@SerializedName("sos_description")
		@Expose
		private String sos_description;


		/**
		 * Coordinates arrive as strings and must be parsed before any distance or map use.
		 */
		@SerializedName("sos_latitude")@Expose
		private String sos_latitude;

		@SerializedName("sos_longitude")@Expose
		private String sos_longitude;

		@SerializedName("sos_image")@Expose
		private String sos_image;

		/**
		 * Only the name is carried for the user, not an id.
		 */
		@SerializedName("user_name")
		@Expose
		private String user_name;


		public String getUser_name() {
			return user_name;
		}

		public String getSos_description() {
			return sos_description;
		}

		public String getSos_latitude() {
			return sos_latitude;
		}

		public String getSos_longitude() {
			return sos_longitude;
		}

		public String getSos_image() {
			return sos_image;
		}
	}
}
