/*
 * Holds one ad's parsed fields as a plain bean with getters and setters and no logic of its own.
 * adActivity decodes the byte arrays for display, passes the feedback maps to
 * adView.sendImpressions, and parses skipAfter as seconds. It offers only the first action as a
 * button and looks up videolink by keys such as "rtsp_low" and "rtsp_mid".
 */
package com.symetia.adview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class adData {

    private String zoneId = null;
    private String advId = null;
    private String mediaNormalUrl = null;
    /**
     * Raw image bytes. When null, adActivity shows no normal image and sends no normal impression
     * for image ads.
     */
    private byte[] mediaNormalData = null;
    private String mediaExpandedUrl = null;
    private byte[] mediaExpandedData = null;
    private HashMap<String, Boolean> feedbackNormalUrl = null;
    private HashMap<String, Boolean> feedbackExpandedUrl = null;
    /**
     * Starts as an empty list rather than null, though setActions can replace it with null, a case
     * actionToolBar checks for.
     */
    private List<adActionData> actions = new ArrayList<adActionData>();
    private String mimeType = null;
    /**
     * Seconds as text. adActivity treats null or empty as no skip timer and an unparsable value as
     * zero seconds.
     */
    private String skipAfter = null;
    /**
     * A raw Hashtable, so values come back as Object and the caller casts them to String. It
     * starts empty, so a lookup on an unset link returns null.
     */
    private Hashtable videolink = new Hashtable();

    public byte[] getMediaNormalData() {
        return mediaNormalData;
    }

    public void setMediaNormalData(byte[] mediaNormalData) {
        this.mediaNormalData = mediaNormalData;
    }

    public byte[] getMediaExpandedData() {
        return mediaExpandedData;
    }

    public void setMediaExpandedData(byte[] mediaExpandedData) {
        this.mediaExpandedData = mediaExpandedData;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public String getMediaNormalUrl() {
        return mediaNormalUrl;
    }

    public void setMediaNormalUrl(String mediaNormalUrl) {
        this.mediaNormalUrl = mediaNormalUrl;
    }

    public String getMediaExpandedUrl() {
        return mediaExpandedUrl;
    }

    public void setMediaExpandedUrl(String mediaExpandedUrl) {
        this.mediaExpandedUrl = mediaExpandedUrl;
    }

    public HashMap<String, Boolean> getFeedbackNormalUrl() {
        return feedbackNormalUrl;
    }

    public void setFeedbackNormalUrl(HashMap<String, Boolean> feedbackNormalUrl) {
        this.feedbackNormalUrl = feedbackNormalUrl;
    }

    public HashMap<String, Boolean> getFeedbackExpandedUrl() {
        return feedbackExpandedUrl;
    }

    public void setFeedbackExpandedUrl(HashMap<String, Boolean> feedbackExpandedUrl) {
        this.feedbackExpandedUrl = feedbackExpandedUrl;
    }

    public List<adActionData> getActions() {
        return actions;
    }

    public void setActions(List<adActionData> actions) {
        this.actions = actions;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getSkipAfter() {
        return skipAfter;
    }

    public void setSkipAfter(String skipAfter) {
        this.skipAfter = skipAfter;
    }

    public Hashtable getVideolink() {
        return videolink;
    }

    public void setVideolink(Hashtable videolink) {
        this.videolink = videolink;
    }

}
