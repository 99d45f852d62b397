/*
 * Gson-mapped reply for a single video, whose response_data is one JSON object parsed into
 * viddetails rather than a list. viddetails repeats the video fields of
 * SearchVideoResponse.viddetail but lacks video_insert_datetime. It adds is_sin, video_file_size,
 * stop coordinates and the two forgive vote strings. The two classes are separate, so a change to
 * one JSON shape needs edits only in its matching class.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VidbyIDResponse {

	@SerializedName("response_status")
	public String response_status;

	/**
	 * Holds one object. If the JSON has an array under response_data, Gson throws
	 * JsonSyntaxException instead of filling this field.
	 */
	@SerializedName("response_data")
	public viddetails response_data;

	@SerializedName("response_message")
	public String response_message;

	public String getResponse_message() {
		return response_message;
	}

	public String getResponse_status() {
		return response_status;
	}

	public viddetails getResponse_data() {
		return response_data;
	}


	/**
	 * One video object. Every value stays a string, so numeric values need parsing by the caller.
	 */
	public class viddetails {
		@SerializedName("video_id")
		@Expose
		private String video_id;
		@SerializedName("user_id")
		@Expose
		private String user_id;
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
		/**
		 * A JSON number or boolean in this key still arrives as text because the field is a
		 * String; for example, true becomes "true". Compare it as a string.
		 */
		@SerializedName("is_sin")
		@Expose
		private String is_sin;
		@SerializedName("video_description")
		@Expose
		private String video_description;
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
		 * Stored as text. Convert with Long.parseLong only after a null check, since a missing key
		 * leaves it null.
		 */
		@SerializedName("video_file_size")
		@Expose
		private String video_file_size;
		@SerializedName("video_latitude_start")
		@Expose
		private String video_latitude_start;
		@SerializedName("video_longitude_start")
		@Expose
		private String video_longitude_start;
		/**
		 * The stop pair sits beside the start pair. All four coordinates are independent strings,
		 * and any of them may be null.
		 */
		@SerializedName("video_latitude_stop")
		@Expose
		private String video_latitude_stop;
		@SerializedName("video_longitude_stop")
		@Expose
		private String video_longitude_stop;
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
		/**
		 * These use the same JSON keys as SinVoteResponseData, so both classes read identically
		 * named values.
		 */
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

		public String getIs_sin() {
			return is_sin;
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

		/**
		 * Only the formatted insert datetime is mapped here; no raw video_insert_datetime key is
		 * read.
		 */
		public String getVideo_insert_datetime_format() {
			return video_insert_datetime_format;
		}

		public String getVideo_url_hd() {
			return video_url_hd;
		}
	}


}
