package com.allelor.isathub.manager;

import android.content.Context;

import com.allelor.isathub.model.CIFDataModelBO;

import java.util.List;

public class CIFManager {
	private static CIFManager cifManager = new CIFManager();


	/**
	 * Function to get CIF manager
	 * @return
	 */
	public static CIFManager getCIFManager(){
		return cifManager;
	}

	/**
	 * Function to perform action
	 * @param actionName
	 * @param context
	 * @return
	 */
	public boolean performAction(String actionName,Context context){
		return ActionManager.getActionManager().performAction(actionName,context);
	}


	/**
	 * Function to call read action for CIF Set mode
	 * @param context
	 * @return
	 */
	public boolean readIASETMODEDetailes(Context context) {
		return performAction("iasetmode_read",
				context);
	}

	public boolean setIASETMODEDetailes(Context context) {
		return performAction("iasetmode_set",
				context);
	}



	/**
	 * Function to get iasetmode response
	 *
	 * @return
	 */
	public List getIASETMODEresponse(){
		return CIFDataModelBO.getCIFDataModelBO().getIasetmodeResponse();
	}

	public void setIASETMODEresponse(List obj) {
		CIFDataModelBO.getCIFDataModelBO().setIasetmodeResponse(obj);
	}

}
