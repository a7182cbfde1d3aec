/*
 * Callbacks a host activity implements to hear whether a wizard step's setup succeeded.
 */
package com.allelor.isathub.ui.controls;

public interface WizardCallbacks {
			
	public void onSetupFailed();
	public void onSetupSuccessful();
	
}
