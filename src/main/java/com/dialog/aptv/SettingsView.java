/*
 * Builds and drives a settings screen in which a Gallery carousel of items chooses which pane
 * fills the content area mOverflow_Content. The panes cover language, video quality and
 * notification preferences, contact actions, web pages, wallet recharge and balance, and
 * subscription packs. loadwithDataList stores the category and its data, inflates that category's
 * panes through one of the Create methods and binds the carousel adapter; ItemSelected then swaps
 * the matching pane in. For packs, fillPackDetails, prepareContentScreen and fillContentScreen
 * chain engine queries, caching results per purchase item in sessionData's objectHolder, and add a
 * subscribe or unsubscribe row per purchase option. Those rows lead through consent, terms and
 * confirmation dialogs to the subscription requests, whose replies refresh subscription state
 * through reCreateDataList.
 */
package com.dialog.aptv;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellavik.android.engine.aidl.AptvEngineListener;
import com.ellavik.android.engine.aidl.AptvSubscriptionListener;
import com.ellavik.android.engine.data.bo.BaseFragment;
import com.ellavik.android.engine.data.bo.PurchaseDataFragment;
import com.ellavik.android.engine.data.bo.PurchaseItemFragment;
import com.ellavik.android.engine.data.bo.ServiceFragment;
import com.ellavik.android.engine.data.bo.SubscriptionDetails;
import com.ellavik.android.engine.data.result.AptvLazyLoadingData;
import com.ellavik.android.engine.data.result.AptvSubscriptionEnquiryResult;
import com.ellavik.android.engine.data.result.AptvUnsubscriptionEnquiryResult;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.ellavik.android.engine.utils.AptvEngineUtils;
import com.symetia.adapter.CustomListAdapter;
import com.symetia.data.BaseData;
import com.symetia.data.PackDetails;
import com.symetia.data.SettingsCarouselData;
import com.symetia.data.StateData;
import com.symetia.data.ViewHolder;
import com.symetia.net.AptvPushNotificationImpl;
import com.symetia.utils.Analytics;
import com.symetia.utils.AsyncStringRequest;
import com.symetia.utils.Common;
import com.symetia.utils.NetworkManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class SettingsView extends BaseView {

    /**
     * Last consent reply fetched on a subscribe tap; it is tested for SUCCESS and FAILED prefixes,
     * and is set to SUCCESS without a request while the terms dialog is open.
     */
    private String consentURLRequestResponse = null;
    /**
     * Written by getcodeTask's background step with the recharge reply and read in onPostExecute
     * on the UI thread; null there means the request threw an IOException.
     */
    private String activationResponseValue = null;
    /**
     * Tokens of a semicolon-separated balance reply: this one gets the leading status token, the a
     * field the value shown in the balance view, and the b field the token after it.
     */
    private String responseOfBalanceEnquiry;
    private String responseOfBalanceEnquirya;
    private String responseOfBalanceEnquiryb;


    /**
     * Carousel adapter, created anew on each loadwithDataList; showRequiredList and
     * reCreateDataList swap its data between the full and the subscribed-only list. ItemSelected
     * checks it for null because it is unset before the first load.
     */
    private CustomListAdapter mListadapter = null;

    /**
     * Per-language check boxes built by FillLanguages, not including the all-languages box, so
     * that box can set every one of them; cleanUp empties the list.
     */
    List<CheckBox> mLanguageCheckBoxlist = new ArrayList<CheckBox>();

    /**
     * Full, unfiltered data set passed to loadwithDataList; the subscribed-only filter builds a
     * separate copy, so this remains the source for restoring the full list, for the genre popup
     * and for reCreateDataList.
     */
    private SettingsCarouselData mActualCarouselData = null;

    private LinearLayout mGenreTitleBackground = null;
    private LinearLayout mOverflow_Content = null;
    private RelativeLayout mGenrePopListArea = null;

    private Gallery mGallery = null;
    private TextView mGenreTitle = null;
    private CheckBox mShowSubscribed = null;
    private RelativeLayout mGenreTitleArea = null;
    private TextView mSelectedItemGName = null;
    private CheckBox mShowSubscribedChannelsckb = null;
    private TextView mShowsubscribedchannelstv = null;

    /**
     * Guards that keep a repeated tap from stacking a second terms or unsubscribe dialog; each is
     * cleared by its dialog's buttons or by an exception while the dialog is built.
     * termsDialogVisible also makes the subscribe handler skip the consent request.
     */
    public boolean termsDialogVisible = false;
    public boolean UnsubDialogVisible = false;
    /**
     * Body of the last reply fetched by walletsencoderequest, or null after an IOException.
     */
    private String walletsencoderequesturlResponse = null;

    //Setting Items
    RelativeLayout mLanguageView = null;
    /**
     * Panes inflated per category by the Create methods; ItemSelected adds one of them to
     * mOverflow_Content for the selected item.
     */
    RelativeLayout mVideoQualityView = null;
    RelativeLayout mNotificationView = null;


    //Packages
    RelativeLayout mPackageView = null;
    /**
     * Promo-code pane, shown in place of mPackageView for carousel items whose RightFilter is
     * Subscription Code.
     */
    RelativeLayout mpromosectionView = null;

    /**
     * Recharge and balance panes; both Create methods assign mWalletRechargeInput, so whichever of
     * them ran last owns that field.
     */
    RelativeLayout mRechargeWalletView = null;
    RelativeLayout mbalanceView = null;


    /**
     * Widgets inside mPackageView, looked up in CreatePackagesItems; they stay null for other
     * categories, which is why ItemSelected tests mPackContentImage before use.
     */
    ImageView mPackContentImage = null;
    TextView mPackContentName = null;
    TextView mPackContentNameDesc = null;

    /**
     * Its tag holds the selected item once pack details exist and is null when a pack has none,
     * which lets the click handler choose between a toast and the details popup.
     */
    ImageView mPackContentMoreInfo = null;
    /**
     * Holds one subscribe or unsubscribe row per purchase option; it is emptied before every
     * refill so rows of different packs never mix.
     */
    LinearLayout mPackContentDetails = null;
    ScrollView mPackContentDetails_Scroll = null;

    /**
     * Re-pointed at the widgets of every row fillContentScreen inflates, so they end up referring
     * to the last row built.
     */
    TextView mPackageSubscribePdataname = null;
    TextView mPackageSubscribePdatadec = null;

    TextView mPackageUnSubscribePdataname = null;
    TextView mPackageUnSubscribePdatadec = null;
    TextView mPackageUnSubscribePdatadaysleft = null;

    Button mPackageUnSubscribeButtonUNS = null;

    /**
     * Subscribe and unsubscribe handler created in CreatePackagesItems and attached to option rows
     * and to the details popup's button; it is null until a Packages load, and each view it
     * handles must carry a SettingsCarouselData tag.
     */
    android.view.View.OnClickListener mOnclickListener = null;

    Button mPromoActivate = null;
    Button mWalletRechargeActivate = null;
    EditText mPromoInput = null;
    /**
     * Declared as a TextView so it can hold either the recharge EditText or the balance TextView.
     */
    TextView mWalletRechargeInput = null;

    //About
    RelativeLayout mMyAccountView = null;
    RelativeLayout mAboutView = null;

    //Indicator.
    RelativeLayout mIndicatorView = null;

    //APN Settings
    RelativeLayout mApnSettingsView = null;

    //FAQS
    RelativeLayout mFaqsView = null;

    //ContactDetails
    RelativeLayout mContactDetailsView = null;

    //Feedback
    RelativeLayout mFeedbackView = null;


    ScrollView mVideoQualityScrollView = null;
    ScrollView mLanguagesScrollView = null;
    ScrollView mContactDetailsScrollView = null;
    /**
     * Shown in place of the gallery by enableNoContent when the subscribed-only filter leaves
     * nothing to show.
     */
    LinearLayout mNoContentView = null;

    private LinearLayout mItemSelectedLayout = null;
    private ImageView mItemSelectedBackground = null;

    private LinearLayout mbannerAdBlankspace = null;

    /**
     * Gallery item view last selected in Packages mode; ItemSelected restores its genre label when
     * another item is chosen.
     */
    private View mPreviousSelectedGalleryItem = null;
    /**
     * Category string of the current load, compared with the Common constants; ItemSelected calls
     * a method on it, so loadwithDataList has to run before any selection.
     */
    private String mCategory = null;
    /**
     * Shared WebView that CreateHelpItems, CreateContactUsItems and CreateAboutItems re-point at
     * the WebView of the pane they inflate; ItemSelected loads pages into whichever of them ran
     * last.
     */
    private WebView mWebView=null;
    private ProgressBar mWebViewProgressBar=null;

    /**
     * Recharge progress dialog, created on the UI thread from getcodeTask.
     */
    ProgressDialog progressDialog;

    /**
     * Set by fillContentScreen when the shown pack has a subscribed purchase option; the subscribe
     * handler offers unsubscription only for a tag whose pdataId equals _pdataIdFlag.
     */
    private Boolean _unSubscribeFlag = false;
    private String _pdataIdFlag;
    /**
     * Message token of a FAILED consent reply, shown in a toast.
     */
    private String responseValue;

    /**
     * Code validated in the recharge click handler and read later by sendActivationRequest on
     * getcodeTask's worker thread.
     */
    private String rechargeCouponCode = null;

    /**
     * Drives the subscribed-only filter; every place that resets the check box detaches this
     * listener first, so a reset does not rebuild the list.
     */
    private CompoundButton.OnCheckedChangeListener mShowOnlyMyPackCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            showRequiredList(isChecked);
        }
    };


    /**
     * Inflates the root layout before init because init and registerClickActions look up every
     * fixed widget inside mParentView; it also records a settings-screen browse event.
     */
    public SettingsView(Context context) {
        super(context);

        mParentView = mInflater.inflate(R.layout.overflowlayout, null);
        Analytics.getInstance().browseSettingsScreen();


        init();
        registerClickActions();

    }

    /**
     * true hides the gallery and the selection frame as INVISIBLE, so they keep their layout
     * space, and shows the no-content view; false reverses all three.
     */
    public void enableNoContent(boolean value) {
        if (value == false) {
            mGallery.setVisibility(android.view.View.VISIBLE);
            mNoContentView.setVisibility(android.view.View.GONE);
            mItemSelectedLayout.setVisibility(android.view.View.VISIBLE);
        } else {
            mGallery.setVisibility(android.view.View.INVISIBLE);
            mNoContentView.setVisibility(android.view.View.VISIBLE);
            mItemSelectedLayout.setVisibility(android.view.View.INVISIBLE);
        }
    }


    /**
     * Looks up and sizes the fixed widgets of the root layout; registerClickActions depends on the
     * fields set here, and the constructor calls the two in that order.
     */
    @Override
    public void init() {

        mOverflow_Content = (LinearLayout) mParentView.findViewById(R.id.overflow_settings_decription);

        int videoHeight = (int) mLocalContext.getResources().getDimension(R.dimen.videoheight);
        int initialWidth = (int) Common.getInitalPortraitWidth();
        // The content pane is three quarters of the initial portrait width tall; a width of 720 px
        // gives a height of 540 px.
        int largeHeight = Math.round((initialWidth * 3) / 4);
        mOverflow_Content.setLayoutParams(new RelativeLayout.LayoutParams(Common.getInitalPortraitWidth(), largeHeight));

        mNoContentView = (LinearLayout) mParentView.findViewById(R.id.nocontentLayout);
        mItemSelectedLayout = (LinearLayout) mParentView.findViewById(R.id.itemSelectedLayout);
        mItemSelectedBackground = (ImageView) mParentView.findViewById(R.id.galleryselector);

        mGallery = (Gallery) mParentView.findViewById(R.id.showlist);
        // With fling callbacks off, the selection listener fires once a fling settles rather than
        // for every item passed, so ItemSelected does not rebuild the pane repeatedly.
        mGallery.setCallbackDuringFling(false);


        mShowSubscribedChannelsckb = (CheckBox) mParentView.findViewById(R.id.showsubscribedchannelsckb);
        // The subscribed-only check box and its label stay hidden until CreatePackagesItems shows
        // them.
        mShowSubscribedChannelsckb.setVisibility(android.view.View.GONE);
        mShowsubscribedchannelstv = (TextView) mParentView.findViewById(R.id.showsubscribedchannelstv);
        mShowsubscribedchannelstv.setVisibility(android.view.View.GONE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) mLocalContext).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mGallery.getLayoutParams();

        // Worked example of the margin set below: a 720 px wide screen, an item width of 200 and a
        // left spacing of 20 give a left margin of -(720 - 200 - 20) = -500.
        int espec = (int) mLocalContext.getResources().getDimension(R.dimen.channel_gallery_iteam_width);
        int leftspacing = (int) mLocalContext.getResources().getDimension(R.dimen.gallery_leftspacing);

        // Negative left margin so the selected gallery item lines up near the left edge
        mlp.setMargins(-(outMetrics.widthPixels - espec - leftspacing), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);


        mGenrePopListArea = (RelativeLayout) mParentView.findViewById(R.id.generselectioninner);

        mGenreTitleArea = (RelativeLayout) mParentView.findViewById(R.id.vodheadingselection);
        mGenreTitle = (TextView) mParentView.findViewById(R.id.vodheading);
        mGenreTitleBackground = (LinearLayout) mParentView.findViewById(R.id.genreselector);
        mSelectedItemGName = (TextView) mParentView.findViewById(R.id.chammel_genre_name_hedding);

        mbannerAdBlankspace = (LinearLayout) mParentView.findViewById(R.id.blankspace);

        // The spacer stays at its layout default unless banner ads are enabled in the session,
        // which reserves room for the banner.
        if (sessionData.getInstance().banneradEnabled) {
            mbannerAdBlankspace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after init, which sets every widget these listeners are attached to.
     */
    public void registerClickActions() {
        // A view keeps a single click listener, so the setOnClickListener call on
        // mGenreTitleBackground further down replaces this one and taps run that later handler.
        mGenreTitleBackground.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View view) {
                mGenreTitleBackground.setBackgroundResource(R.drawable.categorylist_selected_bg_image);
                LaunchGenrePopUp();
            }
        });

        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Every settled selection goes through ItemSelected, which rebuilds the content
                // pane.
                ItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mGenreTitleBackground.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                LaunchGenrePopUp();
            }
        });

        // The shared listener instance is used so cleanUp and the reply handlers can detach and
        // reattach exactly this object.
        mShowSubscribedChannelsckb.setOnCheckedChangeListener(mShowOnlyMyPackCheckListener);
    }

    /**
     * Lists the genres of the loaded data set in a popup anchored on the title; a pick moves the
     * gallery to that genre's recorded position unless it is -1. Does nothing before
     * loadwithDataList has stored a data set.
     */
    private void LaunchGenrePopUp() {
        if (mActualCarouselData != null) {
            android.view.View popupView = mInflater.inflate(R.layout.genrepopup, null);
            ListView genrelistView = (ListView) popupView.findViewById(R.id.genrelist);
            CustomListAdapter genreadapter = new CustomListAdapter(mLocalContext);
            genreadapter.setGenreData(mActualCarouselData);
            genrelistView.setAdapter(genreadapter);
            genrelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, android.view.View arg1, int arg2, long arg3) {
                    // List item views carry a ViewHolder tag whose data is the genre entry; a view
                    // without a tag only closes the popup.
                    ViewHolder holder = (ViewHolder) arg1.getTag();
                    if (holder != null) {
                        BaseData itemdat = holder.data;
                        SettingsCarouselData curdat = null;
                        // A data object of another type makes the cast throw; the exception is
                        // swallowed so curdat stays null and the gallery does not move.
                        try {
                            curdat = (SettingsCarouselData) itemdat;
                        } catch (Exception e) {
                        }
                        if (curdat != null) {
                            if (curdat.genrePosition != -1) {
                                mGallery.setSelection(curdat.genrePosition);
                            }
                        }
                        mGenreTitleBackground.setBackgroundDrawable(null);
                    }
                    DismissPopup();
                }
            });
            LaunchMainPopup(popupView, mGenreTitleBackground);
        }
    }

    /**
     * Rebuilds mOverflow_Content for the newly selected carousel item. In the Packages category it
     * shows the promo pane or the pack pane, whose details load through fillPackDetails; in other
     * categories it picks a pane by comparing PrimaryLabel with the Common constants, loading a
     * web page where one belongs. Requires mCategory from loadwithDataList.
     */
    private void ItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
        ViewHolder vh = (ViewHolder) view.getTag();
        // Label and image are reset first so the previous pack's data does not linger while the
        // new one loads.
        mSelectedItemGName.setText("");
        if (mPackContentImage != null) {
            mPackContentImage.setImageResource(R.drawable.default_vodafone);
        }
        // A view without a ViewHolder tag gets only the reset above; the pane itself is left as it
        // was.
        if (vh != null) {
            final SettingsCarouselData curdat = (SettingsCarouselData) vh.data;
            if (curdat != null) {
                // Records the selected item's index in the shared objectHolder before the carousel
                // is redrawn.
                sessionData.getInstance().objectHolder.put("SettingsViewSelectedItem", curdat.ItemIndex);
                if (mListadapter != null) {
                    mListadapter.notifyDataSetChanged();
                }
                // Every branch below adds at most one pane after this clear, so the area shows the
                // current item alone; a label that matches no branch leaves it empty.
                mOverflow_Content.removeAllViews();

                if (mCategory.equalsIgnoreCase(Common.Packages)) {
                    // Items tagged Subscription Code get the promo-code pane instead of pack
                    // details.
                    if (curdat.RightFilter != null && curdat.RightFilter.equalsIgnoreCase("Subscription Code")) {
                        mOverflow_Content.addView(mpromosectionView);
                    } else {
                        // Hides the genre label on the item now selected; the previously selected
                        // item's label is restored further down.
                        TextView gname = (TextView) view.findViewById(R.id.chammel_genre_name);

                        if (gname != null) {
                            gname.setVisibility(android.view.View.INVISIBLE);
                        }

                        // Old option rows are removed before the pane is shown; the new rows
                        // arrive asynchronously from prepareContentScreen.
                        mPackContentDetails.removeAllViews();
                        mOverflow_Content.addView(mPackageView);

                        if (curdat.PrimaryLabel != null) {
                            mPackContentName.setText(curdat.PrimaryLabel);
                        }
                        if (curdat.decription != null) {
                            mPackContentNameDesc.setText(curdat.decription);
                        }

                        if (curdat.RightFilter != null) {
                            mSelectedItemGName.setText(curdat.RightFilter);
                        } else {
                            mSelectedItemGName.setText("");
                        }

                        if (curdat.ImageUrl != null) {
                            AptvLazyLoadingData lazydata = new AptvLazyLoadingData();
                            lazydata.defaultResourceId = R.drawable.default_vodafone;
                            // The engine's network mode selects one of the two URL forms
                            // Common.getDPImageURL builds; mode 2 passes true, any other mode
                            // false.
                            if (AptvEngineUtils.networkMode(mLocalContext) == 2) {
                                lazydata.imageUrl = Common.getDPImageURL(curdat.ImageUrl, true);
                            } else {
                                lazydata.imageUrl = Common.getDPImageURL(curdat.ImageUrl, false);
                            }

                            Log.i("NM", "In Pack ####:" + curdat.ImageUrl);

                            lazydata.imageView = mPackContentImage;
                            mLazyLoading.GetImage(lazydata);
                        }

                        // Starts the asynchronous chain that fills the short description and the
                        // purchase option rows.
                        fillPackDetails(curdat);
                        // The previous item's genre label becomes visible again only when its
                        // genreBackground is the background_first drawable; otherwise it stays
                        // hidden.
                        if (mPreviousSelectedGalleryItem != null) {
                            TextView gname1 = (TextView) mPreviousSelectedGalleryItem
                                    .findViewById(R.id.chammel_genre_name);
                            ViewHolder vhpr = (ViewHolder) mPreviousSelectedGalleryItem.getTag();
                            if (vhpr != null) {
                                final SettingsCarouselData curdatapr = (SettingsCarouselData) vhpr.data;
                                if (curdatapr != null) {
                                    if (curdatapr.genreBackground == R.drawable.background_first) {
                                        gname1.setVisibility(android.view.View.VISIBLE);
                                    } else {
                                        gname1.setVisibility(android.view.View.INVISIBLE);
                                    }
                                }
                            }
                        }
                        // Remembered so the next selection can restore this item's label.
                        mPreviousSelectedGalleryItem = view;
                        final TextView gname1 = (TextView) view.findViewById(R.id.chammel_genre_name);
                        if (gname1 != null) {
                            gname1.setVisibility(android.view.View.INVISIBLE);
                        }
                    }
                } else {
                    // PrimaryLabel must be non-null here; comparison is case-insensitive against
                    // each Common constant in turn.
                    if (curdat.PrimaryLabel.equalsIgnoreCase(Common.Settings_Language)) {
                        mOverflow_Content.addView(mLanguageView);
                    } else if (curdat.PrimaryLabel.equalsIgnoreCase(Common.Settings_VideoQuality)) {
                        mOverflow_Content.addView(mVideoQualityView);
                    } else if (curdat.PrimaryLabel.equalsIgnoreCase(Common.Settings_Notifications)) {
                        mOverflow_Content.addView(mNotificationView);
                    } else if (curdat.PrimaryLabel.equalsIgnoreCase(Common.ContactDetails)) {
                        mOverflow_Content.addView(mContactDetailsView);
                    } else if (curdat.PrimaryLabel.equalsIgnoreCase(Common.Feedback)) {

                        // Feedback loads into mWebView, which CreateContactUsItems pointed at the
                        // WebView inside mFeedbackView.
                        mWebView.loadUrl("http://" + mLocalContext.getString(R.string.config_ip) + "/DialogMYTV/pages/feedback.jsp");
                        mOverflow_Content.addView(mFeedbackView);
                    } else if (curdat.PrimaryLabel.equalsIgnoreCase(Common.FAQs)) {

                        // The FAQ, indicator, privacy and about pages all load into mWebView and
                        // show mIndicatorView, which CreateHelpItems or CreateAboutItems inflated
                        // together with that WebView for the current category.
                        mWebView.loadUrl("http://" + mLocalContext.getString(R.string.config_ip) + "/DialogMYTV/pages/faqs.jsp");
                        resumeChildScrolling(mWebView);
                        mOverflow_Content.addView(mIndicatorView);
                        Analytics.getInstance().browseSettingsFAQScreen();
                    } else if (curdat.PrimaryLabel.equalsIgnoreCase(Common.Recharge)) {
                        mOverflow_Content.addView(mRechargeWalletView);
                    } else if (curdat.PrimaryLabel.equalsIgnoreCase(Common.Balance)) {
                        mOverflow_Content.addView(mbalanceView);
                    } else if (curdat.PrimaryLabel.equalsIgnoreCase(Common.Indicators)) {
                        mWebView.loadUrl("http://" + mLocalContext.getString(R.string.config_ip) + "/DialogMYTV/pages/indicators.jsp");
                        resumeChildScrolling(mWebView);
                        mOverflow_Content.addView(mIndicatorView);
                        Analytics.getInstance().browseSettingsIndicatorsScreen();
                    } else if (curdat.PrimaryLabel.equalsIgnoreCase(Common.PrivacyPolicy)) {
                        mWebView.loadUrl("http://" + mLocalContext.getString(R.string.config_ip) + "/DialogMYTV/pages/privacyPolicy.jsp");
                        resumeChildScrolling(mWebView);
                        mOverflow_Content.addView(mIndicatorView);
                        Analytics.getInstance().browseSettingsIndicatorsScreen();
                    } else if (curdat.PrimaryLabel.equalsIgnoreCase(Common.About)) {
                        mWebView.loadUrl("http://" + mLocalContext.getString(R.string.config_ip) + "/DialogMYTV/pages/aboutUs.jsp");
                        resumeChildScrolling(mWebView);
                        mOverflow_Content.addView(mIndicatorView);
                        Analytics.getInstance().browseSettingsAboutScreen();
                    }
                }
            }
        }

    }

    /**
     * Produces a pack's short and full descriptions and then calls prepareContentScreen. It
     * fetches the distinct service types, reuses a PackDetails cached in objectHolder's
     * fullpackdetailsmap under curdat.pitemId when present, and otherwise asks the engine for the
     * pack's services and groups them by type into numbered lists. Both no-data paths cache an
     * empty PackDetails, so GetPackDetails is not asked again for that pack.
     */
    public void fillPackDetails(final SettingsCarouselData curdat) {
        mPackContentNameDesc.setText("");

        // Counts services per SERVICE_TYPE_ID for the short summary; created per call and captured
        // by the nested callback.
        final HashMap<String, Integer> servicesCount = new HashMap<String, Integer>();

        mSgduEntgine.GetDistinctServiceTypes(new AptvEngineListener.ResultListener() {

            @Override
            public void ResultSet(List<HashMap<String, String>> serviceTypeList) {
                if (serviceTypeList != null && serviceTypeList.size() != 0) {

                    // Deduplicates type ids case-insensitively while keeping first-seen order,
                    // which sets the order of sections in the full description.
                    List<String> serviceTypes = new ArrayList<String>();
                    for (int i = 0; i < serviceTypeList.size(); i++) {
                        boolean itempresent = false;
                        for (int j = 0; j < serviceTypes.size(); j++) {
                            if (serviceTypes.get(j).equalsIgnoreCase(
                                    serviceTypeList.get(i).get("SERVICE_TYPE_ID"))) {
                                itempresent = true;
                                break;
                            }
                        }

                        if (itempresent == false) {
                            serviceTypes.add(serviceTypeList.get(i).get("SERVICE_TYPE_ID"));
                        }
                    }

                    // The cache lives in the shared objectHolder so it outlives this view; it is
                    // created on first use and put back after each insertion.
                    HashMap<String, PackDetails> fullpackdetailsMap = (HashMap<String, PackDetails>) sessionData
                            .getInstance().objectHolder.get("fullpackdetailsmap");

                    if (fullpackdetailsMap == null) {
                        fullpackdetailsMap = new HashMap<String, PackDetails>();
                    }

                    final HashMap<String, PackDetails> fullpackdetailsMapReadOnly = fullpackdetailsMap;

                    // The cache is keyed by purchase item id.
                    PackDetails localpackDetails = fullpackdetailsMapReadOnly.get(curdat.pitemId);

                    // Cache hit: no engine query and no progress bar, but prepareContentScreen
                    // still runs to build the option rows.
                    if (localpackDetails != null) {
                        mPackContentNameDesc.setText(localpackDetails.getShortdescription());
                        curdat.packshortdecription = localpackDetails.getShortdescription();
                        curdat.packlongdecription = localpackDetails.getFullDescription();
                        mPackContentMoreInfo.setTag(curdat);
                        prepareContentScreen(curdat);
                    } else {
                        // The progress bar shown here is cleared by prepareContentScreen's
                        // callbacks or by the empty branch below.
                        ShowProgressBar();
                        mSgduEntgine.GetPackDetails(curdat.pitemId, new AptvEngineListener.ResultListener() {

                            @Override
                            public void ResultSet(List<HashMap<String, String>> key_value) {
                                if (key_value != null && key_value.size() != 0) {
                                    String toDisplay = new String();
                                    String toShortDisplay = new String();

                                    // Builds the full text section by section in serviceTypes
                                    // order. For rows of types 1, 1 and 4 named A, B and C it
                                    // yields a newline, Live TV Channels:, a blank line, 1. A, 2.
                                    // B, then a newline, Videos:, a blank line and 1. C; other
                                    // types use their SERVICE_TYPE_NAME followed by a single
                                    // newline. Rows whose type is not in serviceTypes are skipped.
                                    for (int j = 0; j < serviceTypes.size(); j++) {
                                        boolean alreadyPrinted = false;
                                        int listcount = 0;
                                        for (int i = 0; i < key_value.size(); i++) {
                                            if (serviceTypes.get(j).equalsIgnoreCase(
                                                    key_value.get(i).get("SERVICE_TYPE_ID"))) {
                                                if (alreadyPrinted == false) {
                                                    toDisplay += "\n";
                                                    if (serviceTypes.get(j).equalsIgnoreCase("1")) {
                                                        toDisplay += "Live TV Channels:\n\n";
                                                    } else if (serviceTypes.get(j).equalsIgnoreCase("4")) {
                                                        toDisplay += "Videos:\n\n";
                                                    } else {
                                                        toDisplay += key_value.get(i).get(
                                                                "SERVICE_TYPE_NAME")
                                                                + ":\n";
                                                    }
                                                    alreadyPrinted = true;
                                                    listcount = 1;
                                                } else {
                                                    listcount++;
                                                }

                                                // Running count per type, read below for the short
                                                // summary; the rows of the example above end with
                                                // type 1 at 2 and type 4 at 1.
                                                if (servicesCount.get(key_value.get(i).get(
                                                        "SERVICE_TYPE_ID")) == null) {
                                                    servicesCount.put(key_value.get(i)
                                                            .get("SERVICE_TYPE_ID"), 1);
                                                } else {
                                                    int localserviceCount = servicesCount.get(key_value
                                                            .get(i).get("SERVICE_TYPE_ID"));
                                                    localserviceCount++;
                                                    servicesCount.put(
                                                            key_value.get(i).get("SERVICE_TYPE_ID"),
                                                            localserviceCount);
                                                }
                                                toDisplay += listcount + ". ";
                                                toDisplay += key_value.get(i).get("SERVICE_NAME");
                                                toDisplay += "\n";
                                            }
                                        }
                                    }

                                    // Maps type ids to the names used in the short summary; a type
                                    // missing from the map is printed as null by the string
                                    // concatenation.
                                    HashMap<String, String> serviceTypeName = (HashMap<String, String>) sessionData
                                            .getInstance().objectHolder.get("servicetypemodifiednames");

                                    // One entry per counted type, joined by commas once text
                                    // exists: counts of 2 and 1 give N1 2 Channels,N2 1 Channel
                                    // with N1 and N2 taken from the name map. The plural token is
                                    // used above one, and HashMap iteration decides the order of
                                    // entries.
                                    for (String key : servicesCount.keySet()) {
                                        String token = "Channel";
                                        if (servicesCount.get(key) > 1) {
                                            token = "Channels";
                                        }

                                        if (toShortDisplay.length() > 1) {
                                            toShortDisplay += ",";
                                        }

                                        toShortDisplay += serviceTypeName.get(key) + " "
                                                + servicesCount.get(key) + " " + token;
                                    }
                                    // Both texts are cached and copied onto the item, where
                                    // createMoreInfoPopUp reads them through the More Info tag.
                                    PackDetails packDetails = new PackDetails();
                                    packDetails.setFullDescription(toDisplay);
                                    packDetails.setShortdescription(toShortDisplay);

                                    // The same map instance is updated and put back, so later
                                    // calls of this method find the entry.
                                    fullpackdetailsMapReadOnly.put(curdat.pitemId, packDetails);

                                    sessionData.getInstance().objectHolder.put("fullpackdetailsmap",
                                            fullpackdetailsMapReadOnly);
                                    mPackContentNameDesc.setText(toShortDisplay);
                                    curdat.packshortdecription = toShortDisplay;
                                    curdat.packlongdecription = toDisplay;
                                    mPackContentMoreInfo.setTag(curdat);
                                    prepareContentScreen(curdat);
                                } else {
                                    PackDetails packDetails = new PackDetails();
                                    fullpackdetailsMapReadOnly.put(curdat.pitemId, packDetails);

                                    sessionData.getInstance().objectHolder.put("fullpackdetailsmap",
                                            fullpackdetailsMapReadOnly);
                                    prepareContentScreen(curdat);
                                    mPackContentMoreInfo.setTag(null);
                                    DismissProgressBar();
                                }
                            }
                        });
                    }
                } else {
                    // No service types at all is handled like a pack without services.
                    HashMap<String, PackDetails> fullpackdetailsMap = (HashMap<String, PackDetails>) sessionData
                            .getInstance().objectHolder.get("fullpackdetailsmap");

                    if (fullpackdetailsMap == null) {
                        fullpackdetailsMap = new HashMap<String, PackDetails>();
                    }

                    final HashMap<String, PackDetails> fullpackdetailsMapReadOnly = fullpackdetailsMap;
                    PackDetails packDetails = new PackDetails();
                    fullpackdetailsMapReadOnly.put(curdat.pitemId, packDetails);

                    sessionData.getInstance().objectHolder.put("fullpackdetailsmap",
                            fullpackdetailsMapReadOnly);
                    prepareContentScreen(curdat);
                    mPackContentMoreInfo.setTag(null);
                    DismissProgressBar();
                }
            }
        });
    }

    /**
     * Fetches the purchase options of a pack, the PURCHASE_DATA rows whose
     * PURCHASE_ITEM_REFERENCE_ID equals curdat.pitemId, and renders them with fillContentScreen,
     * caching the row list per pitemId in objectHolder's preparecontentScreen map. A cached list,
     * even an empty one, is rendered at once; a null result is not cached, so the next selection
     * queries again. Every path dismisses the progress bar.
     */
    public void prepareContentScreen(final SettingsCarouselData curdat) {
        HashMap<String, List<HashMap<String, String>>> preparecontentScreen = (HashMap<String, List<HashMap<String, String>>>) sessionData
                .getInstance().objectHolder.get("preparecontentScreen");

        if (preparecontentScreen == null) {
            preparecontentScreen = new HashMap<String, List<HashMap<String, String>>>();
        }

        final HashMap<String, List<HashMap<String, String>>> preparecontentScreenReadonly = preparecontentScreen;

        if (preparecontentScreenReadonly.get(curdat.pitemId) != null) {
            mPackContentDetails.removeAllViews();
            fillContentScreen(curdat, preparecontentScreenReadonly.get(curdat.pitemId));
            DismissProgressBar();
        } else {
            // Columns read by fillContentScreen and, through the row tags, by the subscribe
            // handler.
            List<String> purchasedatafieldnames = new ArrayList<String>();
            purchasedatafieldnames.add("PURCHASEDATA_ID_NAME");
            purchasedatafieldnames.add("DESCRIPTION");
            purchasedatafieldnames.add("PURCHASE_ITEM_REFERENCE_ID");
            purchasedatafieldnames.add("SUBSCRIPTION_PERIOD");
            purchasedatafieldnames.add("SUBSCRIPTION_TYPE");
            purchasedatafieldnames.add("TOU_TERMSOFUSETEXT");

            // Asynchronous query; its callback caches, renders and dismisses the progress bar.
            mSgduEntgine.GetCustomDetails("PURCHASE_DATA", curdat.pitemId,
                    "PURCHASE_ITEM_REFERENCE_ID", purchasedatafieldnames, new AptvEngineListener.ResultListener() {

                        @Override
                        public void ResultSet(List<HashMap<String, String>> contentList) {

                            if (contentList == null) {
                                DismissProgressBar();
                            } else {
                                preparecontentScreenReadonly.put(curdat.pitemId, contentList);

                                sessionData.getInstance().objectHolder.put("preparecontentScreen",
                                        preparecontentScreenReadonly);
                                // Clearing right before filling keeps one set of rows in the
                                // container even when this runs as a late callback.
                                mPackContentDetails.removeAllViews();
                                fillContentScreen(curdat, contentList);
                                DismissProgressBar();
                            }

                        }
                    });
        }

    }

    /**
     * Adds one row per purchase option to mPackContentDetails: an unsubscribe row for the option
     * the user holds, a subscribe row for every other. Each row's tag is a fresh
     * SettingsCarouselData carrying pitemId and pdataId, plus type and terms on subscribe rows,
     * for the subscribe handler. The loop also writes each row's values onto curdat, so afterwards
     * curdat holds those of the last row.
     */
    public void fillContentScreen(SettingsCarouselData curdat, List<HashMap<String, String>> contentRows) {
        // Cleared first so a pack without a subscribed option never keeps the previous pack's
        // unsubscribe permission.
        _unSubscribeFlag = false;
        _pdataIdFlag = null;
        for (int i = 0; i < contentRows.size(); i++) {
            curdat.pdataId = contentRows.get(i).get("PURCHASEDATA_ID_NAME");
            curdat.subscriptionType = contentRows.get(i).get("SUBSCRIPTION_TYPE");
            curdat.Termsandconditions = contentRows.get(i).get("TOU_TERMSOFUSETEXT");
            String period = new String();

            // ISO 8601 duration codes: P1M shows (Monthly), P7D (Weekly) and P1D (Daily); any
            // other or missing period leaves the suffix empty, so the name ends with a bare space.
            if (contentRows.get(i).get("SUBSCRIPTION_PERIOD") != null
                    && contentRows.get(i).get("SUBSCRIPTION_PERIOD").equalsIgnoreCase("P1M")) {
                period = "(Monthly)";
            } else if (contentRows.get(i).get("SUBSCRIPTION_PERIOD") != null
                    && contentRows.get(i).get("SUBSCRIPTION_PERIOD").equalsIgnoreCase("P7D")) {
                period = "(Weekly)";
            } else if (contentRows.get(i).get("SUBSCRIPTION_PERIOD") != null
                    && contentRows.get(i).get("SUBSCRIPTION_PERIOD").equalsIgnoreCase("P1D")) {
                period = "(Daily)";
            }

            // An unsubscribe row needs the item flagged subscribed and its subscribedpadata, set
            // by reCreateDataList, to equal this option's id; other options of a subscribed pack
            // get subscribe rows.
            if (curdat.isSubscribed != null && curdat.isSubscribed.equalsIgnoreCase("true")
                    && curdat.subscribedpadata != null) {
                if (curdat.subscribedpadata.equalsIgnoreCase(curdat.pdataId)) {
                    String message = new String();
                    long mEndTime = -1;
                    int mRemainingDays = -1;
                    // Remaining days come from the END_TIME of the item's SUBSCRIPTION_DETAILS;
                    // any exception is logged and leaves the message empty.
                    long mElapsedtime = AptvEngineUtils.getElapsedTime();
                    List<String> endTimeColumn = new ArrayList<String>();
                    endTimeColumn.add("END_TIME");
                    try {

                        // Synchronous engine lookup; only the first SUBSCRIPTION_DETAILS row for
                        // the item is used.
                        List<BaseFragment> endTimeList = mSgduEntgine.GetDetails("SUBSCRIPTION_DETAILS", "PITEM_REF_NAME", curdat.pitemId, endTimeColumn);
                        if (endTimeList != null && endTimeList.size() > 0) {
                            SubscriptionDetails subscriptionDetails = (SubscriptionDetails) endTimeList.get(0);
                            if (subscriptionDetails != null) {
                                mEndTime = subscriptionDetails.endTime;
                            }
                        }

                        if (mEndTime != -1) {
                            // The difference is divided by 86400, the seconds in a day, and
                            // truncated toward zero, so an end 200000 past the elapsed time gives
                            // 2; both values are handled as seconds.
                            mRemainingDays = (int) ((mEndTime - mElapsedtime) / (24 * 60 * 60));
                        }

                        // Only exactly 0 suppresses the text; the -1 default, kept when no
                        // END_TIME is found, is written into the message like any other count.
                        if (mRemainingDays != 0) {
                            message = mLocalContext.getString(R.string.UnsubscribeRemaningDaysMsg1) + "" + mRemainingDays +
                                    mLocalContext.getString(R.string.UnsubscribeRemaningDaysMsg2) +
                                    mLocalContext.getString(R.string.UnsubscribeRemaningDaysMsg3);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Rows are inflated fresh on every fill and never reused, so their widgets are
                    // looked up anew each time.
                    RelativeLayout mPackageUnsubscribeView = (RelativeLayout) mInflater.inflate(
                            R.layout.overflowmenu_packages_unsubscribe, null);
                    mPackageUnSubscribePdataname = (TextView) mPackageUnsubscribeView
                            .findViewById(R.id.pdata_name);
                    mPackageUnSubscribePdatadec = (TextView) mPackageUnsubscribeView
                            .findViewById(R.id.pdata_dec);
                    mPackageUnSubscribePdatadaysleft = (TextView) mPackageUnsubscribeView
                            .findViewById(R.id.pdata_daysleft);
                    mPackageUnSubscribePdatadaysleft.setText(message);

                    mPackageUnSubscribeButtonUNS = (Button) mPackageUnsubscribeView
                            .findViewById(R.id.unsubscribe);
                    mPackageUnSubscribePdataname
                            .setText(curdat.PrimaryLabel + " " + period);
                    mPackageUnSubscribePdatadec.setText(contentRows.get(i).get("DESCRIPTION"));

                    SettingsCarouselData tempdata = new SettingsCarouselData();
                    tempdata.PrimaryLabel = curdat.PrimaryLabel;
                    tempdata.isSubscribed = curdat.isSubscribed;
                    tempdata.pdataId = contentRows.get(i).get("PURCHASEDATA_ID_NAME");
                    tempdata.pitemId = curdat.pitemId;
                    mPackageUnsubscribeView.setTag(tempdata);
                    // The listener sits on the button only here, whereas subscribe rows take it on
                    // the whole row.
                    mPackageUnSubscribeButtonUNS.setTag(tempdata);
                    mPackageUnSubscribeButtonUNS.setOnClickListener(mOnclickListener);
                    mPackContentDetails.addView(mPackageUnsubscribeView);
                    resumeChildScrolling(mPackageUnsubscribeView);
                    // Records that this pack has an unsubscribable option and which one, for the
                    // check in the subscribe handler.
                    _unSubscribeFlag = true;
                    _pdataIdFlag = curdat.pdataId;
                } else {
                    LinearLayout mPackageSubscribeView = (LinearLayout) mInflater.inflate(
                            R.layout.overflowmenu_packages_subscribe, null);
                    mPackageSubscribePdataname = (TextView) mPackageSubscribeView
                            .findViewById(R.id.pdata_name);
                    mPackageSubscribePdatadec = (TextView) mPackageSubscribeView
                            .findViewById(R.id.pdata_dec);

                    mPackageSubscribePdataname
                            .setText(curdat.PrimaryLabel + " " + period);
                    mPackageSubscribePdatadec.setText(contentRows.get(i).get("DESCRIPTION"));
                    SettingsCarouselData tempdata = new SettingsCarouselData();
                    tempdata.PrimaryLabel = curdat.PrimaryLabel;
                    tempdata.isSubscribed = curdat.isSubscribed;
                    tempdata.pdataId = contentRows.get(i).get("PURCHASEDATA_ID_NAME");
                    tempdata.pitemId = curdat.pitemId;
                    tempdata.subscriptionType = contentRows.get(i).get("SUBSCRIPTION_TYPE");
                    tempdata.Termsandconditions = contentRows.get(i).get("TOU_TERMSOFUSETEXT");
                    mPackageSubscribeView.setTag(tempdata);
                    mPackageSubscribeView.setOnClickListener(mOnclickListener);
                    mPackContentDetails.addView(mPackageSubscribeView);
                    resumeChildScrolling(mPackageSubscribeView);
                }
            } else {
                LinearLayout mPackageSubscribeView = (LinearLayout) mInflater.inflate(
                        R.layout.overflowmenu_packages_subscribe, null);
                mPackageSubscribePdataname = (TextView) mPackageSubscribeView
                        .findViewById(R.id.pdata_name);
                mPackageSubscribePdatadec = (TextView) mPackageSubscribeView
                        .findViewById(R.id.pdata_dec);

                mPackageSubscribePdataname
                        .setText(curdat.PrimaryLabel + " " + period);
                mPackageSubscribePdatadec.setText(contentRows.get(i).get("DESCRIPTION"));
                SettingsCarouselData tempdata = new SettingsCarouselData();
                tempdata.PrimaryLabel = curdat.PrimaryLabel;
                tempdata.isSubscribed = curdat.isSubscribed;
                tempdata.pdataId = contentRows.get(i).get("PURCHASEDATA_ID_NAME");
                tempdata.pitemId = curdat.pitemId;
                tempdata.subscriptionType = contentRows.get(i).get("SUBSCRIPTION_TYPE");
                tempdata.Termsandconditions = contentRows.get(i).get("TOU_TERMSOFUSETEXT");
                mPackageSubscribeView.setTag(tempdata);
                mPackageSubscribeView.setOnClickListener(mOnclickListener);
                mPackContentDetails.addView(mPackageSubscribeView);
                resumeChildScrolling(mPackageSubscribeView);
            }
        }
    }


    /**
     * Resets state for a fresh display: portrait orientation, gallery shown, language check boxes
     * forgotten and the filter box unchecked. The listener is removed around setChecked so the
     * reset does not call showRequiredList.
     */
    public void cleanUp() {
        ((Activity) mLocalContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        enableNoContent(false);
        mLanguageCheckBoxlist.clear();
        mShowSubscribedChannelsckb.setOnCheckedChangeListener(null);
        mShowSubscribedChannelsckb.setChecked(false);
        mShowSubscribedChannelsckb.setOnCheckedChangeListener(mShowOnlyMyPackCheckListener);
    }

    /**
     * cleanUp runs before the base class's own load handling.
     */
    @Override
    public void viewDidLoad() {

        cleanUp();

        super.viewDidLoad();
    }

    @Override
    public void viewDidUnLoad() {
        super.viewDidUnLoad();
    }

    /**
     * Reports ready at once; this view's content arrives through loadwithDataList instead.
     */
    @Override
    public void load(StateData data) {
        viewReady(0);
    }

    /**
     * Entry point for a category. Null data reports -1 to viewReady; otherwise category and data
     * are stored, header widgets reset, the category's panes built and a new adapter bound to the
     * gallery. Default visibilities are set before the category dispatch because
     * CreatePackagesItems overrides them for Packages.
     */
    public void loadwithDataList(SettingsCarouselData data, String aCategory) {

        if (data == null) {
            viewReady(-1);
        } else {

            mGenrePopListArea.setVisibility(android.view.View.GONE);
            mGenreTitleArea.setVisibility(android.view.View.VISIBLE);


            mCategory = aCategory;

            mActualCarouselData = data;

            mShowSubscribedChannelsckb.setVisibility(android.view.View.INVISIBLE);
            mShowsubscribedchannelstv.setVisibility(android.view.View.INVISIBLE);

            // A category matching none of these builds no panes, so ItemSelected has nothing to
            // add.
            if (aCategory.equalsIgnoreCase(Common.Settings)) {
                CreateSettingItems();
            } else if (aCategory.equalsIgnoreCase(Common.Packages)) {
                CreatePackagesItems();
            } else if (aCategory.equalsIgnoreCase(Common.About)) {
                CreateAboutItems();
            } else if (aCategory.equalsIgnoreCase(Common.Contactus)) {
                CreateContactUsItems();
            }else if (aCategory.equalsIgnoreCase(Common.Help)) {
            CreateHelpItems();
        } else if (aCategory.equalsIgnoreCase(Common.Recharge)) {

            CreateWalletRecharge();

        } else if (aCategory.equalsIgnoreCase(Common.Balance)) {

            CreateBalanceEnquiery();

        }

            // The title shows the category string itself.
            mGenreTitle.setText(aCategory);
            // Gives the data set this view's inflater; showRequiredList passes the same inflater
            // to its filtered copy.
            data.SetInflater(mInflater);
            mListadapter = new CustomListAdapter(mLocalContext);
            mListadapter.setListObserver(null);
            mListadapter.setData(data);
            mListadapter.setLazyloader(mLazyLoading);
            mGallery.setAdapter(mListadapter);
            viewReady(0);
        }
    }

    /**
     * Inflates the language, video quality and notification panes and fills each one;
     * FillLanguages completes asynchronously, so its boxes can appear after the pane is shown.
     */
    private void CreateSettingItems() {
        //Languages Setup
        mLanguageView = (RelativeLayout) mInflater.inflate(R.layout.languagesetting, null);
        LinearLayout languagesLayout = (LinearLayout) mLanguageView.findViewById(R.id.languageslayout);
        mLanguagesScrollView = (ScrollView) mLanguageView.findViewById(R.id.langlistscrollview);

        FillLanguages(languagesLayout);

        //VideoQuality Setup
        mVideoQualityView = (RelativeLayout) mInflater.inflate(R.layout.videoqualitysetting, null);
        // FillVideoQualities reads mVideoQualityView, so the pane is inflated first.
        FillVideoQualities();
        mVideoQualityScrollView = (ScrollView) mVideoQualityView.findViewById(R.id.videoqualityscrollview);

        //Notification Settings
        mNotificationView = (RelativeLayout) mInflater.inflate(R.layout.notificationsetting, null);
        FillNotificationStatus();
    }

    /**
     * Shared by every WebView created here: it hides mWebView and shows the spinner while a page
     * loads and reverses that when loading finishes. It acts on the fields rather than on the view
     * passed in, so it affects whichever WebView was created most recently.
     */
    private WebViewClient webviewClient = new WebViewClient(){

        @Override
        public void onPageFinished(WebView view, String url) {
            if(mWebView != null)
            	mWebView.setVisibility(View.VISIBLE);
            if(mWebViewProgressBar != null)
            	mWebViewProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	if(mWebView != null)
        		mWebView.setVisibility(View.INVISIBLE);
        	if(mWebViewProgressBar != null)
        		mWebViewProgressBar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Inflates the web pane for Help and points mWebView and mWebViewProgressBar at its widgets,
     * with JavaScript enabled for the pages loaded there.
     */
    private void CreateHelpItems(){
        mIndicatorView = (RelativeLayout) mInflater.inflate(R.layout.help, null);
        mWebView = (WebView)mIndicatorView.findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebViewProgressBar = (ProgressBar)mIndicatorView.findViewById(R.id.webViewProgressBar);
        mWebView.setWebViewClient(webviewClient);
    }

    /**
     * Builds the contact actions pane and a separate web pane for feedback, leaving mWebView
     * pointing at the feedback WebView.
     */
    private void CreateContactUsItems(){
        //ContactDetails
        mContactDetailsView = (RelativeLayout) mInflater.inflate(R.layout.contactdetails, null);
        FillContactDeatils();
        mContactDetailsScrollView = (ScrollView)  mContactDetailsView.findViewById(R.id.contactdetailsscroll);

        //Feedback
        mFeedbackView = (RelativeLayout) mInflater.inflate(R.layout.help, null);
        mWebView = (WebView)mFeedbackView.findViewById(R.id.webView);
        mWebViewProgressBar = (ProgressBar)mFeedbackView.findViewById(R.id.webViewProgressBar);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(webviewClient);
    }

    /**
     * Inflates the web pane for About exactly as CreateHelpItems does.
     */
    private void CreateAboutItems(){
        mIndicatorView = (RelativeLayout) mInflater.inflate(R.layout.help, null);
        mWebView = (WebView)mIndicatorView.findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebViewProgressBar = (ProgressBar)mIndicatorView.findViewById(R.id.webViewProgressBar);
        mWebView.setWebViewClient(webviewClient);
    }

    /**
     * Reports a subscription reply. A non-200 networkErrCode shows a network alert; a null reply
     * records a failed payment and shows a subscription alert; otherwise responseCode 0 shows
     * success and records a payment, and any other code shows Common's error text. Only non-null
     * replies refresh state through reCreateDataList, and every path dismisses the progress bar.
     */
    public void delayedSubscriptionResponseParsing(AptvSubscriptionEnquiryResult data, final SettingsCarouselData curdata) {
        // The network check runs first but only on a non-null reply, so data is never dereferenced
        // when null.
        if (data != null && data.networkErrCode != 200) {

            ((MainActivity) mLocalContext).ShowAlert(
                    mLocalContext.getString(R.string.NetworkError),
                    mLocalContext.getString(R.string.couldnotconnect),
                    mLocalContext.getString(R.string.oktest),
                    -1,
                    false
            );
            DismissProgressBar();
        } else {
            if (data == null) {
                Analytics.getInstance().payments(
                        false,
                        curdata.PrimaryLabel,
                        curdata.decription
                );

                ((MainActivity) mLocalContext).ShowAlert(
                        mLocalContext.getString(R.string.Subscription),
                        mLocalContext.getString(R.string.subscriptionproblem),
                        mLocalContext.getString(R.string.oktest),
                        -1,
                        false
                );
                DismissProgressBar();
            } else {
                if (data.responseCode == 0) {
                    Toast toast = Toast
                            .makeText(
                                    mLocalContext,
                                    (curdata.PrimaryLabel
                                            + " " + ((MainActivity) mLocalContext)
                                            .getString(R.string.SuccesfullySubscribed)),
                                    Toast.LENGTH_LONG
                            );
                    toast.show();
                    Analytics.getInstance().payments(
                            true,
                            curdata.PrimaryLabel,
                            curdata.decription
                    );
                } else {
                    Toast.makeText(
                            mLocalContext,
                            Common.GetErrorMessage(mLocalContext, data.responseCode),
                            Toast.LENGTH_SHORT
                    ).show();
                }

                // Refreshes after any non-null reply, whatever its responseCode.
                reCreateDataList();

                // Unchecks the filter without firing its listener, because reCreateDataList has
                // just put the full list back in the adapter.
                mShowSubscribedChannelsckb
                        .setOnCheckedChangeListener(null);
                mShowSubscribedChannelsckb.setChecked(false);
                mShowSubscribedChannelsckb
                        .setOnCheckedChangeListener(mShowOnlyMyPackCheckListener);

                DismissProgressBar();
            }
        }
    }
    /**
     * Sends a subscribe request for curdata's pitemId and pdataId to the session's subscription
     * URL, adding the mode and a uType chosen from AppApplication's user-type flag; mode 2 for a
     * non-flagged user appends ?mode=2&uType=OTT_USER. With networkChanged true, Wi-Fi is switched
     * on before the reply is parsed.
     */
    public void delayedSubscriptionRequest(final SettingsCarouselData curdata, final boolean networkChanged){

        String url = sessionData.getInstance().subscriptionRequestUrl + "?mode="
                + sessionData.getInstance().mode;

        if (!AppApplication.isDialogUser) {
            url = url + "&uType=OTT_USER";
        } else {
            url = url + "&uType=DIALOG_USER";
        }

        mSubscriptionImpl.sendSubscriptionRequest(
                curdata.pitemId,
                curdata.pdataId,
                url,
                null,
                new AptvSubscriptionListener.SubscriptionListener() {

                    @Override
                    public void subscriptionResponse(final AptvSubscriptionEnquiryResult data) {

                        // Parsing waits for the Wi-Fi switch callback, so the reply is handled
                        // only after the network change.
                        if (networkChanged) {
                            NetworkManager nm = new NetworkManager(mLocalContext);
                            nm.switchonWifi(new NetworkManager.OnWiFiStatusChangeListener() {
                                @Override
                                public void OnChangeListener(int value) {
                                    delayedSubscriptionResponseParsing(data, curdata);
                                }
                            });
                        } else {
                            delayedSubscriptionResponseParsing(data, curdata);
                        }
                    }
                }
        );
    }

    /**
     * Sends an unsubscribe request for curdata's pitemId with the same URL parameters and the same
     * Wi-Fi handling as delayedSubscriptionRequest.
     */
    public void delayedUnsubscriptionRequest(final SettingsCarouselData curdata, final boolean networkChanged){

        String url = sessionData.getInstance().unSubscriptionRequestUrl + "?mode="
                + sessionData.getInstance().mode;

        if (!AppApplication.isDialogUser) {
            url = url + "&uType=OTT_USER";
        } else {
            url = url + "&uType=DIALOG_USER";
        }

        mSubscriptionImpl.sendUnSubscriptionRequest(
                curdata.pitemId,
                url,
                null,
                new AptvSubscriptionListener.UnsubcriptionListener() {

                    @Override
                    public void unsubscriptionResponse(final AptvUnsubscriptionEnquiryResult data) {

                        if (networkChanged) {
                            NetworkManager nm = new NetworkManager(mLocalContext);
                            nm.switchonWifi(new NetworkManager.OnWiFiStatusChangeListener() {
                                @Override
                                public void OnChangeListener(int value) {
                                    delayedUnsubscriptionResponseParsing(data, curdata);
                                }
                            });
                        } else {
                            delayedUnsubscriptionResponseParsing(data, curdata);
                        }
                    }
                }
        );
    }

    /**
     * Reports an unsubscription reply: a network alert for a non-200 networkErrCode, a failed
     * payment and an alert for null, and for any other reply a success toast and payment event on
     * responseCode 0, then reCreateDataList and a silent reset of the filter box. Non-zero codes
     * show no message.
     */
    public void delayedUnsubscriptionResponseParsing(AptvUnsubscriptionEnquiryResult data, final SettingsCarouselData curdata) {
        if (data != null) {
            Log.i("NM", "arg0.responseCode  :" + data.responseCode);
        }
        if (data != null && data.networkErrCode != 200) {
            DismissProgressBar();
            ((MainActivity) mLocalContext).ShowAlert(
                    mLocalContext.getString(R.string.NetworkError),
                    mLocalContext.getString(R.string.couldnotconnect),
                    mLocalContext.getString(R.string.oktest),
                    -1,
                    false
            );
        } else {
            if (data == null) {
                Analytics.getInstance().payments(
                        false,
                        curdata.PrimaryLabel,
                        curdata.decription
                );

                ((MainActivity) mLocalContext).ShowAlert(
                        mLocalContext.getString(R.string.Unsubscription),
                        mLocalContext.getString(R.string.Unsubscriptionproblem),
                        mLocalContext.getString(R.string.oktest),
                        -1,
                        false
                );
            } else {
                if (data.responseCode == 0) {
                    Analytics.getInstance().payments(
                            true,
                            curdata.PrimaryLabel,
                            curdata.decription
                    );

                    Toast toast = Toast
                            .makeText(
                                    mLocalContext,
                                    (curdata.PrimaryLabel
                                            + ((MainActivity) mLocalContext)
                                            .getString(R.string.UnsubscriptionSucess)),
                                    Toast.LENGTH_LONG
                            );

                    toast.show();
                }

                reCreateDataList();

                mShowSubscribedChannelsckb
                        .setOnCheckedChangeListener(null);
                mShowSubscribedChannelsckb.setChecked(false);
                mShowSubscribedChannelsckb
                        .setOnCheckedChangeListener(mShowOnlyMyPackCheckListener);
                DismissProgressBar();
            }
        }
    }

    /**
     * Builds the recharge pane from the promo-code layout. A tap accepts only a 12-character code
     * containing none of the listed punctuation, symbols or spaces and then runs getcodeTask to
     * send it off the UI thread; anything else gets a validation toast.
     */
    private void CreateWalletRecharge() {
        //WalletRecharge
        mRechargeWalletView = (RelativeLayout) mInflater.inflate(R.layout.promocodesettings, null);
        mWalletRechargeActivate = (Button) mRechargeWalletView.findViewById(R.id.promocodeactivate);
        mWalletRechargeInput = (EditText) mRechargeWalletView.findViewById(R.id.promocode);


        mWalletRechargeActivate.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {

                rechargeCouponCode = mWalletRechargeInput.getText().toString();
                // ABCD12345678 passes; ABCD-1234-56 is the right length but fails on the hyphen,
                // and an 11-character code fails here.
                if (rechargeCouponCode != null && rechargeCouponCode.length() == 12) {
                    if (rechargeCouponCode.length() > 0) {
                        if (!rechargeCouponCode.contains("!")
                                && !rechargeCouponCode.contains("@")
                                && !rechargeCouponCode.contains("#")
                                && !rechargeCouponCode.contains("$")
                                && !rechargeCouponCode.contains("%")
                                && !rechargeCouponCode.contains("&")
                                && !rechargeCouponCode.contains("?")
                                && !rechargeCouponCode.contains("/")
                                && !rechargeCouponCode.contains("_")
                                && !rechargeCouponCode.contains("\"")
                                && !rechargeCouponCode.contains("'")
                                && !rechargeCouponCode.contains("(")
                                && !rechargeCouponCode.contains(")")
                                && !rechargeCouponCode.contains("-")
                                && !rechargeCouponCode.contains("+")
                                && !rechargeCouponCode.contains(";")
                                && !rechargeCouponCode.contains(":")
                                && !rechargeCouponCode.contains(",")
                                && !rechargeCouponCode.contains(" ")
                                && !rechargeCouponCode.contains(".")
                                && !rechargeCouponCode.contains("~")
                                && !rechargeCouponCode.contains("`")
                                && !rechargeCouponCode.contains("^")
                                && !rechargeCouponCode.contains("=")
                                && !rechargeCouponCode.contains("]")
                                && !rechargeCouponCode.contains("[")
                                && !rechargeCouponCode.contains("{")
                                && !rechargeCouponCode.contains("}")
                                && !rechargeCouponCode.contains("|")
                                && !rechargeCouponCode.contains("<")
                                && !rechargeCouponCode.contains(">")) {

                            // A new task instance on every tap, since an AsyncTask can execute
                            // only once.
                            new getcodeTask().execute();

                        } else {
                            Toast.makeText(mLocalContext, "Please enter valid Code",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mLocalContext, "Please enter valid Code",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mLocalContext, "Please enter valid Code",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Builds the balance pane and at once requests the wallet balance for the session's msisdn; a
     * reply starting with SUCCESS is split on semicolons and its second token shown. Points
     * mWalletRechargeInput at the balance TextView.
     */
    private void CreateBalanceEnquiery() {
        //Balance
        mbalanceView = (RelativeLayout) mInflater.inflate(R.layout.balance_enquirysettings, null);
        mWalletRechargeInput = (TextView) mbalanceView.findViewById(R.id.balance);

        String verifywalleturl = "http://" + mLocalContext.getString(R.string.config_ip) + "/DialogOTTCharger/WalletBalanceChecker?msisdn="
                        + sessionData.getInstance().msisdn;

        // Asynchronous GET; the listener below fills the balance view when the reply arrives.
        AsyncStringRequest asyncStringRequest = new AsyncStringRequest(verifywalleturl);
        asyncStringRequest.execute();
        asyncStringRequest.setOnResponseListener(new AsyncStringRequest.ResponseListener() {
            @Override
            public void setStringData(String response) {

                // A reply not starting with SUCCESS leaves the balance view unchanged.
                if (response.startsWith("SUCCESS")) {
                    StringTokenizer stringTokenizer = new StringTokenizer(response, ";");
                    // Each pass consumes three tokens, so SUCCESS;150;x shows 150.
                    while (stringTokenizer.hasMoreElements()) {
                        responseOfBalanceEnquiry = stringTokenizer.nextElement().toString();
                        responseOfBalanceEnquirya = stringTokenizer.nextElement().toString();
                        mWalletRechargeInput.setText(responseOfBalanceEnquirya.toString());
                        responseOfBalanceEnquiryb = stringTokenizer.nextElement().toString();
                    }
                }
            }
        });
    }

    /**
     * Performs the balance request synchronously over HttpURLConnection and returns the body, or
     * null after an IOException; it blocks, so Android requires it to run off the main thread.
     */
    private String walletsencoderequest() {

        String walletsencoderequesturl = "http://" + mLocalContext.getString(R.string.config_ip) + "/DialogOTTCharger/WalletBalanceChecker?msisdn="
                + sessionData.getInstance().msisdn;

        Log.i("NM", "walletsencoderequesturl  :" + walletsencoderequesturl);
        // Spaces are percent-encoded by hand because URL does not escape them; every other
        // character passes unchanged.
        walletsencoderequesturl = walletsencoderequesturl.replaceAll(" ", "%20");

        URL url = null;
        try {
            url = new URL(walletsencoderequesturl);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Waits up to 60000 ms for the connection to open.
        conn.setConnectTimeout(60000);
        conn.setRequestProperty("aContentType", "application/x-www-form-urlencoded");
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);

        try {
            // getInputStream performs the request; an HTTP error status makes it throw an
            // IOException, which is reported as null.
            walletsencoderequesturlResponse = readInputStreamAsString(conn.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            walletsencoderequesturlResponse = null;
            Log.i("NM", "walletsencoderequesturlResponse  Exception");
        }

        return walletsencoderequesturlResponse;

    }

    /**
     * Builds the Packages panes and handlers: shows the genre popup area and the subscribed-only
     * filter, inflates the pack and promo panes, wires the More Info icon, creates
     * mOnclickListener and validates promo codes before promosubscriptionrequest. It must run
     * before fillContentScreen or createMoreInfoPopUp attach mOnclickListener.
     */
    private void CreatePackagesItems() {
        mGenrePopListArea.setVisibility(android.view.View.VISIBLE);
        mShowSubscribedChannelsckb.setVisibility(android.view.View.VISIBLE);
        mShowsubscribedchannelstv.setVisibility(android.view.View.VISIBLE);
        mGenreTitleArea.setVisibility(android.view.View.GONE);

        mPackageView = (RelativeLayout) mInflater.inflate(R.layout.overflowmenu_packages, null);

        mpromosectionView = (RelativeLayout) mInflater.inflate(R.layout.promocodesettings, null);
        mPackContentImage = (ImageView) mPackageView.findViewById(R.id.pack_image);
        mPackContentName = (TextView) mPackageView.findViewById(R.id.pack_name);
        mPackContentNameDesc = (TextView) mPackageView.findViewById(R.id.pack_dec);

        mPackContentMoreInfo = (ImageView) mPackageView.findViewById(R.id.pack_more_image);
        mPackContentDetails = (LinearLayout) mPackageView.findViewById(R.id.pack_dat_details);
        mPackContentDetails_Scroll = (ScrollView) mPackageView
                .findViewById(R.id.pack_dat_details_scroll);

        mPackContentMoreInfo.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {

                // A null tag means fillPackDetails found no services for this pack.
                if (v.getTag() == null) {
                    Toast toast = Toast
                            .makeText(
                                    mLocalContext,
                                    ("No information available for the selected pack"),
                                    Toast.LENGTH_LONG
                            );
                    toast.show();
                } else {
                    SettingsCarouselData curdata = (SettingsCarouselData) v.getTag();
                    if (curdata != null) {
                        createMoreInfoPopUp(curdata);
                    }
                }
            }
        });

        // Subscribe

        mOnclickListener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                // The tag is a row copy from fillContentScreen or the item itself from
                // createMoreInfoPopUp. An unsubscribed item goes to subscription; otherwise
                // unsubscription is offered only for the option recorded in _pdataIdFlag.
                final SettingsCarouselData curdata = (SettingsCarouselData) v.getTag();
                if (curdata != null) {
                    DismissPopup();
                    // isSubscribed must be non-null for the subscribe path; a null value falls
                    // through to the unsubscribe check.
                    if (curdata.isSubscribed != null
                            && !curdata.isSubscribed.equalsIgnoreCase("true")) {

                        // Three paths by subscriptionType: null goes through the Wi-Fi handling
                        // further down, a value other than 0 first needs a consent reply, and 0
                        // goes straight to terms or the request.
                        if (curdata.subscriptionType != null) {

                            if (curdata.subscriptionType != null
                                    && !curdata.subscriptionType.equalsIgnoreCase("0")) {

                                // While the terms dialog is open, consent counts as granted;
                                // showTermsofuseText then ignores the repeat because of the same
                                // flag.
                                if (termsDialogVisible) {
                                    consentURLRequestResponse = "SUCCESS";
                                } else {

                                    // The consent call returns its reply directly, which is tested
                                    // right below.
                                    consentURLRequestResponse = Common.sendConsentURLRequest(curdata.pitemId, curdata.pdataId);
                                }

                                DismissProgressBar();
                                // No consent reply: the user gets an alert and no subscription is
                                // sent.
                                if (consentURLRequestResponse == null) {

                                    ((MainActivity) mLocalContext).ShowAlert(
                                            "Alert",
                                            mLocalContext.getString(R.string.RequestResponseMsg2),
                                            mLocalContext.getString(R.string.oktest),
                                            -1,
                                            false
                                    );
                                } else if (consentURLRequestResponse != null
                                        && consentURLRequestResponse.startsWith("SUCCESS")) {

                                    // An option with terms shows them first; the subscription is
                                    // then sent only from the terms dialog's OK.
                                    if (curdata.Termsandconditions != null) {
                                        showTermsofuseText(curdata);
                                    } else {
                                        ShowProgressBar();
                                        delayedSubscriptionRequest(curdata, false);

                                    }
                                } else if (consentURLRequestResponse != null
                                        && consentURLRequestResponse.startsWith("FAILED")) {

                                    // Each pass takes two tokens and keeps the second, so
                                    // FAILED;Not eligible shows Not eligible.
                                    StringTokenizer stringTokenizer = new StringTokenizer(
                                            consentURLRequestResponse, ";");
                                    while (stringTokenizer.hasMoreElements()) {
                                        stringTokenizer.nextElement().toString();
                                        responseValue = stringTokenizer.nextElement().toString();
                                    }

                                    // Every popup is closed before the toast appears.
                                    DismissAllPopup();
                                    Toast.makeText(mLocalContext, "" + responseValue,
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                DismissProgressBar();
                                if (curdata.Termsandconditions != null) {
                                    showTermsofuseText(curdata);
                                } else {
                                    ShowProgressBar();
                                    delayedSubscriptionRequest(curdata, false);
                                }
                            }
                        } else {
                            // With the wifi approach and connectivity value 2, a known msisdn
                            // sends at once but with networkChanged true, so Wi-Fi is switched on
                            // after the reply; without an msisdn Wi-Fi is switched off first and
                            // the server address reset from config_ip before sending.
                            ShowProgressBar();

                            if (mLocalContext.getString(R.string.approach).equalsIgnoreCase("wifi")) {
                                if (Common.connectivityValue(mLocalContext) == 2) {
                                    if (sessionData.getInstance().msisdn != null) {
                                        delayedSubscriptionRequest(curdata, true);
                                    } else {
                                        NetworkManager nm = new NetworkManager(mLocalContext);
                                        nm.switchoffWifi(new NetworkManager.OnWiFiStatusChangeListener() {
                                            @Override
                                            public void OnChangeListener(int value) {

                                                try {
                                                    // A failure to reset the server address is ignored
                                                    // so the request still goes out.
                                                    sessionData.getInstance().setSguIp(mLocalContext.getString(R.string.config_ip));
                                                } catch (Exception e) {

                                                }
                                                delayedSubscriptionRequest(curdata, true);
                                            }
                                        });
                                    }
                                } else {
                                    delayedSubscriptionRequest(curdata, false);
                                }

                            } else {
                                delayedSubscriptionRequest(curdata, false);
                            }
                        }
                    } else if (_unSubscribeFlag && curdata.pdataId.equalsIgnoreCase(_pdataIdFlag)) {

                        showConfirmationDialog(curdata);

                    }
                }
            }
        };


        mPromoActivate = (Button) mpromosectionView.findViewById(R.id.promocodeactivate);
        mPromoInput = (EditText) mpromosectionView.findViewById(R.id.promocode);

        // Same character filter as the recharge code but with any non-zero length; requestData is
        // passed as null.
        mPromoActivate.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                String value = mPromoInput.getText().toString();
                if (value.length() > 0) {
                    if (!value.contains("!") && !value.contains("@") && !value.contains("#")
                            && !value.contains("$") && !value.contains("%") && !value.contains("&")
                            && !value.contains("?") && !value.contains("/") && !value.contains("_")
                            && !value.contains("\"") && !value.contains("'")
                            && !value.contains("(") && !value.contains(")")
                            && !value.contains("-") && !value.contains("+") && !value.contains(";")
                            && !value.contains(":") && !value.contains(",") && !value.contains(" ")
                            && !value.contains(".") && !value.contains("~") && !value.contains("`") && !value.contains("^")
                            && !value.contains("=") && !value.contains("]") && !value.contains("[")
                            && !value.contains("{") && !value.contains("}") && !value.contains("|")
                            && !value.contains("<") && !value.contains(">")) {

                        promosubscriptionrequest(value, null);
                    } else {
                        Toast.makeText(mLocalContext, "Please enter valid Code", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(mLocalContext, "Please enter valid Code", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    /**
     * Asks before unsubscribing, reusing the version-update dialog layout with new texts.
     * UnsubDialogVisible blocks a second dialog, and the dialog cannot be cancelled by back or
     * outside taps, so only its buttons clear the flag. On OK the unsubscription is sent,
     * switching Wi-Fi off first under the same rule as showTermsofuseText.
     */
    public void showConfirmationDialog(final SettingsCarouselData curdata) {
        try {
            if (UnsubDialogVisible == false) {
                UnsubDialogVisible = true;
                final Dialog dialog = new Dialog(mLocalContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.versionupdate);

                Button okButton = (Button) dialog.findViewById(R.id.okButton);
                Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);

                okButton.setText("Ok");
                cancelButton.setText("Cancel");

                TextView titletext = (TextView) dialog.findViewById(R.id.titletext);
                titletext.setText("Confirmation");

                TextView tipText = (TextView) dialog.findViewById(R.id.tipText);
                tipText.setText("Do you Really want to Unsubscribe ?");

                okButton.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View view) {
                        try {
                            dialog.dismiss();
                            UnsubDialogVisible = false;
                            // Wi-Fi is switched off only when both string resources ask for it and
                            // connectivity value is 2; otherwise the request goes out on the
                            // current network with networkChanged false.
                            if (mLocalContext.getString(R.string.approach).equalsIgnoreCase("wifi") &&
                                    mLocalContext.getString(R.string.switchnetwork).equalsIgnoreCase("true")) {
                                if (Common.connectivityValue(mLocalContext) == 2) {
                                    NetworkManager nm = new NetworkManager(mLocalContext);
                                    nm.switchoffWifi(new NetworkManager.OnWiFiStatusChangeListener() {
                                        @Override
                                        public void OnChangeListener(int value) {

                                            try {
                                                sessionData.getInstance().setSguIp(mLocalContext.getString(R.string.config_ip));
                                            } catch (Exception e) {

                                            }
                                            delayedUnsubscriptionRequest(curdata, true);
                                        }
                                    });
                                } else {
                                    delayedUnsubscriptionRequest(curdata, false);
                                }
                            } else {
                                delayedUnsubscriptionRequest(curdata, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View v) {

                        DismissProgressBar();

                        UnsubDialogVisible = false;
                        dialog.dismiss();
                    }
                });

                dialog.setCancelable(false);

                dialog.show();
            }
        } catch (Exception e) {
            UnsubDialogVisible = false;
            e.printStackTrace();
        }
    }

    /**
     * Shows an option's terms of use and subscribes on OK, with Wi-Fi switched off first when both
     * the approach and switchnetwork resources ask for it and connectivity value is 2.
     * termsDialogVisible blocks a second dialog and is cleared by either button.
     */
    public void showTermsofuseText(final SettingsCarouselData curdata) {
        try {
            if (termsDialogVisible == false) {
                termsDialogVisible = true;
                final Dialog dialog = new Dialog(mLocalContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.versionupdate);

                Button okButton = (Button) dialog.findViewById(R.id.okButton);
                Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);

                okButton.setText("Ok");
                cancelButton.setText("Cancel");

                TextView titletext = (TextView) dialog.findViewById(R.id.titletext);
                titletext.setText(Common.Termsoftext);

                TextView tipText = (TextView) dialog.findViewById(R.id.tipText);
                tipText.setText(curdata.Termsandconditions);

                okButton.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View view) {
                        try {
                            dialog.dismiss();
                            // The progress bar shown here stays up until the reply handler
                            // dismisses it.
                            ShowProgressBar();
                            termsDialogVisible = false;
                            if (mLocalContext.getString(R.string.approach).equalsIgnoreCase("wifi") &&
                                    mLocalContext.getString(R.string.switchnetwork).equalsIgnoreCase("true")) {
                                if (Common.connectivityValue(mLocalContext) == 2) {
                                    NetworkManager nm = new NetworkManager(mLocalContext);
                                    nm.switchoffWifi(new NetworkManager.OnWiFiStatusChangeListener() {
                                        @Override
                                        public void OnChangeListener(int value) {

                                            try {
                                                sessionData.getInstance().setSguIp(mLocalContext.getString(R.string.config_ip));
                                            } catch (Exception e) {

                                            }
                                            delayedSubscriptionRequest(curdata, true);
                                        }
                                    });
                                } else {
                                    delayedSubscriptionRequest(curdata, false);
                                }
                            } else {
                                delayedSubscriptionRequest(curdata, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(android.view.View v) {
                        DismissProgressBar();

                        termsDialogVisible = false;
                        dialog.dismiss();
                    }
                });

                dialog.setCancelable(false);

                dialog.show();
            }
        } catch (Exception e) {
            termsDialogVisible = false;
            e.printStackTrace();
        }
    }

    /**
     * Opens a popup with the pack's name, short description and full service list from
     * fillPackDetails. For a subscribed pack the button just closes it; otherwise it goes to
     * mOnclickListener with the item itself as tag, whose pdataId, subscriptionType and terms are
     * those fillContentScreen copied from the last purchase option.
     */
    protected void createMoreInfoPopUp(SettingsCarouselData curdata) {

        android.view.View popupView = mInflater.inflate(R.layout.packdetails, null);
        Button sendSub = (Button) popupView.findViewById(R.id.subscribe);
        TextView packname = (TextView) popupView.findViewById(R.id.packname);
        packname.setText(curdata.PrimaryLabel);

        TextView packdec = (TextView) popupView.findViewById(R.id.packdec);
        packdec.setText(curdata.packshortdecription);

        sendSub.setTag(curdata);

        if (curdata.isSubscribed != null && curdata.isSubscribed.equalsIgnoreCase("true")) {
            sendSub.setText("OK");
            sendSub.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View v) {
                    DismissPopup();
                }
            });
        } else {
            sendSub.setOnClickListener(mOnclickListener);
        }

        // The full text goes into the title of one inner item, which gets one item row and is
        // added to the popup's list.
        android.view.View inneritem1 = mInflater.inflate(R.layout.packdetails_inner, null);
        LinearLayout inneritem = (LinearLayout) popupView.findViewById(R.id.detailedlist);
        TextView tv = (TextView) inneritem1.findViewById(R.id.itemtitle);
        tv.setText(curdata.packlongdecription);
        LinearLayout items = (LinearLayout) inneritem1.findViewById(R.id.detailedlist);

        android.view.View inneritem_text = mInflater.inflate(R.layout.packdetails_inner_item, null);

        TextView view1 = (TextView) inneritem_text.findViewById(R.id.itemservicename);

        items.addView(inneritem_text);

        inneritem.addView(inneritem1);

        LaunchMainPopup(popupView, null);
    }

    /**
     * Collects the distinct audio languages of the SERVICES table asynchronously and adds one
     * check box per language to parentlayout, preceded by an all-languages box when there are at
     * least two. The header language from sessionData comes first, the others follow in sorted
     * order, and each box stores its setting through Common.putLangaugeSettings with its text as
     * key.
     */
    private void FillLanguages(final LinearLayout parentlayout) {

        List<String> columnNames = new ArrayList<String>();
        columnNames.add("LANGAUGE");

        // Asynchronous; the check boxes are added when this callback runs.
        mSgduEntgine.GetDetailsAsync("SERVICES", columnNames, null, null, new AptvEngineListener.DetailsListener() {

            @Override
            public void Details(List<BaseFragment> fragments) {

                if (fragments != null) {
                    HashMap<String, String> languagemap = new HashMap<String, String>();
                    List<String> languageList = new ArrayList<String>();
                    for (BaseFragment fragment : fragments) {
                        ServiceFragment serviceInfo = (ServiceFragment) fragment;
                        // Using the language as map key removes duplicates; a null language
                        // becomes a null key, skipped below.
                        languagemap.put(serviceInfo.audioLanguage, serviceInfo.audioLanguage);
                    }

                    for (Map.Entry<String, String> lang : languagemap.entrySet()) {
                        if (lang.getKey() != null) {
                            languageList.add(lang.getKey());
                        }
                    }

                    // String's natural order is case-sensitive, so names starting with uppercase
                    // letters sort before lowercase ones.
                    Collections.sort(languageList);
                    // The all-languages box is offered only with two or more languages.
                    if (languageList.size() > 1) {
                        LinearLayout checkboxLayout = (LinearLayout) mInflater.inflate(
                                R.layout.aptvcheckbox, null);
                        CheckBox checkbox = (CheckBox) checkboxLayout.findViewById(R.id.checkbox);
                        resumeChildScrolling(checkbox);
                        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                                         boolean isChecked) {

                                if (buttonView != null) {
                                    Common.putLangaugeSettings((String) buttonView.getText(), isChecked);
                                }

                                // Toggling all sets every box in the list, and each box's own
                                // listener then stores its setting; the all box itself is not in
                                // the list.
                                for (CheckBox box : mLanguageCheckBoxlist) {
                                    box.setChecked(isChecked);
                                }
                            }
                        });

                        checkbox.setText(Common.ALLLANGUAGE);
                        // setChecked runs after the listener is attached, so restoring a checked
                        // state fires it, storing the same value and setting every box already in
                        // mLanguageCheckBoxlist.
                        checkbox.setChecked(Common.getLangaugeStatus(Common.ALLLANGUAGE));
                        parentlayout.addView(checkboxLayout);
                    }

                    boolean matchFound = false;
                    int matchIndex = 0;
                    /* Find and add the header language first */
                    int i = 0;
                    // Case-insensitive match against headerLang, so english matches English;
                    // matchIndex is meaningful only when matchFound is true.
                    for (i = 0; i < languageList.size(); i++) {
                        if (languageList.get(i).toLowerCase()
                                .equalsIgnoreCase(sessionData.getInstance().headerLang)) {
                            matchFound = true;
                            matchIndex = i;
                            break;
                        }
                    }
                    if (matchFound) {
                        String lang = languageList.get(matchIndex);
                        if (sessionData.getInstance().enableDebugLogs)
                            Log.e("ContentView",
                                    "found match for the " + sessionData.getInstance().headerLang);
                        LinearLayout checkboxLayout = (LinearLayout) mInflater.inflate(
                                R.layout.aptvcheckbox, null);
                        CheckBox checkbox = (CheckBox) checkboxLayout.findViewById(R.id.checkbox);
                        resumeChildScrolling(checkbox);
                        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                                         boolean isChecked) {

                                if (buttonView != null) {
                                    Common.putLangaugeSettings((String) buttonView.getText(), isChecked);
                                    // Only the header-language box reports an analytics event.
                                    Analytics.getInstance().eventLanguageSettingsItemChanged(
                                            (String) buttonView.getText(), isChecked);
                                }

                            }
                        });

                        mLanguageCheckBoxlist.add(checkbox);
                        checkbox.setText(lang);
                        checkbox.setChecked(Common.getLangaugeStatus(lang));
                        parentlayout.addView(checkboxLayout);
                    }

                    // Second pass adds the remaining languages, skipping the one already placed
                    // first.
                    for (i = 0; i < languageList.size(); i++) {
                        /* Add only those languages which are not already added! */
                        if (matchFound && (i == matchIndex)) {
                            continue;
                        }
                        LinearLayout checkboxLayout = (LinearLayout) mInflater.inflate(
                                R.layout.aptvcheckbox, null);
                        CheckBox checkbox = (CheckBox) checkboxLayout.findViewById(R.id.checkbox);
                        resumeChildScrolling(checkbox);
                        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                                         boolean isChecked) {

                                if (buttonView != null) {
                                    Common.putLangaugeSettings((String) buttonView.getText(), isChecked);
                                }
                            }
                        });

                        mLanguageCheckBoxlist.add(checkbox);
                        checkbox.setText(languageList.get(i));
                        checkbox.setChecked(Common.getLangaugeStatus(languageList.get(i)));
                        parentlayout.addView(checkboxLayout);
                    }
                }
            }
        });
    }

    /**
     * Restores the two selection-mode buttons from stored bandwidth settings before attaching the
     * listener, so restoring stores nothing; a later check stores the checked button's text as the
     * setting key with true.
     */
    private void FillVideoQualities() {
        RadioGroup group = (RadioGroup) mVideoQualityView.findViewById(R.id.qualityradiogroup);
        resumeChildScrolling(group);

        RadioButton button = (RadioButton) mVideoQualityView.findViewById(R.id.lowquality);
        RadioButton button1 = (RadioButton) mVideoQualityView.findViewById(R.id.mediumquality);
        RadioButton button2 = (RadioButton) mVideoQualityView.findViewById(R.id.highquality);
        RadioButton alwaysselect = (RadioButton) mVideoQualityView.findViewById(R.id.alwaysselect);
        RadioButton alwaysask = (RadioButton) mVideoQualityView.findViewById(R.id.alwaysask);

        if (Common.getBandWidthStatus("Always ask")) {
            alwaysask.setChecked(true);
        } else if (Common.getBandWidthStatus("Always select automatically")) {
            alwaysselect.setChecked(true);
        }

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This will get the radiobutton that has changed in its check
                // state
                RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
                // If the radiobutton that has changed in check state is now
                // checked...
                if (checkedButton.isChecked()) {

                    Log.i("RadioButton", checkedButton.getText().toString());
                    // The button text is the setting key, the same way the restore above looks up
                    // the two mode texts.
                    Common.putBandWidthSettings(checkedButton.getText().toString(), true);
                    Analytics.getInstance().eventVideoQualitySettingsItemChanged(
                            (String) checkedButton.getText().toString(), true);
                }
            }
        });

    }

    /**
     * The box mirrors the last server reply stored in the app's private SharedPreferences under
     * the key named by SettingScreenNotificationSelection: checked only when that reply is the
     * registration success text. A tap sends request type 1 when the box is now checked and 2
     * otherwise.
     */
    private void FillNotificationStatus() {
        SharedPreferences myrefs = mLocalContext.getSharedPreferences(mLocalContext.getPackageName(),
                Context.MODE_PRIVATE);


        String lastSavedItem = null;
        boolean lastSavedMessageAlertStatus = false;
        lastSavedItem = myrefs.getString(
                mLocalContext.getString(R.string.SettingScreenNotificationSelection),
                lastSavedItem);
        if (lastSavedItem != null && lastSavedItem.equalsIgnoreCase("Registraion is Successful")) {
            lastSavedMessageAlertStatus = true;
        }


        final CheckBox notifbox = (CheckBox) mNotificationView
                .findViewById(R.id.notificationBox);
        if (lastSavedMessageAlertStatus) {
            notifbox.setChecked(true);
        } else {
            notifbox.setChecked(false);
        }


        notifbox.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {
                int requestType = 2;
                if (notifbox.isChecked()) {
                    requestType = 1;
                }

                if (sessionData.getInstance().enableDebugLogs)
                    Log.e("ContentView", "requestType = " + requestType);
                final AptvPushNotificationImpl pushNotificationImpl = new AptvPushNotificationImpl(mLocalContext);

                // Cleared in the reply callback.
                ShowProgressBar();

                pushNotificationImpl.sendNotificationRequest(requestType, true,
                        new AptvEngineListener.NotificationListener() {

                            @Override
                            public void Response(String responseString, int responseCode) {
                                // Reports the box state as the tap left it, before the reply
                                // adjusts it.
                                Analytics.getInstance().eventSettingsItemChanged(
                                        (boolean) notifbox.isChecked(), true);

                                DismissProgressBar();
                                SharedPreferences myrefs = mLocalContext.getSharedPreferences(
                                        mLocalContext.getPackageName(), Context.MODE_PRIVATE);

                                if (sessionData.getInstance().enableDebugLogs)
                                    Log.e("ContentView", "responseString= " + responseString);

                                // With responseCode -1 the box keeps the state the tap gave it;
                                // otherwise it follows the reply text, and unrecognised text
                                // leaves it unchanged.
                                if (responseCode != -1) {
                                    if (responseString.equalsIgnoreCase("Registraion is Successful")) {
                                        notifbox.setChecked(true);

                                    } else if (responseString
                                            .equalsIgnoreCase("DeRegistraion is Successful")) {
                                        notifbox.setChecked(false);
                                    }
                                }

                                // The raw reply is stored whatever it says, so on the next build
                                // the box is checked only if this reply was the registration
                                // success text.
                                SharedPreferences.Editor prefsEditor = myrefs.edit();
                                prefsEditor
                                        .putString(
                                                mLocalContext
                                                        .getString(R.string.SettingScreenNotificationSelection),
                                                responseString);
                                prefsEditor.commit();
                            }
                        });
            }
        });
    }




    /**
     * Each radio option starts an external action: dialer, SMS composer, e-mail sender or browser.
     * RadioGroup reports only changes, so tapping the option already selected starts nothing.
     */
    private void FillContactDeatils() {
        RadioGroup group = (RadioGroup) mContactDetailsView.findViewById(R.id.contactdetailsgroup);
        resumeChildScrolling(group);

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This will get the radiobutton that has changed in its check
                // state
                RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
                // If the radiobutton that has changed in check state is now
                // checked...
                if (checkedButton.isChecked() && checkedId == R.id.callto) {
                    makeaCall("");
                } else if (checkedButton.isChecked() && checkedId == R.id.sendsms) {
                    sendSMS();
                } else if (checkedButton.isChecked() && checkedId == R.id.mailto) {
                    sendEmail("");
                } else if (checkedButton.isChecked() && checkedId == R.id.visit) {
                    launcherBrowser("");

                }
            }
        });

    }

    /**
     * Sends a promo code and, on responseCode 0, looks up the granted purchase item's name and
     * option's description synchronously in the engine for the success toast; if either lookup
     * finds nothing it asks for a restart instead. Other codes map through Common.GetErrorMessage,
     * a null reply uses code 9, and every path dismisses the progress bar.
     */
    private void promosubscriptionrequest(String promocode, String requestData) {
        ShowProgressBar();
        mSubscriptionImpl.sendPromoSubscriptionRequest(promocode, requestData,
                new AptvSubscriptionListener.SubscriptionListener() {

                    @Override
                    public void subscriptionResponse(AptvSubscriptionEnquiryResult data) {
                        if (data != null) {
                            if (data.responseCode == 0) {
                                String piName = new String();
                                String pdName = new String();
                                if (data.purchaseItem != null) {
                                    List<String> pItemColumn = new ArrayList<String>();
                                    pItemColumn.add("PURCHASEITEM_NAME");

                                    // Synchronous lookups by the ids carried in the reply.
                                    List<BaseFragment> purchaseItemList = mSgduEntgine
                                            .GetDetails("PURCHASE_ITEM", "PURCHASEITEM_ID_NAME",
                                                    data.purchaseItem, pItemColumn);

                                    if (purchaseItemList != null && purchaseItemList.size() > 0) {
                                        PurchaseItemFragment pi = (PurchaseItemFragment) purchaseItemList
                                                .get(0);
                                        piName = pi.purchaseItemName;
                                    }

                                }

                                if (data.purchasedata != null) {
                                    List<String> pDataColumn = new ArrayList<String>();
                                    pDataColumn.add("DESCRIPTION");

                                    List<BaseFragment> purchasedataList = mSgduEntgine.GetDetails(
                                            "PURCHASE_DATA", "PURCHASEDATA_ID_NAME",
                                            data.purchasedata, pDataColumn);

                                    if (purchasedataList != null && purchasedataList.size() > 0) {
                                        PurchaseDataFragment pd = (PurchaseDataFragment) purchasedataList
                                                .get(0);
                                        pdName = pd.description;
                                    }
                                }

                                DismissProgressBar();
                                // Both names must be found for the named success toast.
                                if (piName.length() > 0 && pdName.length() > 0) {
                                    Toast.makeText(mLocalContext,
                                            "You have successfully subscribed to " + piName + " "
                                                    + pdName, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mLocalContext,
                                            "Please close and open the application to complete the subscription.",
                                            Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                DismissProgressBar();
                                Toast.makeText(
                                        mLocalContext,
                                        Common.GetErrorMessage(mLocalContext, data.responseCode),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            DismissProgressBar();
                            Toast.makeText(mLocalContext,
                                    Common.GetErrorMessage(mLocalContext, 9), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    /**
     * Ignores its argument; opens a send intent to a fixed support address with a preset body and
     * plain/text as the type.
     */
    public void sendEmail(String emaildi) {

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        String to[] = {"support@helpdesk.example"};
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "My message body.");
        mLocalContext.startActivity(emailIntent);
    }

    /**
     * Opens the SMS composer addressed to a fixed number.
     */
    private void sendSMS() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550100"));
        mLocalContext.startActivity(intent);
    }

    /**
     * Ignores aNumber and opens the dialer on a fixed number without placing the call; ACTION_DIAL
     * needs no call permission.
     */
    public void makeaCall(String aNumber) {
        String url = "tel:5550100";

        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        mLocalContext.startActivity(intent);
    }

    /**
     * Ignores its argument and opens the configured server's about page in the browser.
     */
    public void launcherBrowser(String urltolaunch) {
        String url = "http://" + mLocalContext.getString(R.string.config_ip) + "/DialogMYTV/pages/aboutUs.jsp";

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mLocalContext.startActivity(intent);
    }

    /**
     * Recomputes isSubscribed and subscribedpadata for every item from objectHolder's
     * subscribedpitemlist map, which maps pitemId to the subscribed option id, reloads details of
     * the pack at the gallery's selected position and rebinds the full list. Callers run it after
     * a subscription change and then reset the filter box to match.
     */
    private void reCreateDataList() {
        List<BaseData> localdatalist = new ArrayList<BaseData>();

        int curitem = mGallery.getSelectedItemPosition();
        final SettingsCarouselData curdat = (SettingsCarouselData) mActualCarouselData.datalist
                .get(curitem);


        for (int i = 0; i < mActualCarouselData.datalist.size(); i++) {
            SettingsCarouselData localdat = (SettingsCarouselData) mActualCarouselData.datalist.get(i);

            HashMap<String, String> subscribedPitemList = (HashMap<String, String>) sessionData
                    .getInstance().objectHolder.get("subscribedpitemlist");

            // Reset to false first so an item missing from the map no longer counts as subscribed.
            localdat.isSubscribed = "false";

            String subscribedPdata = null;
            if (subscribedPitemList != null) {
                subscribedPdata = subscribedPitemList.get(localdat.pitemId);
            }

            if (subscribedPdata != null) {
                localdat.isSubscribed = "true";
            }

            localdat.subscribedpadata = subscribedPdata;

            // Only the selected pack is reloaded, because its option rows depend on the new
            // subscribedpadata.
            if (curdat != null) {
                if (curdat.pitemId != null && curdat.pitemId.equalsIgnoreCase(localdat.pitemId)) {
                    fillPackDetails(localdat);
                }
            }

            localdatalist.add(localdat);

        }
        // The same item objects, placed in a new list.
        mActualCarouselData.datalist = localdatalist;

        mListadapter.setData(mActualCarouselData);
        mListadapter.notifyDataSetChanged();
    }

    /**
     * Switches the adapter between the full list and a copy of only subscribed items, shows the
     * no-content view when that copy would be empty, then redraws the pane for the item at the
     * gallery's selected position as ItemSelected does for Packages. The progress bar shown first
     * is cleared by the promo branch or by the fillPackDetails chain.
     */
    protected void showRequiredList(boolean isChecked) {
        List<BaseData> localdatalist = new ArrayList<BaseData>();
        ShowProgressBar();
        if (isChecked == false) {
            enableNoContent(false);
            List<BaseData> datalist = mActualCarouselData.datalist;
            mListadapter.setData(mActualCarouselData);
        } else {

            // The filtered copy gets the inflater the full set was given in loadwithDataList.
            SettingsCarouselData tempData = new SettingsCarouselData();
            tempData.SetInflater(mActualCarouselData.mInflater);

            for (int i = 0; i < mActualCarouselData.datalist.size(); i++) {

                SettingsCarouselData localdat = (SettingsCarouselData) mActualCarouselData.datalist
                        .get(i);
                if (localdat.isSubscribed != null
                        && localdat.isSubscribed.equalsIgnoreCase("true")) {
                    localdatalist.add(localdat);
                }
            }
            // With nothing subscribed the adapter keeps its previous data; only the no-content
            // view changes.
            if (localdatalist.size() == 0) {
                enableNoContent(true);
            } else {
                enableNoContent(false);
                tempData.datalist = localdatalist;
                mListadapter.setData(tempData);
            }
        }
        mListadapter.notifyDataSetChanged();

        int curitem = mGallery.getSelectedItemPosition();
        SettingsCarouselData curdat = null;
        // If getItem throws for the current position, curdat stays null and the pane is left as it
        // was.
        try {
            curdat = (SettingsCarouselData) mListadapter.getItem(curitem);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (curdat != null) {
            mOverflow_Content.removeAllViews();

            // Same pane choice as ItemSelected: promo pane for Subscription Code items, pack pane
            // otherwise.
            if (curdat.RightFilter != null && curdat.RightFilter.equalsIgnoreCase("Subscription Code")) {
                mOverflow_Content.addView(mpromosectionView);
                DismissProgressBar();
            } else {
                mOverflow_Content.addView(mPackageView);

                if (curdat.PrimaryLabel != null) {
                    mPackContentName.setText(curdat.PrimaryLabel);
                }
                if (curdat.decription != null) {
                    mPackContentNameDesc.setText(curdat.decription);
                }

                if (curdat.RightFilter != null) {
                    mSelectedItemGName.setText(curdat.RightFilter);
                } else {
                    mSelectedItemGName.setText("");
                }

                if (curdat.ImageUrl != null) {
                    AptvLazyLoadingData lazydata = new AptvLazyLoadingData();
                    lazydata.defaultResourceId = R.drawable.default_vodafone;
                    if (AptvEngineUtils.networkMode(mLocalContext) == 2) {
                        lazydata.imageUrl = Common.getDPImageURL(curdat.ImageUrl, true);
                    } else {
                        lazydata.imageUrl = Common.getDPImageURL(curdat.ImageUrl, false);
                    }
                    lazydata.imageView = mPackContentImage;

                    Log.i("NM", "In Pack :" + curdat.ImageUrl);
                    mLazyLoading.GetImage(lazydata);
                }

                fillPackDetails(curdat);
            }
        }
    }

    /**
     * No activity results are handled by this view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {



    }

    /**
     * Sends the recharge code with the session's msisdn and returns the reply body, or null after
     * an IOException; it blocks and is called from getcodeTask's worker thread.
     */
    public String sendActivationRequest() {
        String walletsendcoderequesturl = "http://"
                + mLocalContext.getString(R.string.config_ip)
                + "/DialogOTTCharger/WalletRecharger?msisdn="
                + sessionData
                .getInstance().msisdn
                + "&pinNo="+rechargeCouponCode;

        // Spaces are percent-encoded by hand; the code itself has already passed the character
        // filter.
        walletsendcoderequesturl = walletsendcoderequesturl.replaceAll(" ", "%20");
        URL url = null;
        try {
            url = new URL(walletsendcoderequesturl);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        conn.setConnectTimeout(60000);
        conn.setRequestProperty("aContentType", "application/x-www-form-urlencoded");
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        String activationResponse = null;
        try {
            activationResponse = readInputStreamAsString(conn.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            activationResponse = null;
        }
        return activationResponse;
    }

    /**
     * Copies the stream byte by byte, buffered so each read is cheap, until read returns -1, then
     * decodes the bytes with the platform default charset.
     */
    public static String readInputStreamAsString(InputStream in)
            throws IOException {

        BufferedInputStream bis = new BufferedInputStream(in);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int result = bis.read();
        while (result != -1) {
            byte b = (byte) result;
            buf.write(b);
            result = bis.read();
        }
        return buf.toString();
    }


    /**
     * Runs the recharge request: doInBackground posts the progress dialog to the UI thread and
     * sends the request on the worker thread, and onPostExecute, back on the UI thread, reports
     * the reply stored in activationResponseValue.
     */
    private class getcodeTask extends
            AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            try {
                ((Activity) mLocalContext).runOnUiThread(new Runnable() {
                    public void run()
                    {
                        // Dialogs have to be created on the UI thread, hence the runOnUiThread
                        // post.
                        progressDialog = ProgressDialog.show(mLocalContext,"", "Processing", true);
                    }});
                // Blocking network call on the worker thread.
                activationResponseValue = sendActivationRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }


            if(progressDialog != null){
                progressDialog.dismiss();
            }


            return null;
        }


        @Override
        protected void onPostExecute(Void result) {

            if(progressDialog != null){
                progressDialog.dismiss();
            }

            // null means no reply at all and gives the network alert; an empty reply passes
            // through with no message.
            if (activationResponseValue == null) {
                ((MainActivity) mLocalContext).ShowAlert(
                        mLocalContext.getString(R.string.NetworkError),
                        mLocalContext.getString(R.string.couldnotconnect),
                        mLocalContext.getString(R.string.oktest),
                        -1,
                        false
                );
            } else if (activationResponseValue != null && activationResponseValue.length() > 0) {
                final String tempValue = activationResponseValue;
                if (activationResponseValue.startsWith("SUCCESS")) {
                    Log.i("user123", "token response" + tempValue);
                    // Each pass skips two tokens and toasts a third if present:
                    // SUCCESS;x;y;Recharged shows Recharged and clears mWalletRechargeInput, which
                    // is the balance TextView if the balance pane was built after the recharge
                    // pane.
                    StringTokenizer stringTokenizer = new StringTokenizer(tempValue, ";");
                    while (stringTokenizer.hasMoreElements()) {
                        stringTokenizer.nextElement().toString();
                        stringTokenizer.nextElement().toString();
                        if (stringTokenizer.hasMoreElements()) {
                            String responsemessage = stringTokenizer.nextElement().toString();
                            Toast.makeText(mLocalContext, responsemessage,
                                    Toast.LENGTH_LONG).show();
                            mWalletRechargeInput.setText("");
                        }
                    }
                } else if (activationResponseValue.startsWith("FAILED")) {

                    Toast.makeText(mLocalContext,
                            "Sorry for inconvenience. Please try after some time.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
