/*
 * Requests images one at a time or as a batch, and provides DeRegisterCallBacks.
 */
package com.ellavik.android.engine.aidl;

import com.ellavik.android.engine.data.result.AptvLazyLoadingData;

import java.util.List;

public interface AptvLazyLoading {

	public void GetImage(AptvLazyLoadingData aptvLazyLoadingData);

	public void GetImages(List<AptvLazyLoadingData> data);
	
	public void DeRegisterCallBacks();

}
