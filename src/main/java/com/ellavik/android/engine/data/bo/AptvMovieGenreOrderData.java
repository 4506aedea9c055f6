/*
 * Wraps a list of AptvMovieGenreData entries; data stays null until assigned.
 */
package com.ellavik.android.engine.data.bo;

import com.ellavik.android.engine.data.result.AptvMovieGenreData;

import java.util.List;

public class AptvMovieGenreOrderData extends BaseFragment{
	
	public List<AptvMovieGenreData> data = null;

}
