/*
 * One scheduled notification record, read and saved by AptvNotifiReceiver, which compares its
 * trigger time with the clock and copies its media and text fields into popup extras.
 */
package com.ellavik.android.engine.data.bo;

public class AptvNotifications extends BaseFragment {

	public int mNotificationHashCode;
	public String mNotificationId = null;
	public String mPrimaryDescription = null;
	public String mSecondaryDescription = null;
	public int mPrefetchNotification;
	public String mProgramKey = null;
	public String mServiceId = null;
	public String mPitemId = null;
	public String mPdataId = null;
	public int mRecall;
	public int mStartYearInt;
	/**
	 * Month fields are 1-based; the receiver subtracts 1 before handing them to Calendar.
	 */
	public int mStartMonthInt;
	public int mStartDateInt;
	public int mEndYearInt;
	public int mEndMonthInt;
	public int mEndDateInt;
	public String mRepeatDaysString = null;
	public int mAlarmTime_Mins;
	public int mAlarmTime_Hrs;
	public String mActionType = null;
	/**
	 * Epoch milliseconds, compared with System.currentTimeMillis and with times built by Calendar.
	 */
	public long mNextTriggerTime;

	public String lowlinkurlfornotification = null;
    public String highlinkurlfornotification = null;
    public String wifilinkurlfornotification = null;
    public String notificationvodcontentid = null;
    public String notificationvodcontentname = null;
    
    /**
     * A repeat day of 0 makes the receiver skip its repeat-date rollback.
     */
    public int mRepeatDateDayInt = 0;
    public int mRepeatDateMonthInt = 0;
    public int mRepeatDateYearInt = 0;
    public String mImageLink = null;
	public String mAudioLink = null;
	public String mUniDescription = null;
	public String mUniSecDescription = null;
	
	public int mLanguage = 0;
	public int mDisplayType = 0;
}
