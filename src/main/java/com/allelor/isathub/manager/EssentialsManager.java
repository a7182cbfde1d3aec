/*
 * Keeps a catalogue of recommended apps, with their domains and subdomains, fetched from a
 * configurable HTTP server, cached as JSON in a private file and reported to registered
 * EssentialsUpdateListener objects. The entry points updateSequence and onOutOfTheBox read
 * getConnectionStatus and the isConnectedToUt state, then choose one route: request the APN
 * through a CRSM command, ask the server for its version with checkForUpdates, download the full
 * list with update, or reload the cached file with readDataFromLocalStorage. The APN reply comes
 * back as a broadcast; processApn stores it and continues the same decision chain. Parsing runs on
 * a background thread, and the three model lists are swapped in on the handler thread before the
 * completion callback runs. The first-run, current-version, data-saved, update-pending and
 * last-APN flags live in a private SharedPreferences file named after TAG, while mUpdating and
 * mDetectionComplete live only in memory.
 */
package com.allelor.isathub.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.model.commands.CRSMCommandBO;
import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.exception.UTBusyException;
import com.allelor.isathub.model.commands.exception.UTConnectionException;
import com.allelor.isathub.model.essentials.DomainModel;
import com.allelor.isathub.model.essentials.EssentialsModel;
import com.allelor.isathub.model.essentials.SubdomainModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;
import com.allelor.isathub.utils.bo.UtilBO;
import com.allelor.isathub.utils.service.HexToString;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide manager reached through the static sInstance. The class is public and has a public
 * constructor, but the receivers and listeners are wired for the single instance that initialize
 * creates.
 */
public class EssentialsManager
{
    /**
     * Set by initialize and cleared by destroy, so getsInstance returns null before the first
     * initialize and after destroy.
     */
    private static EssentialsManager sInstance;
    /**
     * Private app file that saveJson writes and readDataFromLocalStorage reads; it holds the
     * server JSON as one string.
     */
    private static final String ESSENTIALS_FILENAME = "EssentialsData.txt";
    /**
     * getBaseUrl substitutes the configured host for %s, and get and post append the method name
     * directly, so the template keeps its trailing slash.
     */
    private static String BASE_URL = "http://%s/isathub/web/";
    /** Setting: the catalogue and analytics server (host[:port]); the code's own address by default. */
    public static final String KEY_SERVER_ADDRESS = "com.allelor.prefs.essentials_address";

    public static final String TAG = "ESSENTIALS_MANAGER";


    /**
     * Top-level keys that parseJsonResponse reads from the server JSON; if any of them is missing,
     * a JSONException is thrown and the parse is reported as failed.
     */
    public static final String KEY_VERSION = "Version";
    public static final String KEY_RECOMMENDED_APPS = "RecommendedApps";
    public static final String KEY_DOMAINS = "Domains";
    public static final String KEY_SUBDOMAINS = "Subdomains";
    /**
     * Codes carried by EssentialsException.getmCode, so listeners can tell which path raised
     * onUpdateFailed.
     */
    public static final int EXCEPTION_NO_INTERNET_CONNECTION = 0;
    public static final int EXCEPTION_NO_DATA_AVAILABLE = 1;
    public static final int EXCEPTION_UPDATE_FAILED = 2;
    public static final int EXCEPTION_CHECK_FOR_UPDATES_FAILED = 3;

	/**
	 * Path segments appended to the base URL: update requests METHOD_UPDATE and checkForUpdates
	 * requests METHOD_CHECK_FOR_UPDATES.
	 */
	public static final String METHOD_UPDATE = "recommended";
	public static final String METHOD_CHECK_FOR_UPDATES = "version";
	
	/**
	 * Values returned by getConnectionStatus. They are not declared in numeric order (OTHER is 3
	 * and NOT_CONNECTED is 2), so compare them by name and never by size.
	 */
	public static final int STATUS_CONNECTED_TO_UT_NETWORK = 0;
	public static final int STATUS_CONNECTED_TO_WIFI = 1;
	public static final int STATUS_CONNECTED_TO_OTHER_NETWORK = 3;
    public static final int STATUS_NOT_CONNECTED_TO_NETWORK = 2;

	private Context mContext;
    private AsyncHttpClient mAsyncHttpClient;
        /**
         * Listeners notified by the broadcast methods; registerListener, removeListener and
         * copyReceivers change or read it under the instance lock.
         */
        private ArrayList<EssentialsUpdateListener> mReceivers;

    private SharedPreferences mSharedPreferences;
    /**
     * One editor is kept for the manager's lifetime, and every setter commits synchronously
     * through it.
     */
    private SharedPreferences.Editor mPreferenceEditor;
    private static final String KEY_IS_DATA_SAVED_LOCALLY = "KEY_IS_DATA_SAVED_LOCALLY";
    /**
     * Set to true by either receiver branch. In the UT status branch it also limits the first-run
     * check to the first broadcast.
     */
    private boolean mDetectionComplete;
    /**
     * True while update's request is in flight. While it is true, canDisplayList returns false, so
     * error paths do not read the cache during a download.
     */
    private boolean mUpdating;
    private String mApn;
    /**
     * Set when getApn sends the command; only a UTConnectionException resets it.
     */
    private boolean mGettingApn;
    private int mNetworkType;
    private boolean mAvailableData;

    /**
     * A no-argument Handler binds to the looper of the thread that builds this manager, normally
     * the thread calling initialize. Background threads post to it, so model swaps and listener
     * callbacks run on that thread.
     */
    private Handler mUiHandler = new Handler();
    private static String KEY_OUT_OF_THE_BOX = "KEY_OUT_OF_THE_BOX";
    private static String KEY_CURRENT_VERSION = "KEY_CURRENT_VERSION";
    /**
     * Query names and values sent by update: os, device (T for large screens and up, P otherwise)
     * and apn. KEY_APN is also the preference key under which saveApn stores the APN.
     */
    private static String KEY_OS = "os";
    private static String VALUE_ANDROID = "Android";
    private static String KEY_DEVICE = "device";
    private static String KEY_APN = "apn";
    private static String VALUE_TABLET = "T";
    private static String VALUE_PHONE = "P";
    private static String KEY_LAST_UPDATE_AT = "KEY_LAST_UPDATE_AT";
    /**
     * Results of the last parse. parseJsonResponse replaces these references on the handler thread
     * rather than changing the lists in place.
     */
    private ArrayList<EssentialsModel> mEssentialsModels = new ArrayList<>();
    private ArrayList<DomainModel> mDomainModels = new ArrayList<>();
    private ArrayList<SubdomainModel> mSubdomainModels = new ArrayList<>();
    private static String KEY_HAS_DATA = "KEY_HAS_DATA";

    /**
     * Argument string that getApn sends in the CRSM command. processApn counts a reply as a
     * success when its first five characters, after spaces are removed, equal STATUS_APN_OK.
     */
    private static String GET_APN_COMMAND_STRING = "176,36614,0";
    private static String STATUS_APN_OK = "144,0";
    private static String KEY_IS_UPDATE_PENDING = "KEY_IS_UPDATE_PENDING";
    private static String KEY_LAST_APN_CHECK = "KEY_LAST_APN_CHECK";
    private static String KEY_HAS_APN_CHANGED = "KEY_HAS_APN_CHANGED";
    /**
     * Reacts to UT status and connectivity broadcasts. It is registered with the same filter as
     * mApnBroadcastReceiver, so it also receives the CRSM, discovery and status bar actions but
     * ignores them.
     */
    private BroadcastReceiver mDetectionCompleteReceiver= new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("com.allelor.intent.UT_STATUS_CHANGED"))
            {
                Log.d(TAG, "onReceive " + intent.getAction());
                // Only the first UT status broadcast runs the first-run check; later ones only
                // log.
                if (!mDetectionComplete)
                {
                    mDetectionComplete = true;
                    // The first-run download needs plain Wi-Fi. Under any other status, the
                    // first-run flag stays set for updateSequence or processApn to handle.
                    if (isOutOfTheBox() && getConnectionStatus() == STATUS_CONNECTED_TO_WIFI)
                        onOutOfTheBox();

                }
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                try
                {
                    // A network change makes StartupManager rediscover the UT. Connection and busy
                    // failures are only logged, and detection is marked complete either way.
                    StartupManager.getInstance().discoverUT(mContext, false);
                } catch (UTConnectionException e)
                {
                    Log.e(TAG, "ut connection failed");
                } catch (UTBusyException e)
                {
                    Log.e(TAG, "ut connection busy");
                }
                mDetectionComplete = true;
                Log.d(TAG, "UT status changed to " + getConnectionStatus());
                Log.d(TAG, "connectivity changed");
            }

        }
    };

    private BroadcastReceiver mApnBroadcastReceiver;
    private static final String KEY_VERSION_NUMBER = "Number";

    /**
     * Returns null until initialize has run.
     */
    public static EssentialsManager getsInstance()
    {
        return sInstance;
    }

    /**
     * Unregisters both receivers from the application context before dropping the instance, so a
     * later initialize builds and registers fresh ones.
     */
    public static void destroy()
    {
        if (sInstance != null)
        {
            sInstance.mContext.unregisterReceiver(sInstance.mApnBroadcastReceiver);
            sInstance.mContext.unregisterReceiver(sInstance.mDetectionCompleteReceiver);
        }
        sInstance = null;
        Log.i(TAG, "destroy() called");
    }
	
	/**
	 * A second call keeps the existing instance and its receivers. Holding the application context
	 * keeps the singleton from retaining an Activity.
	 */
	public static void initialize(Context context) {
		if (sInstance == null) {
			sInstance = new EssentialsManager(context.getApplicationContext());
		}
		Log.i(TAG, "initialize() called");
	}
	/**
	 * Builds the HTTP client, preferences and receivers, then registers both receivers at once as
	 * not exported. The filter also lists ut_discovery and STATUS_BAR_UPDATE, though neither
	 * receiver acts on them.
	 */
	public EssentialsManager(Context context) {
		mContext = context.getApplicationContext();
		mSharedPreferences = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		mPreferenceEditor = mSharedPreferences.edit();
		mAsyncHttpClient = new AsyncHttpClient();
        mReceivers = new ArrayList<>();
        mApnBroadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The CRSM reply arrives under this action, with the raw text in the
                // APN_RESPONSE_ARRIVED extra, and processApn continues the flow that getApn
                // started.
                if (intent.getAction().equals("ACTION_CRSM_RESPONSE_ARRIVED"))
                {
                    processApn(intent.getStringExtra("com.allelor.intent.ui.APN_RESPONSE_ARRIVED"));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CRSM_RESPONSE_ARRIVED");
        filter.addAction("com.allelor.intent.UT_STATUS_CHANGED");
        filter.addAction("ut_discovery");
        filter.addAction("com.allelor.intent.ui.STATUS_BAR_UPDATE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ContextCompat.registerReceiver(mContext, mApnBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(mContext, mDetectionCompleteReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        Log.i(TAG, "initialized");
	}

    /**
     * Registers the two receivers with the same five actions the constructor uses; onPause
     * unregisters exactly these two.
     */
    public void onResume()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CRSM_RESPONSE_ARRIVED");
        filter.addAction("com.allelor.intent.UT_STATUS_CHANGED");
        filter.addAction("ut_discovery");
        filter.addAction("com.allelor.intent.ui.STATUS_BAR_UPDATE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ContextCompat.registerReceiver(mContext, mApnBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(mContext, mDetectionCompleteReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void onPause()
    {
        mContext.unregisterReceiver(mApnBroadcastReceiver);
        mContext.unregisterReceiver(mDetectionCompleteReceiver);
    }

    /**
     * Downloads the full catalogue. On success, the body is parsed off-thread, then listeners get
     * onListRetrieved and the JSON is cached. A body that is not JSON gives
     * EXCEPTION_UPDATE_FAILED. An HTTP error falls back to the cache if canDisplayList allows,
     * otherwise it gives EXCEPTION_NO_INTERNET_CONNECTION.
     */
    public void update()
    {
        LPLog.d(TAG, "Essentials update started");
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_OS, VALUE_ANDROID);
        params.put(KEY_DEVICE, isTablet() ? VALUE_TABLET : VALUE_PHONE);
        // Sends whatever APN was last stored by saveApn, read fresh from preferences.
        params.put(KEY_APN, getLastKnownApn());
        // Set before the request, so canDisplayList stays false until a reply arrives.
        mUpdating = true;
        get(METHOD_UPDATE, params, new EssentialsHttpListener()
        {
            @Override
            public void onHttpRequestOk(EssentialsHttpResponse response)
            {
                LPLog.d(TAG, "update response" + response.getmResponseString());
                // Listeners hear onUpdateComplete as soon as the body arrives, before parsing;
                // onListRetrieved follows only after a successful parse.
                broadcastUpdateComplete();
                final JSONObject json;
                try
                {
                    json = new JSONObject(response.getmResponseString());
                    // Cleared before the background parse starts, so canDisplayList can turn true
                    // again while the new lists are still being built.
                    mUpdating = false;
                    // The callback runs on the handler thread after the new models are installed,
                    // so listeners read the fresh lists. On this path the cache file is written
                    // only for JSON that parsed.
                    parseJsonResponse(json, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            broadcastListRetrieved();
                            saveJson(json);
                            saveJson(json);
                        }
                    });
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    mUpdating = false;
                    broadcastUpdateFailed(new EssentialsException(EXCEPTION_UPDATE_FAILED, mContext.getString(R.string.error_500)));
                }

            }

            @Override
            public void onHttpRequestError(EssentialsHttpResponse response)
            {
                LPLog.e(TAG, "Essentials update failed");
                mUpdating = false;
                // The cache cannot be shown when nothing was ever saved or another update is
                // running; listeners then get a no-connection failure, otherwise the cached list.
                if (!canDisplayList())
                    broadcastUpdateFailed(new EssentialsException(EXCEPTION_NO_INTERNET_CONNECTION, mContext.getString(R.string.alert_no_data_connection)));
                else
                    readDataFromLocalStorage();
            }

        });
    }

    /**
     * Asks the server for its catalogue version as plain text and compares it with the stored
     * float. For example, with 1.2 stored, a body of "1.3" gives onPerformCheckComplete(true),
     * "1.2" gives false, and "abc" goes through onHttpRequestError to onUpdateFailed with
     * EXCEPTION_CHECK_FOR_UPDATES_FAILED. Only the given listener hears the result, not the
     * registered ones.
     */
    public void checkForUpdates(final EssentialsUpdateListener essentialsUpdateListener)
    {
        LPLog.d(TAG, "checkForUpdates called");
        // The empty map makes get build a URL with no query string.
        HashMap<String, String> params = new HashMap<>();
        get(EssentialsManager.METHOD_CHECK_FOR_UPDATES, params, new EssentialsHttpListener()
        {
            @Override
            public void onHttpRequestOk(EssentialsHttpResponse response)
            {

                // This is 0 when no version was ever stored, so any positive server version counts
                // as newer.
                float oldVersion = getCurrentVersion();
                float newVersion;
                try
                {
                    newVersion = Float.valueOf(response.getmResponseString());
                } catch (NumberFormatException e)
                {
                    onHttpRequestError(response);
                    return;
                }
                LPLog.d(TAG, "newVersion " + newVersion + " oldVersion " + oldVersion);
                if (newVersion > oldVersion)
                    essentialsUpdateListener.onPerformCheckComplete(true);
                else
                    essentialsUpdateListener.onPerformCheckComplete(false);
            }

            @Override
            public void onHttpRequestError(EssentialsHttpResponse response)
            {
                LPLog.d(TAG, "checkForUpdates HTTP error");
                EssentialsException ex = new EssentialsException(EXCEPTION_CHECK_FOR_UPDATES_FAILED, mContext.getString(R.string.alert_no_data_connection));
                essentialsUpdateListener.onUpdateFailed(ex);
            }
        });
    }

    public int onEachAppRun()
    {

        return -1;
    }

    /**
     * Main decision point. On Wi-Fi with the first-run flag set, it calls onOutOfTheBox. With no
     * network, it queries the APN if the UT is attached, then shows the cache or reports
     * EXCEPTION_NO_DATA_AVAILABLE. Otherwise it takes the APN route on the UT, or checks the
     * version elsewhere. It returns 0 only when the offline branch reads the cache and -1 on every
     * other path; results arrive later through listeners.
     */
    public int updateSequence()
    {
        LPLog.d(TAG, "UpdateSequence started");

        if (getConnectionStatus() == EssentialsManager.STATUS_CONNECTED_TO_WIFI && isOutOfTheBox())
        {
            onOutOfTheBox();
        }
        else
        {
            Log.d(TAG, "ConnectionStatus " + getConnectionStatus());
            if (getConnectionStatus() == EssentialsManager.STATUS_NOT_CONNECTED_TO_NETWORK)
            {
                // Even without a data network, the APN can be read from the UT, so it is queried
                // anyway; processApn then reports that no data is available.
                if (isConnectedToUt())
                    getApn();
                if (this.canDisplayList())
                {
                    readDataFromLocalStorage();
                    return 0;
                }
                else
                {
                    broadcastUpdateFailed(new EssentialsManager.EssentialsException(EXCEPTION_NO_DATA_AVAILABLE, mContext.getResources().getString(R.string.alert_no_data_connection)));
                }
                return -1;
            }
            if (is10DaysSinceLastUpdate(Calendar.getInstance()))
            {
                ApplicationState applicationContext = ((ApplicationState) mContext.getApplicationContext());
                // On the UT network the version check waits for the APN reply, because processApn
                // runs checkForUpdates itself.
                if (getConnectionStatus() == EssentialsManager.STATUS_CONNECTED_TO_UT_NETWORK || applicationContext.isConnectedToUt())
                {
                    getApn();
                }
                else
                {
                    // Off the UT network no APN query is made, and update later sends the stored
                    // APN as it is.
                    checkForUpdates(new EssentialsManager.EssentialsUpdateListener()
                    {
                        @Override
                        public void onUpdateComplete()
                        {

                        }

                        @Override
                        public void onUpdateFailed(Exception ex)
                        {
                            if (canDisplayList())
                                readDataFromLocalStorage();
                            else broadcastUpdateFailed(ex);
                        }

                        @Override
                        public void onUpdateCanceled()
                        {

                        }

                        @Override
                        public void onListRetrieved()
                        {

                        }

                        @Override
                        public void onPerformCheckComplete(boolean updateAvailable)
                        {
                            // When an update is available, the action depends on the status when
                            // the reply arrives. Wi-Fi downloads at once. The UT or another
                            // network marks the update pending and announces it. No network
                            // reports a failure and then also marks it pending.
                            if (updateAvailable)
                            {
                                LPLog.d(TAG, "update available");
                                switch (getConnectionStatus())
                                {
                                    case STATUS_NOT_CONNECTED_TO_NETWORK:
                                        if (isConnectedToUt())
                                            getApn();
                                        // Listeners receive a plain Exception here rather than an
                                        // EssentialsException, so no getmCode value is available
                                        // on this path.
                                        Exception ex = new Exception();
                                        broadcastUpdateFailed(ex);
                                        // falls through to mark the update as pending
                                    case STATUS_CONNECTED_TO_OTHER_NETWORK:
                                    case STATUS_CONNECTED_TO_UT_NETWORK:
                                        setUpdatePending(true);
                                        broadcastUpdateAvailable();
                                        break;
                                    case STATUS_CONNECTED_TO_WIFI:
                                        update();
                                        break;
                                }
                            }
                            else
                            {
                                LPLog.d(TAG, "update not available");
                                // With no newer version the cache is shown. If the file is
                                // missing, listeners get onUpdateFailed with a
                                // FileNotFoundException.
                                readDataFromLocalStorage();
                            }

                        }
                    });
                }
            }
            else if (getConnectionStatus() == EssentialsManager.STATUS_CONNECTED_TO_UT_NETWORK || isConnectedToUt())
            {
                getApn();
            }
            else
            {
                readDataFromLocalStorage();
            }
        }
        return -1;
    }

    /**
     * First-run handling by status. The UT network queries the APN, and processApn later announces
     * the update and clears the flag. Wi-Fi clears the flag and downloads. No network may query
     * the APN and clears the flag without downloading. Any other network does nothing, so the flag
     * stays set for the next call. The method always returns -1.
     */
    public int onOutOfTheBox()
    {
        Log.d(TAG,"onOutOfTheBox");
        switch (getConnectionStatus())
        {
            case STATUS_CONNECTED_TO_UT_NETWORK:
                getApn();
                break;
            case STATUS_CONNECTED_TO_WIFI:
                setOutOfTheBox(false);
                update();
                break;
            case STATUS_NOT_CONNECTED_TO_NETWORK:
                if (isConnectedToUt())
                    getApn();
                setOutOfTheBox(false);
                break;
        }
        return -1;
    }

    /**
     * Sends params as form fields to the base URL plus method. addHeader sets the content type on
     * the shared client, so later get requests also carry it.
     */
    public void post(String method, HashMap<String, String> params, EssentialsHttpListener essentialsHttpListener)
    {
        String url = getBaseUrl(mContext) + method;
        RequestParams mParams = new RequestParams();
        // A new response object per request, filled in by whichever callback fires.
        EssentialsHttpResponse essentialsHttpResponse = new EssentialsHttpResponse();

        for (String key : params.keySet())
        {
            mParams.put(key, params.get(key));
        }
        mAsyncHttpClient.addHeader("Content-type", "text/xml");
        mAsyncHttpClient.post(url, mParams, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                essentialsHttpResponse.setmResponseString(EssentialsManager.convertByteArrayToString(responseBody))
                        .setmResultCode(statusCode);
                Log.i(TAG, "HTTP Response for method " + method + ": " + essentialsHttpResponse.getmResponseString());
                essentialsHttpListener.onHttpRequestOk(essentialsHttpResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // The Throwable is wrapped, so the listener reads it through getmException as an
                // Exception.
                Exception exception = new Exception(error);
                essentialsHttpResponse.setmResultCode(statusCode).setmException(exception);
                Log.i(TAG, "HTTP Error for method " + method + " : " + essentialsHttpResponse.getmException().getMessage());
                essentialsHttpListener.onHttpRequestError(essentialsHttpResponse);
            }
        });
    }


    /**
     * Builds the query string by hand. For example, os=Android, device=P and apn=x give base +
     * "recommended?os=Android&device=P&apn=x", in HashMap iteration order rather than insertion
     * order.
     */
    public void get(String method, HashMap<String, String> params, EssentialsHttpListener essentialsHttpListener)
    {
        String getUrl = getBaseUrl(mContext) + method;
        StringBuilder sb = new StringBuilder(getUrl);
        // Passed empty, so every parameter travels in the URL string built above.
        RequestParams mParams = new RequestParams();
        EssentialsHttpResponse essentialsHttpResponse = new EssentialsHttpResponse();

        if (params.size() > 0)
        {
            sb.append("?");
            for (String key : params.keySet())
            {
                sb.append(key + "=" + params.get(key) + "&");
            }
            // Drops the trailing '&' left by the loop; this runs only when at least one pair was
            // appended.
            sb.deleteCharAt(sb.length() - 1);
        }

        getUrl = sb.toString();
        LPLog.d(TAG, "getUrl " + getUrl);
        // The timeout is set on the shared client, so it also applies to every later request from
        // this manager, post included.
        mAsyncHttpClient.setResponseTimeout(10 * 1000);
        mAsyncHttpClient.get(getUrl, mParams, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {

                essentialsHttpResponse.setmResponseString(EssentialsManager.convertByteArrayToString(responseBody))
                        .setmResultCode(statusCode);
                Log.d(TAG, "getResponse = " + essentialsHttpResponse.getmResponseString());
                essentialsHttpListener.onHttpRequestOk(essentialsHttpResponse);
                Log.e(TAG,"mE3" + essentialsHttpResponse.getmResponseString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // On failure the body text is set to empty and no exception is stored, so
                // listeners see only the status code.
                essentialsHttpResponse.setmResultCode(statusCode).
                        setmResponseString("");
                Log.e(TAG, "getError");

                essentialsHttpListener.onHttpRequestError(essentialsHttpResponse);
            }
        });
    }

    public interface EssentialsHttpListener
    {
        void onHttpRequestOk(EssentialsHttpResponse response);

        void onHttpRequestError(EssentialsHttpResponse response);
    }

    /**
     * Callbacks for registered listeners; the broadcast methods call them on the handler thread.
     * checkForUpdates instead calls the listener it was given, directly from the HTTP callback.
     */
    public interface EssentialsUpdateListener
    {
        void onUpdateComplete();
        void onUpdateFailed(Exception ex);
        void onUpdateCanceled();
        void onListRetrieved();

        void onPerformCheckComplete(boolean updateAvailable);
    }

    /**
     * Mutable holder for one HTTP result; each setter returns this so calls can be chained.
     */
    private class EssentialsHttpResponse
    {
        private int mResultCode;
        private String mResponseString;
        private Exception mException;


        public int getmResultCode()
        {
            return mResultCode;
        }

        public EssentialsHttpResponse setmResultCode(int mResultCode)
        {
            this.mResultCode = mResultCode;
            return this;
        }

        public String getmResponseString()
        {
            return mResponseString;
        }

        public EssentialsHttpResponse setmResponseString(String mResponseString)
        {
            this.mResponseString = mResponseString;
            return this;
        }

        public Exception getmException()
        {
            return mException;
        }

        public EssentialsHttpResponse setmException(Exception mException)
        {
            this.mException = mException;
            return this;
        }

    }

    /**
     * Reads the host from the default shared preferences, not this manager's TAG-named file, with
     * a built-in fallback. The value is read on every call, so a changed setting applies to the
     * next request.
     */
    public static String getBaseUrl(Context context)
    {
        return String.format(BASE_URL, PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_SERVER_ADDRESS, "203.0.113.10"));
    }

    /**
     * Decodes the body as UTF-8; it returns null only if the runtime rejects that charset name.
     */
    public static String convertByteArrayToString(byte[] bytes)
    {
        try
        {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Pairs one of the EXCEPTION_* codes with a user-facing message. No message is passed to the
     * superclass, so getMessage returns null and callers must use getmMessage.
     */
    public static class EssentialsException extends Exception
    {
        private int mCode;
        private String mMessage;

        public EssentialsException(int code, String message)
        {
            this.mCode = code;
            this.mMessage = message;
        }

        public int getmCode()
        {
            return mCode;
        }

        public String getmMessage()
        {
            return mMessage;
        }


    }

    /**
     * Masks the size bits out of screenLayout. LARGE and XLARGE count as tablets; SMALL, NORMAL
     * and UNDEFINED count as phones.
     */
    public boolean isTablet()
    {
        return (mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Defaults to true, so a fresh install follows the first-run path until setOutOfTheBox(false)
     * is committed.
     */
    public boolean isOutOfTheBox()
    {
        return mSharedPreferences.getBoolean(KEY_OUT_OF_THE_BOX, true);
    }

    private void setOutOfTheBox(boolean outOfTheBox)
    {
        mPreferenceEditor.putBoolean(KEY_OUT_OF_THE_BOX, outOfTheBox).commit();
    }

    public float getCurrentVersion()
    {
        return mSharedPreferences.getFloat(KEY_CURRENT_VERSION, 0f);
    }

    /**
     * Parses the server's text; a non-numeric value throws NumberFormatException rather than
     * JSONException.
     */
    public void setCurrentVersion(String versionNumber)
    {
        mPreferenceEditor.putFloat(KEY_CURRENT_VERSION, Float.valueOf(versionNumber)).commit();
    }

    public void setCurrentVersion(Float mVersion)
    {
        mPreferenceEditor.putFloat(KEY_CURRENT_VERSION, mVersion).commit();
    }

    public void setLastUpdatedAt(Calendar calendar)
    {
        mPreferenceEditor.putString(KEY_LAST_UPDATE_AT, StringUtilities.calendarToString(calendar)).commit();
    }

    /**
     * Set only by saveJson after a successful write; this class never sets it back to false.
     */
    public boolean isDataAvailable()
    {
        return mSharedPreferences.getBoolean(KEY_HAS_DATA, false);
    }
    public void setDataAvailable()
    {
        mPreferenceEditor.putBoolean(KEY_HAS_DATA, true).commit();
    }

    /**
     * With Wi-Fi up and no UT, the result is WIFI. With Wi-Fi up and the UT attached, it is
     * UT_NETWORK when the MT is attached, else OTHER if mobile data is up, else NOT_CONNECTED.
     * With Wi-Fi down, it is OTHER with mobile data, else NOT_CONNECTED. For example, Wi-Fi
     * attached to the UT without the MT or mobile data gives 2 even though Wi-Fi is connected.
     */
    public int getConnectionStatus()
    {
        // Every branch below overwrites this initial 0.
        int connectionStatus = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected())
        {
            ApplicationState applicationState = (ApplicationState) mContext.getApplicationContext();
            if (applicationState.isConnectedToUt())
            {
                if (applicationState.isConnectedToMt())
                    connectionStatus = EssentialsManager.STATUS_CONNECTED_TO_UT_NETWORK;
                else
                {
                    NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (mobileNetwork != null && mobileNetwork.isConnected())
                    {
                        connectionStatus = EssentialsManager.STATUS_CONNECTED_TO_OTHER_NETWORK;
                    }
                    else connectionStatus = EssentialsManager.STATUS_NOT_CONNECTED_TO_NETWORK;
                }
            }
            else
                connectionStatus = EssentialsManager.STATUS_CONNECTED_TO_WIFI;
        }
        else
        {
            NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetwork != null && mobileNetwork.isConnected())
            {
                connectionStatus = EssentialsManager.STATUS_CONNECTED_TO_OTHER_NETWORK;
            } else connectionStatus = EssentialsManager.STATUS_NOT_CONNECTED_TO_NETWORK;
        }
        return connectionStatus;
    }
    /**
     * Mobile data takes precedence over Wi-Fi. With neither connected, the result stays 0, the
     * same value as STATUS_CONNECTED_TO_UT_NETWORK.
     */
    public int getWifiStatus()
    {
        int wifiStatus = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected())
        {
            wifiStatus = EssentialsManager.STATUS_CONNECTED_TO_OTHER_NETWORK;
        }
        else if (wifiNetwork != null && wifiNetwork.isConnected())
        {
            wifiStatus = EssentialsManager.STATUS_CONNECTED_TO_WIFI;
        }
        return wifiStatus;
    }


    /**
     * Sends the CRSM command as a SET carrying GET_APN_COMMAND_STRING through ActionManager. The
     * answer arrives later as a broadcast handled by processApn, and a UTConnectionException
     * reaches listeners as onUpdateFailed.
     */
    public void getApn()
    {
        CRSMCommandBO crsmCommandBO;
        try
        {
            crsmCommandBO = new CRSMCommandBO(mContext);
            mGettingApn = true;
            crsmCommandBO.setCommandType(CommandBOImpl.CommandType.SET);
            crsmCommandBO.setCommandName("CRSM");
            UtilBO utilModel = new UtilBO(0, GET_APN_COMMAND_STRING);
            LPLog.appendLog("apnRequest " + GET_APN_COMMAND_STRING);
            crsmCommandBO.getM_objUtilModel().setUtilInfo(utilModel);
            ActionManager.getActionManager().performCommand(crsmCommandBO, mContext);
        }

        catch (UTConnectionException e1)
        {
            e1.printStackTrace();
            mGettingApn = false;
            broadcastUpdateFailed(e1);
        }

    }

    /**
     * Handles the CRSM reply. On success, it decodes and saves the APN, then either reports no
     * data, announces the first-run update, or runs checkForUpdates. Any other status falls back
     * to the cache.
     */
    public void processApn(String response)
    {
        String apnRawResponse = response.replaceAll(" ", "");
        // Math.min keeps replies shorter than five characters from throwing; such replies can
        // never match the five-character success status.
        String status = apnRawResponse.substring(0, Math.min(5, apnRawResponse.length()));
        LPLog.d(TAG, "raw apnResponse = " + apnRawResponse);
        LPLog.d(TAG, "apnStatus = " + status);
        LPLog.appendLog("apn status = " + status);
        if (status.equals(STATUS_APN_OK))
        {
            // Removes the status text and all commas; the remaining hex digits go to HexToString.
            String hex = apnRawResponse.replace(status, "").replaceAll(",", "");
            HexToString hexToString = new HexToString();
            String s = hexToString.hexToString(hex);
            LPLog.d(TAG, "apn=" + s);
            String savedApnToAscii = s;
            Log.i(TAG,"savedApnToAscii = " + savedApnToAscii);
            // saveApn compares the new value with the stored one before overwriting, which updates
            // the APN-changed flag.
            saveApn(savedApnToAscii);
            // The APN is saved, but with no data path nothing can be fetched, so the method
            // reports no data and stops.
            if (getConnectionStatus() == EssentialsManager.STATUS_NOT_CONNECTED_TO_NETWORK)
            {
                broadcastUpdateFailed(new EssentialsException(EXCEPTION_NO_DATA_AVAILABLE, mContext.getString(R.string.alert_no_data_connection)));
                return;
            }
            // On first run the update is announced to all listeners without checking the version,
            // and the first-run flag is cleared.
            if (isOutOfTheBox())
            {
                broadcastUpdateAvailable();
                setOutOfTheBox(false);
            }
            else
                checkForUpdates(new EssentialsManager.EssentialsUpdateListener()
                {
                    @Override
                    public void onUpdateComplete()
                    {

                    }

                    @Override
                    public void onUpdateFailed(Exception ex)
                    {
                        if (!canDisplayList())
                            broadcastUpdateFailed(ex);
                        else readDataFromLocalStorage();
                    }

                    @Override
                    public void onUpdateCanceled()
                    {

                    }

                    @Override
                    public void onListRetrieved()
                    {

                    }

                    @Override
                    public void onPerformCheckComplete(boolean updateAvailable)
                    {
                        if (updateAvailable)
                        {
                            // Same dispatch as in updateSequence, except that no network gives
                            // EXCEPTION_CHECK_FOR_UPDATES_FAILED and does not mark the update
                            // pending.
                            switch (getConnectionStatus())
                            {
                                case STATUS_CONNECTED_TO_OTHER_NETWORK:
                                case STATUS_CONNECTED_TO_UT_NETWORK:
                                    setUpdatePending(true);
                                    broadcastUpdateAvailable();
                                    break;
                                case STATUS_NOT_CONNECTED_TO_NETWORK:
                                    EssentialsException ex = new EssentialsException(EXCEPTION_CHECK_FOR_UPDATES_FAILED, mContext.getString(R.string.alert_no_data_connection));
                                    broadcastUpdateFailed(ex);
                                    break;
                                case STATUS_CONNECTED_TO_WIFI:
                                    update();
                                    break;
                            }
                        }
                        else
                        {
                            readDataFromLocalStorage();
                        }

                    }
                });
        }
        else
        {
            // Any status other than STATUS_APN_OK shows the cache, or raises
            // EXCEPTION_NO_DATA_AVAILABLE with the error_500 text.
            if (canDisplayList())
            {
                readDataFromLocalStorage();
            }
            else
            {
                broadcastUpdateFailed( new EssentialsException(EXCEPTION_NO_DATA_AVAILABLE, mContext.getString(R.string.error_500)));
            }
        }
    }
    /**
     * Parses on a new thread. It saves the version, builds the three lists, links each app to its
     * domains and subdomains, then posts to the handler to swap the fields and run
     * onParseComplete. On JSONException nothing is swapped and listeners get onUpdateFailed.
     */
    public void parseJsonResponse(final JSONObject json, final Runnable onParseComplete)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Log.d(TAG,"parseJsonResponse");

                    JSONObject versionJson = json.getJSONObject(KEY_VERSION);
                    // The version is stored before any list is parsed, so a later JSONException
                    // leaves the new version saved with the old lists.
                    setCurrentVersion(versionJson.getString(KEY_VERSION_NUMBER));

                    JSONArray recommendedApps = json.getJSONArray(KEY_RECOMMENDED_APPS);
                    ArrayList<EssentialsModel> temp = new ArrayList<EssentialsModel>();
                    for (int i = 0; i < recommendedApps.length(); i++)
                    {
                        JSONObject appJson = recommendedApps.getJSONObject(i);
                        EssentialsModel essentialsModel = new EssentialsModel(appJson);
                        // Fresh random ids are assigned on every parse, so local ids do not stay
                        // the same across reloads.
                        essentialsModel.setmLocalId(UUID.randomUUID().toString());
                        temp.add(essentialsModel);
                    }

                    JSONArray domains = json.getJSONArray(KEY_DOMAINS);
                    ArrayList<DomainModel> domainModels = new ArrayList<>();
                    for (int i = 0; i < domains.length(); i++)
                    {
                        DomainModel domainModel = new DomainModel(domains.getJSONObject(i));
                        domainModel.setmLocalId(UUID.randomUUID().toString());
                        domainModels.add(domainModel);
                    }

                    JSONArray subdomains = json.getJSONArray(KEY_SUBDOMAINS);
                    ArrayList<SubdomainModel> subdomainModels = new ArrayList<>();
                    for (int i = 0; i < subdomains.length(); i++)
                    {
                        SubdomainModel subdomainModel = new SubdomainModel(subdomains.getJSONObject(i));
                        subdomainModel.setmLocalId(UUID.randomUUID().toString());
                        subdomainModels.add(subdomainModel);
                    }
                    // Raw list mixing domain and subdomain models, since mapRelationships receives
                    // both kinds together.
                    ArrayList serverModels = new ArrayList<>();
                    serverModels.addAll(domainModels);
                    serverModels.addAll(subdomainModels);
                    for (EssentialsModel essentialsModel : temp)
                    {
                        essentialsModel.mapRelationships(serverModels);
                    }
                    // The fields are replaced on the handler thread, after all three lists are
                    // complete, so readers there see all new lists together.
                    mUiHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mEssentialsModels = temp;
                            mDomainModels = domainModels;
                            mSubdomainModels = subdomainModels;
                            onParseComplete.run();
                        }
                    });
                    Log.e(TAG, "mE2" + temp.size());
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Log.e(TAG,e.getMessage());
                    broadcastUpdateFailed(e);
                }
            }
        }).start();

    }

    /**
     * Writes on a new thread. It deletes the old file, writes the JSON in the platform default
     * charset, then marks data available. Failures are only printed, and listeners are not told.
     */
    public void saveJson(final JSONObject json)
    {
        Log.d(TAG, "saveJson");
        Thread saveDataThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    mContext.deleteFile(ESSENTIALS_FILENAME);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    // Mode 0 is Context.MODE_PRIVATE, which replaces any existing content.
                    FileOutputStream fileOutputStream = mContext.openFileOutput(ESSENTIALS_FILENAME, 0);
                    try
                    {
                        fileOutputStream.write(json.toString().getBytes());
                    }
                    finally
                    {
                        fileOutputStream.close();
                    }
                    Log.d(TAG, "Data saved locally");
                    // Reached only after close succeeds, so the flag means a complete file was
                    // written at least once.
                    setDataAvailable();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        saveDataThread.start();
    }

    /**
     * Reads on a new thread, joining lines without separators, and parses the text. It then posts
     * parseJsonResponse to the handler, which starts another thread, and onListRetrieved follows
     * the swap. A missing file, an I/O error or bad JSON reaches listeners as onUpdateFailed with
     * that exception.
     */
    public void readDataFromLocalStorage()
    {
        Thread readTask = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                JSONObject json;
                try
                {
                    Log.d(TAG, "readDataFromLocalStorage");
                    FileInputStream fileInputStream = mContext.openFileInput(ESSENTIALS_FILENAME);
                    InputStreamReader isr = new InputStreamReader(fileInputStream);
                    BufferedReader bufferedReader = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();
                    try
                    {
                        String line;
                        // The lines are joined without line breaks; this does not affect the
                        // cached text, because JSONObject.toString writes no line breaks.
                        while ((line = bufferedReader.readLine()) != null)
                        {
                            sb.append(line);
                        }
                    }
                    finally
                    {
                        bufferedReader.close();
                    }
                    json = new JSONObject(sb.toString());
                    mUiHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            parseJsonResponse(json, new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    broadcastListRetrieved();
                                }
                            });

                        }
                    });
                    return;
                } catch (FileNotFoundException e)
                {
                    broadcastUpdateFailed(e);
                    e.printStackTrace();
                } catch (IOException e)
                {
                    broadcastUpdateFailed(e);
                    e.printStackTrace();
                } catch (JSONException e)
                {
                    broadcastUpdateFailed(e);
                    e.printStackTrace();
                }
            }
        });
        readTask.start();
    }

    /**
     * Records whether the new APN differs from the stored one before overwriting it, so
     * isApnChanged reflects only the latest reply.
     */
    public void saveApn(String apn)
    {
        if (!apn.equals(getLastKnownApn()))
            setApnChanged(true);
        else
            setApnChanged(false);
        mPreferenceEditor.putString(KEY_APN, apn);
        mPreferenceEditor.commit();
        mApn = apn;
    }

    /**
     * Reads preferences on every call and refreshes mApn as a side effect.
     */
    public String getLastKnownApn()
    {
        mApn = mSharedPreferences.getString(KEY_APN, "");
        return mApn;
    }

    public boolean ismDetectionComplete()
    {
        return mDetectionComplete;
    }

    public EssentialsManager setmDetectionComplete(boolean mDetectionComplete)
    {
        this.mDetectionComplete = mDetectionComplete;
        return this;
    }

    public boolean ismUpdating()
    {
        return mUpdating;
    }

    public boolean isDataSavedLocally()
    {
        return mSharedPreferences.getBoolean(KEY_IS_DATA_SAVED_LOCALLY, false);
    }

    public ArrayList<EssentialsModel> getmEssentialsModels()
    {
        return mEssentialsModels;
    }

    public ArrayList<DomainModel> getmDomainModels()
    {
        return mDomainModels;
    }

    public ArrayList<SubdomainModel> getmSubdomainModels()
    {
        return mSubdomainModels;
    }

    public boolean isUpdatePending()
    {
        return mSharedPreferences.getBoolean(KEY_IS_UPDATE_PENDING,false);
    }

    public void setUpdatePending(boolean updatePending)
    {
        mPreferenceEditor.putBoolean(KEY_IS_UPDATE_PENDING, updatePending).commit();
    }

    public Calendar getLastApnCheck()
    {
        return StringUtilities.stringToCalendar(mSharedPreferences.getString(KEY_LAST_APN_CHECK, null));
    }

    public boolean isApnChanged()
    {
        // Defaults to true until saveApn has run once.
        return mSharedPreferences.getBoolean(KEY_HAS_APN_CHANGED, true);
    }

    public void setApnChanged(boolean apnChanged)
    {
        mPreferenceEditor.putBoolean(KEY_HAS_APN_CHANGED,apnChanged).commit();
    }

    public void setLastApnCheck(Calendar calendar)
    {
        mPreferenceEditor.putString(KEY_LAST_APN_CHECK, StringUtilities.calendarToString(calendar)).commit();
    }

    private boolean isConnectedToUt()
    {
        return ((ApplicationState)mContext.getApplicationContext()).isConnectedToUt();
    }

    /**
     * Takes a snapshot under the lock, so broadcasts iterate over a copy while listeners register
     * or unregister.
     */
    private synchronized ArrayList<EssentialsUpdateListener> copyReceivers()
    {
        return mReceivers != null ? new ArrayList<EssentialsUpdateListener>(mReceivers) : new ArrayList<EssentialsUpdateListener>();
    }

    /**
     * Adding the same listener twice stores it twice, so it is called twice per broadcast.
     */
    public synchronized void registerListener(EssentialsUpdateListener essentialsUpdateListener)
    {
        if (mReceivers == null)
            mReceivers = new ArrayList<>();
        Log.i(TAG,"listener " + essentialsUpdateListener.getClass().getSimpleName() + " added");
        mReceivers.add(essentialsUpdateListener);
    }

    /**
     * ArrayList.remove(Object) drops only the first matching entry, so a listener added twice
     * needs two removals.
     */
    public synchronized void removeListener(EssentialsUpdateListener essentialsUpdateListener)
    {
        if (mReceivers != null && mReceivers.size() > 0)
        {
            mReceivers.remove(essentialsUpdateListener);
            Log.i(TAG,"listener " + essentialsUpdateListener.getClass().getSimpleName() + " removed");
        }
    }

    /**
     * Starts a thread that posts one runnable per listener to the handler. Callbacks therefore run
     * on the handler thread in registration order, after this method has returned.
     */
    public void broadcastUpdateComplete()
    {
        Thread task = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mReceivers != null && mReceivers.size() > 0)
                {
                    for (final EssentialsUpdateListener essentialsUpdateListener: copyReceivers())
                    {
                        mUiHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                essentialsUpdateListener.onUpdateComplete();
                            }
                        });
                    }
                }
            }
        });
        task.start();
    }

    /**
     * Same thread-and-post pattern; every listener receives the same exception instance.
     */
    public void broadcastUpdateFailed(final Exception ex)
    {
        Thread task = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mReceivers != null && mReceivers.size() > 0)
                {
                    for (final EssentialsUpdateListener essentialsUpdateListener: copyReceivers())
                    {
                        mUiHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                essentialsUpdateListener.onUpdateFailed(ex);
                            }
                        });
                    }
                }
            }
        });
        task.start();
    }

    public void broadcastListRetrieved()
    {
        Thread task = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mReceivers != null && mReceivers.size() > 0)
                {
                    for (final EssentialsUpdateListener essentialsUpdateListener: copyReceivers())
                    {
                        mUiHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                essentialsUpdateListener.onListRetrieved();
                            }
                        });
                    }
                }
            }
        });
        task.start();
    }

	/**
	 * Returns true without reading the calendar, so updateSequence always takes its version-check
	 * or APN branch.
	 */
	public boolean is10DaysSinceLastUpdate(Calendar calendar)
	{
        return true;
	}

    public boolean is10daysSinceLastApnCheck()
    {
        return true;
    }

    /**
     * The cache may be shown only after a save has succeeded and while no update request is
     * running.
     */
    public boolean canDisplayList()
    {
        return !mUpdating && isDataAvailable();
    }

    /**
     * Announces an update by calling onPerformCheckComplete(true) on every registered listener,
     * using the same thread-and-post pattern as the other broadcasts.
     */
    public void broadcastUpdateAvailable()
    {
        Thread task = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mReceivers != null && mReceivers.size() > 0)
                {
                    for (final EssentialsUpdateListener essentialsUpdateListener: copyReceivers())
                    {
                        mUiHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                essentialsUpdateListener.onPerformCheckComplete(true);
                            }
                        });
                    }
                }
            }
        });
        task.start();
    }
}
