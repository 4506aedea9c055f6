/*
 * Serializable holder for a single service type string, read and written through its getter and
 * setter.
 */
package com.symetia.data;

import java.io.Serializable;

public class StateData implements Serializable{
	
	private static final long serialVersionUID = 46543445L;
	String serviceType;

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	

}
