/*
 * Maps a video-list reply whose response_data array holds one LocationVidResponseData per video.
 * Each entry carries ids, URL, name, description, raw and formatted record times, file size, both
 * start and stop coordinates, image and counts for likes, dislikes, vote, comments, views and
 * total point. Every value is a string, so sizes, counts and coordinates must be parsed before
 * use; Gson fills the private fields by reflection and leaves any missing key null.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationVidResponse
{
	@SerializedName("response_message")
	public String response_message;

	@SerializedName("response_status")
	public String response_status;

	/**
	 * Null when the server omits the key, so callers check it before reading entries.
	 */
	@SerializedName("response_data")
	public List<LocationVidResponseData> response_data;


	public String getResponse_message() {
		return response_message;
	}



	public String getResponse_status() {
		return response_status;
	}


	public List<LocationVidResponseData> getResponse_data() {
		return response_data;
	}

	public class LocationVidResponseData {

		@SerializedName("video_id")
		@Expose
		private String video_id;

		@SerializedName("user_id")@Expose
		private String user_id;

		@SerializedName("video_url")
		@Expose
		private String video_url;

		@SerializedName("video_name")
		@Expose
		private String video_name;
		@SerializedName("video_description")
		@Expose
		private String video_description;
		/**
		 * Both the raw and the formatted record time come from the server; this class does not
		 * derive one from the other.
		 */
		@SerializedName("video_record_datetime")
		@Expose
		private String video_record_datetime;
		@SerializedName("video_record_datetime_format")
		@Expose
		private String video_record_datetime_format;
		/**
		 * File size is a string with no unit recorded here; parse it before any size comparison.
		 */
		@SerializedName("video_file_size")
		@Expose
		private String video_file_size;
		/**
		 * Start and stop points are kept as four separate strings, letting a caller draw where
		 * recording began and ended.
		 */
		@SerializedName("video_latitude_start")
		@Expose
		private String video_latitude_start;

		@SerializedName("video_longitude_start")
		@Expose
		private String video_longitude_start;
		@SerializedName("video_latitude_stop")
		@Expose
		private String video_latitude_stop;

		@SerializedName("video_longitude_stop")
		@Expose
		private String video_longitude_stop;
		@SerializedName("video_image")
		@Expose
		private String video_image;
		/**
		 * The count fields from here down are strings; nothing in this class adds or ranks them.
		 */
		@SerializedName("video_likes")
		@Expose
		private String video_likes;
		@SerializedName("video_dislikes")
		@Expose
		private String video_dislikes;
		@SerializedName("video_vote")
		@Expose
		private String video_vote;
		@SerializedName("video_comments")
		@Expose
		private String video_comments;
		@SerializedName("video_views")
		@Expose
		private String video_views;
		@SerializedName("video_total_point")
		@Expose
		private String video_total_point;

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

		public String getVideo_record_datetime_format() {
			return video_record_datetime_format;
		}

		public String getVideo_file_size() {
			return video_file_size;
		}

		public String getVideo_latitude_start() {
			return video_latitude_start;
		}

		public String getVideo_longitude_start() {
			return video_longitude_start;
		}

		public String getVideo_latitude_stop() {
			return video_latitude_stop;
		}

		public String getVideo_longitude_stop() {
			return video_longitude_stop;
		}

		public String getVideo_image() {
			return video_image;
		}

		public String getVideo_likes() {
			return video_likes;
		}

		public String getVideo_dislikes() {
			return video_dislikes;
		}

		public String getVideo_vote() {
			return video_vote;
		}

		public String getVideo_comments() {
			return video_comments;
		}

		public String getVideo_views() {
			return video_views;
		}

		public String getVideo_total_point() {
			return video_total_point;
		}
	}
}
