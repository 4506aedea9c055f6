/*
 * Describes a purchasable package; the list constructors also use it as a container of packages,
 * adding one child PackageData per entry to the inherited datalist. Each single-item constructor
 * copies the purchase item's ids, name, description, terms and subscription type. It then asks the
 * DatabaseHelper for that item's services and counts the VOD and live ones. Only eight strings are
 * parceled, so an object rebuilt from a parcel has no database helper or click listener.
 */
package com.android.myplex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import lib.common.app.model.ContentItem;
import lib.common.app.model.PurchaseItem;
import lib.common.util.text.HtmlFormatter;
import lib.data.source.local.db.engine.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PackageData extends ContentItem implements Serializable,
		Parcelable {
	public String displayString = null;
	public String purchaseItemId = null;
	public String purchaseDataId = null;
	public String termsandconditions = null;
	public String subscriptionType = null;
	public String purchaseDataDec = null;
	/**
	 * Must be non-null for the single-item constructors, which call getServicesByPurchaseItem on
	 * it at once.
	 */
	public DatabaseHelper mEngine = null;
	/**
	 * Both counts stay null when the package has no service of that type; a non-zero count is
	 * stored as the text HtmlFormatter.concat produces.
	 */
	public String liveCount = null;
	public String vodCount = null;

	public PackageData() {
	}

	/**
	 * Wraps a list of purchase items, and every child shares the same DatabaseHelper and runs its
	 * own service query. datalist is created only if it is still null when the first child is
	 * added, so an empty list adds nothing.
	 */
	public PackageData(List<PurchaseItem> purchaseItemResponse,
					   DatabaseHelper db_engine, String contextLabel) {
		mEngine = db_engine;
		for (int i = 0; i < purchaseItemResponse.size(); i++) {
			PackageData pObject = new PackageData(purchaseItemResponse.get(i),
					mEngine);
			if (datalist == null)
				datalist = new ArrayList<ContentItem>();
			datalist.add(pObject);
		}
	}

	public PackageData(PurchaseItem purchaseItemResponse,
					   DatabaseHelper db_engine) {

			purchaseItemId = purchaseItemResponse.purchaseItemId;
			purchaseDataId = purchaseItemResponse.purchaseDataId;
			displayString = purchaseItemResponse.name;
			purchaseDataDec = purchaseItemResponse.description;
			termsandconditions = purchaseItemResponse.termsOfUse;
			subscriptionType = purchaseItemResponse.subscriptionType;

		mEngine = db_engine;
		// count the VOD ("4") and live ("1") services of this purchase item
		int liveCount = 0;
		int vodCount = 0;
        // Each service row is a map of column names to values. Rows whose SERVICE_TYPE_ID is
        // missing or is neither "4" nor "1" are skipped, so types "4", "4", "1", "2" give vodCount
        // 2 and liveCount 1. A null result leaves both counts at zero.
        List<HashMap<String, String>> src = mEngine
                .getServicesByPurchaseItem(purchaseItemId);
        if(src != null){
            for(int i=0;i<src.size();i++){
                if(src.get(i).get("SERVICE_TYPE_ID") != null && src.get(i).get("SERVICE_TYPE_ID").equalsIgnoreCase("4")) {
                    vodCount++;
                }
                else if(src.get(i).get("SERVICE_TYPE_ID")!=null &&
                        src.get(i).get("SERVICE_TYPE_ID").equalsIgnoreCase("1")){
                    liveCount++;
                }

            }
        }
        // The local counters shadow the fields of the same name, which is why the fields are
        // assigned through this.
        if(liveCount != 0) {
            this.liveCount = HtmlFormatter.concat("", liveCount);
        }
        if(vodCount != 0){
            this.vodCount = HtmlFormatter.concat("", vodCount);
        }
	}

	/**
	 * Works like the PurchaseItem constructor but reads a database row keyed by column name. A
	 * missing key gives a null field, and a null PURCHASEITEM_ID_NAME goes unchanged into the
	 * service query.
	 */
	public PackageData(HashMap<String, String> purchaseItemResponse,
					   DatabaseHelper mEngine) {

		purchaseItemId = purchaseItemResponse.get("PURCHASEITEM_ID_NAME");
		purchaseDataId = purchaseItemResponse.get("PURCHASEDATA_ID_NAME");
		displayString = purchaseItemResponse.get("PURCHASEITEM_NAME");
		purchaseDataDec = purchaseItemResponse.get("DESCRIPTION");
		termsandconditions = purchaseItemResponse.get("TOU_TERMSOFUSETEXT");
		subscriptionType = purchaseItemResponse.get("SUBSCRIPTION_TYPE");
		this.mEngine = mEngine;
		int liveCount = 0;
		int vodCount = 0;
        List<HashMap<String, String>> src = mEngine
                .getServicesByPurchaseItem(purchaseItemResponse.get("PURCHASEITEM_ID_NAME"));
        if(src != null){
            for(int i=0;i<src.size();i++){
                if(src.get(i).get("SERVICE_TYPE_ID") != null && src.get(i).get("SERVICE_TYPE_ID").equalsIgnoreCase("4")) {
                    vodCount++;
                }
                else if(src.get(i).get("SERVICE_TYPE_ID")!=null &&
                        src.get(i).get("SERVICE_TYPE_ID").equalsIgnoreCase("1")){
                    liveCount++;
                }

            }
        }
        if(liveCount != 0) {
            this.liveCount = HtmlFormatter.concat("", liveCount);
        }
        if(vodCount != 0){
            this.vodCount = HtmlFormatter.concat("", vodCount);
        }
	}

	/**
	 * Wraps database rows the same way the first list constructor wraps PurchaseItem objects, one
	 * child per row.
	 */
	public PackageData(List<HashMap<String, String>> purchaseItemResponse,
					   DatabaseHelper mEngine) {
		this.mEngine = mEngine;
		for (int i = 0; i < purchaseItemResponse.size(); i++) {
			PackageData pObject = new PackageData(purchaseItemResponse.get(i),
					this.mEngine);
			if (datalist == null)
				datalist = new ArrayList<ContentItem>();
			datalist.add(pObject);
		}
	}

	/**
	 * Held for a "more" action and set through setMoreClickLesineor; it is not written to the
	 * parcel.
	 */
	public View.OnClickListener mMore = null;

	public void setMoreClickLesineor(View.OnClickListener listener) {
		mMore = listener;
	}

	// parecable implementation
	/** save object in parcel */
	@Override
	public void writeToParcel(Parcel out, int flags) {

        // Must match the Parcel constructor: six purchase strings, then liveCount, then vodCount.
        out.writeString(displayString);
        out.writeString(purchaseItemId);
        out.writeString(purchaseDataId);
        out.writeString(termsandconditions);
        out.writeString(subscriptionType);
        out.writeString(purchaseDataDec);
		out.writeString(liveCount);
		out.writeString(vodCount);
	}

	public static final Creator<PackageData> CREATOR = new Creator<PackageData>() {
		@Override
		public PackageData createFromParcel(Parcel source) {
			return new PackageData(source);
		}

		@Override
		public PackageData[] newArray(int size) {
			return new PackageData[size];
		}
	};

	/**
	 * Restores only the eight parceled strings, so mEngine and mMore stay null.
	 */
	public PackageData(Parcel dataIn) {
        displayString = dataIn.readString();
        purchaseItemId = dataIn.readString();
        purchaseDataId = dataIn.readString();
        termsandconditions = dataIn.readString();
        subscriptionType = dataIn.readString();
        purchaseDataDec = dataIn.readString();
		liveCount = dataIn.readString();
		vodCount = dataIn.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
