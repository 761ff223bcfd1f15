/*
 * Names the ad events a channel reports to the game: the nested key class holds the strings used
 * as sendEvent keys, and the outer constants give readable texts for six of them.
 */
package com.velsavex.configs;

/**
 * The ad events that a channel sends to the game: key holds each event's key, the outer constants
 * its description.
 */
public class AdEventConfig {

    public static final String video_request = "rewarded video requested";
    public static final String video_show_success = "rewarded video shown";
    /**
     * The three failure texts end with a space, so anything appended to them is set apart.
     */
    public static final String video_request_error = "rewarded video failed ";
    public static final String intersititial_video_request = "full-screen video requested";
    public static final String intersititial_video_show_success = "full-screen video shown";
    public static final String intersititial_video_show_error = "full-screen video failed ";

    /**
     * Each value equals its field name; MainActivity logs it as "event <key>: <value>", the prefix
     * that AdJobsTest counts.
     */
    public static class key {
        public static final String video_request = "video_request";
        public static final String video_show_success = "video_show_success";
        public static final String video_request_error = "video_request_error";
        public static final String video_click_success = "video_click_success";
        public static final String intersititial_request = "intersititial_request";
        public static final String intersititial_video_request = "intersititial_video_request";
        public static final String intersititial_video_show_success = "intersititial_video_show_success";
        public static final String intersititial_video_show_error = "intersititial_video_show_error";
        public static final String intersititial_video_click_success = "intersititial_video_click_success";
    }
}
