/*
 * Callback that receives a whole list of fragments in one call.
 */
package com.ellavik.android.engine.aidl;

import com.ellavik.android.engine.data.bo.BaseFragment;

import java.util.List;

public interface AptvEpgListener {
	public void EpgProgram(List<BaseFragment> epgProgramList);
}
