/*
 * Process-wide holder for the server's device capabilities. One lazily created instance keeps four
 * maps keyed by service type, each filled through its add method and read back through its getter,
 * plus public maps of play and access fragments.
 */
package com.ellavik.android.engine.data.bo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Device capabilities sent by the server in the capabilities fragment: per service type (or
 * "default") the play order of access types, the snapshot, ad and akamai settings.
 */
public class DevCapbilities {

	private static DevCapbilities instance = null;

	/**
	 * Synchronized so that two threads making the first call cannot create two instances.
	 */
	public static synchronized DevCapbilities getInstance() {
		if (instance == null) {
			instance = new DevCapbilities();
		}
		return instance;
	}

	/**
	 * Inner, non-static classes, so they are created through an instance, e.g.
	 * DevCapbilities.getInstance().new PlayOrder().
	 */
	public class PlayOrder {
		public String live;
		public String vod;
	}

	public class Snap {
		public String isenabled = "";
		public String low;
		public String high;
		public String wifi;
	}

	public class Ad {
		public String isenabled = "";
		public int padDuration;
		/** indexed 0 low, 1 high, 2 wifi */
		public int[] networkPadDuration = new int[3];
	}

	public class Akamai {
		public String key;
		public String acl;
		public String param;
		public String window;
		public String delim;
	}

	public HashMap<String, String> playvideoFraments = new HashMap<String, String>();
	public List<String> accessfragments = new ArrayList<String>();
	public HashMap<String, List<String>> accessVideofragments = new HashMap<String, List<String>>();

	private HashMap<String, PlayOrder> playOrder = new HashMap<String, PlayOrder>();
	private HashMap<String, Snap> snapshot = new HashMap<String, Snap>();
	private HashMap<String, Ad> ad = new HashMap<String, Ad>();
	private HashMap<String, Akamai> akamai = new HashMap<String, Akamai>();

	/**
	 * A second add for the same service type replaces the first; HashMap also accepts a null key.
	 */
	public void addPlayOrder(String serviceType, PlayOrder value) {
		playOrder.put(serviceType, value);
	}

	public void addSnapshot(String serviceType, Snap value) {
		snapshot.put(serviceType, value);
	}

	public void addAd(String serviceType, Ad value) {
		ad.put(serviceType, value);
	}

	public void addAkamai(String serviceType, Akamai value) {
		akamai.put(serviceType, value);
	}

	/**
	 * Returns the map itself, so changes made by the caller show in this instance.
	 */
	public HashMap<String, PlayOrder> getPlayOrder() {
		return playOrder;
	}

	public HashMap<String, Snap> getSnapshot() {
		return snapshot;
	}

	public HashMap<String, Ad> getAd() {
		return ad;
	}

	public HashMap<String, Akamai> getAkamai() {
		return akamai;
	}
}
