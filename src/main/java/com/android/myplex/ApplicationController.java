/*
 * Sets up the process-wide application object: at startup it checks whether the running package is
 * the staging one, turns on StrictMode logging there, stores the application context in a static
 * field and then starts AppsFlyer attribution and the other SDKs. The public static fields act as
 * global state read elsewhere. The player data-source factories depend on appContext, so they work
 * only after onCreate has run.
 */
package com.android.myplex;

import support.startup.LibraryInitializer;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.dialog.aptv.R;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import core.app.data.analytics.Analytics2;
import core.app.data.session.AppSession;
import core.app.data.store.AppDataManager;
import core.app.data.store.ConfigStore;
import core.app.util.text.HtmlFormatter;
import core.config.api.AnalyticsInitializer;
import core.config.api.ApiConfig;

import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ApplicationController extends Application {

    public static final String TAG = ApplicationController.class.getSimpleName();
    public static boolean isLanguageChanged = false;
    /**
     * Set in onCreate from getApplicationContext and null until then; createHttpDataSourceFactory
     * needs it on its first call.
     */
    public static Context appContext;
    public static boolean isEnabled = true;
    public static boolean isVodafoneNetwork = false;
    public static boolean isAnalyticsEnabled = true;
    public static AppEventsLogger facebookLogger;
    /**
     * True only when the running package name equals the staging package name, ignoring case; it
     * decides whether StrictMode is turned on.
     */
    public static boolean isStagingBuild = false;
    public static boolean isSetupPending = false;
    /**
     * Created lazily by getDataManager, so reading it through that method never gives null.
     */
    public static AppDataManager dataManager;
    public static ConfigStore configStore;
    public static String appKey;
    /**
     * Built once from appContext on first use and reused by later calls.
     */
    public static String userAgent;
    /**
     * Holds the AppsFlyer singleton once initAppsFlyer has run; null before onCreate.
     */
    public static AppsFlyerLib appsFlyer;

    public ApplicationController() {
    }

    /**
     * Builds an ExoPlayer HTTP source factory with the shared user agent and the given bandwidth
     * meter, so the meter sees transfer speeds.
     */
    public static HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        if (userAgent == null) {
            userAgent = Util.getUserAgent(appContext, "Example Player");
        }
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * initSdks does not write this field; it keeps its own local count and stores the result in
     * AppSession.
     */
    public static int sessionCount = 0;
    public static int retryCount = 0;


    /**
     * Creates the manager on the first call and returns that same instance afterwards.
     */
    public static AppDataManager getDataManager() {
        if (dataManager == null) {
            dataManager = new AppDataManager();
        }
        return dataManager;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the support libraries as soon as a base context exists, before onCreate runs.
        LibraryInitializer.install(base);
    }

    @Override
    public void onCreate() {
        // Initializes the AsyncTask class on the main thread
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
        String PACKAGE_FOR_DEBUG = "com.example.aptvtesting";
        String packageName = getPackageName();
        // For example, com.example.aptvtesting or COM.EXAMPLE.APTVTESTING gives true, and any
        // other package gives false.
        isStagingBuild = (!packageName.isEmpty() && packageName.equalsIgnoreCase(PACKAGE_FOR_DEBUG));
        HtmlFormatter.startWith("IS_STAGING_DEBUG_BUILD- ").append(isStagingBuild).toString();
        // In staging only, StrictMode logs main-thread disk or network use and leaked resources
        // instead of crashing.
        if(isStagingBuild) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }

        isSetupPending = false;
        super.onCreate();
        // appContext must be set before the two init calls below, because initSdks reads the files
        // directory and a string resource through it.
        appContext = getApplicationContext();
        // AppsFlyer is started before the other SDKs.
        initAppsFlyer();
        initSdks();
    }

    public final void initSdks() {
        AnalyticsInitializer.init(this);
        LibraryInitializer.install(this);
        Analytics2.getInstance().init(this,true);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/lato_regular.ttf").
                setFontAttrId(R.attr.fontPath).build());
        String baseUrlMessage = "base url: " + getString(R.string.config_domain_name);
        ApiConfig.baseUrl = getString(R.string.config_domain_name);
        getResources().getBoolean(R.bool.is_use_only_vodafone_mnetwork);
        // Copies the network flag kept in AppSession into the static field for global reads.
        isVodafoneNetwork = AppSession.getInstance().isVodafoneNetwork();
        String configPath = appContext.getFilesDir() + "/versionData.bin";
        // Reads the stored session count, adds one and stores it back, so each process start
        // counts once; for example, 4 stored becomes 5.
        int sessionCount = AppSession.getInstance().getSessionCount();
        ++sessionCount;
        AppSession.getInstance().setSessionCount(sessionCount);
        // Facebook is set up only when the facebook_enable resource is true; otherwise
        // facebookLogger stays null and callers must allow for that.
        if (getResources().getBoolean(R.bool.facebook_enable)) {
            // The app id is set before sdkInitialize so the SDK starts with it.
            FacebookSdk.setApplicationId(appContext.getString(R.string.facebook_app_id));
            FacebookSdk.sdkInitialize(this.getApplicationContext());
            AppEventsLogger.activateApp(this);
            facebookLogger = AppEventsLogger.newLogger(this);
        }
    }

    public final void initAppsFlyer() {
        // To enable tracking in Android
        appsFlyer = AppsFlyerLib.getInstance();
        // Starts tracking with the dev key from resources and then reports the session.
        appsFlyer.startTracking(ApplicationController.this, getString(R.string.apps_flyer_dev_key));
        appsFlyer.reportTrackSession(this);
        // The listener only formats attribution data and error text; the open-attribution callback
        // does nothing.
        appsFlyer.registerConversionListener(ApplicationController.this, new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
               HtmlFormatter.join("error onAttributionFailure : ", errorMessage);
            }

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                   HtmlFormatter.startWithAll("attribute: ", attrName, " = ").append(conversionData.get(attrName)).toString();
                }
                // Reads four known keys from the conversion data; a key missing from the map gives
                // null.
                String install_type = HtmlFormatter.startWith("Install Type: ").append(conversionData.get("af_status")).toString();
                String media_source = HtmlFormatter.startWith("Media Source: ").append(conversionData.get("media_source")).toString();
                String installTime = HtmlFormatter.startWith("Install Time(GMT): ").append(conversionData.get("install_time")).toString();
                String clickTime = HtmlFormatter.startWith("Click Time(GMT): ").append(conversionData.get("click_time")).toString();
               HtmlFormatter.finish(new StringBuilder().append(install_type)
                        .append("\n")
                        .append(media_source)
                        .append("\n")
                        .append(clickTime), "\n", installTime);

            }

            @Override
            public void onConversionDataFail(String errorMessage) {
               HtmlFormatter.join("error getting conversion data: ", errorMessage);

            }
        });
    }

    /**
     * Wraps the HTTP factory in ExoPlayer's default factory, which handles file, asset and content
     * URIs itself and passes other URIs to the HTTP factory, with both sharing the bandwidth
     * meter.
     */
    public DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(this, bandwidthMeter, createHttpDataSourceFactory(bandwidthMeter));
    }
}
