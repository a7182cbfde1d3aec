/*
 * Pairs one essential id with one domain id. Both are set through chained setters, and nothing
 * here reads or writes JSON.
 */
package com.allelor.isathub.model.essentials;

public class EssentialsToDomainsModel extends BaseEssentialsModel {
    private static final String TAG = "ESSENTIALS_TO_DOMAINS_MODEL";
    private String mDomainId;
    private String mEssentialId;

    public EssentialsToDomainsModel(){
        super();
    }

    public String getmDomainId() {
        return mDomainId;
    }

    public EssentialsToDomainsModel setmDomainId(String mDomainId) {
        this.mDomainId = mDomainId;
        return this;
    }

    public String getmEssentialId() {
        return mEssentialId;
    }

    public EssentialsToDomainsModel setmEssentialId(String mEssentialId) {
        this.mEssentialId = mEssentialId;
        return this;
    }
}
