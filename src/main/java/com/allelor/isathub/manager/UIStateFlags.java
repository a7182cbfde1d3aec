package com.allelor.isathub.manager;

/**
 * Flags kept on the application state for the UI, all false at start. StartupManager sets
 * loginRequired only during automatic discovery when authentication fails.
 */
public class UIStateFlags {

	private boolean backFromWifiSettings;
	private boolean loginRequired;
	private boolean displayIMSIUSAGEMessage;
	private boolean showWizard;
	
	public UIStateFlags(){
	}

	/**
	 * @param backFromWifiSettings the backFromWifiSettings to set
	 */
	public void setBackFromWifiSettings(boolean backFromWifiSettings) {
		this.backFromWifiSettings = backFromWifiSettings;
	}

	/**
	 * @return the backFromWifiSettings
	 */
	public boolean isBackFromWifiSettings() {
		return backFromWifiSettings;
	}

	/**
	 * @return the loginRequired
	 */
	public boolean isLoginRequired() {
		return loginRequired;
	}

	/**
	 * @param loginRequired the loginRequired to set
	 */
	public void setLoginRequired(boolean loginRequired) {
		this.loginRequired = loginRequired;
	}

	/**
	 * @param displayIMSIUSAGEMessage the displayIMSIUSAGEMessage to set
	 */
	public void setDisplayIMSIUSAGEMessage(boolean displayIMSIUSAGEMessage) {
		this.displayIMSIUSAGEMessage = displayIMSIUSAGEMessage;
	}

	/**
	 * @return the displayIMSIUSAGEMessage
	 */
	public boolean isDisplayIMSIUSAGEMessage() {
		return displayIMSIUSAGEMessage;
	}

	public void setShowWizard(boolean showWizard) {
		this.showWizard = showWizard;
	}

	public boolean isShowWizard() {
		return showWizard;
	}
}
