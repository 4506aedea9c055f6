package com.dialog.aptv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.symetia.adapter.CustomListAdapter;
import com.symetia.data.AccessInfoData;
import com.symetia.data.BaseData;
import com.symetia.data.CarouselData;
import com.symetia.data.ContentData;
import com.symetia.data.ScreenProperties;
import com.symetia.data.ViewHolder;
import com.symetia.listeners.OpenListener;
import com.symetia.media.PlayerListener;
import com.symetia.utils.Analytics;
import com.symetia.utils.Common;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Content view displays content details and the list of channels in a particular genre.
 *
 */
public class ContentView extends BaseView implements PlayerListener,
        OpenListener.OpenCallBackListener, CustomListAdapter.CustomListObserver {

    /* Flag to indicate if any process is loading */
    private boolean mLoadinginProcess = false;

    /* Boolean to indicate if the content main data is loaded */
    private boolean mContentMainDataLoaded = true;

    /* Holds channel name */
    private TextView mSelectedItemTitle = null;

    /* Starred icon for highlighted item */
    private ImageView mSelectedItemStarIcon = null;

    /* Handle to channel list */
    private Gallery mGallery = null;

    /* To handle item selection */
    private View mPreviousSelectedGalleryItem = null;

    /* Favourite icon for OSD screen */
    private ImageView mOsdFull_ServiceFav = null;

    /* Favourite icon for mini screen */
    private ImageView mOsdMini_ServiceFav = null;

    /* Reference to list adapter */
    private CustomListAdapter mListadapter = null;

    /* Holds the current selected carousel data */
    private CarouselData mCurrentSelectedCarouselData = null;

    /* Holds the current playing carousel data */
    private CarouselData mCurrentPlayingCarouselData = null;

    private HashMap<String, List<ContentData>> mServiceIdContentMap = new HashMap<String, List<ContentData>>();

    private HashMap<String, ContentData> mContentIdContentMap = new HashMap<String, ContentData>();

    private int mPageIndex = 1;

    private String mSelectedServiceName = new String();

    private String mSelectedServiceID = new String();

    private String mHighlightedServiceID = new String();

    private String mSelectedGenre = new String();

    private String mSelectedServiceType = new String();

    private String mSelectedServiceImageUrl = new String();

    private boolean mAutoItemSelectedAfterLaunch = false;

    private ScreenProperties mAutoLaunchProperties = null;

    private AccessInfoData mAutoLaunchAccessData = null;

    private int mItemClickPosition = -1;

    private int mItemSelectionPosition = -1;

    String pitemidforactivityresult;

    public HashMap<String, String> mVodServiceAdFlag = new HashMap<String, String>();

    CarouselData curdata;

    private void playChannel(String lastPlayedServiceId) {

        CarouselData locallastsaveddata = mCurrentSelectedCarouselData;
        mCurrentPlayingCarouselData = mCurrentSelectedCarouselData;

        // A non-null service id overrides the current selection: the adapter list is searched for
        // a matching service, and if none matches nothing is played.
        if (lastPlayedServiceId != null) {

            mCurrentPlayingCarouselData = null;
            locallastsaveddata = null;

            try {
                if (mListadapter != null && mListadapter.mBaseData != null) {
                    for (BaseData data : mListadapter.mBaseData.datalist) {
                        // Assumes every adapter item is CarouselData; a different type throws, is
                        // caught below and leaves nothing to play.
                        CarouselData carouseldata = (CarouselData) data;
                        if (carouseldata != null && carouseldata.ServiceId != null
                                && carouseldata.ServiceId.equalsIgnoreCase(lastPlayedServiceId)) {
                            locallastsaveddata = carouseldata;
                            mCurrentPlayingCarouselData = carouseldata;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (locallastsaveddata != null) {
            final CarouselData localdata = locallastsaveddata;
            // Live items that are not content-enabled get their stream URLs from the engine per
            // service; every other item plays from the locally cached content links below.
            if (localdata.contentType.equalsIgnoreCase("live")
                    && !localdata.ContentEnabled.equalsIgnoreCase("1")) {

                sessionData.getInstance().serviceType = localdata.ServiceTypeId;
                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("ContentView", "in if condiction ServiceType:  "
                            + sessionData.getInstance().serviceType);

                final List<AccessInfoData> accesslist = new ArrayList<AccessInfoData>();

                mSgduEntgine.GetCircleSpecficAccessURL(localdata.ServiceId,
                        new AptvEngineListener.ResultListener() {
                            @Override
                            public void ResultSet(List<HashMap<String, String>> dataset) {

                                // The result may arrive with a null dataset; that case ends in the
                                // "No url to play" toast because the list stays empty.
                                if (dataset != null) {
                                    for (int i = 0; i < dataset.size(); i++) {
                                        AccessInfoData data = new AccessInfoData();
                                        data.serviceId = localdata.ServiceId;
                                        data.contentId = localdata.ContentId;
                                        data.serviceName = localdata.PrimaryLabel;
                                        data.serviceTypeId = localdata.ServiceTypeId;
                                        data.priceCategory = localdata.priceCategoryValue;
                                        data.accessType = dataset.get(i).get("ACCESS_TYPE_ID");
                                        data.accessUrl = dataset.get(i).get("ACCESS_SERVICEURL");
                                        data.accessBandwidth = dataset.get(i).get(
                                                "BANDWIDTHREQUIREMENT");
                                        data.isAdEnabled = localdata.isAdEnabled;
                                        // Rows without a service URL are dropped, so they never
                                        // reach the quality popup.
                                        if (data.accessUrl != null) {
                                            accesslist.add(data);
                                        }
                                    }
                                }

                                if (accesslist.size() < 1) {
                                    Toast.makeText(mLocalContext, " No url to play",
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    // Only the first access entry is checked for a store link; if
                                    // it has one, the link opens outside the player and the other
                                    // entries are ignored.
                                    if (accesslist.get(0).accessUrl != null
                                            && accesslist.get(0).accessUrl
                                                    .contains("play.google.com")) {
                                        String localurl = accesslist.get(0).accessUrl;

                                        try {
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse(localurl));
                                            ((Activity) mLocalContext).startActivity(browserIntent);
                                        } catch (Exception e) {
                                            // If no activity can handle the view intent, the link
                                            // opens in the in-app web view instead. The result
                                            // marker is set to "0" before that activity starts.
                                            pitemidforactivityresult = "0";
                                            Intent i = new Intent(mLocalContext, MovieWebView.class);
                                            Bundle b = new Bundle();
                                            b.putString("SERVICE_ID_NAME", localurl);
                                            i.putExtras(b);
                                            ((Activity) mLocalContext).startActivity(i);
                                        }
                                    } else
                                        showQualityPopup(accesslist);
                                }
                            }

                        });
            } else {

                sessionData.getInstance().serviceType = localdata.ServiceTypeId;
                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("ContentView", "in else condition ServiceType:  "
                            + sessionData.getInstance().serviceType);

                ContentData contentdata = null;

                String lastplayed = null;

                // After a seek launch, the last played content id takes priority over the item's
                // own content id.
                if (sessionData.getInstance().objectHolder.get("launchfromseek") != null
                        && ((String) sessionData.getInstance().objectHolder.get("launchfromseek"))
                                .equalsIgnoreCase("1")) {
                    lastplayed = (String) sessionData.getInstance().objectHolder
                            .get("lastplayedaccessinfocontent");
                }

                if (lastplayed != null) {
                    contentdata = mContentIdContentMap.get(lastplayed);
                } else {
                    contentdata = mContentIdContentMap.get(localdata.ContentId);
                }

                // If neither content id is in the map, the first content of the service is used,
                // for example the first of three episodes cached under that service id.
                if (contentdata == null) {
                    List<ContentData> datalist = mServiceIdContentMap.get(localdata.ServiceId);
                    if (datalist != null && datalist.size() > 0) {
                        contentdata = datalist.get(0);
                    }
                }

                if (contentdata == null) {
                    Toast.makeText(mLocalContext, " No url to play", Toast.LENGTH_LONG).show();
                    return;
                }

                final List<AccessInfoData> accesslist = new ArrayList<AccessInfoData>();

                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("ContentView", "contentdata.lowlink:" + contentdata.lowlink + "*");
                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("ContentView", "contentdata.mediumlink:" + contentdata.mediumlink + "*");
                if (sessionData.getInstance().enableDebugLogs)
                    Log.d("ContentView", "contentdata.highlink:" + contentdata.highlink + "*");

                // Only lowlink is checked for external links; medium and high links never take
                // this path.
                if (contentdata.lowlink != null
                        && (contentdata.lowlink.contains("play.google.com") || contentdata.lowlink
                                .contains("viutube"))) {
                    String localurl = contentdata.lowlink;

                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(localurl));
                        ((Activity) mLocalContext).startActivity(browserIntent);
                    } catch (Exception e) {
                        pitemidforactivityresult = "0";
                        Intent i = new Intent(mLocalContext, MovieWebView.class);
                        Bundle b = new Bundle();
                        b.putString("SERVICE_ID_NAME", localurl);
                        i.putExtras(b);
                        ((Activity) mLocalContext).startActivity(i);
                    }

                } else {

                    // An ad flag already on the item is kept; the per-service flag saved by
                    // ItemClicked is used only when the item has none.
                    if (localdata.isAdEnabled == null
                            && mVodServiceAdFlag.containsKey(localdata.ServiceId)) {
                        localdata.isAdEnabled = mVodServiceAdFlag.get(localdata.ServiceId);
                    }

                    if (contentdata.lowlink != null) {

                        AccessInfoData data = new AccessInfoData();
                        data.serviceId = localdata.ServiceId;
                        data.contentId = contentdata.ContentID;
                        data.priceCategory = localdata.priceCategoryValue;
                        data.serviceName = localdata.PrimaryLabel;
                        data.serviceTypeId = localdata.ServiceTypeId;
                        data.priceCategory = localdata.priceCategoryValue;
                        data.accessType = contentdata.accessType;
                        data.accessUrl = contentdata.lowlink;
                        // The bandwidth strings "50", "200" and "500" are the keys that
                        // showQualityPopup and processAccessUrl match against, so they must stay
                        // in step.
                        data.accessBandwidth = "50";
                        data.isAdEnabled = localdata.isAdEnabled;
                        accesslist.add(data);
                    }

                    if (contentdata.mediumlink != null) {

                        AccessInfoData data = new AccessInfoData();
                        data.serviceId = localdata.ServiceId;
                        data.contentId = contentdata.ContentID;
                        data.priceCategory = localdata.priceCategoryValue;
                        data.serviceName = localdata.PrimaryLabel;
                        data.serviceTypeId = localdata.ServiceTypeId;
                        data.priceCategory = localdata.priceCategoryValue;
                        data.accessType = contentdata.accessType;
                        data.accessUrl = contentdata.mediumlink;
                        data.accessBandwidth = "200";
                        data.isAdEnabled = localdata.isAdEnabled;
                        accesslist.add(data);
                    }

                    if (contentdata.highlink != null) {

                        AccessInfoData data = new AccessInfoData();
                        data.serviceId = localdata.ServiceId;
                        data.contentId = contentdata.ContentID;
                        data.priceCategory = localdata.priceCategoryValue;
                        data.serviceName = localdata.PrimaryLabel;
                        data.serviceTypeId = localdata.ServiceTypeId;
                        data.priceCategory = localdata.priceCategoryValue;
                        data.accessType = contentdata.accessType;
                        data.accessUrl = contentdata.highlink;
                        data.accessBandwidth = "500";
                        data.isAdEnabled = localdata.isAdEnabled;
                        accesslist.add(data);
                    }

                    showQualityPopup(accesslist);
                }
            }
        }
    }

    /**
     * Displays quality popup
     *
     * @param data Media data which is to be played
     */
    private void showQualityPopup(final List<AccessInfoData> data) {

        // A null list skips this branch and falls to the else, where iterating it throws; only an
        // empty non-null list shows the toast.
        if (data != null && data.size() == 0) {
            Toast.makeText(mLocalContext, " No url to play", Toast.LENGTH_LONG).show();
        } else {

            /* Inflate quality popup */
            final View popupView = mInflater.inflate(R.layout.qualitypopup, null);

            LinearLayout lowlink = (LinearLayout) popupView.findViewById(R.id.quality_lowlink);
            LinearLayout mediumlink = (LinearLayout) popupView.findViewById(R.id.quality_mediumlink);
            LinearLayout highlink = (LinearLayout) popupView.findViewById(R.id.quality_highlink);

            RadioButton auto = (RadioButton) popupView.findViewById(R.id.quality_settings);

            RadioButton lowlink_button = (RadioButton) popupView.findViewById(R.id.quality_lowlink_radio);
            RadioButton mediumlink_button = (RadioButton) popupView.findViewById(R.id.quality_mediumlink_radio);
            RadioButton highlink_button = (RadioButton) popupView.findViewById(R.id.quality_highlink_radio);

            // Any bandwidth other than "500" or "200" shows the low row, so entries with unknown
            // bandwidths all map to low quality. Entries with a null bandwidth show no row.
            for (AccessInfoData localdata : data) {
                if (localdata.accessBandwidth == null)
                    continue;

                if (localdata.accessBandwidth.equalsIgnoreCase("500")) {
                    highlink.setVisibility(View.VISIBLE);
                } else if (localdata.accessBandwidth.equalsIgnoreCase("200")) {
                    mediumlink.setVisibility(View.VISIBLE);
                } else {
                    lowlink.setVisibility(View.VISIBLE);
                }
            }

            auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    Common.putBandWidthSettings("Always select automatically", true);
                    processAccessUrl(data, "200");
                }
            });

            lowlink_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    processAccessUrl(data, "50");
                }
            });

            mediumlink_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    processAccessUrl(data, "200");
                }
            });

            highlink_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    processAccessUrl(data, "500");
                }
            });

            /* If automatic selection is set */
            if (Common.getBandWidthStatus("Always select automatically")
                    || data.get(0).accessType.equalsIgnoreCase("1")) {
                // Automatic selection always asks for the "200" bandwidth entry; if no entry has
                // it, processAccessUrl plays an empty AccessInfoData.
                processAccessUrl(data, "200");
            }

            /* Otherwise let the user pick the quality */
            else {
                LaunchMainPopup(popupView, null);
            }
        }
    }

    /**
     * Picks the access entry with the given bandwidth and starts playback,
     * fetching ad info first when ads are enabled
     *
     * @param data          List of Media files available
     * @param accessBitrate Access bitrate to be selected
     */
    private void processAccessUrl(final List<AccessInfoData> data, String accessBitrate) {

        // Starts as an empty object, so when no entry matches the requested bitrate the later
        // checks see null fields rather than a null reference.
        AccessInfoData selecteddata = new AccessInfoData();

        /* Filter data based on bandwidth */
        for (AccessInfoData localdata : data) {
            if (localdata.accessBandwidth == null)
                continue;

            // No break here, so when several entries share the bitrate the last one in the list
            // wins.
            if (localdata.accessBandwidth.equalsIgnoreCase(accessBitrate)) {
                selecteddata = localdata;
            }
        }

        // The popup is dismissed before playback starts, whether it was shown or the automatic
        // path skipped it.
        DismissPopup();

        if (sessionData.getInstance().enableDebugLogs) {
            Log.d("vdopia", "processAccessUrl  serviceType:"
                    + sessionData.getInstance().serviceType + "* isAdEnabled:"
                    + selecteddata.isAdEnabled + "*");
            Log.d("vdopia", "serviceId:" + selecteddata.serviceId
                    + "selecteddata.serviceTypeId :" + selecteddata.serviceTypeId);
        }

        // Ads need all three: the service type enabled for ads, the selected entry flagged "1",
        // and a positive pad duration for the current network mode; otherwise playback goes
        // straight to prepareAccessUrl.
        if (sessionData.getInstance().getAdEnabled(sessionData.getInstance().serviceType) != null
                && sessionData.getInstance().getAdEnabled(sessionData.getInstance().serviceType)
                        .equalsIgnoreCase("true")
                && selecteddata.isAdEnabled != null
                && selecteddata.isAdEnabled.equalsIgnoreCase("1")
                && sessionData.getInstance().getAdPadduration(
                        sessionData.getInstance().serviceType,
                        AptvEngineUtils.networkMode(mLocalContext)) > 0) {
            fetchAdInfo(selecteddata);
        } else {
            if (sessionData.getInstance().enableDebugLogs) {
                Log.d("vdopia", "Ads disabled in capabilities");
            }

            prepareAccessUrl(selecteddata);
        }
    }

    /**
     * Called to handle clicks on channel in channel list
     *
     * @param view     View item in channel list
     * @param position position of item in channel list
     */
    private void ItemClicked(View view, int position) {
        try {

            // The click position is stored before the check below, so a click only opens the VOD
            // listing when it lands on the item that is already selected.
            mItemClickPosition = position;

            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null)
                return;
            CarouselData data = (CarouselData) holder.data;

            // Holds last selected channel id
            if (data != null && data.contentType.equalsIgnoreCase("vod")) {
                sessionData.getInstance().objectHolder.put("carousalItemselectedId",
                        data.ContentId);
            } else {
                // The item is dereferenced here even when data is null, which throws; the outer
                // catch swallows it.
                sessionData.getInstance().objectHolder.put("carousalItemselectedId",
                        data.ItemIndex);
            }

            mListadapter.notifyDataSetChanged();

            if (data != null && data.ContentEnabled != null
                    && data.ContentEnabled.equalsIgnoreCase("1")
                            && mItemClickPosition == mItemSelectionPosition) {

                mSelectedServiceType = data.ServiceTypeId;
                mSelectedServiceName = data.PrimaryLabel;
                mSelectedGenre = data.actualGenre;
                mSelectedServiceID = data.ServiceId;
                mSelectedServiceImageUrl = data.ImageUrl;

                // Reset paging and loading flags before fetchVOD so the listing starts again from
                // page one.
                mPageIndex = 1;
                mContentMainDataLoaded = false;
                mLoadinginProcess = false;

                fetchVOD();

                // Only the last clicked service's ad flag is kept; playChannel reads it when the
                // item has none.
                mVodServiceAdFlag.clear();

                mVodServiceAdFlag.put(data.ServiceId, data.isAdEnabled);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveToNext() {
        // Posts to the main looper so the gallery is touched on the UI thread even when called
        // from elsewhere.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {

            @Override
            public void run() {
                int position = mItemSelectionPosition;
                // Moves to the item after the current selection; past the end, setSelection may
                // throw, and the exception is only logged.
                position = position + 1;
                try {
                    mGallery.requestFocusFromTouch();
                    mGallery.setSelection(position, true);
                } catch (Exception e) {
                    Log.e("ContentView", "exception while highlighting the next item " + position);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Item selected listener for channel list
     *
     * @param arg0     AdapterView
     * @param view     View item
     * @param position Position if the item
     * @param arg3     ID of the item
     */
    private void ItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
        Log.e("ContentView", "ItemSelected");
        try {
            processItemSelected(view, position);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Item selection service
     *
     * @param view     View item
     * @param position Position if the item
     */
    private void processItemSelected(View view, int position) {

        try {
            TextView gname = null;

            mItemSelectionPosition = position;

            CarouselData curdata = null;

            // With no view, the item is read straight from the adapter by position, which skips
            // the header-tag and genre label handling below.
            if (view == null) {
                curdata = (CarouselData) mListadapter.getData().get(position);
            } else {
                gname = (TextView) view.findViewById(R.id.chammel_genre_name);
                Object tag = (Object) view.getTag();
                // Views tagged with a String hold no channel, so selecting them changes nothing,
                // not even the stored position above it.
                if (tag instanceof String) {
                    return;
                }
                if (gname != null) {
                    gname.setVisibility(View.INVISIBLE);
                }

                ViewHolder vh = (ViewHolder) view.getTag();
                if (vh == null)
                    return;
                curdata = (CarouselData) vh.data;
            }

            if (curdata == null)
                return;

            mCurrentSelectedCarouselData = curdata;

            HashMap<String, String> serviceTypeName = (HashMap<String, String>) sessionData
                    .getInstance().objectHolder.get("servicetypemodifiednames");
            String selectedserviceTypeName = null;
            // Matches the service type key case-insensitively; if the holder has no such map this
            // throws and the outer catch ends the whole selection silently.
            for (String key : serviceTypeName.keySet()) {
                if (key
                        .equalsIgnoreCase(mCurrentSelectedCarouselData.ServiceTypeId)) {
                    selectedserviceTypeName = serviceTypeName.get(key);
                }
            }
            Analytics.getInstance()
             .eventNavigationItemBrowsed(selectedserviceTypeName,
                            mCurrentSelectedCarouselData.actualGenre,
                        (mItemSelectionPosition + 1));

            // Holds last selected channel id
            if (mCurrentSelectedCarouselData.contentType != null
                    && mCurrentSelectedCarouselData.contentType.equalsIgnoreCase("vod")) {
                sessionData.getInstance().objectHolder.put("carousalItemselectedId",
                        mCurrentSelectedCarouselData.ContentId);
            } else {
                sessionData.getInstance().objectHolder.put("carousalItemselectedId",
                        mCurrentSelectedCarouselData.ItemIndex);
            }

            mListadapter.notifyDataSetChanged();

            try {
                mHighlightedServiceID = mCurrentSelectedCarouselData.ServiceId;

                // starred icon flag
                if (curdata.RightFilter != null) {
                    if (curdata.RightFilter.equalsIgnoreCase("My Favourites")) {
                        mSelectedItemStarIcon.setVisibility(View.VISIBLE);
                    } else {
                        mSelectedItemStarIcon.setVisibility(View.GONE);
                    }
                } else {
                    mSelectedItemStarIcon.setVisibility(View.GONE);
                }

                // channel name text
                if (curdata.RightFilter != null) {
                    mSelectedItemTitle.setText(curdata.RightFilter);
                } else {
                    mSelectedItemTitle.setText("");
                }

                if (mCurrentSelectedCarouselData.contentType != null
                        && mCurrentSelectedCarouselData.contentType.equalsIgnoreCase("vod")) {
                    mSelectedItemTitle.setText("");
                }

                mSelectedItemTitle.bringToFront();
                mSelectedItemTitle.invalidate();

                // For VOD items the favourite state comes from the engine by service id; for
                // others it comes from the item's own isFavorite flag.
                if (mCurrentSelectedCarouselData.contentType != null
                        && mCurrentSelectedCarouselData.contentType.equalsIgnoreCase("vod")) {
                    if (mSgduEntgine.IsFavorite(mCurrentSelectedCarouselData.ServiceId)) {
                        mOsdFull_ServiceFav.setImageResource(R.drawable.icon_favourited);
                        mOsdMini_ServiceFav.setImageResource(R.drawable.icon_favourited);
                    } else {
                        mOsdFull_ServiceFav.setImageResource(R.drawable.icon_favourite);
                        mOsdMini_ServiceFav.setImageResource(R.drawable.icon_favourite);
                    }
                } else {
                    if (curdata.isFavorite != null
                            && curdata.isFavorite
                                    .equalsIgnoreCase("1")) {

                        mOsdFull_ServiceFav.setImageResource(R.drawable.icon_favourited);
                        mOsdMini_ServiceFav.setImageResource(R.drawable.icon_favourited);

                    } else {
                        mOsdFull_ServiceFav.setImageResource(R.drawable.icon_favourite);
                        mOsdMini_ServiceFav.setImageResource(R.drawable.icon_favourite);
                    }
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            fillOSD();
            fillFirstContentInfo();

            switchToMini();

            // Search results are not saved as the last selection.
            if (mCurrentSelectedCarouselData != null
                    && mCurrentSelectedCarouselData.searchresults != null
                    && mCurrentSelectedCarouselData.searchresults.equalsIgnoreCase("1")) {
                // Do not save data in this case.
            } else {
                saveData();
            }

            // A pending auto launch runs once, on the first selection after launch, and the flag
            // is cleared first so it does not run again.
            if (mAutoItemSelectedAfterLaunch) {
                mAutoItemSelectedAfterLaunch = false;
                continueAutoLaunch(mAutoLaunchProperties, mAutoLaunchAccessData);
            }

            if (mPreviousSelectedGalleryItem != null) {

                gname = (TextView) mPreviousSelectedGalleryItem.findViewById(R.id.chammel_genre_name);

                ViewHolder vhpr = (ViewHolder) mPreviousSelectedGalleryItem.getTag();
                if (vhpr != null) {

                    CarouselData curdatapr = (CarouselData) vhpr.data;

                    if (curdatapr != null) {
                        // The previously selected item shows its genre label again only if it is
                        // the first item of its genre.
                        if (curdatapr.genreBackground == R.drawable.background_first) {
                            gname.setVisibility(View.VISIBLE);
                        } else {
                            gname.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            // Remembered even when null, so after an adapter-driven selection no previous item is
            // restored.
            mPreviousSelectedGalleryItem = view;

            if (view != null) {
                gname = (TextView) view.findViewById(R.id.chammel_genre_name);
            }

            if (gname == null)
                return;

            gname.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
        }
    }

}
