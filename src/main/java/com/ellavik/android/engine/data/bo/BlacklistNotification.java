package com.ellavik.android.engine.data.bo;

/**
 * Class represents details on Blacklist Notificaion also 
 * Used to represents details on BlackList Notification.
 *
 */

public class BlacklistNotification extends BaseFragment{

	/**
	 * Notification id paired with a program key.
	 */
	public String notificationID;
	public String programKey;

}
