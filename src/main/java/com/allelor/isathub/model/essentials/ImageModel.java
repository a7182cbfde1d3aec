/*
 * An image's file name and URL. fromJson reads both in one chain. If FileName is missing, the
 * exception is printed and both fields stay null. If only URL is missing, only the URL stays null.
 */
package com.allelor.isathub.model.essentials;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageModel {
    private static final String KEY_FILE_NAME = "FileName";
    private static final String KEY_URL = "URL";
    private static final String TAG = "IMAGE_MODEL";

    private String mFileName;
    private String mUrl;


    public static ImageModel fromJson(JSONObject object){
        ImageModel model = new ImageModel();
        try {
            model.setmFileName(object.getString(KEY_FILE_NAME))
                .setmUrl(object.getString(KEY_URL));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    public String getmFileName() {
        return mFileName;
    }

    public ImageModel setmFileName(String mFileName) {
        this.mFileName = mFileName;
        return this;
    }

    public String getmUrl() {
        return mUrl;
    }

    public ImageModel setmUrl(String mUrl) {
        this.mUrl = mUrl;
        return this;
    }
}
