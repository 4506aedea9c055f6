/*
 * Serializable wrapper around a map from string keys to ScreenProperties. The getter returns the
 * stored map itself, and the setter replaces the reference, so the whole map is serialized with
 * this object.
 */
package com.symetia.data;

import java.io.Serializable;
import java.util.HashMap;

public class CacheSerialization implements Serializable {
	
	 private static final long serialVersionUID = 362704266740372914L;

	 HashMap<String, ScreenProperties> screenProperties = new HashMap<String,ScreenProperties>();

	public HashMap<String, ScreenProperties> getScreenProperties() {
		return screenProperties;
	}

	public void setScreenProperties(HashMap<String, ScreenProperties> screenProperties) {
		this.screenProperties = screenProperties;
	}
	 
}
