/*
 * Holds a JSON reply's response_status and response_message as strings via Gson; a missing key
 * leaves its field null.
 */
package com.garlatro.APIconnection;

import com.google.gson.annotations.SerializedName;

public class AddCommentResponse {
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
