/*
 * Maps a paged video-list reply. Gson fills the status and message strings, a top-level nTotal
 * string, and a response_data object that carries the paging values limit_index and limit_num_rows
 * alongside a list of viddetail entries. Each viddetail holds one video's ids, vote counts, name,
 * description, times, start coordinates, image and URLs, all as strings, so callers must parse any
 * numbers or dates themselves. Gson sets the private fields by reflection, so the nested classes
 * need only getters, and any key absent from the JSON leaves its field null.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CloudList2Response
{
	@SerializedName("response_message")
	public String response_message;

	@SerializedName("response_status")
	public String response_status;

	@SerializedName("response_data")
	public CloudList2ResponseData response_data;

	/**
	 * The total sits at the top level, beside response_data, not inside it, and stays a string so
	 * a caller must parse it before doing arithmetic.
	 */
	@SerializedName("nTotal")
	public String nTotal;


	public String getResponse_message() {
		return response_message;
	}



	public String getResponse_status() {
		return response_status;
	}


	public CloudList2ResponseData getResponse_data() {
		return response_data;
	}

	public String getnTotal() {
		return nTotal;
	}

	/**
	 * Wraps one page of results: the paging pair plus the video list, all read from the single
	 * response_data object.
	 */
	public class CloudList2ResponseData {
		/**
		 * Paging values arrive as strings, so comparing or adding them needs a parse first.
		 */
		@SerializedName("limit_index")
		@Expose
		private String limit_index;
		@SerializedName("limit_num_rows")
		@Expose
		private String limit_num_rows;
		/**
		 * Stays null rather than empty when the key is missing, so callers should check before
		 * iterating.
		 */
		@SerializedName("videos")
		@Expose

		private List<viddetail> videos;
		public List<viddetail> getVideos() {
			return videos;
		}
		public String getLimit_index() {
			return limit_index;
		}
		public String getLimit_num_rows() {
			return limit_num_rows;
		}

	}

	/**
	 * One video entry in the list; Gson ignores any JSON keys that have no matching field here.
	 */
	public class viddetail
	{
		@SerializedName("video_id")
		@Expose
		private String video_id;
		@SerializedName("user_id")@Expose
		private String user_id;



		/**
		 * Likes, dislikes and the vote fields are counts sent as strings; nothing here converts or
		 * totals them.
		 */
		@SerializedName("video_likes")@Expose
		private String video_likes;

		@SerializedName("video_dislikes")@Expose
		private String video_dislikes;

		@SerializedName("video_vote")@Expose
		private String video_vote;
		/**
		 * Kept separately from video_vote; the class holds each value as sent and does not derive
		 * one from another.
		 */
		@SerializedName("forgive_vote")@Expose
		private String forgive_vote;
		@SerializedName("dont_forgive_vote")@Expose
		private String dont_forgive_vote;

		@SerializedName("video_name")
		@Expose
		private String video_name;
		@SerializedName("video_description")
		@Expose
		private String video_description;
		/**
		 * The raw record time and its formatted twin are both supplied by the server; this class
		 * does no conversion between them.
		 */
		@SerializedName("video_record_datetime")
		@Expose
		private String video_record_datetime;

		@SerializedName("video_insert_datetime")
		@Expose
		private String video_insert_datetime;
		/**
		 * Only the starting coordinates are mapped here, as strings, so a map caller parses them
		 * to numbers.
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
		@SerializedName("video_views")
		@Expose
		private String video_views;
		@SerializedName("video_record_datetime_format")
		@Expose
		private String video_record_datetime_format;
		@SerializedName("video_url")
		@Expose
		private String video_url;
		@SerializedName("video_insert_datetime_format")
		@Expose
		private String video_insert_datetime_format;
		/**
		 * A second URL kept alongside video_url; either may be null if the server omits it.
		 */
		@SerializedName("video_url_hd")
		@Expose
		private String video_url_hd;

		public String getForgive_vote() {
			return forgive_vote;
		}

		public String getDont_forgive_vote() {
			return dont_forgive_vote;
		}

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
