/*
 * Maps a list reply whose response_data array holds entries with a description, latitude,
 * longitude, image, user name and a notified datetime, all kept as strings. The entry class also
 * declares Serializable. Gson sets the private fields by reflection, skips keys it has no field
 * for and leaves absent keys null, so each getter may return null.
 */
package com.garlatro.APIconnection.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetSOSlistResponse {
    @SerializedName("response_message")
    public String response_message;

    @SerializedName("response_status")
    public String response_status;

    /**
     * Null when the key is missing; an empty array gives an empty list.
     */
    @SerializedName("response_data")
    public List<GetSOSlistResponseData> response_data;


    public String getResponse_message() {
        return response_message;
    }


    public String getResponse_status() {
        return response_status;
    }


    public List<GetSOSlistResponseData> getResponse_data() {
        return response_data;
    }

    /**
     * Same fields as the single-list variant plus notified_datetime.
     */
    public class GetSOSlistResponseData implements Serializable {

        @SerializedName("sos_description")
        @Expose
        private String sos_description;


        /**
         * Latitude and longitude are separate strings; a caller parses both before use.
         */
        @SerializedName("sos_latitude")
        @Expose
        private String sos_latitude;

        @SerializedName("sos_longitude")
        @Expose
        private String sos_longitude;

        @SerializedName("sos_image")
        @Expose
        private String sos_image;

        @SerializedName("user_name")
        @Expose
        private String user_name;

        /**
         * A time string as sent by the server, with no parsing or format enforced here.
         */
        @SerializedName("notified_datetime")
        @Expose
        private String notified_datetime;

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

        public String getNotified_datetime() {
            return notified_datetime;
        }
    }
}
