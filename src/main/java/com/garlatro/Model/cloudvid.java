/*
 * Serializable bean holding one video: ids, name, description, URLs, record and insert times with
 * display variants, start coordinates, and counts of likes, dislikes, comments, views, votes and
 * points. Every field is a String with a plain getter and setter. None is filled in here, so each
 * stays null until set.
 */
package com.garlatro.Model;

import java.io.Serializable;

public class cloudvid implements Serializable {

    /**
     * datetime_format_show and datetime_format_show_upload are separate from the _show fields
     * below. Nothing in this class links any of them, so each must be set on its own.
     */
    private String datetime_format_show;
    private String datetime_format_show_upload;
    /**
     * forgive_vote and dont_forgive_vote are two separate vote values kept as text alongside
     * video_vote. This class does not relate them to each other.
     */
    private String forgive_vote;
    private String video_insert_datetime;
    /**
     * The HD URL is kept apart from video_url, so a caller choosing between them must handle
     * either one being null.
     */
    private String video_url_hd;
    private String dont_forgive_vote;
    /**
     * Numeric-looking values such as video_likes, video_views, video_total_point and the
     * coordinates are Strings, so users must parse them. Integer.parseInt or Double.parseDouble
     * throws on null or on non-numeric text such as "abc".
     */
    private String video_dislikes,video_likes,video_name,video_description,video_record_datetime,video_latitude_start,video_longitude_start,video_image,video_url,video_id,user_id,
            video_total_point,video_comments,video_views,video_vote,video_record_datetime_show,video_insert_datetime_show;

    /**
     * This is the display form of video_record_datetime. Setting one never updates the other.
     */
    public String getVideo_record_datetime_show() {
        return video_record_datetime_show;
    }

    public void setVideo_record_datetime_show(String video_record_datetime_show) {
        this.video_record_datetime_show = video_record_datetime_show;
    }

    /**
     * This is the display form of video_insert_datetime and is likewise stored independently.
     */
    public String getVideo_insert_datetime_show() {
        return video_insert_datetime_show;
    }

    public void setVideo_insert_datetime_show(String video_insert_datetime_show) {
        this.video_insert_datetime_show = video_insert_datetime_show;
    }

    public String getForgive_vote() {
        return forgive_vote;
    }

    public void setForgive_vote(String forgive_vote) {
        this.forgive_vote = forgive_vote;
    }

    public String getDont_forgive_vote() {
        return dont_forgive_vote;
    }

    public void setDont_forgive_vote(String dont_forgive_vote) {
        this.dont_forgive_vote = dont_forgive_vote;
    }

    public String getVideo_url_hd() {
        return video_url_hd;
    }

    public void setVideo_url_hd(String video_url_hd) {
        this.video_url_hd = video_url_hd;
    }

    public String getVideo_insert_datetime() {
        return video_insert_datetime;
    }

    public void setVideo_insert_datetime(String video_insert_datetime) {
        this.video_insert_datetime = video_insert_datetime;
    }

    public String getDatetime_format_show_upload() {
        return datetime_format_show_upload;
    }

    public void setDatetime_format_show_upload(String datetime_format_show_upload) {
        this.datetime_format_show_upload = datetime_format_show_upload;
    }

    public String getDatetime_format_show() {
        return datetime_format_show;
    }

    public void setDatetime_format_show(String datetime_format_show) {
        this.datetime_format_show = datetime_format_show;
    }

    /**
     * The value is returned as stored, so a count such as "12" stays text. Comparing two counts as
     * Strings orders them by character, so "9" sorts after "12".
     */
    public String getVideo_dislikes() {
        return video_dislikes;
    }

    public void setVideo_dislikes(String video_dislikes) {
        this.video_dislikes = video_dislikes;
    }

    public String getVideo_likes() {
        return video_likes;
    }

    public void setVideo_likes(String video_likes) {
        this.video_likes = video_likes;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_description() {
        return video_description;
    }

    public void setVideo_description(String video_description) {
        this.video_description = video_description;
    }

    public String getVideo_record_datetime() {
        return video_record_datetime;
    }

    public void setVideo_record_datetime(String video_record_datetime) {
        this.video_record_datetime = video_record_datetime;
    }

    /**
     * This holds the start latitude as text. Unlike the Realm video record, there is no end
     * coordinate here, so only a start point is available.
     */
    public String getVideo_latitude_start() {
        return video_latitude_start;
    }

    public void setVideo_latitude_start(String video_latitude_start) {
        this.video_latitude_start = video_latitude_start;
    }

    public String getVideo_longitude_start() {
        return video_longitude_start;
    }

    public void setVideo_longitude_start(String video_longitude_start) {
        this.video_longitude_start = video_longitude_start;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    /**
     * user_id is a String, unlike the int userID in the Realm video record, so matching the two
     * needs a conversion.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * video_total_point is stored independently of the likes, dislikes and votes. No getter here
     * computes it from them.
     */
    public String getVideo_total_point() {
        return video_total_point;
    }

    public void setVideo_total_point(String video_total_point) {
        this.video_total_point = video_total_point;
    }

    public String getVideo_comments() {
        return video_comments;
    }

    public void setVideo_comments(String video_comments) {
        this.video_comments = video_comments;
    }

    public String getVideo_views() {
        return video_views;
    }

    public void setVideo_views(String video_views) {
        this.video_views = video_views;
    }

    public String getVideo_vote() {
        return video_vote;
    }

    public void setVideo_vote(String video_vote) {
        this.video_vote = video_vote;
    }
}
