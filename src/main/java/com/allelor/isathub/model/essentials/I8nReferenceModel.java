/*
 * Ties a translation to the model it belongs to. mLinkId names the target, and mLinkType says
 * which kind it is: LINK_ESSENTIALS, LINK_DOMAINS or LINK_SUBDOMAINS. All three fields are set
 * through chained setters. An unset mLinkType is 0, which equals LINK_ESSENTIALS.
 */
package com.allelor.isathub.model.essentials;

public class I8nReferenceModel extends BaseEssentialsModel {
    public static final String KEY_LINK_TYPE = "linkType";
    public static final String KEY_LINK_ID = "linkId";

    public static final int LINK_ESSENTIALS = 0;
    public static final int LINK_DOMAINS = 1;
    public static final int LINK_SUBDOMAINS = 2;

    private I8NModel mI8nModel;
    private String mLinkId;
    private int mLinkType;

    public I8NModel getmI8nModel() {
        return mI8nModel;
    }

    public I8nReferenceModel setmI8nModel(I8NModel mI8nModel) {
        this.mI8nModel = mI8nModel;
        return this;
    }

    public String getmLinkId() {
        return mLinkId;
    }

    public I8nReferenceModel setmLinkId(String mLinkId) {
        this.mLinkId = mLinkId;
        return this;
    }

    public int getmLinkType() {
        return mLinkType;
    }

    public I8nReferenceModel setmLinkType(int mLinkType) {
        this.mLinkType = mLinkType;
        return this;
    }
}
