/*
 * Holds the result of a recording request: channel, programme, times, status and response fields,
 * plus a list of recorded links at three qualities. Every field starts as null.
 */
package com.symetia.data;

import java.util.List;

public class EpgRecordResultData extends ListBaseData{
	public String channelName = null;
	public String image = null;
	public String flags = null;
	public String programName = null;
	public String startTime = null;
	public String endTime = null;
	public List<RecordedUrl> urls = null;
	public String status = null;
	public String responseData = null;
	public String responseStatus = null;
	
	/**
	 * This is an inner class, not a static one, so creating a RecordedUrl needs an enclosing
	 * EpgRecordResultData instance.
	 */
	public class RecordedUrl {
		public String lowLink = null;
		public String mediumLink = null;
		public String highLink = null;
	};
	
}
