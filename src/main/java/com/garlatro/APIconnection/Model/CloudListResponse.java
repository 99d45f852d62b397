/*
 * Maps a video-list reply whose response_data is a JSON array read straight into a list, with no
 * paging wrapper or total. Each CloudListResponseData entry carries a video's ids, URL, views,
 * vote, name, description, record time, start coordinates, image, comment count and total point,
 * all as strings. Gson fills the private fields by reflection, unmatched JSON keys are ignored and
 * absent ones stay null.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CloudListResponse
{
	@SerializedName("response_message")
	public String response_message;

	@SerializedName("response_status")
	public String response_status;

	/**
	 * Null when the server omits response_data; an empty JSON array gives an empty list instead.
	 */
	@SerializedName("response_data")
	public List<CloudListResponseData> response_data;


	public String getResponse_message() {
		return response_message;
	}



	public String getResponse_status() {
		return response_status;
	}


	public List<CloudListResponseData> getResponse_data() {
		return response_data;
	}

	/**
	 * One video entry; being an inner class, it is built by Gson while reading the list rather
	 * than by callers.
	 */
	public class CloudListResponseData implements Serializable{
		@SerializedName("video_id")
		@Expose
		private String video_id;
		@SerializedName("user_id")@Expose
		private String user_id;
		@SerializedName("video_url")
		@Expose
		private String video_url;
		/**
		 * Views, vote, comments and total point are numeric values kept as strings, so callers
		 * parse them before comparing.
		 */
		@SerializedName("video_views")
		@Expose
		private String video_views;
		@SerializedName("video_vote")
		@Expose
		private String video_vote;
		@SerializedName("video_name")
		@Expose
		private String video_name;
		@SerializedName("video_description")
		@Expose
		private String video_description;
		@SerializedName("video_record_datetime")
		@Expose
		private String video_record_datetime;

		/**
		 * Latitude and longitude arrive as separate strings and must both be parsed to place the
		 * video on a map.
		 */
		@SerializedName("video_latitude_start")
		@Expose
		private String video_latitude_start;

		@SerializedName("video_longitude_start")
		@Expose
		private String video_longitude_start;

		@SerializedName("video_image")
		@Expose
		private String video_image;

		@SerializedName("video_comments")
		@Expose
		private String video_comments;
		@SerializedName("video_total_point")
		@Expose
		private String video_total_point;


		public String getVideo_vote() {
			return video_vote;
		}

		public String getVideo_comments() {
			return video_comments;
		}

		public String getVideo_total_point() {
			return video_total_point;
		}

		public String getVideo_views() {
			return video_views;
		}

		public String getVideo_id() {
			return video_id;
		}

		public String getUser_id() {
			return user_id;
		}

		public String getVideo_url() {
			return video_url;
		}

		public String getVideo_name() {
			return video_name;
		}

		public String getVideo_description() {
			return video_description;
		}

		public String getVideo_record_datetime() {
			return video_record_datetime;
		}

		public String getVideo_latitude_start() {
			return video_latitude_start;
		}

		public String getVideo_longitude_start() {
			return video_longitude_start;
		}

		public String getVideo_image() {
			return video_image;
		}
	}
}
