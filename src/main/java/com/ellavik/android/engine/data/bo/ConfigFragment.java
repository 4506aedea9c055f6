/*
 * Configuration record that pairs service types with access types in AccList, plus a string-keyed
 * access_type_details map that starts empty.
 */
package com.ellavik.android.engine.data.bo;

import java.util.HashMap;
import java.util.List;

public class ConfigFragment extends BaseFragment{
	/**
	 * Class represent details access details.
	 *
	 */
	public class Acc {
		public String  serviceType;
		public String  accessType;
	}
	public List<Acc>  AccList  = null;
	public HashMap<String,String>  access_type_details = new HashMap<String,String>();
}
