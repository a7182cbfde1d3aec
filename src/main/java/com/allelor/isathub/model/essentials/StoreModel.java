/*
 * A store parsed from JSON with a UID and a URL. A missing UID stops parsing, so the URL also
 * stays null.
 */
package com.allelor.isathub.model.essentials;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreModel extends BaseEssentialsModel{
    public static final String KEY_URL = "URL";
    public static final String KEY_UID = "UID";
    private static final String TAG = "STORE_MODEL";
    private String mUrl;
    private String mUid;

    public StoreModel(JSONObject object) {
        super(object);
        try {
            mUid = object.getString(KEY_UID);
            mUrl = object.getString(KEY_URL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
