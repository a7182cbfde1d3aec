package com.allelor.isathub.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.ICLCKCommandBO;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.constants.AppConstants;

/**Manager responsible for invoking authentication specific functions.
 * Class implements singleton design pattern.
 */
public class AuthenticationManager {

	private static final String TAG = AuthenticationManager.class.getName();
	private Boolean admin = null;

	private static AuthenticationManager mInstance;
	
	/**
	 * Private constructor. 
	 */
	private AuthenticationManager() {
		
	}
	
	/**Manager instance getter.
	 * @return instance of AuthenticationManager.
	 */
	public static synchronized AuthenticationManager getInstance(){
		
		if(mInstance == null){
			mInstance = new AuthenticationManager();
		}
		return mInstance;
	}

	/**
	 * Authenticate mode selection and invoke ICLCK command type.
	 * @param context - Activity's context.
	 * @param mode - mode selected by the user (1 for administrator).
	 * @param password - password selected by the user.
	 * @return true when authentication succeeded.
	 */
	public boolean authenticate(Context context, int mode, String password) {
		
		boolean result = false;
		
		ICLCKCommandBO command = new ICLCKCommandBO();
		command.setCommandName("ICLCK");
		command.setCommandType(CommandBOImpl.CommandType.SET);
		
		WideEyeDataModel model = ((ApplicationState) context.getApplicationContext()).getWideEyeModel();
		model.setIclckMode(0);
		model.setIclckPassword(password);
		if(mode == AppConstants.AUTHENTICATION_MODE_ADMIN){
			model.setIclckFac("AD");
		} else {
			model.setIclckFac("UR");			
		}
		LPLog.i(TAG, "Authenticating with saved credentials. Mode: " + model.getIclckFac());
		result = ActionManager.getActionManager().performCommand(command, context);
		return result;
	}
	
	/**
	 * Store authentication info in SharedPreferences
	 * @param context
	 * @param mode - mode selected by the user (1 for administrator).
	 * @param password - password selected by the user.
	 */
	public void saveAuthenticationInfo(Context context, int mode, String password) {
		
		admin = mode == AppConstants.AUTHENTICATION_MODE_ADMIN;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

		Editor editor = settings.edit();

		editor.putInt(AppConstants.KEY_PREF_AUTHENTICATION_MODE, mode).putString(
				AppConstants.KEY_PREF_AUTHENTICATION_PASSWORD, password).commit();
	}
	
	/**
	 * Removes authentication info from SharedPreferences.
	 * @param context
	 */
	public void clearAuthenticationInfo(Context context) {

		admin = null;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

		Editor editor = settings.edit();

		editor.remove(AppConstants.KEY_PREF_AUTHENTICATION_MODE).
		remove(AppConstants.KEY_PREF_AUTHENTICATION_PASSWORD).commit();
	}
	
	public boolean isAdmin(Context context) {
		
		if (admin == null) {
			// Mode 2 (user) is the default when nothing is stored
			admin = PreferenceManager.getDefaultSharedPreferences(context).getInt(
					AppConstants.KEY_PREF_AUTHENTICATION_MODE, AppConstants.AUTHENTICATION_MODE_USER) == AppConstants.AUTHENTICATION_MODE_ADMIN;
		}
		return admin;
	}
}
