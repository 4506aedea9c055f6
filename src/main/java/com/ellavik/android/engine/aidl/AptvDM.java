/*
 * Declares requests for on-demand catalogue data. Each one returns void and hands its result to a
 * listener the caller supplies. Movie searches, listings, VOD and per-service content report
 * through OnDemandFetchListener as fragment lists. Genre, timestamp, feedback and missing-purchase
 * calls pass the raw response to an AptvHttpEngineListener. Provisioning reports through a
 * ProvisioningListener with parsed data.
 */
package com.ellavik.android.engine.aidl;

import com.ellavik.android.engine.aidl.AptvDMListener.OnDemandFetchListener;
import com.ellavik.android.engine.aidl.AptvDMListener.newTimeStampListener;
import com.ellavik.android.engine.aidl.AptvParserListener.ProvisioningListener;

import java.util.List;

public interface AptvDM {

	public void DeRegisterCallBacks();

	public void fetchMovieSplSearch(String movie_type, String movie_genre, String movie_order_by, 
			int limit, String movieName, 
			OnDemandFetchListener onDemandFetchListener);

	public void myMovies(String movie_name, OnDemandFetchListener onDemandFetchListener);

	/**
	 * Takes offset as an int, while fetchMovieAdvanceSearch takes it as a String, so callers must
	 * convert before the advanced call.
	 */
	public void fetchMovieAll(String searchParam, String film_lang, int offset, String searchOption, OnDemandFetchListener onDemandFetchListener);

	public void fetchMovieAdvanceSearch(String movie_lang, String movie_actor,
			String movie_genre, String movie_type, String movie_name,
			String movie_year, int movie_limit, String offset, OnDemandFetchListener onDemandFetchListener);

	public void movieDetais(String movie_name, OnDemandFetchListener onDemandFetchListener);

	public void fetchMovieBasicSearch(String param, String film_lang, int offset, String searchOption, OnDemandFetchListener onDemandFetchListener);

	/**
	 * The response comes back as a raw stream, headers and status code rather than as parsed
	 * fragments.
	 */
	public void movieMissingPurchaseItems(List<String> requestData, AptvHttpEngineListener httpEngineListner);

	public void provisioningRequest(String requestUrl, ProvisioningListener parserListener);

	public void movieGenre(AptvHttpEngineListener httpEngineListner);

	public void timeStampRequest(AptvHttpEngineListener requestListner);

	public void fetchMovieNewArrivals(String type, int limit, String vodOrder, OnDemandFetchListener onDemandFetchListener);

	public void feedBackRequest(String requestUrl, AptvHttpEngineListener httpEngineListner);

	public void fetchMovieMostPopular(String type, int limit, String vodOrder, OnDemandFetchListener onDemandFetchListener);

	public void fetchVOD(String ac_type, String readByParam, int vod_limit, String genre, OnDemandFetchListener onDemandFetchListener);

	public void fetchOneContentPerService(String lang, OnDemandFetchListener onDemandFetchListener);

	/**
	 * The listener gets everything in one Response call: a fragment list, an account enquiry
	 * result, two int values, a string map and a boolean.
	 */
	public void newTimeStampRequest(newTimeStampListener sslListener);
}
