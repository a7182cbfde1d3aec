package com.allelor.isathub.mtconnection.bo;

/**
 * The active connection profile found by PlutoState: its status and profile id.
 */
public class PlutoContext {
    private int status;
    private int pid;

    public void setStatus(int status) {
        this.status = status;
    }
    public void setPid(int pid) {
        this.pid = pid;
    }
}
