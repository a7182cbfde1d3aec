/*
 * Keeps process-wide Pluto state in a single eagerly created instance: the active context found by
 * the last ICGCPROFILEACT read, plus APN, user name and password strings stored for callers.
 * getActiveConnections sends the read command and, when it succeeds, rebuilds activeContext from
 * the model's profile-activation response and updates the application's connected flag.
 */
package com.allelor.isathub.mtconnection.bo;

import android.content.Context;

import com.allelor.isathub.manager.ActionManager;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.ICGCPROFILEACTCommandBO;
import com.allelor.isathub.model.pluto.WProfileStatus;

/**
 * Holding the state of Pluto by polling the ICGCPROFILEACT command
 */
public class PlutoState {
    private PlutoContext activeContext;
    private static PlutoState mInstance = new PlutoState();
    private PlutoState() {
    }

    public static PlutoState getInstance() {
        return mInstance;
    }

    /**
     * Returns true when the command was performed, not when a connection is active. On false,
     * activeContext and the connected flag keep their previous values. The given context's
     * application context must be ApplicationState, or the cast throws.
     */
    public boolean getActiveConnections(Context context){
        boolean status = false;
        ApplicationState appState = (ApplicationState) context
                .getApplicationContext();
        WideEyeDataModel model=appState.getWideEyeModel();
        ICGCPROFILEACTCommandBO icgcProActIBO=new ICGCPROFILEACTCommandBO() ;
        icgcProActIBO.setCommandName("ICGCPROFILEACT");
        icgcProActIBO.setCommandType(CommandBOImpl.CommandType.READ);
        icgcProActIBO.setOnError(CommandBOImpl.OnError.RETURN);
        if(ActionManager.getActionManager().performCommand(icgcProActIBO,context)){
            WProfileStatus profileStatus = model.getResponseProfileActivation();
            int nProStat = profileStatus.getStatus();
            activeContext=null;
            // Only status 1 counts as active. For example, status 0 leaves activeContext null and
            // clears the connected flag, while status 1 creates a context that carries status 1
            // and the profile id.
            if (nProStat == 1) {
                activeContext=new PlutoContext() ;
            }else{
                activeContext=null;
            }
            if(activeContext!=null) {
                activeContext.setStatus(profileStatus.getStatus());
                activeContext.setPid(profileStatus.getProfileID());
                appState.setConnectedToMt(true);
            }else{
                appState.setConnectedToMt(false);
            }
            status=true;
        }
        return status;
    }
    public PlutoContext getActiveContext() {
        return activeContext;
    }
    public void setActiveContext(PlutoContext activeContext) {
        this.activeContext = activeContext;
    }

    String apn;
    String username;
    String password;

    public String getApn() {
        return apn;
    }
    public void setApn(String apn) {
        this.apn = apn;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
}
