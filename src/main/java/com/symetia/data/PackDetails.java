/*
 * Holds a short and a full description through getter and setter pairs; both start as empty
 * strings rather than null.
 */
package com.symetia.data;

public class PackDetails {
	String mShortdescription = new String();
	String mFullDescription = new String();
	
	public String getShortdescription() {
		return mShortdescription;
	}
	public void setShortdescription(String mShortdescription) {
		this.mShortdescription = mShortdescription;
	}
	public String getFullDescription() {
		return mFullDescription;
	}
	public void setFullDescription(String mFullDescription) {
		this.mFullDescription = mFullDescription;
	}
}
