/*
 * Record for one access entry with circle, service, schedule, bandwidth and validity fields.
 * UnicastServiceDelivery is a non-static inner class, so instances are created through an
 * AccessFragment, as fragment.new UnicastServiceDelivery().
 */
package com.ellavik.android.engine.data.bo;

import java.util.HashMap;
import java.util.List;

public class AccessFragment extends BaseFragment{
	
	public class UnicastServiceDelivery {
		public int     accessTypeId;
		public String  accessServiceUrl=null;
	}
	public List<UnicastServiceDelivery>  UnicastServiceDeliveryList  = null;
	public String  circleName=null;
	public String  circleId=null;
	public String  accessIdName=null;
	public int     accessId;
	public String  accessType=null;
	public int     accessTypeId;
	public String  accessServiceUrl=null;
	public String  serviceRefId=null;
	public String  scheduleRefId=null;
	public int     bandwidth;
	public long    validFrom;
	public long    validTo;
	public int     version;
	/**
	 * Created empty, unlike the list above, which stays null until assigned.
	 */
	public HashMap<Integer,String> access_type_details = new HashMap<Integer,String>();
}
