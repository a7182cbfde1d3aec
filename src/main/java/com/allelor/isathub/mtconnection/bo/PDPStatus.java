/*
 * Pairs a status string with a context id, both fixed at construction; the getter exposes the id
 * as the primary context id.
 */
package com.allelor.isathub.mtconnection.bo;

public class PDPStatus {
    private String m_strStatus;

    public String getStatus() {
        return this.m_strStatus;
    }

    private String m_strCid;

    public String getPrimaryPDPContextID() {
        return this.m_strCid;
    }

    public PDPStatus(String strStatus, String strCid) {
        this.m_strCid = strCid;
        this.m_strStatus = strStatus;
    }
}
