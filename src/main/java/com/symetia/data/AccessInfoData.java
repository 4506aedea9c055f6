/*
 * Serializable record of string fields that describe access to a service and its content.
 * accessType defaults to "4", isAdEnabled to "0", and accessBandwidth to an empty string rather
 * than null.
 */
package com.symetia.data;

import java.io.Serializable;

public class AccessInfoData implements Serializable {
			
			private static final long serialVersionUID = 2321865805598469614L;
			public String serviceId = null;
			public String contentId = null;
			public String priceCategory = null;
			public String serviceName = null;
			public String contentName = null;
			public String serviceTypeId = null;
			public String accessType = "4";
			public String accessUrl = null;
			public String accessBandwidth = new String();
			public String isAdEnabled = "0";
			
}
