package com.allelor.isathub.ui.controls;

import android.content.Context;

public interface WizardControl {

	/**
	 * Returns a string resource id for the page title, not the text itself.
	 */
	int getTitle(Context context);

	/**
	 * Called when the continue or finish button is pressed. In this method you should implement your validations. 
	 */
	void onEndWizardPage();
}
