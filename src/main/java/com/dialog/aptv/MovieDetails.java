/*
 * Holds a movie's service id, three link strings, an access type that starts as "4", and its
 * subscription sets.
 */
package com.dialog.aptv;

import com.symetia.data.SubscriptionSet;

import java.util.ArrayList;
import java.util.List;

class MovieDetails {
	public String serviceId = null;
	public String lowlink = null;
	public String mediumlink = null;
	public String highlink = null;
	public String accessType= "4";
List<SubscriptionSet> SubscriptionList = new ArrayList<SubscriptionSet>();
}
