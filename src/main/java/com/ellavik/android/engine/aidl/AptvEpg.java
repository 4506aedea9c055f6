package com.ellavik.android.engine.aidl;

import com.ellavik.android.engine.aidl.AptvEngineListener.ResultListener;
import com.ellavik.android.engine.aidl.AptvParserListener.EpgRecordListener;
import com.ellavik.android.engine.aidl.AptvParserListener.GzListener;

/**
 * Programme guide requests; results come back through listeners.
 */
public interface AptvEpg {

	/**
	 * The start and end times are ints, so the caller chooses their unit and range.
	 */
	public void fetchEPG(String assetId, int startTime, int endTime, GzListener gzListner);

	/**
	 * The start and stop pairs act on the now-playing request; call stop before
	 * DeRegisterCallBacks.
	 */
	public void startNowPlayingRequest();

	public void stopNowPlayingRequest();

	public void DeRegisterCallBacks();

	/**
	 * Newer variant that delivers now-playing rows to the result listener; end it with
	 * stopNewNowPlayingRequest.
	 */
	public void startNewNowPlayingRequest(ResultListener listener);
	
	public void stopNewNowPlayingRequest();
	
	/**@param recordUrl url for record functionality
	 * @param operationName name of the record operation
	 * @param requestIdentifier request identifier for which record/stop record needs to be perfrormed
	 * @param zoneId zone id for which the recording is to be performed
	 * @param operationType type of the record operation
	 * @param recordListener listener callback for the record operation
	 */
	public void recordRequest(String recordUrl,
			String operationName, String requestIdentifier, String zoneId, int operationType, EpgRecordListener recordListener);
}
