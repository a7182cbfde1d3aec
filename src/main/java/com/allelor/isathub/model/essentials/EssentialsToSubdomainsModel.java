/*
 * Pairs one essential id with one subdomain id. Both are set through chained setters, and nothing
 * here reads or writes JSON.
 */
package com.allelor.isathub.model.essentials;

public class EssentialsToSubdomainsModel extends BaseEssentialsModel {
    private static final String TAG = "ESSENTIALS_TO_SUBDOMAINS_MODEL";
    private String mEssentialId;
    private String mSubdomainId;

    public EssentialsToSubdomainsModel() {
        super();
    }

    public String getmEssentialId() {
        return mEssentialId;
    }

    public EssentialsToSubdomainsModel setmEssentialId(String mEssentialId) {
        this.mEssentialId = mEssentialId;
        return this;
    }

    public String getmSubdomainId() {
        return mSubdomainId;
    }

    public EssentialsToSubdomainsModel setmSubdomainId(String mSubdomainId) {
        this.mSubdomainId = mSubdomainId;
        return this;
    }
}
