package com.allelor.isathub.manager;

import android.content.Context;

import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.ICPWDCommandBO;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;

/**
 * Manager class for UT related operations using 
 * the CNM command framework.
 * 
 *
 */
public class UTManager {

	/** Property used to control the singleton instance */
	private static UTManager mInstance;

	
	/**
	 * Gets the manager instance.
	 * 
	 * @return the manager instance.
	 */
	public static UTManager getInstance() {
		
		if (mInstance == null) {
			mInstance = new UTManager();
		}
		
		return mInstance;
	}
	
	/**
	 * This function will inform the UT about the old and new password 
	 * which the user wants to change. The UT will inform the LP if the operation was successful or not.
	 * 
	 * @param context
	 *            the LP Service context;
	 */
	public boolean changeUTPassword(Context context, String old_pwd, String new_pwd, String fac) {
		// The command object gets no arguments. The passwords and facility go on the shared data
		// model before the command runs and stay there afterwards. The result is false only when
		// performCommand fails.
		boolean retVal = true;
		WideEyeDataModel model = ((ApplicationState) context.getApplicationContext()).getWideEyeModel();
		ICPWDCommandBO cpwd = new ICPWDCommandBO();
		cpwd.setCommandName("ICPWD");
		cpwd.setOnError(CommandBOImpl.OnError.RETURN);
		cpwd.setCommandType(CommandBOImpl.CommandType.SET);
		model.setCpwdInputOldPassword(old_pwd);
		model.setCpwdNewPassword(new_pwd);
		model.setCpwdInputFac(fac);
		if(!ActionManager.getActionManager().performCommand(cpwd, context)){
			retVal = false;
		}
		return retVal;
	}
}
