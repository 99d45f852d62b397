/*
 * Gson-mapped reply for a list of videos. The top level holds status, message and nTotal strings,
 * and response_data wraps a videos array whose elements become viddetail objects. A video is read
 * through getResponse_data(), then getVideos(), then the per-video getters, with a null check at
 * each step because Gson leaves absent keys null. Counts, coordinates and datetimes all arrive as
 * strings, and the caller must parse them.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchVideoResponse {

	@SerializedName("response_status")
	public String response_status;

	/**
	 * nTotal sits at the top level beside response_data, not inside it, so it is read from the
	 * outer object.
	 */
	@SerializedName("nTotal")
	public String nTotal;

	@SerializedName("response_data")
	public SearchVideoResponseData response_data;

	@SerializedName("response_message")
	public String response_message;

	public String getResponse_message() {
		return response_message;
	}

	public String getResponse_status() {
		return response_status;
	}

	public SearchVideoResponseData getResponse_data() {
		return response_data;
	}

	public String getnTotal() {
		return nTotal;
	}

	/**
	 * Extra nesting level: response_data is a JSON object with a videos key rather than the array
	 * itself, so the JSON must have the shape response_data.videos.
	 */
	public class SearchVideoResponseData {
		@SerializedName("videos")
		@Expose
		private List<viddetail> videos;

		/**
		 * Null when the videos key is missing. An empty JSON array gives an empty list instead.
		 */
		public List<viddetail> getVideos() {
			return videos;
		}
	}

	public class viddetail {
		@SerializedName("user_id")
		@Expose
		private String user_id;
		@SerializedName("video_id")
		@Expose
		private String video_id;
		@SerializedName("video_url")
		@Expose
		private String video_url;
		@SerializedName("video_url_hd")
		@Expose
		private String video_url_hd;
		@SerializedName("video_image")
		@Expose
		private String video_image;
		@SerializedName("video_name")
		@Expose
		private String video_name;
		@SerializedName("video_description")
		@Expose
		private String video_description;
		/**
		 * Both the raw datetime and its _format variant are stored as separate strings, and the
		 * getters return them unchanged.
		 */
		@SerializedName("video_record_datetime")
		@Expose
		private String video_record_datetime;
		@SerializedName("video_record_datetime_format")
		@Expose
		private String video_record_datetime_format;
		@SerializedName("video_insert_datetime_format")
		@Expose
		private String video_insert_datetime_format;
		/**
		 * Coordinates are kept as strings. Double.parseDouble throws on a null or non-numeric
		 * value, so check before converting.
		 */
		@SerializedName("video_latitude_start")
		@Expose
		private String video_latitude_start;
		@SerializedName("video_longitude_start")
		@Expose
		private String video_longitude_start;
		/**
		 * These values are also strings. Integer.parseInt throws NumberFormatException on null, on
		 * "", or on text such as "1.5".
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
		@SerializedName("video_insert_datetime")
		@Expose
		private String video_insert_datetime;


		public String getVideo_url_hd() {
			return video_url_hd;
		}

		public String getVideo_insert_datetime_format() {
			return video_insert_datetime_format;
		}

		public String getVideo_record_datetime_format() {
			return video_record_datetime_format;
		}

		public String getVideo_dislikes() {
			return video_dislikes;
		}

		public String getVideo_likes() {
			return video_likes;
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

		public String getVideo_url() {
			return video_url;
		}

		public String getVideo_id() {
			return video_id;
		}

		public String getUser_id() {
			return user_id;
		}

		public String getVideo_total_point() {
			return video_total_point;
		}

		public String getVideo_comments() {
			return video_comments;
		}

		public String getVideo_views() {
			return video_views;
		}

		public String getVideo_vote() {
			return video_vote;
		}

		public String getVideo_insert_datetime() {
			return video_insert_datetime;
		}
	}


}
