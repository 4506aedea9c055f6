package com.dialog.aptv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellavik.android.engine.aidl.AptvDMListener;
import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.symetia.adapter.CustomListAdapter;
import com.symetia.data.AccessInfoData;
import com.symetia.data.BaseData;
import com.symetia.data.CarouselData;
import com.symetia.data.ContentData;
import com.symetia.data.ErrorManagerData;
import com.symetia.listeners.OpenListener;
import com.symetia.media.PlayerListener;
import com.symetia.media.VideoViewExtn;
import com.symetia.media.VideoViewPlayer;
import com.symetia.utils.Analytics;
import com.symetia.utils.Common;
import com.symetia.utils.MOUTracker;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ContentView extends BaseView implements PlayerListener,
        OpenListener.OpenCallBackListener,
        CustomListAdapter.CustomListObserver {

    private boolean mLoadinginProcess = false;
    private boolean mContentMainDataLoaded = true;

    private RelativeLayout mGenreArea = null;
    private RelativeLayout mVODTitleArea = null;
    private TextView mVODTitle = null;
    private TextView mShowSubscribedTextLabel = null;
    private CheckBox mShowSubscribedChannelsckb = null;

    private CustomListAdapter mListadapter= null;

    private List<HashMap<String,String >> mActualData = null;
    private CarouselData mActualCarouselData = null;
    private CarouselData mSortedCarouselData = null;
    private CarouselData mCurrentSelectedCarouselData = null;
    private CarouselData mCurrentPlayingCarouselData = null;

    private HashMap<String, List<ContentData>> mServiceIdContentMap = new HashMap<String, List<ContentData>>();
    private HashMap<String, ContentData> mContentIdContentMap = new HashMap<String, ContentData>();

    VideoViewExtn mVideoView = null;
    private VideoViewPlayer mVideoViewPlayer = null;
    private ImageView mPlayerLock = null;
    private boolean mPlayerLocked = false;
    private TextView mViewingminutsLeft = null;
    static MOUTracker mouTracker=null;

    private int mPageIndex = 1;

    private String mSelectedServiceName = new String();
    private String mSelectedServiceID = new String();
    private String selectedserviceTypeId = new String();
    private String mPlayingServiceID = new String();
    private String mPlayingContentID = new String();
    String mPlayingServiceName = new String();
    private String mPlayingServiceIDBandwidth = new String();
    private String mPlayingPriceCategory = new String();

    private String mSelectedGenre = new String();
    private String mSelectedServiceType = new String();
    private String mSelectedServiceImageUrl = new String();

    private boolean mMoreContentAvailable = false;
    private int mItemSelectionPosition = -1;
    private int mPerBuffer = 0;


    private ErrorManagerData mErrorData = null;

    public long mRemaingTime = 0;
    public String viewingminutesleft = null;
    public String minutesremainning;

    static String PlayingServiceNameAnalytics;
    static String contenttypeAnalytics;
    static String contenttNameAnalytics;

    /**
     * Looks up the purchase for the selected channel and its remaining subscription time, then
     * starts playback or shows the expiry alert. The token and contentenabled arguments are not
     * read; the token is rebuilt from the purchase names and the access info in data.
     */
    public void getRemaiTime(final String token, final boolean contentenabled, final AccessInfoData data){

        mSgduEntgine.GetSubscribedDetails(mCurrentSelectedCarouselData.ServiceId, mCurrentSelectedCarouselData.priceCategoryValue, new AptvEngineListener.ResultListener() {

            @Override
            public void ResultSet(List<HashMap<String, String>> resultSet) {

                String purchaseData = new String();
                String purchaseItem = new String();

                // The first row of the result is the purchase. An empty or null result leaves both
                // names null, and that null is what reaches getRemaningSubscriptionTime and the
                // streaming parameters.
                if (resultSet != null && resultSet.size() > 0) {
                    if (resultSet != null && resultSet.size() > 0) {
                        purchaseData = resultSet.get(0).get("PURCHASEDATA_ID_NAME");
                        purchaseItem = resultSet.get(0).get("PURCHASEITEM_ID_NAME");
                    }
                }
                else{
                    purchaseData = null;
                    purchaseItem = null;
                }

                // Final copies, so the nested time callback can capture the purchase names.
                final String pItemIdname = purchaseItem;
                final String purchaseDataName = purchaseData;


                getRemaningSubscriptionTime(purchaseItem, purchaseData, new BaseView.OnRemaningTime() {
                    @Override
                    public void remaingTime(long remaingtime) {
                        // The remaining time has three cases: 0 means expired, -1 takes the branch
                        // that passes the value itself as a parameter, and any other value is
                        // shown as minutes left and passed as null.
                        mRemaingTime = remaingtime;
                        minutesremainning=String.valueOf(mRemaingTime);
                        DismissProgressBar();
                        // no time left: the subscription has expired
                        if (mRemaingTime == 0L)
                        {
                            if(pItemIdname!=null)
                            {
                                // Drops the cached subscription row for this purchase item, so the
                                // expired purchase is not reused. Skipped when there was no
                                // purchase row.
                                mSgduEntgine.DeleteDetails("SUBSCRIPTION_DETAILS", "PITEM_REF_NAME", pItemIdname);
                            }



                            ((MainActivity)mLocalContext).ShowAlert("Alert", ((MainActivity)mLocalContext).getString(R.string.subscriptionexpired) , ((MainActivity)mLocalContext).getString(R.string.oktest), -1, false);
                        }
                        else if(mRemaingTime == -1L){
                            // In the -1 case no minutes counter is shown.
                            mViewingminutsLeft.setVisibility(View.INVISIBLE);
                            if(sessionData.getInstance().enableDebugLogs)Log.e("ContentView","getRemaiTime");
                            String token = null;
                            try
                            {
                                token = AptvEngineUtils.getStreamingParams(mLocalContext,

                                        data.accessUrl,
                                        data.serviceName,
                                        data.serviceTypeId,
                                        pItemIdname,
                                        purchaseDataName,
                                        data.contentName,
                                        ""+mRemaingTime,
                                        data.accessType);
                            }
                            catch (SignatureException e) {
                                e.printStackTrace();
                            }
                            if(sessionData.getInstance().enableDebugLogs)Log.e("ContentView", "url with token " + token);

                            // Access type "1" is not played in place. It is handed to an
                            // ACTION_VIEW intent built from the WAP parameters of the access URL
                            // and service id, and the signed token is not used.
                            if ((data.accessType != null) && data.accessType.equalsIgnoreCase("1"))
                            {
                                String token1 = Common.getStreamingParamsWAP(data.accessUrl , data.serviceId);
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(token1));
                                ((Activity)mLocalContext).startActivity(i);
                            }
                            else
                            {
                                // Any non-empty content id makes this a VOD stream; an empty or
                                // null id means live.
                                boolean contentEnabled = false;
                                if(data.contentId != null && data.contentId.length() > 0) {
                                    contentEnabled = true;
                                }
                                // Player start failures are logged and swallowed, so the alert
                                // path is never reached from here.
                                try{
                                    startPlayer(token, contentEnabled, data);
                                }
                                catch(Exception e ){
                                    if(sessionData.getInstance().enableDebugLogs)Log.e("ContentView", "Exception" +  e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                        else {
                            // Label shows the raw value returned by getRemaningSubscriptionTime,
                            // e.g. 45 gives "Viewing Minutes Left : 45".
                            if (minutesremainning != null)
                            {
                                viewingminutesleft="Viewing Minutes Left : "+minutesremainning;
                                mViewingminutsLeft.setText(viewingminutesleft);

                            }
                            mViewingminutsLeft.setVisibility(View.VISIBLE);
                            if(sessionData.getInstance().enableDebugLogs)Log.e("ContentView","getRemaiTime");
                            String token = null;

                            try
                            {
                                token = AptvEngineUtils.getStreamingParams(mLocalContext,
                                        data.accessUrl,
                                        data.serviceName,
                                        data.serviceTypeId,
                                        pItemIdname,
                                        purchaseDataName,
                                        data.contentName,
                                        null,
                                        data.accessType);
                            }
                            catch (SignatureException e) {
                                e.printStackTrace();
                            }
                            if(sessionData.getInstance().enableDebugLogs)Log.e("ContentView","url with token " + token);

                            // In this branch the signed token itself is opened as the ACTION_VIEW
                            // URI, unlike the -1 branch, which builds a WAP URL.
                            if ((data.accessType != null) &&  data.accessType.equalsIgnoreCase("1"))
                            {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(token));
                                ((Activity)mLocalContext).startActivity(i);
                            }
                            else
                            {
                                boolean contentEnabled = false;
                                if(data.contentId != null && data.contentId.length() > 0) {
                                    contentEnabled = true;
                                }

                                try{
                                    startPlayer(token, contentEnabled, data);
                                }
                                catch(Exception e ){
                                    if(sessionData.getInstance().enableDebugLogs)Log.e("ContentView", "Exception" + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                });
            }
        });


    }

    /**
     * Points the shared player at url, records what is playing for later sessions and analytics,
     * and starts minutes-of-use tracking.
     */
    private void startPlayer(String url, boolean contentEnabled, AccessInfoData data) {

        // Error data is filled before the early return, so it reflects this attempt even when
        // nothing is played.
        mErrorData = new ErrorManagerData();
        mErrorData.serviceName = data.serviceName;
        mErrorData.contentName = data.contentName;
        mErrorData.url = url;



        // Without a URL or a playing carousel entry, playback state and the UI stay as they were.
        if(url == null || mCurrentPlayingCarouselData == null) {
            return;
        }

        // The playing ids are updated only past the guard above, so they always describe a stream
        // that was actually handed to the player.
        mPlayingServiceID = data.serviceId;
        mPlayingContentID = data.contentId;
        mPlayingPriceCategory = data.priceCategory;
        mPlayingServiceIDBandwidth = data.accessBandwidth;
        mPlayingServiceName = data.serviceName;
        PlayingServiceNameAnalytics=mPlayingServiceName;
        selectedserviceTypeId=data.serviceTypeId;

        refreshPlayIcon();

        // Entries opened from search results (searchresults "1") are not saved; entries without
        // the flag are.
        if (mCurrentPlayingCarouselData != null) {
            if (mCurrentPlayingCarouselData.searchresults != null) {
                if (!mCurrentPlayingCarouselData.searchresults.equalsIgnoreCase("1")) {
                    saveData();
                }
            } else {
                saveData();
            }
        }

        // Session keys read elsewhere to restore the last played channel and content.
        sessionData.getInstance().objectHolder.put("launchfromseek", "0");
        sessionData.getInstance().objectHolder.put("lastplayedaccessinfo", mCurrentPlayingCarouselData.ServiceId);
        sessionData.getInstance().objectHolder.put("lastplayedaccessinfocontent", data.contentId);

        hidePlayerSplashScreen(false);

        // Buffer percentage starts again from 0 for each new stream.
        mPerBuffer = 0;

        setChannelImageP(mCurrentPlayingCarouselData.ImageUrl);
        setChannelNameP(mCurrentPlayingCarouselData.PrimaryLabel);

        mVideoView.setVisibility(View.VISIBLE);

        Uri uri = Uri.parse("rtsp://203.0.113.10:554/AAJTAK_QVGA.sdp");
        Uri uri1 = Uri.parse("rtsp://203.0.113.11:554/playlists/bollywood-action_qcif.hpl.3gp");
        mPlayerLocked = false;
        mPlayerLock.setImageResource(R.drawable.icon_unlocked);

        Uri uri2 = Uri.parse(url);
        if(sessionData.getInstance().enableDebugLogs) {
            Log.e("ContentView", "url to play " + url);
            Toast.makeText(mLocalContext, url, Toast.LENGTH_LONG).show();
        }

        // Live unless the caller marked this as content, in which case it is VOD.
        VideoViewPlayer.StreamType type = VideoViewPlayer.StreamType.LIVE;
        if (contentEnabled == true) {
            type = VideoViewPlayer.StreamType.VOD;
        }


        // One player is kept per view. Only the first call creates and opens it; later calls
        // switch the URI and type on the same instance.
        if(mVideoViewPlayer == null){
            mVideoViewPlayer = new VideoViewPlayer(mVideoView, mLocalContext,  uri2, type);


            try {
                mVideoViewPlayer.openVideo();
            } catch (Exception e) {
                Log.i("SRT", "Exception" + e.getMessage());
                e.printStackTrace();
            }
        } else{

            mVideoViewPlayer.setUri(uri2,type);
        }

        // Set on every call, so callbacks for the new stream come to this view.
        mVideoViewPlayer.setPlayerListener(this);


        ProgressBar progressBar = (ProgressBar)mParentView.findViewById(R.id.playerprogressbar);
        progressBar.setVisibility(View.INVISIBLE);
        HashMap<String, String> serviceTypeName = (HashMap<String, String>) sessionData.getInstance().objectHolder.get("servicetypemodifiednames");


        String selectedserviceTypeName = null;

        // Case-insensitive match of the service type id to its display name. If several keys
        // match, the last one wins. With no match the analytics type stays null.
        Iterator<String> it = serviceTypeName.keySet().iterator();
        while (it.hasNext()) {
            String serviceTypeId = it.next();

            if (serviceTypeId.equalsIgnoreCase(selectedserviceTypeId)) {
                selectedserviceTypeName = serviceTypeName.get(serviceTypeId);
            }


        }
        contenttypeAnalytics = selectedserviceTypeName;
        contenttNameAnalytics = data.contentName;

        // The tracker is static, so it is created and started once and shared by every
        // ContentView.
        if(mouTracker == null) {

            mouTracker = new MOUTracker(mVideoView,mLocalContext);
            mouTracker.start();
        }

        stopMOUTracking();

        mVideoViewPlayer.setProgressBarView(progressBar);

        mVideoViewPlayer.SetErrorData(mErrorData);

        // Checked after setup, so with no connection the player is opened and then closed right
        // away, with a toast.
        if(!Common.mConnectionAvailable) {
            Toast.makeText(mLocalContext, "Problem with data connection", Toast.LENGTH_SHORT).show();
            closePlayer();
        }
    }

    /**
     * Loads one page of VOD items for the selected service into the list, replacing the genre
     * header with the VOD title. mPageIndex 1 starts a new list; higher pages append.
     */
    private void fetchVOD() {
        mShowSubscribedChannelsckb.setVisibility(View.INVISIBLE);
        mShowSubscribedTextLabel.setVisibility(View.INVISIBLE);
        mListadapter.setListObserver(ContentView.this);
        mVODTitle.setText(mSelectedServiceName);
        mVODTitleArea.setVisibility(View.VISIBLE);
        mGenreArea.setVisibility(View.GONE);

        // Only the first page blocks the screen; later pages load behind the list.
        if(mPageIndex == 1){
            ShowProgressBar();
        }

        // Guard against overlapping requests: a call made while a page is loading returns without
        // a second fetch.
        if(!mLoadinginProcess){
            mLoadinginProcess = true;
            if(sessionData.getInstance().enableDebugLogs)Log.e("ContentView", "fetchVOD mPageIndex= "+ mPageIndex +" mMoreContentAvailable =" + mMoreContentAvailable);

            Log.d("RECOMMENDATION VOD", "Primary label " + mSelectedServiceName);
            Log.d("RECOMMENDATION VOD", "actual genre " + mSelectedGenre);
            Log.d("RECOMMENDATION VOD", "ServiceTypeId " + mSelectedServiceType);

            mDownloadManager.fetchVOD(mSelectedServiceName,
                    mSelectedGenre,
                    mPageIndex,
                    mSelectedServiceType,
                    new AptvDMListener.OnDemandFetchListener() {
                        @Override
                        public void fragments(List<BaseFragment> fragmentlist, boolean moreFragmentsAvailable, int networkStatus) {
                            // While the main channel data is marked loaded, a result only
                            // dismisses the progress bar and its fragments are ignored.
                            if(mContentMainDataLoaded) {
                                DismissProgressBar();
                            } else {
                                Analytics.getInstance().eventBrowsedRelatedVideos(mSelectedServiceName);

                                mLoadinginProcess = false;
                                mMoreContentAvailable = moreFragmentsAvailable;

                                // An empty first page means this service has no VOD. The view goes
                                // back to the channel list, with the subscribed-channels filter
                                // shown again.
                                if(mPageIndex == 1){
                                    boolean noContentFound = false;
                                    if(fragmentlist == null) {
                                        noContentFound = true;
                                    } else if(fragmentlist.size() == 0){
                                        noContentFound = true;
                                    }

                                    if(noContentFound){
                                        mShowSubscribedChannelsckb.setVisibility(View.VISIBLE);
                                        mShowSubscribedTextLabel.setVisibility(View.VISIBLE);
                                        Toast.makeText(mLocalContext, " No content found", Toast.LENGTH_LONG).show();
                                        mContentMainDataLoaded = true;
                                        mVODTitleArea.setVisibility(View.GONE);
                                        mGenreArea.setVisibility(View.VISIBLE);

                                        // Rebuilds the channel list from whichever list is on
                                        // screen, the sorted one if present, otherwise the full
                                        // one. The favourites processing is applied again before
                                        // handing it to the adapter.
                                        if(mSortedCarouselData != null) {
                                            if(mActualData == null) {
                                                mActualData = new ArrayList<HashMap<String, String>>();
                                            }
                                            mActualData.clear();
                                            List<BaseData> objectlist = mSortedCarouselData.getDatalist();
                                            for (BaseData carouselData : objectlist) {
                                                mActualData.add(((CarouselData)carouselData).getRawData());
                                            }
                                        mActualData = Common.processFav(mActualData);
                                            mSortedCarouselData = new CarouselData(mActualData);
                                            mSortedCarouselData.SetInflater(mInflater);
                                            mListadapter.changeData(mSortedCarouselData);
                                            // Restores the channel the user had selected before
                                            // entering VOD.
                                            movetofirst(mItemSelectionPosition);
                                        } else {
                                            if(mActualData == null) {
                                                mActualData = new ArrayList<HashMap<String, String>>();
                                            }
                                            mActualData.clear();
                                            List<BaseData> objectlist = mActualCarouselData.getDatalist();
                                            for (BaseData carouselData : objectlist) {
                                                mActualData.add(((CarouselData)carouselData).getRawData());
                                            }
                                        mActualData = Common.processFav(mActualData );
                                            mActualCarouselData = new CarouselData(mActualData);
                                            mActualCarouselData.SetInflater(mInflater);
                                            mListadapter.changeData(mActualCarouselData);
                                            movetofirst(mItemSelectionPosition);
                                        }

                                        DismissProgressBar();
                                        return;

                                    }
                                }

                                if(sessionData.getInstance().enableDebugLogs)Log.v("ContentView", "fetchVOD mMoreContentAvailable= "+ mMoreContentAvailable);

                                // A non-empty first page starts a new list. Later pages keep
                                // mActualData, so their items are appended after the earlier ones.
                                if(mPageIndex == 1 && fragmentlist != null && fragmentlist.size() > 0) {
                                    mActualData = new ArrayList<HashMap<String,String>>();
                                }

                                List<HashMap<String,String>> datalist = mActualData;
                                if(fragmentlist != null && fragmentlist.size() > 0) {
                                    // Fills the id-to-content maps from the fragments. Only the
                                    // entries for the selected service id are turned into rows
                                    // below.
                                    Common.prepareContentMap(fragmentlist, mContentIdContentMap,  mServiceIdContentMap,null);

                                    if(datalist == null) {
                                        datalist = new ArrayList<HashMap<String, String>>();
                                    }

                                    List<ContentData> contentdatalist = mServiceIdContentMap.get(mSelectedServiceID);
                                    for (ContentData contentData : contentdatalist) {
                                        // Each row carries the same keys as channel rows, plus
                                        // content fields and contenttype "vod", so the shared
                                        // adapter can render it.
                                        HashMap<String, String > map = new HashMap<String, String>();
                                        map.put("SERVICE_NAME", mSelectedServiceName);
                                        map.put("contentname", contentData.contentName);
                                        map.put("contentduration", contentData.length);
                                        map.put("parentimageurl", mSelectedServiceImageUrl);
                                        map.put("contentdescription", contentData.ContentDesc);
                                        map.put("SERVICE_TYPE_ID", mSelectedServiceType);
                                        map.put("SERVICE_ID_NAME", mSelectedServiceID);
                                        map.put("contentid", contentData.ContentID);
                                        // Genre comes from the selected channel, not from the
                                        // content item, so all rows of one service share it.
                                        map.put("GENRE", mCurrentSelectedCarouselData.actualGenre);
                                        map.put("PICTUREURI", contentData.imageUrl);
                                        map.put("contenttype", "vod");
                                        datalist.add(map);
                                    }
                                }

                                // Nothing to show on any page: the genre area comes back and the
                                // VOD title is hidden.
                                if(datalist == null || datalist.size() <= 0) {
                                    mVODTitleArea.setVisibility(View.GONE);
                                    mGenreArea.setVisibility(View.VISIBLE);

                                } else {
                                    // Stored so the next page appends to the accumulated list and
                                    // does not start over.
                                    mActualData = datalist;
                                    //Only VOD
                                    CarouselData sorteddata = new CarouselData(datalist);
                                    sorteddata.SetInflater(mInflater);
                                    enableNoContent(false);
                                    mListadapter.changeData(sorteddata);
                                }
                                DismissProgressBar();
                            }
                        }
                    });
        }
    }

}
