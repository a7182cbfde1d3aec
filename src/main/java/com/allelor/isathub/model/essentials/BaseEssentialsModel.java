/*
 * Base for the essentials models. It holds a local id, a list of Relationship entries that point
 * at other models by a property value, and a list of translations keyed by locale. Subclasses
 * parse their own JSON after the JSONObject constructor, load translations with parseTranslations,
 * record links with addRelationship, and resolve those links later in an override of
 * mapRelationships. toJson writes the local id, and subclasses extend it. Static helpers check
 * JSON keys for null and split comma-separated id lists.
 */
package com.allelor.isathub.model.essentials;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEssentialsModel {
    private static String TAG = "BASE_ESSENTIALS_MODEL";

    protected static String KEY_LOCAL_ID = "KEY_LOCAL_ID";
    protected static String KEY_I8N = "I8N";

    protected ArrayList<Relationship> mRelationships = new ArrayList<>();
    protected ArrayList<I8NModel> mI8nModels = new ArrayList<>();
    protected String mLocalId;

    protected BaseEssentialsModel(){
    }
    protected BaseEssentialsModel(String toString, String id){

    }

    /**
     * getString throws when KEY_LOCAL_ID is absent. The exception is only printed, so mLocalId
     * stays null and the subclass constructor still runs.
     */
    protected BaseEssentialsModel(JSONObject object){
        try {
            mLocalId = object.getString(KEY_LOCAL_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only records the link. Matching it against real models happens later, in a subclass's
     * mapRelationships.
     */
    public void addRelationship(String propertyName, String propertyValue, String modelType){
        mRelationships.add(new Relationship(propertyName, propertyValue, modelType));
    }

    /**
     * Empty here; EssentialsModel overrides it and calls it first.
     */
    public void mapRelationships(ArrayList<BaseEssentialsModel> models) throws JSONException {

    }

    public JSONObject toJson(){
        JSONObject object = new JSONObject();
        // The id is written only when it is non-empty, so JSON from a model without one has no
        // KEY_LOCAL_ID. Parsing it back prints an exception and leaves the id null.
        if (mLocalId != null && !mLocalId.isEmpty()){
            try {
                object.put(KEY_LOCAL_ID, mLocalId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return object;
    }

    /**
     * True only when the key exists and its string form is not "null". A JSON null is held as
     * JSONObject.NULL, whose string is "null", so that case returns false too.
     */
    protected static boolean isKeyNotNull(JSONObject object, String key){
        try {
            if (object.has(key) && object.get(key) != null && !object.getString(key).equals("null")){
                return true;
            }else{
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A ", " is appended so the last item ends with a comma too. "a, b" yields "a" and "b". An
     * empty input yields one empty entry.
     */
    public static ArrayList<String> convertCommaSeparatedStringToArray(String domains){
        ArrayList<String> list = new ArrayList<>();
        domains += ", ";

        // Each pass cuts up to the first comma and drops that comma. For "a, b, " the passes take
        // "a", then " b" (trimmed to "b"), and stop when only " " is left, since its length is 1.
        while (domains.length() > 1){
            String temp = domains.substring(0, domains.indexOf(','));
            domains = domains.substring(temp.length() + 1);
            list.add(temp.trim());
        }
        Log.d(TAG, list.toArray().toString());
        return list;
    }

    /**
     * Locales are compared without regard to case, and the first match wins. With no match the
     * result is the empty string, not null.
     */
    public String getTranslation(String locale){
        String value = "";

        for(I8NModel i8nModel: mI8nModels){
            Log.d(TAG, "i8NModel " + i8nModel.getmLocale() + " - " + i8nModel.getmValue());
            if (i8nModel.getmLocale().toLowerCase().equals(locale.toLowerCase())){
                return i8nModel.getmValue();
            }
        }

        return value;
    }

    /**
     * Each key of the I8N object is a locale and its value is the text, so {"en":"Maps"} gives one
     * I8NModel("en", "Maps"). A value that getString cannot read is printed and skipped.
     */
    protected ArrayList<I8NModel> parseTranslations(JSONObject i8n){
        ArrayList<I8NModel> i8NModels = new ArrayList<>();

        for (Iterator iter = i8n.keys(); iter.hasNext();){
            String locale = (String)iter.next();
            try {
                i8NModels.add(new I8NModel(locale, i8n.getString(locale)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return i8NModels;
    }

    public String getmLocalId() {
        return mLocalId;
    }

    public BaseEssentialsModel setmLocalId(String mLocalId) {
        this.mLocalId = mLocalId;
        return this;
    }

    /**
     * Returns the list itself, so callers see and can change the model's relationships.
     */
    public ArrayList<Relationship> getmRelationships() {
        return mRelationships;
    }
}
