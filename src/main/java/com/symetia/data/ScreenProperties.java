/*
 * Serializable bean that records a screen's current selections: service type, price category,
 * service name and id, bandwidth, highlighted service, chosen languages, a subscribed-only flag
 * and an ad flag. Every member is a plain getter or setter over its field, so the object carries
 * no logic of its own and each value is kept exactly as given.
 */
package com.symetia.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScreenProperties implements Serializable{

	/**
	 * Fixed so that serialized instances stay readable as long as the field layout still matches.
	 */
	private static final long serialVersionUID = 5950884408777542284L;
	String selectedserviceTypeId;
	String selectedServiceType;
	String selectedPriceCategory;
	String selectedServiceName;
	String selectedServiceId;
	String selectedBandwidth;
	String highlightedServiceId;
	/**
	 * Starts as an empty list, but the setter stores whatever it receives, including null.
	 */
	List<String> selectedLanguages=new ArrayList<String>();
	boolean subscribedChecked=false;
	String isAdEnabledRocmm;
	
	public String getSelectedserviceTypeId() {
		return selectedserviceTypeId;
	}
	public void setSelectedserviceTypeId(String selectedserviceTypeId) {
		this.selectedserviceTypeId = selectedserviceTypeId;
	}
	public String getSelectedServiceType() {
		return selectedServiceType;
	}
	public void setSelectedServiceType(String selectedServiceType) {
		this.selectedServiceType = selectedServiceType;
	}
	public String getSelectedPriceCategory() {
		return selectedPriceCategory;
	}
	public void setSelectedPriceCategory(String selectedPriceCategory) {
		this.selectedPriceCategory = selectedPriceCategory;
	}
	public String getSelectedServiceName() {
		return selectedServiceName;
	}
	public void setSelectedServiceName(String selectedServiceName) {
		this.selectedServiceName = selectedServiceName;
	}
	public String getSelectedServiceId() {
		return selectedServiceId;
	}
	public void setSelectedServiceId(String selectedServiceId) {
		this.selectedServiceId = selectedServiceId;
	}
	public String getSelectedBandwidth() {
		return selectedBandwidth;
	}
	public void setSelectedBandwidth(String selectedBandwidth) {
		this.selectedBandwidth = selectedBandwidth;
	}
	public String getHighlightedServiceId() {
		return highlightedServiceId;
	}
	public void setHighlightedServiceId(String highlightedServiceId) {
		this.highlightedServiceId = highlightedServiceId;
	}
	/**
	 * Returns the stored list itself, so changes made by the caller alter this object's
	 * selections.
	 */
	public List<String> getSelectedLanguages() {
		return selectedLanguages;
	}
	public void setSelectedLanguages(List<String> selectedLanguages) {
		this.selectedLanguages = selectedLanguages;
	}
	
	public boolean isSubscribedChecked() {
		return subscribedChecked;
	}
	public void setSubscribedChecked(boolean subscribedChecked) {
		this.subscribedChecked = subscribedChecked;
	}
	public String getIsAdEnabledRocmm() {
		return isAdEnabledRocmm;
	}
	public void setIsAdEnabledRocmm(String isAdEnabledRocmm) {
		this.isAdEnabledRocmm = isAdEnabledRocmm;
	}
	

}
