package com.symetia.net;

import com.ellavik.android.engine.aidl.AptvEngineListener;

/**
 * Push registration contract. Registration obtains a device id and sendNotificationRequest reports
 * that id to the server; both are needed before push messages can reach this device.
 */
public interface AptvPushNotification {
	
	
	/**
	 * Does a registration with a c2dm server .
	 */
	void registerForPush();
	
	
	
	/**
	 * Send data to Server indicating about this phone is registered for C2DM push
	 * @param requestType 1 for Registration and 2 for Deregistration
	 * @param forceRequest true for a manual registration, false for an automated one
	 * @param listener Listener interface on how the response from Server will be sent.
	 * 
	 */
	void sendNotificationRequest(final int requestType,final boolean forceRequest,final AptvEngineListener.NotificationListener listener);
	
	
	/**
	 * De-Registers for call backs of Push Notification . 
	 */
	void DeRegisterCallBacks();

}
