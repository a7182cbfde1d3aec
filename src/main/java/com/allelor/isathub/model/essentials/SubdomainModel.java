/*
 * A subdomain parsed from JSON, with a UID and its translations, written back by toJson in the
 * same shape. EssentialsModel.mapRelationships matches it by the UID in that output.
 */
package com.allelor.isathub.model.essentials;

import org.json.JSONException;
import org.json.JSONObject;

public class SubdomainModel extends BaseEssentialsModel {

    public static final String KEY_UID = "UID";
    private static final String TAG = "SUBDOMAIN_MODEL";
    private String mUid;

    /**
     * A missing UID throws before the translations are read. The inherited empty translation list
     * then stays in place.
     */
    public SubdomainModel(JSONObject object){
        super(object);
        try {
            mUid = object.getString(KEY_UID);
            mI8nModels = this.parseTranslations(object.getJSONObject(KEY_I8N));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();

        try {
            object.put(KEY_UID, mUid);

            JSONObject i8n = new JSONObject();
            for(I8NModel i8NModel : mI8nModels){
                i8n.put(i8NModel.getmLocale(), i8NModel.getmValue());
            }
            object.put(KEY_I8N, i8n);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public String getmUid() {
        return mUid;
    }
}
