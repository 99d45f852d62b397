/*
 * Maps a history reply whose response_data array holds one PointhistoryResponseData per entry:
 * action, point, type, description and insert time as strings, plus an optional nested video
 * object. That object is read into videoDesResponsedata, which keeps only the video id and image.
 * Gson fills private fields by reflection, ignores unknown keys and leaves absent ones null.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointhistoryResponse {

    @SerializedName("response_message")
    public String response_message;

    @SerializedName("response_status")
    public String response_status;
    @SerializedName("response_data")
    public List<PointhistoryResponseData> response_data;


    public String getResponse_message() {
        return response_message;
    }



    public String getResponse_status() {
        return response_status;
    }


    public List<PointhistoryResponseData> getResponse_data() {
        return response_data;
    }

    public class PointhistoryResponseData
    {
        @Expose
        @SerializedName("action")
        private String action;

        /**
         * The point value is a string, so totals need each entry parsed first.
         */
        @Expose
        @SerializedName("point")
        private String point;

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("insertdatetime")
        private String insertdatetime;

        public String getAction() {
            return action;
        }

        public String getPoint() {
            return point;
        }

        public String getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }

        public String getInsertdatetime() {
            return insertdatetime;
        }

        /**
         * Returns null when an entry has no video key, so callers check before reading the id or
         * image.
         */
        public videoDesResponsedata getVideo() {
            return video;
        }

        /**
         * Declared after its getter; field order does not matter to Gson, which matches by the
         * annotated key.
         */
        @Expose
        @SerializedName("video")
        private videoDesResponsedata video;

    }

    /**
     * Keeps only the video id and image from the nested object; any other video keys are dropped.
     */
    public class videoDesResponsedata
    {

        @Expose
        @SerializedName("video_id")
        private String video_id;
        @Expose
        @SerializedName("video_image")
        private String video_image;

        public String getVideo_id() {
            return video_id;
        }

        public String getVideo_image() {
            return video_image;
        }
    }


}
