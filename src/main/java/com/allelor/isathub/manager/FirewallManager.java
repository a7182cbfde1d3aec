/*
 * Reads and changes the terminal's firewall state and profiles by running IIPFW and IIPFWSTATE
 * commands through ActionManager, and caches the results. Each method builds a command that uses
 * OnError.RETURN, places any input on the WideEyeDataModel held by ApplicationState, runs the
 * command, and on success reads the response back from that same model. The context's application
 * context must be ApplicationState. A failed command returns false and leaves the cached values as
 * they were.
 */
package com.allelor.isathub.manager;

import android.content.Context;

import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.IIPFWCommandBO;
import com.allelor.isathub.model.commands.IIPFWSTATECommandBO;
import com.allelor.isathub.model.pluto.FirewallProfile;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;

import java.util.ArrayList;
import java.util.List;

public class FirewallManager {
    private static final String TAG = FirewallManager.class.getName();
    private static FirewallManager mInstance = new FirewallManager();
    private List<FirewallProfile> mProfiles = new ArrayList<>();
    private boolean mEnabled;

    public static FirewallManager getInstance() {
        return mInstance;
    }

    public boolean getFirewallProfiles(Context context) {
        IIPFWCommandBO iipfwCommandBO = new IIPFWCommandBO();
        iipfwCommandBO.setCommandName("IIPFW");
        iipfwCommandBO.setCommandType(CommandBOImpl.CommandType.READ);
        iipfwCommandBO.setOnError(CommandBOImpl.OnError.RETURN);

        ActionManager am = ActionManager.getActionManager();
        boolean result = am.performCommand(iipfwCommandBO, context);
        if (result) {
            ApplicationState appState = (ApplicationState) context.getApplicationContext();
            WideEyeDataModel model = appState.getWideEyeModel();
            // Replaces the cache with the model's response list itself, not a copy.
            mProfiles = model.getResponseIIPFW();
        } else return false;
        return true;
    }

    public boolean getFirewallState(Context context) {
        IIPFWSTATECommandBO iipfwstateCommandBO = new IIPFWSTATECommandBO();
        iipfwstateCommandBO.setCommandName("IIPFWSTATE");
        iipfwstateCommandBO.setCommandType(CommandBOImpl.CommandType.READ);
        iipfwstateCommandBO.setOnError(CommandBOImpl.OnError.RETURN);

        ApplicationState appState = (ApplicationState) context.getApplicationContext();
        // The model is fetched before the command runs; performCommand fills its response, which
        // is read afterwards.
        WideEyeDataModel model = appState.getWideEyeModel();

        ActionManager am = ActionManager.getActionManager();
        boolean result = am.performCommand(iipfwstateCommandBO, context);

        if (result) {
            // Only the Enabled state gives true; any other state value leaves the flag false.
            mEnabled = model.getResponseFwState() == WideEyeDataModel.TerminalFirewallState.Enabled
                    ? true : false;
        } else return false;
        return true;
    }

    public boolean activateFirewal(Context context, WideEyeDataModel.TerminalFirewallState newState) {
        IIPFWSTATECommandBO iipfwstateCommandBO = new IIPFWSTATECommandBO();
        iipfwstateCommandBO.setCommandName("IIPFWSTATE");
        iipfwstateCommandBO.setCommandType(CommandBOImpl.CommandType.SET);
        iipfwstateCommandBO.setOnError(CommandBOImpl.OnError.RETURN);

        ApplicationState appState = (ApplicationState) context.getApplicationContext();
        WideEyeDataModel model = appState.getWideEyeModel();
        // The requested state must be on the model before the SET command runs, because the
        // command reads its input from there.
        model.setInputFwState(newState);

        ActionManager am = ActionManager.getActionManager();
        boolean result = am.performCommand(iipfwstateCommandBO, context);

        if (!result)
            return false;
        // The flag follows the requested state rather than re-reading it from the terminal.
        mEnabled = newState == WideEyeDataModel.TerminalFirewallState.Enabled
                ? true : false;
        return true;
    }

    public boolean setActiveProfile(Context context, FirewallProfile profile) {
        IIPFWCommandBO iipfwCommandBO = new IIPFWCommandBO();
        iipfwCommandBO.setCommandName("IIPFW");
        iipfwCommandBO.setCommandType(CommandBOImpl.CommandType.SET);
        iipfwCommandBO.setOnError(CommandBOImpl.OnError.RETURN);

        ApplicationState appState = (ApplicationState) context.getApplicationContext();
        WideEyeDataModel model = appState.getWideEyeModel();
        // The cached profiles and enabled flag are not changed by a successful SET.
        model.setInputFwManager(profile);

        ActionManager am = ActionManager.getActionManager();
        boolean result = am.performCommand(iipfwCommandBO, context);

        if (!result)
            return false;
        return true;
    }

    public List<FirewallProfile> getProfiles() {
        // Empty until the first successful profile read.
        return mProfiles;
    }

    public boolean getFirewallData(Context context) {
        // State is read before profiles; if the state read fails, no profile read happens. A state
        // success followed by a profile failure keeps the new enabled flag.
        if (!getFirewallState(context)) return false;
        if (!getFirewallProfiles(context)) return false;
        return true;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
