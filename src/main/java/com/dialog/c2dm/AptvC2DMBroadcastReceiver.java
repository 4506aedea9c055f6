/*
 * Routes each broadcast by its "message" string extra. If the extra is present, it is handed to
 * AptvEngineUtils.parseNotificationMessage. If it is absent, the same intent is redirected by
 * class name to AptvC2DMReceiver and started as a service, but only when a push account id is set.
 * Exceptions are caught both around each step and around the whole method, so a failure never
 * leaves onReceive.
 */
package com.dialog.c2dm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;

/**
 * Receives GCM broadcasts. A notification message is parsed directly;
 * any other broadcast is forwarded to the AptvC2DMReceiver service.
 * 
 */
public class AptvC2DMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		try 
		{
		if(sessionData.getInstance().enableDebugLogs)
		Log.d("C2DM", "C2DMBroadcastReceiver.onReceive()");
		String str = null;
		try {
			str = intent.getStringExtra("message");
			if(sessionData.getInstance().enableDebugLogs)
			Log.d("C2DM", "C2DMBroadcastReceiver.onReceive() str = " + str);
		} catch (Exception e) {
			if(sessionData.getInstance().enableDebugLogs)
				Log.e("C2DM", "Exception while checking the request is of message");
			e.printStackTrace();
		}
		if (str == null) 
		{
			try 
			{
				// Unlike the other logs in this method, this one is written even when debug
				// logging is off.
				Log
						.e("C2DM",
								"AptvC2DMBroadcastReceiver.onReceive launching gcm service"
										+ sessionData.getInstance().pushNotificationAccountId);
				// AptvC2DMReceiver's constructor passes this id to GCMBaseIntentService as the
				// sender id, so the forward is skipped while it is null.
				if (sessionData.getInstance().pushNotificationAccountId != null) 
				{
					String classname = "com.dialog.c2dm.AptvC2DMReceiver";
					// Only the target component of the received intent is changed, so the service
					// gets the same action and extras.
					intent.setClassName(context, classname);
					context.startService(intent);
					// This marks the ordered broadcast as handled with RESULT_OK.
					this.setResult(Activity.RESULT_OK,	null, null);
				}
			}
			catch (Exception e)
			{
					e.printStackTrace();
			}
		} 
		else 
		{
			AptvEngineUtils.parseNotificationMessage(context,str);
		}
		} catch (Exception e) {
			if(sessionData.getInstance().enableDebugLogs)
				Log.e("C2DM", "AptvC2DMBroadcastReceiver.onReceive " + e.getMessage());
				e.printStackTrace();
			}
	}

}
