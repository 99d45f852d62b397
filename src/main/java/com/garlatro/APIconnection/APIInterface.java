/*
 * Declares the app's HTTP calls as a Retrofit interface: each method POSTs a form-url-encoded body
 * to the one relative path in URL_API_PATH and returns a Call typed to the response model the
 * converter should produce. Every method sends the same three leading fields, apikey, code and
 * action, followed by the fields for that request, and the caller supplies the action value
 * because nothing here fixes it. No request leaves the device until the caller runs execute() or
 * enqueue() on the returned Call, and each Call runs once, so a retry needs clone(). Retrofit
 * resolves the path against the base URL of whatever Retrofit instance builds the implementation.
 */
package com.garlatro.APIconnection;

import com.garlatro.APIconnection.Model.AddCommentResponse;
import com.garlatro.APIconnection.Model.ChangePasswordResponse;
import com.garlatro.APIconnection.Model.CloudList2Response;
import com.garlatro.APIconnection.Model.CloudListResponse;
import com.garlatro.APIconnection.Model.CommentResponse;
import com.garlatro.APIconnection.Model.CommentbyidResponse;
import com.garlatro.APIconnection.Model.ForgetpasswordResponse;
import com.garlatro.APIconnection.Model.GetSOSResponse;
import com.garlatro.APIconnection.Model.GetSOSlistResponse;
import com.garlatro.APIconnection.Model.GetTimeResponse;
import com.garlatro.APIconnection.Model.LinkFacbookResponse;
import com.garlatro.APIconnection.Model.LocationVidResponse;
import com.garlatro.APIconnection.Model.LoginFacebookResponse;
import com.garlatro.APIconnection.Model.LoginResponse;
import com.garlatro.APIconnection.Model.OfficialAccListResponse;
import com.garlatro.APIconnection.Model.PINResponse;
import com.garlatro.APIconnection.Model.PhoneResponse;
import com.garlatro.APIconnection.Model.PointhistoryResponse;
import com.garlatro.APIconnection.Model.PointsumResponse;
import com.garlatro.APIconnection.Model.RegisterResponse;
import com.garlatro.APIconnection.Model.ReplyCommentResponse;
import com.garlatro.APIconnection.Model.SearchVideoResponse;
import com.garlatro.APIconnection.Model.SendLocationResponse;
import com.garlatro.APIconnection.Model.SendSOSResponse;
import com.garlatro.APIconnection.Model.ShortResponse;
import com.garlatro.APIconnection.Model.SinReportVoteResponse;
import com.garlatro.APIconnection.Model.SinVoteResponse;
import com.garlatro.APIconnection.Model.SinnerlistResponse;
import com.garlatro.APIconnection.Model.UnlinkFacebookResponse;
import com.garlatro.APIconnection.Model.UpdateInfoResponse;
import com.garlatro.APIconnection.Model.UpdateProfileImgResponse;
import com.garlatro.APIconnection.Model.UploadVidResponse;
import com.garlatro.APIconnection.Model.UserInfoResponse;
import com.garlatro.APIconnection.Model.VidViewResponse;
import com.garlatro.APIconnection.Model.VidViewStatusResponse;
import com.garlatro.APIconnection.Model.VidbyIDResponse;
import com.garlatro.APIconnection.Model.VoteCommentResponse;
import com.garlatro.APIconnection.Model.VoteResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * This page is HTTP API
 */

public interface APIInterface {
    /**
     * Every method shares this path, so all requests reach the same endpoint and differ only in
     * their form fields. It has no leading slash, so Retrofit appends it to the base URL's own
     * path: a base ending in /app/ yields /app/api/json/main.php.
     */
    String URL_API_PATH = "api/json/main.php";

        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<AddCommentResponse> RequestAddComment(
                @Field("apikey") String str_apikey,
                @Field("code")  String str_code,
                @Field("action") String str_action,
                @Field("video_id") String str_video_id,
                @Field("user_id") String str_user_id,
                @Field("comment") String str_comment
        );

        /**
         * Sends user_id with oldpassword and newpassword as form fields in the POST body rather
         * than the URL, passed exactly as the caller gives them.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<ChangePasswordResponse> RequestChangePassword(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id,
                @Field("oldpassword") String str_oldpassword,
                @Field("newpassword") String str_newpassword
        );

        /**
         * Sends only user_id beyond the common fields. RequestCloudVidList2 sends the same fields
         * plus limit[].
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<CloudListResponse> RequestCloudVidList(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_userId
        );

        /**
         * Retrofit sends each list element as its own limit[] pair in list order, so a list of 0
         * and 20 becomes limit[]=0&limit[]=20 with the brackets percent-encoded. An empty list
         * sends no limit[] pair, and a null list drops the field.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<CloudList2Response> RequestCloudVidList2(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_userId,
                @Field("limit[]") List<Integer> intarray_paginate
        );

        /**
         * Sends user_id alongside video_id, unlike RequestCommentbyid, which sends a single id.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<CommentResponse> RequestComment(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("video_id") String str_video_id,
                @Field("user_id") String str_user_id
        );

        /**
         * The only request-specific field has the bare key id, not comment_id as in the reply and
         * vote calls.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<CommentbyidResponse> RequestCommentbyid(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("id") String str_id
        );

        /**
         * Sends only email beyond the common fields and needs no user_id.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<ForgetpasswordResponse> RequestForgetpassword(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("email") String str_email
        );

        /**
         * Keys one record by sos_id. RequestGetSOSlist is the per-user counterpart keyed by
         * user_id.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<GetSOSResponse> RequestGetSOS(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("sos_id") String str_sos_id
        );

        /**
         * Returns a different model from RequestGetSOS, so the two cannot share one typed
         * Callback.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<GetSOSlistResponse> RequestGetSOSlist(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id
        );

        /**
         * Carries no request-specific field, only apikey, code and action, like
         * RequestOfficialAccList.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<GetTimeResponse> RequestGetTime(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action
        );

        /**
         * Sends only name for the given user_id. The profile image has its own call,
         * RequestUploadProfileImg.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<UpdateInfoResponse> RequestIUpdateInfo(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id,
                @Field("name") String str_name
        );

        /**
         * Pairs facebook_id with user_id. RequestUnlinkFacebook sends only user_id, so unlinking
         * does not pass the linked id.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<LinkFacbookResponse> RequestLinkFacebook(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id,
                @Field("facebook_id") String str_facebook_id
        );

        /**
         * Sends lat and lng as strings, so the caller chooses the decimal format. RequestUploadVid
         * instead takes Double coordinates and leaves the format to Retrofit's toString
         * conversion.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<LocationVidResponse> RequestLocationVid(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("lat") String str_lat,
                @Field("lng") String str_lng
        );

        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<LoginResponse> RequestLogin(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("username") String str_username,
                @Field("password") String str_password
        );

        /**
         * Sends facebook_id alone, with no username or password field, unlike RequestLogin.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<LoginFacebookResponse> RequestLoginFacebook(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("facebook_id") String str_facbook_id
        );

        /**
         * Sends only user_id and returns the ShortResponse model rather than a call-specific one.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<ShortResponse> RequestLogout(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id
        );


        /**
         * Has the same shape as RequestGetTime, with only the three common fields.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<OfficialAccListResponse> RequestOfficialAccList(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action
        );

        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<PINResponse> RequestPIN(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id,
                @Field("verification_code") String str_verification
        );

        /**
         * Sends the number under key tel, unchanged, so any normalisation must happen before the
         * call.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<PhoneResponse> RequestPhone(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id,
                @Field("tel") String tel_mobile
        );

        /**
         * Sends no type field. RequestPointhistory2 adds one and returns the same
         * PointhistoryResponse model, so one parser serves both.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<PointhistoryResponse> RequestPointhistory(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id
        );

        /**
         * A null str_periodtitme omits type entirely, which leaves the body identical to
         * RequestPointhistory's apart from the caller's action value.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<PointhistoryResponse> RequestPointhistory2(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id,
                @Field("type") String str_periodtitme
        );

        /**
         * Sends only user_id and returns a model separate from the point history calls.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<PointsumResponse> RequestPointsum(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id
        );

        /**
         * Carries five request-specific fields. image travels as a String field, not a multipart
         * part, so whatever the caller puts in it is sent as form-encoded text.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<RegisterResponse>RequestRegister(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("username") String str_username,
                @Field("password") String str_password,
                @Field("name") String str_name,
                @Field("image") String str_image,
                @Field("role") String str_role
        );


        /**
         * Identifies the parent by comment_id and puts the text in reply, not in comment as
         * RequestAddComment does.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<ReplyCommentResponse>RequestReplyComment(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id,
                @Field("comment_id") String str_comment_id,
                @Field("reply") String str_reply
        );

        /**
         * Uses the same limit[] list encoding as RequestCloudVidList2, so a list of 0 and 10 sends
         * limit[]=0&limit[]=10. It filters by name and sends no user_id.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<SearchVideoResponse>RequestSearchVideo(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("name") String str_name,
                @Field("limit[]") List<Integer> intarray_paginate
        );

        /**
         * Sends registration_id plus lat and lng, all as independent strings. A null one is left
         * out of the body rather than causing an error.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<SendLocationResponse>RequestSendLocation(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id,
                @Field("registration_id") String str_registration_id,
                @Field("lat") String str_lat,
                @Field("lng") String str_lng
        );

        /**
         * Sends six request-specific fields in parameter order, ending with radius as a string.
         * image is form text here too, not a file upload.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<SendSOSResponse>RequestSendSOS(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id,
                @Field("description") String str_description,
                @Field("lat") String str_lat,
                @Field("lng") String str_lng,
                @Field("image") String str_image,
                @Field("radius") String str_radius
        );

        /**
         * Ties the report to both video_id and video_sin_id, with topic, description and image as
         * text. It returns SinReportVoteResponse, a different model from the one RequestSinVote
         * returns.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<SinReportVoteResponse>RequestSinReport(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id,
                @Field("video_id") String str_video_id,
                @Field("video_sin_id") String str_video_sin_id,
                @Field("topic") String str_topic,
                @Field("description") String str_description,
                @Field("image") String str_image
        );

        /**
         * forgive_type is a caller-chosen string, and this interface does not restrict its values.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<SinVoteResponse>RequestSinVote(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("video_id") String str_video_id,
                @Field("user_id") String str_user_id,
                @Field("forgive_type") String str_forgive_type
        );

        /**
         * Sends only video_id beyond the common fields.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<SinnerlistResponse>RequestSinnerlist(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("video_id") String str_video_id
        );

        /**
         * Sends only user_id; see RequestLinkFacebook.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<UnlinkFacebookResponse>RequestUnlinkFacebook(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id
        );

        /**
         * Sends the image under key profile_image, not image as in RequestRegister. Being form
         * text, its whole content sits in the request body.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<UpdateProfileImgResponse>RequestUploadProfileImg(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id,
                @Field("profile_image") String str_image
        );

        /**
         * Strings carry the url, name, description, record time and thumbnail, while size and the
         * start and stop coordinates are Double. Retrofit writes each Double with Double.toString,
         * so 15000000.0 is sent as 1.5E7 and 13.7563 as 13.7563, and a null Double drops that
         * field.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<UploadVidResponse>RequestUploadVid(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id,
                @Field("video_url") String str_video_url,
                @Field("video_name") String str_video_name,
                @Field("video_description") String str_video_description,
                @Field("video_record_datetime") String str_video_start_dt,
                @Field("video_file_size") Double str_video_file_size,
                @Field("video_latitude_start") Double str_video_latitude_start,
                @Field("video_longitude_start") Double str_video_longtitude_start,
                @Field("video_latitude_stop") Double str_video_latitude_stop,
                @Field("video_longitude_stop") Double str_video_longtitude_stop,
                @Field("video_image") String str_tumbnails
        );

        /**
         * Takes the same fields and response model as RequestUploadVid plus a trailing
         * official_id. A null official_id yields the body RequestUploadVid would send for the same
         * arguments.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH) //api / json / main . php
        Call<UploadVidResponse>RequestUploadVidWithOfficial(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id,
                @Field("video_url") String str_video_url,
                @Field("video_name") String str_video_name,
                @Field("video_description") String str_video_description,
                @Field("video_record_datetime") String str_video_start_dt,
                @Field("video_file_size") Double str_video_file_size,
                @Field("video_latitude_start") Double str_video_latitude_start,
                @Field("video_longitude_start") Double str_video_longtitude_start,
                @Field("video_latitude_stop") Double str_video_latitude_stop,
                @Field("video_longitude_stop") Double str_video_longtitude_stop,
                @Field("video_image") String str_tumbnails,
                @Field("official_id") String official_id
        );

        /**
         * Sends only user_id beyond the common fields.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<UserInfoResponse>RequestUserInfo(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("user_id") String str_user_id
        );

        /**
         * Sends the same field set as RequestVidViewStatus. The two differ only in the caller's
         * action value and the response model.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<VidViewResponse>RequestVidView(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("video_id") String str_video_id,
                @Field("user_id") String str_user_id

        );

        /**
         * The action value is the only thing that separates this request from RequestVidView on
         * the wire.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<VidViewStatusResponse> RequestVidViewStatus(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("video_id") String str_video_id,
                @Field("user_id") String str_user_id
        );

        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<VidbyIDResponse>RequestVidbyID(
                @Field("apikey") String str_api,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("video_id") String str_video_id

        );

        /**
         * like_type is a free string. RequestVoteComment sends the same like_type key against
         * comment_id instead of video_id.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<VoteResponse>RequestVote(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("video_id") String str_video_id,
                @Field("user_id") String str_user_id,
                @Field("like_type") String str_like_type
        );

        /**
         * Sends the same like_type field as RequestVote but keys it by comment_id, and the two
         * return different models.
         */
        @FormUrlEncoded
        @POST(URL_API_PATH)
        Call<VoteCommentResponse>RequestVoteComment(
                @Field("apikey") String str_apikey,
                @Field("code") String str_code,
                @Field("action") String str_action,
                @Field("comment_id") String str_comment_id,
                @Field("user_id") String str_user_id,
                @Field("like_type") String str_like_type
        );

}
