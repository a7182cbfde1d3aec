/*
 * One translation: a locale and its text. parseTranslations builds one from each key and value of
 * an I8N object. The JSONObject constructor sets only the local id and leaves locale and value
 * null.
 */
package com.allelor.isathub.model.essentials;

import org.json.JSONObject;

public class I8NModel extends BaseEssentialsModel {
    private static final String TAG = "I8N_MODEL";

    public static final String KEY_LOCALE = "Locale";
    public static final String KEY_VALUE = "Value";
    private String mLocale;
    private String mValue;

    public I8NModel(JSONObject object) {
        super(object);
    }
    public I8NModel(String locale, String value) {
        super(locale, value);
        mLocale = locale;
        mValue = value;
    }


    public String getmLocale() {
        return mLocale;
    }

    public String getmValue() {
        return mValue;
    }
}
