/*
 * Base of records passed to SaveData as a List<BaseFragment>.
 */
package com.ellavik.android.engine.data.bo;

public class BaseFragment {

	public String fragmentType;
	public boolean saveData = true;
}
