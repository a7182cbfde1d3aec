package com.allelor.isathub.manager;

import android.content.Context;
import android.preference.PreferenceManager;

import com.allelor.isathub.model.CIFDataModelBO;
import com.allelor.isathub.model.IHDEFCNTInfo;
import com.allelor.isathub.mtconnection.CloseConnectionHandler;
import com.allelor.isathub.mtconnection.bo.APNDetails;
import com.allelor.isathub.utils.constants.AppConstants;

/**
 * Manager responsible for invoking hughes automatic contexts specific functions.
 * Class implements singleton design pattern.
 */
public class AutomaticContextsManager {

	private static final String TAG = AutomaticContextsManager.class.getName();
	private boolean active;

	private static AutomaticContextsManager instance = new AutomaticContextsManager();

	/**
	 * Private constructor. 
	 */
	private AutomaticContextsManager() {
		
	}
	
	/**
	 * Getter for current Automatic contexts state.
	 * @return true when automatic contexts are enabled.
	 */
	public boolean isActive() {
		
		return active;
	}
	
	/**
	 * Setter for current Automatic contexts state.
	 * @param active - true if automatic contexts are enabled.
	 */
	public void setActive(boolean active, Context context) {
		
		this.active = active;
		
		// Store information in shared preferences
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(
				AppConstants.KEY_PREF_HUGHESAC_SWITCH, active).commit();
	}
	
	/**
	 * Read information about Automatic context state.
	 * @param context - Activity's context.
	 * @return result of the command invocation.
	 */
	public boolean readACA(Context context) {
		
		String[] actionConstraints = new String[0];
	
		CIFDataModelBO.getCIFDataModelBO().setInputData(actionConstraints);
	
		return ActionManager.getActionManager().performAction("ihinit_read", context);
	}
	
	/**
	 * Enable or disable Automatic context support.
	 * @param active - parameter which indicates if automatic contexts support should be enabled or not.
	 * @param context - Activity's context.
	 * @return result of the command invocation.
	 */
	public boolean setACA(boolean active, Context context) {

		String[] actionConstraints = new String[2];
		
		actionConstraints[0] = "ACA";		
		actionConstraints[1] = active ? "1" : "0";
		
		CIFDataModelBO.getCIFDataModelBO().setInputData(actionConstraints);
	
		return ActionManager.getActionManager().performAction("ihinit_set", context);
	}
	
	/**
	 * Set default Automatic context.
	 * @param activate - parameter which indicates if automatic contexts support should be enabled or not.
	 * @param details - chosen automatic context.
	 * @param context - Activity's context.
	 * @return result of the command invocations.
	 */
	public boolean setACA(boolean activate, APNDetails details, Context context) {
		
		ApplicationState state = (ApplicationState) context.getApplicationContext();
		
		boolean result = false;
		if (details == null) {
			result = setACA(activate, context);
		} else if(activate == false) {
			result = setACA(false, context);
		} else {
			(new CloseConnectionHandler()).deactivateAllPIDS();
			if (!this.setACA(true, context)) {
				return false;
			}
			
			IHDEFCNTInfo info = new IHDEFCNTInfo();
			info.setAPN(details.getApnName());
			info.setPD1(details.getUserName());
			info.setPD2(details.getUserPass());
			info.setPDPType("IP");
			
			result = setDefaultAutomaticContext(info, context);
		}
		
		return result;
	}


	private boolean setDefaultAutomaticContext(IHDEFCNTInfo defCtxtModel,Context context) {		
			((ApplicationState) context.getApplicationContext()).getCnmDataModel().setIHDEFCNTInfo(defCtxtModel);
			boolean setResult = ActionManager.getActionManager().performAction("IHDEFCNTSET",context);
			boolean readResult = ActionManager.getActionManager().performAction("IHDEFCNTREAD",context);
		return setResult && readResult;
	}
}
