/*
 * Records analytics events in a local SQLite table, tags each with a UTC timestamp and the device
 * location, and uploads them as JSON. One shared instance is created by initialize and also acts
 * as its own location listener. The update call inserts a row using the last known location, and a
 * later location fix in onLocationChanged rewrites that same row. getAllAnalytics reads every row
 * on a worker thread and hands the list to the listener on the calling thread; sendAnalytics
 * uploads a list and clears the table when the server's reported count matches mAnalyticsSize.
 * That counter is shared state: retrieval sets it and each insert increments it.
 */
package com.allelor.isathub.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.allelor.isathub.model.essentials.AnalyticsModel;
import com.allelor.isathub.utils.StringUtilities;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EyeInTheSky extends SQLiteOpenHelper implements LocationListener {

    private static final String TAG = "Analytics";
    private static final String DATABASE_NAME = "EyeInTheSky";
    private static final String TABLE_NAME = "analytics";
    private static final int DATABASE_VERSION = 1;

    /**
     * CREATE TABLE IF NOT EXISTS makes this statement harmless to repeat, which insertAnalytic
     * relies on. Because of AUTOINCREMENT, ids keep rising after the table is emptied rather than
     * restarting.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " " +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, lat TEXT," +
            " long TEXT, dateTime TEXT, category TEXT, name TEXT, hits INTEGER" + ")";

    private static EyeInTheSky sInstance;
    private AsyncHttpClient mAsyncHttpClient;
    private LocationManager mLocationManager;
    private Context mContext;
    private String mProvider;
    private Location mLastLocation;
    private AnalyticsModel mAnalyticToSave;
    private Handler mUiHandler;
    private Handler mHtHandler;
    private HandlerThread mHandlerThread;
    private AnalyticsListener mAnalyticsListener;
    private SharedPreferences mPreferences;
    private static final String KEY_DATABASE_SIZE = "databaseSize";
    /**
     * Starts at 0 in each process. getAllAnalytics sets it to the row count and each insert adds
     * one; sendAnalytics compares it with the count the server acknowledges.
     */
    private int mAnalyticsSize;
    /**
     * Row id from the latest update call, which onLocationChanged overwrites; it is narrowed to
     * int there.
     */
    private long mAnalyticRowId;

    /**
     * Only the first call creates the instance and later contexts are ignored; getsInstance
     * returns null until this has run.
     */
    public static void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new EyeInTheSky(context);
        }
    }

    public static EyeInTheSky getsInstance() {
        return sInstance;
    }

    public EyeInTheSky setmAnalyticsListener(AnalyticsListener listener) {
        mAnalyticsListener = listener;
        return this;
    }

    public EyeInTheSky(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The application context is held so that the long-lived singleton does not keep an
        // Activity alive.
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // Empty Criteria with enabledOnly true picks any enabled provider; the result is null when
        // none is enabled, and onResume then registers nothing.
        mProvider = mLocationManager.getBestProvider(criteria, true);
        mAsyncHttpClient = new AsyncHttpClient();
        mPreferences = mContext.getSharedPreferences(DATABASE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public long insertAnalytic(AnalyticsModel analytic) {
        analytic.setmLocation(mLastLocation);
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Recreates the table if it is missing, so inserts still work if onCreate's table has
        // gone.
        sqLiteDatabase.execSQL(CREATE_TABLE);
        ContentValues contentValues = analytic.toContentValues();
        // Counted before the insert, so a failed insert that returns -1 still raises the count.
        mAnalyticsSize++;
        return sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has that id.
     */
    private long updateAnalytic(AnalyticsModel analytic, int id) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = analytic.toContentValues();
        return sqLiteDatabase.update(TABLE_NAME, contentValues, "id=?",
                new String[]{String.valueOf(id)});
    }

    public void onResume() {
        // 10 × 60 × 1000 = 600000 ms between updates; a minimum distance of 0 leaves time as the
        // only throttle.
        long delay = 10l * 60l * 1000l;
        if (mProvider != null) {
            mLocationManager.requestLocationUpdates(mProvider, delay, 0, this);
        }
    }

    public void onPause() {
        mLocationManager.removeUpdates(this);
    }

    /**
     * Any earlier pending model is replaced, so only the newest row is corrected by the next fix.
     * The location stored here is null until the first fix arrives.
     */
    public void update(AnalyticsModel analytic) {
        mAnalyticToSave = analytic;

        Log.d(TAG, "isGpsEnabled " + CheckEnableGPS());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        mAnalyticToSave.setmDateTime(StringUtilities.calendarToString(calendar));

        mAnalyticToSave.setmLocation(mLastLocation);
        mAnalyticRowId = insertAnalytic(mAnalyticToSave);

        // Requests GPS fixes at the same 10-minute interval; the first fix removes all updates
        // again in onLocationChanged.
        if (CheckEnableGPS()) {
            long interval = 10l * 60l * 1000l;
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, this);
        }
    }

    /**
     * Acts as a one-shot fix, because updates are removed on the first location. The row inserted
     * last is overwritten with this location and a fresh UTC time. Nothing is written while the
     * counter is 0.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        mLocationManager.removeUpdates(this);
        if (mAnalyticToSave == null) {
            return;
        }
        mAnalyticToSave.setmLocation(location);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        mAnalyticToSave.setmDateTime(StringUtilities.calendarToString(calendar));
        if (mAnalyticsSize > 0) {
            long updateResult = updateAnalytic(mAnalyticToSave, (int) mAnalyticRowId);
            Log.d(TAG, "updateResult = " + updateResult);
        }
    }

    /**
     * Must run on a thread with a Looper, because mUiHandler binds to the caller's looper, and the
     * listener must be set first.
     */
    public void getAllAnalytics() {
        // Quitting the previous worker drops any retrieval still queued on it, so only the newest
        // request reports.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }

        mHandlerThread = new HandlerThread(DATABASE_NAME);
        mHandlerThread.start();
        mUiHandler = new Handler();
        mHtHandler = new Handler(mHandlerThread.getLooper());

        Runnable retrieveAnalytics = new Runnable() {
            @Override
            public void run() {
                final ArrayList<AnalyticsModel> result = new ArrayList<>();
                Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        result.add(new AnalyticsModel(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();

                Runnable notifyActivity = new Runnable() {
                    @Override
                    public void run() {
                        // The count is replaced by the number of rows read, so later inserts add
                        // to this baseline.
                        mAnalyticsSize = result.size();
                        mAnalyticsListener.onAnalyticsRetrieved(result);
                        if (mHandlerThread != null) {
                            mHandlerThread.quit();
                            mHandlerThread = null;
                        }
                    }
                };

                mUiHandler.post(notifyActivity);
            }
        };
        mHtHandler.post(retrieveAnalytics);
    }

    /**
     * Returns the first row whose url matches, or null; the url is passed as a bound argument, not
     * spliced into the SQL.
     */
    public AnalyticsModel getAnalytic(String url) {
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE url= ?";
        Cursor cursor = getReadableDatabase().rawQuery(query, new String[]{String.valueOf(url)});
        AnalyticsModel analytic = null;
        if (cursor.moveToFirst()) analytic = new AnalyticsModel(cursor);
        cursor.close();
        return analytic;
    }

    /**
     * Reports true when the allowed-providers setting is non-empty, so any allowed provider
     * counts, not just GPS.
     */
    private boolean CheckEnableGPS() {
        String provider = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        boolean isGpsEnabled;
        isGpsEnabled = !provider.equals("");
        return isGpsEnabled;
    }

    @Override
    public void onProviderEnabled(String provider) {
        // The new choice takes effect only at the next onResume; existing registrations are left
        // as they are.
        Criteria criteria = new Criteria();
        mProvider = mLocationManager.getBestProvider(criteria, true);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Criteria criteria = new Criteria();
        mProvider = mLocationManager.getBestProvider(criteria, true);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * A failure while building the archive is caught by the outer handler and logged, and no
     * request is sent.
     */
    public void sendAnalytics(ArrayList<AnalyticsModel> analytics) {
        RequestParams params = new RequestParams();
        JSONObject archive = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (AnalyticsModel analyticsModel : analytics) {
            try {
                // org.json pads with null when the index exceeds the length. A model whose toJson
                // throws therefore becomes a null entry if a later model succeeds. For example, if
                // item 1 of 3 fails, the array is [a, null, c].
                jsonArray.put(analytics.indexOf(analyticsModel), analyticsModel.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "length = " + jsonArray.toString());
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            archive.put("os", "Android");

            try {
                // The "imei" key carries the ANDROID_ID setting. Putting null in the fallback
                // removes the key, so the archive then has no "imei" field.
                archive.put("imei", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            } catch (Exception e) {
                archive.put("imei", (Object) null);
            }

            archive.put("Analytics", jsonArray);
            // The gzipped form is only logged; the request below carries the plain JSON string.
            Log.d(TAG, "archive = " + compress(archive.toString()));
            // Sent as the "Archive" query parameter of a GET to the base URL plus "stats".
            params.put("Archive", archive.toString());
            mAsyncHttpClient.get(EssentialsManager.getBaseUrl(mContext) + "stats", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Log.d(TAG, "onSuccess");
                    Log.d(TAG, EssentialsManager.convertByteArrayToString(responseBody) + " currentSize = " + mAnalyticsSize);
                    Integer received;
                    try {
                        // The body must be a bare integer; anything else returns without deleting
                        // rows.
                        received = Integer.valueOf(EssentialsManager.convertByteArrayToString(responseBody));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // If 5 rows were retrieved and one more was inserted, the count is 6. A
                    // response of "6" empties the table, while "5" keeps every row.
                    if (mAnalyticsSize == received) {
                        try {
                            getWritableDatabase().execSQL("delete from " + TABLE_NAME);
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Log.d(TAG, "onFailure");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null or empty input unchanged, and returns the input on IOException. Otherwise the
     * output maps each gzip byte to one ISO-8859-1 char, so its length equals the compressed byte
     * count.
     */
    private String compress(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            gzip.close();
            return out.toString("ISO-8859-1");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Analytics", e.getMessage());
        }
        return str;
    }

    private void saveLastLocation() {

    }

    /**
     * Called on the thread that called getAllAnalytics, with every stored row.
     */
    public interface AnalyticsListener {
        void onAnalyticsRetrieved(ArrayList<AnalyticsModel> analytics);
    }
}
