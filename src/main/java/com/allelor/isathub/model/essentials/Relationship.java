/*
 * A link from one model to another that has not been resolved yet: the property to compare, the
 * value it must have, and the kind of model to search. EssentialsModel creates these with property
 * UID and type "DOMAIN" or "SUBDOMAIN". Its mapRelationships then compares each one against a
 * candidate's toJson. toJson and toString give the three parts as JSON and as readable text.
 */
package com.allelor.isathub.model.essentials;

import org.json.JSONException;
import org.json.JSONObject;

public class Relationship {
    private static final String TAG = "RELATIONSHIP";

    public static final String KEY_PROPERTY_NAME = "PropertyName";
    public static final String KEY_PROPERTY_VALUE = "PropertyValue";
    public static final String KEY_MODEL_TYPE = "ModelType";

    /**
     * MODEL_DOMAIN and MODEL_SUBDOMAIN equal the literals that EssentialsModel passes and
     * compares, so changing a value here does not change that code.
     */
    public static final String MODEL_DOMAIN = "DOMAIN";
    public static final String MODEL_SUBDOMAIN = "SUBDOMAIN";
    public static final String MODEL_STORE = "STORE";
    public static final String MODEL_ESSENTIAL = "ESSENTIAL";
    public static final String MODEL_I8N = "I8N";
    public static final String MODEL_VERSION = "VERSION";


    private String mPropertyName;
    private String mPropertyValue;
    private String mModelType;

    public Relationship(String propertyName, String mpropertyValue, String modelType){
        mPropertyName = propertyName;
        mPropertyValue = mpropertyValue;
        mModelType = modelType;
    }

    public String getmPropertyName() {
        return mPropertyName;
    }

    public String getmPropertyValue() {
        return mPropertyValue;
    }

    public String getmModelType() {
        return mModelType;
    }

    public JSONObject toJson(){
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_PROPERTY_NAME, mPropertyName);
            object.put(KEY_PROPERTY_VALUE, mPropertyValue);
            object.put(KEY_MODEL_TYPE, mModelType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public String toString() {
        return "name = "+getmPropertyName() +" type = " +getmModelType() + " value = "+getmPropertyValue();
    }
}
