/*
 * Nests one callback interface per parser result type. Each has a parsingDone method that takes
 * the type the matching AptvParser method produces. NotificationListener's AptvNotifications
 * result has no returning parser and arrives only here.
 */
package com.ellavik.android.engine.aidl;

import com.ellavik.android.engine.data.bo.AptvNotifications;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.result.AptvAccountEnquiryResult;
import com.ellavik.android.engine.data.result.AptvAppConfigData;
import com.ellavik.android.engine.data.result.AptvBalanceEnquiryResult;
import com.ellavik.android.engine.data.result.AptvEpgRecordResult;
import com.ellavik.android.engine.data.result.AptvMovieGenreData;
import com.ellavik.android.engine.data.result.AptvProvisioningData;
import com.ellavik.android.engine.data.result.AptvSubscriptionEnquiryResult;
import com.ellavik.android.engine.data.result.AptvUnsubscriptionEnquiryResult;

import java.util.List;

public interface AptvParserListener {

	public interface GzListener {
		public void parsingDone(List<BaseFragment> data);

		/**
		 * Separate failure path that carries a server response code instead of parsed data.
		 */
		public void parsingError(int serverResponeCode);

		/**
		 * Passes both the current and the previous status, so a listener can react to a transition
		 * without keeping its own state.
		 */
		public void parsingStatus(int currentStatus, int previousStatus);
	}

	public interface UnsubscriptionListener{
		public void parsingDone(AptvUnsubscriptionEnquiryResult data);
	}

	public interface SubscriptionListener {
		public void parsingDone(AptvSubscriptionEnquiryResult data);
	}

	public interface BalanceEnquiryListener {
		public void parsingDone(AptvBalanceEnquiryResult data);
	}

	public interface AccountEnquiryListener {
		public void parsingDone(AptvAccountEnquiryResult data);
	}
	
	public interface ProvisioningListener {
		public void parsingDone(AptvProvisioningData data);
	}
	
	public interface NotificationListener {
		public void parsingDone(AptvNotifications data);
	}
	
	public interface AppConfigListener {
		public void parsingDone(AptvAppConfigData data);
	}
	
	/**
	 * Apart from GzListener, this is the only listener here that also declares parsingError.
	 */
	public interface EpgRecordListener {
		public void parsingDone(List<AptvEpgRecordResult> data);
		
		public void parsingError(int serverResponeCode);
	}

	public interface MovieGenreListener {
		public void parsingDone(List<AptvMovieGenreData> allGenreDataLst);
	}
}
