/*
 * Feedback flags for one notification, all strings; mFeedbacksentStatus starts as "0".
 */
package com.ellavik.android.engine.data.bo;

public class FeedBackStatus extends BaseFragment {
	public String mNotificationId;
	public String mIgnored;
	public String mDontRemindStatus;
	public String mFeedbacksentStatus = "0";
}
