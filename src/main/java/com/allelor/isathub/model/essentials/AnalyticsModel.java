/*
 * Holds one analytics record (name, URL, location, date-time, hit count and category) and moves it
 * between four forms: built from an EssentialsModel, read from a database Cursor row, written out
 * as ContentValues for storage, and written as a JSONObject. The same KEY_ constants name the
 * cursor columns, the ContentValues keys and the JSON keys, so a row written by toContentValues
 * can be read back by the Cursor constructor. Setters return this so calls can be chained.
 */
package com.allelor.isathub.model.essentials;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsModel {
    private String mName;
    private String mUrl;
    private Location mLocation;
    private String mDateTime;
    private int mHits;
    private String mCategory;

    public final static String KEY_URL = "url";
    public final static String KEY_LATITUDE = "lat";
    public final static String KEY_LONGITUDE = "long";
    public final static String KEY_DATE = "dateTime";
    public final static String KEY_HITS = "hits";
    public final static String KEY_CATEGORY = "category";
    public final static String KEY_NAME = "name";
    public final static String KEY_TAB_ACCESED = "tab_access";

    /**
     * The URL comes from the model's location and the name from its "en" translation, which is the
     * empty string when no such translation exists. The category is the UIDs of the model's mapped
     * domains joined with ", ", so domains A and B give "A, B". Those domains are only filled by
     * EssentialsModel.mapRelationships, so that call must come first for a category to appear.
     */
    public AnalyticsModel(EssentialsModel model){
        mUrl = model.getmLocation();
        mName = model.getTranslation("en");
        StringBuilder sb = new StringBuilder();
        for (DomainModel item: model.getmDomains()){
            sb.append(item.getmUid()+ ", ");
        }
        // strip the trailing separator
        int lastSeparator = sb.lastIndexOf(", ");
        // lastIndexOf gives -1 when no domain was appended, so an empty domain list leaves the
        // category as an empty string.
        if (lastSeparator >= 0){
            sb.replace(lastSeparator, sb.length(), "");
        }
        mCategory = sb.toString();
    }

    public AnalyticsModel(String name){
        mName = name;
    }
    public AnalyticsModel(){

    }

    public String getmName() {
        return mName;
    }

    /**
     * Reads a row in the layout that toContentValues writes. Latitude and longitude are stored as
     * strings. If either one is null or not a number, Double.valueOf throws, and the whole
     * location becomes null rather than a half-set Location.
     */
    public AnalyticsModel(Cursor cursor){
        mUrl = getStringForKey(cursor, KEY_URL);
        mLocation = new Location("gps");
        try{
            mLocation.setLatitude(Double.valueOf(getStringForKey(cursor, KEY_LATITUDE)));
            mLocation.setLongitude(Double.valueOf(getStringForKey(cursor, KEY_LONGITUDE)));
        }catch (Exception e){
            mLocation = null;
        }
        mName = getStringForKey(cursor, KEY_NAME);
        mDateTime = getStringForKey(cursor, KEY_DATE);
        mHits = getIntForKey(cursor, KEY_HITS);
        mCategory = getStringForKey(cursor, KEY_CATEGORY);
    }

    public AnalyticsModel setmName(String mName) {
        this.mName = mName;
        return this;
    }

    public String getmUrl() {
        return mUrl;
    }

    public AnalyticsModel setmUrl(String mUrl) {
        this.mUrl = mUrl;
        return this;
    }

    public Location getmLocation() {
        return mLocation;
    }

    public AnalyticsModel setmLocation(Location mLocation) {
        this.mLocation = mLocation;
        return this;
    }

    public String getmDateTime() {
        return mDateTime;
    }

    public AnalyticsModel setmDateTime(String mDateTime) {
        this.mDateTime = mDateTime;
        return this;
    }

    public int getmHits() {
        return mHits;
    }

    public AnalyticsModel setmHits(int mHits) {
        this.mHits = mHits;
        return this;
    }

    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();

        values.put(KEY_URL, mUrl);
        // Coordinates are put only when a location exists, so a record without one has no latitude
        // or longitude entries in the values.
        if (mLocation != null){
            values.put(KEY_LATITUDE, String.valueOf(mLocation.getLatitude()));
            values.put(KEY_LONGITUDE, String.valueOf(mLocation.getLongitude()));
        }
        values.put(KEY_HITS, mHits);
        values.put(KEY_DATE, mDateTime);
        values.put(KEY_CATEGORY, mCategory);
        values.put(KEY_NAME, mName);
        return values;
    }

    private String getStringForKey(Cursor cursor, String key){
        return cursor.getString(cursor.getColumnIndex(key));
    }

    private int getIntForKey(Cursor cursor, String key){
        return cursor.getInt(cursor.getColumnIndex(key));
    }

    /**
     * A JSONException is only printed, and the object is returned with whatever keys were put
     * before it.
     */
    public JSONObject toJson(){
        JSONObject object = new JSONObject();

        try {
            object.put(KEY_URL, getmUrl());
            object.put(KEY_DATE, getmDateTime());
            // With no location, reading the latitude throws NullPointerException. The catch then
            // writes empty strings for both coordinates, so both keys are present either way.
            try{
                object.put(KEY_LATITUDE, mLocation.getLatitude());
                object.put(KEY_LONGITUDE, mLocation.getLongitude());
            }catch (NullPointerException e){
                object.put(KEY_LATITUDE, "");
                object.put(KEY_LONGITUDE, "");
            }

            object.put(KEY_CATEGORY, mCategory);
            object.put(KEY_NAME, mName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }
}
