/*
 * A domain parsed from JSON, with a UID and its translations, written back by toJson in the same
 * shape. EssentialsModel.mapRelationships matches a domain by reading the UID from this toJson
 * output.
 */
package com.allelor.isathub.model.essentials;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DomainModel extends BaseEssentialsModel {
    public static final String KEY_UID = "UID";
    private static final String TAG = "DOMAIN_MODEL";
    private String mUid;

    /**
     * mI8nModels is reset before parsing. A missing UID throws before translations are read,
     * leaving an empty translation list and a null UID.
     */
    public DomainModel(JSONObject object) {
        super(object);
        mI8nModels = new ArrayList<>();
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
