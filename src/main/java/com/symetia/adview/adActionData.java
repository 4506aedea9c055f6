package com.symetia.adview;

import java.util.HashMap;

/**
 * One action of an ad: its type ("url", "sms" or "call"), the target URL or number, the SMS text,
 * the button label and the tracker URLs to hit when the action is taken.
 */
public class adActionData {

    /**
     * Every field stays null until set; the getters hand back null then.
     */
    private String actionType = null;
    private String url = null;
    private String number = null;
    private String label = null;
    private String data = null;
    /**
     * Maps each tracker URL to a flag; null until set.
     */
    private HashMap<String, Boolean> actionFeedbackUrl = null;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Hands out the map itself, not a copy; changes through it show here.
     */
    public HashMap<String, Boolean> getActionFeedbackUrl() {
        return actionFeedbackUrl;
    }

    public void setActionFeedbackUrl(HashMap<String, Boolean> actionFeedbackUrl) {
        this.actionFeedbackUrl = actionFeedbackUrl;
    }
}
