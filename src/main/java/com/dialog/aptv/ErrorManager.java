package com.dialog.aptv;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.Log;

import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.symetia.data.ErrorManagerData;
import com.symetia.utils.Analytics;

/**
 * Queues the player's error reports (service, content, stream URL) and reports each to analytics.
 */
public class ErrorManager {

	/**
	 * Reports are only ever added; nothing here removes them, so the queue grows for the manager's
	 * life.
	 */
	private final List<ErrorManagerData> queue = new ArrayList<ErrorManagerData>();

	public ErrorManager(Context context) {
	}

	/** A play about to start hands in null: nothing to report. */
	public void addQueue(ErrorManagerData data) {
		if (data == null) {
			return;
		}
		queue.add(data);
		if (sessionData.getInstance().enableDebugLogs)
			Log.d("ErrorManager", "playback error " + data.serviceName + " " + data.contentName + " " + data.url);
		// Sent to analytics whether or not debug logging is on.
		Analytics.getInstance().createExceptionGA("playback error: " + data.serviceName + " " + data.contentName + " " + data.url, false);
	}
}
