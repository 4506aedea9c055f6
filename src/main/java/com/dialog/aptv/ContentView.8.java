package com.dialog.aptv;

import android.app.Activity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.data.result.AptvSubscriptionEnquiryResult;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.symetia.adapter.CustomListAdapter;
import com.symetia.data.BaseData;
import com.symetia.data.CarouselData;
import com.symetia.data.PackageData;
import com.symetia.data.ViewHolder;
import com.symetia.listeners.OpenListener;
import com.symetia.media.PlayerListener;
import com.symetia.media.VideoViewExtn;
import com.symetia.media.VideoViewPlayer;
import com.symetia.utils.Analytics;
import com.symetia.utils.AsyncPostRequest;
import com.symetia.utils.Common;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentView extends BaseView implements
		PlayerListener, OpenListener.OpenCallBackListener,
		CustomListAdapter.CustomListObserver {
	private String responseValue;
	private String consentURLRequestResponse = null;
	private GestureDetector mGestureDetector = null;
	public boolean termsDialogVisible = false;
	private LinearLayout mGenreTitleBackground = null;
	private LinearLayout mLangaugeFilter = null;
	private boolean mLoadinginProcess = false;
	private boolean mContentMainDataLoaded = true;
	private RelativeLayout mGenreArea = null;
	private RelativeLayout mVODTitleArea = null;
	private Gallery mGallery = null;
	private TextView mNocontentviewText = null;
	private TextView mShowSubscribedTextLabel = null;
	private CheckBox mShowSubscribedChannelsckb = null;
	private RelativeLayout mOsdFull = null;
	private ImageView mOsdFull_ServiceMore = null;
	private ImageView mOsdFull_ServiceFav = null;
	private RelativeLayout mOsdMini = null;
	private ImageView mOsdMini_ServiceMore = null;
	private ImageView mOsdMini_ServiceFav = null;
	private CustomListAdapter mListadapter = null;
	private List<HashMap<String, String>> mActualData = null;
	private CarouselData mActualCarouselData = null;
	private CarouselData mSortedCarouselData = null;
	private CarouselData mCurrentSelectedCarouselData = null;
	VideoViewExtn mVideoView = null;
	private VideoViewPlayer mVideoViewPlayer = null;
	private ImageView mPlayControl_Play = null;
	private RelativeLayout mPlayControlMini = null;
	private ImageView mPlayControlMini_Play = null;
	private ImageView mPlayControlMini_Expand = null;
	private ImageView mPlayerLock = null;
	private boolean mPlayerLocked = false;
	private int mPageIndex = 1;
	private boolean mMoreContentAvailable = false;
	private int mItemSelectionPosition = -1;
	private boolean mPlayerLandScape = false;
	private View.OnClickListener subscriptionitem = null;
	private View.OnClickListener subscriptionmore = null;
	private CarouselData mCurrentPlayingCarouselData = null;
	private void backPressedOnContent() {
		backpressedoncontentflag = true;
		mShowSubscribedChannelsckb.setVisibility(View.VISIBLE);
		mShowSubscribedTextLabel.setVisibility(View.VISIBLE);

		mContentMainDataLoaded = true;
		mVODTitleArea.setVisibility(View.GONE);
		mGenreArea.setVisibility(View.VISIBLE);
		if (mSortedCarouselData != null) {

			if (mActualData == null) {
				mActualData = new ArrayList<HashMap<String, String>>();
			}
			mActualData.clear();
			for (BaseData data : mSortedCarouselData.getDatalist()) {
				mActualData.add(((CarouselData) data).getRawData());
			}
			mActualData = Common.processFav(mActualData);
			mSortedCarouselData = new CarouselData(mActualData);
			mSortedCarouselData.SetInflater(mInflater);
			mListadapter.changeData(mSortedCarouselData);
			movetofirst(mItemSelectionPosition);

		} else {
			if (mActualData == null) {
				mActualData = new ArrayList<HashMap<String, String>>();
			}
			mActualData.clear();
			for (BaseData data : mActualCarouselData.getDatalist()) {
				mActualData.add(((CarouselData) data).getRawData());
			}

			mActualData = Common.processFav(mActualData);
			mActualCarouselData = new CarouselData(mActualData);
			mActualCarouselData.SetInflater(mInflater);
			mListadapter.changeData(mActualCarouselData);
			movetofirst(mItemSelectionPosition);
		}
	}
	public void fetchEpgData(CarouselData curdat) {}
	@Override
	public void OnOpenAction(View v) {
	}

	public void prepareNoChannelMsg(List<String> languageList) {
		try {
			enableNoContent(true);
			String displayMsg = new String();
			if (mShowSubscribedChannelsckb.isChecked()) {
				displayMsg = "You have not subscribed to any channels";
			} else {
				displayMsg = "No channels available";
			}
			int count = 0;

			if (languageList.size() != 0) {
				displayMsg += " for ";
			}
			for (String str : languageList) {

				if (count != 0 && !str.equalsIgnoreCase(Common.ALLLANGUAGE)) {
					displayMsg += ",";
				}
				displayMsg += str;
				count++;
			}
			displayMsg += ".";
			mNocontentviewText.setText(displayMsg);
		} catch (Exception e) {
		}
	}
	public void registerClickActions() {

		mGestureDetector = new GestureDetector(new MyGestureDetector());

		mGallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return false;
			}
		});
		mPlayerLock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				if (mPlayerLocked) {
					((Activity) mLocalContext).setRequestedOrientation(4);
					mPlayerLock.setImageResource(R.drawable.icon_unlocked);

				} else {
					((Activity) mLocalContext).setRequestedOrientation(0);
					mPlayerLock.setImageResource(R.drawable.icon_locked);
				}
				mPlayerLocked = !mPlayerLocked;
			}
		});

		mGenreTitleBackground.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				mGenreTitleBackground
						.setBackgroundResource(R.drawable.categorylist_selected_bg_image);
				LaunchGenrePopUp();
			}
		});

		mLangaugeFilter.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {

				LaunchLangaugePopUp();
			}
		});

		mOsdFull_ServiceMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				mOsdFull.setVisibility(View.GONE);
				if (!(mVideoView.isPlaying() || mVideoView
						.getCurrentPosition() > 500)) {
					mOsdMini.setVisibility(View.VISIBLE);
				} else {
					mPlayControlMini.setVisibility(View.VISIBLE);
					mPlayControlMini_Play.bringToFront();

				}
			}
		});

		mOsdMini_ServiceMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				mOsdFull.setVisibility(View.VISIBLE);
				mOsdMini.setVisibility(View.GONE);

			}
		});

		mPlayControlMini_Expand.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				mOsdFull.setVisibility(View.VISIBLE);
				mPlayControlMini.setVisibility(View.GONE);

			}
		});
		mPlayControl_Play.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				mPlayerLocked = false;
				mPlayerLock.setImageResource(R.drawable.icon_unlocked);
				if (mOsdFull.getVisibility() != View.VISIBLE) {
					checkSubscription();
				}
			}
		});

		mPlayControlMini_Play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (mOsdFull.getVisibility() != View.VISIBLE) {
					checkSubscription();
				}

			}
		});
		mGallery.setOnItemClickListener(mItemClicklistener);
		mGallery.setOnItemSelectedListener(mItemSelectListener);
		mVODTitleArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				backPressedOnContent();
			}
		});
		mOsdFull_ServiceFav.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				editFavorite();
			}

		});

		mOsdMini_ServiceFav.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				editFavorite();
			}

		});
		mVideoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (mVideoView != null
						&& (mVideoView.isPlaying() || mVideoView
								.getCurrentPosition() > 500)) {
					mVideoViewPlayer.onTouchEvent(event);
					mThumbnailViewHandler.sendEmptyMessage(3);
					if (mPlayerLandScape) {
						if (mPlayerLock.getVisibility() == View.GONE) {
							if (mVideoViewPlayer.IsMediaControllerVisible()) {
								mPlayerLock.setVisibility(View.VISIBLE);
								startmediacontrolTimer();
							}
						} else {
							mPlayerLock.setVisibility(View.GONE);
						}
					}
				}
				return false;
			}
		});

		subscriptionitem = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DismissPopup();
					ViewHolder hold = (ViewHolder) v.getTag();
					PackageData curdat = (PackageData) hold.data;
					if (sessionData.getInstance().enableDebugLogs) {
						Log.i("NM", "curdat.termsandconditions :"
								+ curdat.termsandconditions
								+ "curdat.subscriptionType : "
								+ curdat.subscriptionType);
					}
					if (curdat != null) {
						if (curdat.subscriptionType != null
								&& !(curdat.subscriptionType
										.equalsIgnoreCase("0"))) {
							if (termsDialogVisible) {
								consentURLRequestResponse = "SUCCESS";
							} else {
								consentURLRequestResponse = Common
										.sendConsentURLRequest(
												curdat.purchaseItemId,
												curdat.purchaseDataId);
							}
							DismissProgressBar();
							if (consentURLRequestResponse == null) {

								((MainActivity) mLocalContext)
										.ShowAlert(
												"Alert",
												((MainActivity) mLocalContext)
														.getString(R.string.RequestResponseMsg2),
												((MainActivity) mLocalContext)
														.getString(R.string.oktest),
												-1, false);
								return;
							} else if (consentURLRequestResponse != null
									&& consentURLRequestResponse
											.startsWith("SUCCESS")) {
								if (curdat.termsandconditions != null) {
									showTermsofuseText(curdat);
								} else {
									sendSubscriptionRequest(
											curdat.purchaseItemId,
											curdat.purchaseDataId, null,
											curdat.displayString,
											curdat.purchaseDataDec);
								}

							} else if (consentURLRequestResponse != null
									&& consentURLRequestResponse
											.startsWith("FAILED")) {
								StringTokenizer stringTokenizer = new StringTokenizer(
										consentURLRequestResponse, ";");
								// tokens come in pairs; the second of each pair is kept
								while (stringTokenizer.hasMoreElements()) {
									stringTokenizer.nextElement().toString();
									responseValue = stringTokenizer
											.nextElement().toString();
								}
								DismissAllPopup();
								Toast.makeText(mLocalContext,
										"" + responseValue, Toast.LENGTH_LONG)
										.show();
							}
						} else {
							DismissProgressBar();
							if (curdat.termsandconditions != null) {
								showTermsofuseText(curdat);
							} else {
								sendSubscriptionRequest(curdat.purchaseItemId,
										curdat.purchaseDataId, null,
										curdat.displayString,
										curdat.purchaseDataDec);
							}
						}

					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};

		subscriptionmore = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					ViewHolder hold = (ViewHolder) v.getTag();
					PackageData curdat = (PackageData) hold.data;
					if (curdat != null) {
						showpackDetails(curdat);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

	}
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			try {
				mSelectedItemStarIcon.setVisibility(View.GONE);
				mSelectedItemTitle.setText("");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
	private AdapterView.OnItemClickListener mItemClicklistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, final View arg1,
				final int arg2, final long arg3) {

			ItemClicked(arg1, arg2);

		}
	};
	boolean backpressedoncontentflag = false;

	private void applyLangaugeFilter(List<String> selectedLangauges,
			boolean showOnlySubscribedChannels) {
		mShowSubscribedChannelsckb.setVisibility(View.VISIBLE);
		mShowSubscribedTextLabel.setVisibility(View.VISIBLE);
		if (backpressedoncontentflag && mActualDataReference != null) {
			mActualData = mActualDataReference;
			backpressedoncontentflag = false;
		}

		mActualData = Common.processFav(mActualData);

		HashMap<String, String> subscribedServices = (HashMap<String, String>) sessionData
				.getInstance().objectHolder.get("subscribedServices");
		CarouselData sorteddata;
		if (showOnlySubscribedChannels) {
			sorteddata = Common.filterBy(selectedLangauges,
					subscribedServices, mActualData);
		} else {
			sorteddata = Common.filterBy(selectedLangauges, mActualData);
		}

		sorteddata.SetInflater(mInflater);
		if (sorteddata.datalist == null
				|| (sorteddata.datalist != null && sorteddata.datalist.size() == 0)) {
			mSortedCarouselData = null;
			prepareNoChannelMsg(selectedLangauges);
		} else {
			enableNoContent(false);
			mSortedCarouselData = sorteddata;
			mActualDataReference = mActualData;
			mListadapter.changeData(sorteddata);
			movetofirst(mItemSelectionPosition);
		}
	}
	private List<HashMap<String, String>> mActualDataReference = null;
	@Override
	public void loadMore() {
		if (mMoreContentAvailable && !mLoadinginProcess) {
			mPageIndex++;
			fetchVOD();
		}
	}

	
	public void checkSubscription() {
		mCurrentPlayingCarouselData = mCurrentSelectedCarouselData;
		ShowProgressBar();
		JSONObject postdata = new JSONObject();
		try {
			postdata.put("ser_id", mCurrentSelectedCarouselData.ServiceId);
			postdata.put("msisdn", sessionData.getInstance().msisdn);
			AsyncPostRequest subscriptiontask = new AsyncPostRequest(
					mLocalContext.getString(R.string.check_subscription),
					postdata, true);
			subscriptiontask.execute(new String[0]);
			subscriptiontask.setOnResponseListener(new AsyncPostRequest.ResponseListener() {
				@Override
				public void setStringData(String stringResponse) {
					DismissProgressBar();

					if (stringResponse != null) {
						if (Common.checkStatus(stringResponse) != null
								&& Common.checkStatusCode(stringResponse) != null) {
							if (Common.checkStatus(stringResponse)
									.equalsIgnoreCase("SUCCESS")
									&& Common.checkStatusCode(stringResponse)
											.equalsIgnoreCase("000")) {
								playChannel(null);
							} else if (Common.checkStatus(stringResponse)
									.equalsIgnoreCase("FAILED")
									&& Common.checkStatusCode(stringResponse)
											.equalsIgnoreCase("150")) {
								checkLocalSubscribtion();
							} else {
								showpacks();

							}
						}
					} else {
						Toast.makeText(mLocalContext, "Please try again",
								Toast.LENGTH_LONG).show();
					}
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void checkLocalSubscribtion() {
		ShowProgressBar();
		mSgduEntgine.GetSubscribedDetails(mCurrentSelectedCarouselData.ServiceId,
				mCurrentSelectedCarouselData.priceCategoryValue,
				new AptvEngineListener.ResultListener() {
					@Override
					public void ResultSet(List<HashMap<String, String>> resultSet) {
						if (resultSet != null && resultSet.size() > 0) {
							DismissProgressBar();
							playChannel(null);
						} else {
							showpacks();
						}
					}
				});
	}
	public void showpacks() {
		mSgduEntgine
				.GetDetailsToSubscribe(mCurrentSelectedCarouselData.ServiceId,
						mCurrentSelectedCarouselData.priceCategoryValue,
						new AptvEngineListener.ResultListener() {

							@Override
							public void ResultSet(
									List<HashMap<String, String>> key_value) {
								if (key_value == null) {
									DismissProgressBar();
									playChannel(null);
								} else {
									PackageData data = new PackageData(
											key_value, mSgduEntgine,
											subscriptionmore);
									View popupView = mInflater.inflate(
											R.layout.subscriptionlist, null);
									TextView tv = (TextView) popupView
											.findViewById(R.id.servicename);
									tv.setText(mCurrentSelectedCarouselData.PrimaryLabel
											+ " is available with the following packs:");
									LinearLayout lv = (LinearLayout) popupView
											.findViewById(R.id.packlist);

									CustomListAdapter packListadapter = new CustomListAdapter(
											mLocalContext);

									data.SetInflater(mInflater);
									packListadapter.setData(data);
									if (data.datalist != null) {
										for (int i = 0; i < data.datalist
												.size(); i++) {
											View view = packListadapter
													.getView(i, null, null);
											view.setOnClickListener(subscriptionitem);
											lv.addView(view);
										}
										DismissProgressBar();
										LaunchMainPopup(popupView, null);
									} else {
										DismissProgressBar();
										playChannel(null);
									}
								}
							}
						});
	}

	public void delayedSubscriptionResponseParsing(
			AptvSubscriptionEnquiryResult data, String displayString, String purchaseDataDec) {
		DismissProgressBar();
		if (data != null && data.networkErrCode != 200) {
			((MainActivity) mLocalContext).ShowAlert(
					((MainActivity) mLocalContext).getString(R.string.NetworkError),
					((MainActivity) mLocalContext)
							.getString(R.string.couldnotconnect),
					((MainActivity) mLocalContext).getString(R.string.oktest), -1, false);
			return;
		}
		if (data == null) {
			Analytics.getInstance().payments(false, displayString, purchaseDataDec);
			((MainActivity) mLocalContext).ShowAlert(
					((MainActivity) mLocalContext).getString(R.string.Subscription),
					((MainActivity) mLocalContext)
							.getString(R.string.subscriptionproblem),
					((MainActivity) mLocalContext).getString(R.string.oktest), -1, false);
			return;
		}
		if (data.responseCode == 0) {

			Toast toast = Toast.makeText(
					mLocalContext,
					((MainActivity) mLocalContext)
							.getString(R.string.SuccesfullySubscribed),
					Toast.LENGTH_LONG);
			toast.show();
			Analytics.getInstance().payments(true, displayString, purchaseDataDec);
			if (mListadapter != null) {
				mListadapter.notifyDataSetChanged();
			}

			playChannel(null);
		} else {
			Toast.makeText(mLocalContext,
					Common.GetErrorMessage(mLocalContext, data.responseCode),
					Toast.LENGTH_SHORT).show();
		}
	}
}
