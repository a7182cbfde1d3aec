/*
 * One recommended-app entry parsed from JSON: an image, a promo value, a location that counts as
 * either a store location or an external one, translations, and the ids of its domains and
 * subdomains. The constructor only stores those ids as Relationship entries. mapRelationships must
 * then be called with the parsed DomainModel and SubdomainModel objects to fill mDomains and
 * mSubDomains, which toJson and AnalyticsModel read. toJson writes the location under the key that
 * the external flag selects.
 */
package com.allelor.isathub.model.essentials;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EssentialsModel extends BaseEssentialsModel {

    public static final String KEY_I8N = "I8N";
    public static final String KEY_IMAGE = "Image";
    public static final String KEY_PROMO = "Promo";
    private static final String TAG = "ESSENTIALS_MODEL";
    public static final String KEY_STORE_LOCATION = "StoreLocation";
    public static final String KEY_EXTERNAL_LOCATION = "ExternalLocation";
    public static final String KEY_DOMAINS = "Domains";
    public static final String KEY_SUBDOMAINS = "Subdomains";
    public static final String KEY_ROOT_OBJECT = "RecommendedApps";

    private String mImage;
    private String mLocation;
    private int mPromo;
    private boolean mExternalLocation;
    private ArrayList<DomainModel> mDomains;
    private ArrayList<SubdomainModel> mSubDomains;



    /**
     * A JSONException from any required key stops parsing at that point and is only logged, so
     * later fields keep their defaults. For example, a missing StoreLocation is read before the
     * lists are created, which leaves mDomains and mSubDomains null.
     */
    public EssentialsModel(JSONObject object){
        super(object);

        Log.d(TAG, "super done");
        try {
            boolean isWeb;
            // Any failure reading OS counts as not web.
            try{
                if (isKeyNotNull(object, "OS")){
                    isWeb = object.getString("OS").equalsIgnoreCase("WEB");
                }else{
                    isWeb = false;
                }
            }catch (Exception e){
                isWeb = false;
            }

            // StoreLocation is read even when ExternalLocation will supply mLocation, so it must
            // be present. A value containing "http" marks the entry as external.
            boolean isExternalLocation = object.getString(KEY_STORE_LOCATION).contains("http");

            if (isKeyNotNull(object, KEY_EXTERNAL_LOCATION)){
                this.mLocation = object.getString(KEY_EXTERNAL_LOCATION);
                mExternalLocation = true;
            }else{
                this.mLocation = object.getString(KEY_STORE_LOCATION);
                mExternalLocation = false;
            }
            if (isWeb || isExternalLocation){
                mExternalLocation = true;
            }

            this.mImage = object.getString(KEY_IMAGE);
            this.mPromo = object.getInt(KEY_PROMO);

            this.mI8nModels = new ArrayList<>();
            this.mDomains = new ArrayList<>();
            this.mSubDomains = new ArrayList<>();

            Log.d(TAG, "adding domains...");
            // An empty Domains string splits to one empty id. That relationship only matches a
            // domain whose UID is empty.
            for (String domainId: convertCommaSeparatedStringToArray(object.getString(KEY_DOMAINS))){
                this.addRelationship(DomainModel.KEY_UID, domainId, "DOMAIN");
            }
            Log.d(TAG, "domains added");

            for (String subdomainId: convertCommaSeparatedStringToArray(object.getString(KEY_SUBDOMAINS))){
                this.addRelationship(SubdomainModel.KEY_UID, subdomainId, "SUBDOMAIN");
                Log.d(TAG, "subdomain added " + subdomainId);
            }

            this.mI8nModels = this.parseTranslations(object.getJSONObject(KEY_I8N));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public JSONObject toJson() {
        // UIDs are joined with ", " and no trailing separator. An empty list is written as an
        // empty string.
        JSONObject object = super.toJson();

        try {
            object.put(KEY_IMAGE, this.mImage);
            object.put(KEY_PROMO, this.mPromo);

            StringBuilder domains = new StringBuilder();
            // The loop stops one short so that the last UID is added without a separator. [A, B,
            // C] builds "A, B, " and then "C".
            for (int i = 0; i < mDomains.size()-1; i++){
                domains.append(mDomains.get(i).getmUid()+", ");
            }
            if (!mDomains.isEmpty()) domains.append(mDomains.get(mDomains.size()-1).getmUid());
            object.put(KEY_DOMAINS, domains.toString());

            StringBuilder subDomains = new StringBuilder();
            for (int i = 0; i < mSubDomains.size()-1; i++){
                subDomains.append(mSubDomains.get(i).getmUid()+", ");
            }
            if (!mSubDomains.isEmpty()) subDomains.append(mSubDomains.get(mSubDomains.size()-1).getmUid());
            object.put(KEY_SUBDOMAINS, subDomains);

            JSONObject i8n = new JSONObject();
            for(I8NModel i8NModel : mI8nModels){
                i8n.put(i8NModel.getmLocale(), i8NModel.getmValue());
            }
            object.put(KEY_I8N, i8n);
            // Because the key follows the flag, an http store location is written under
            // ExternalLocation, and parsing it again keeps the flag true.
            if (mExternalLocation){
                object.put(KEY_EXTERNAL_LOCATION, mLocation);
            }else{
                object.put(KEY_STORE_LOCATION, mLocation);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public void mapRelationships(ArrayList<BaseEssentialsModel> models) throws JSONException {
        super.mapRelationships(models);
        Log.d(TAG, "mapping for "+getTranslation("en"));
        for (Relationship relationship: getmRelationships()){
            Log.d(TAG, "mapping relationship "+relationship.toString());
            for (BaseEssentialsModel baseModel : models){
                Log.d(TAG, "mapping class "+ baseModel.getClass().getSimpleName());
                if (baseModel instanceof DomainModel){
                    DomainModel domain = (DomainModel)baseModel;
                    if (relationship.getmModelType().equals("DOMAIN")){
                        if (domain.toJson().getString(relationship.getmPropertyName()).equals(relationship.getmPropertyValue())){
                            mDomains.add(domain);
                        }
                    }
                }else if (baseModel instanceof SubdomainModel){
                    SubdomainModel subdomain = (SubdomainModel)baseModel;
                    if (relationship.getmModelType().equals("SUBDOMAIN")){
                        if (subdomain.toJson().getString(relationship.getmPropertyName()).equals(relationship.getmPropertyValue())){
                            mSubDomains.add(subdomain);
                            Log.d(TAG, "subdomain mapped "+subdomain.getmUid());
                        }
                    }
                }
            }
        }
    }

    public ArrayList<DomainModel> getmDomains() {
        return mDomains;
    }

    public ArrayList<SubdomainModel> getmSubDomains() {
        return mSubDomains;
    }

    public ArrayList<I8NModel> getmI8nModels() {
        return mI8nModels;
    }

    public String getmImage() {
        return mImage;
    }

    public int getmPromo() {
        return mPromo;
    }

    /**
     * Goes through toJson.
     */
    @Override
    public String toString() {
        return this.toJson().toString();
    }
    public String getmLocation() {
        return mLocation;
    }
    public boolean ismExternalLocation() {
        return mExternalLocation;
    }
}
