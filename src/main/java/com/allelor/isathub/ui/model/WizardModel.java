package com.allelor.isathub.ui.model;

import android.content.Context;
import android.preference.PreferenceManager;

import com.allelor.isathub.utils.constants.AppConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the wizard page order and keeps wizard progress in the default shared preferences; the
 * active flag lives only in memory.
 */
public class WizardModel {

	private boolean active = false;
	
	/** Store the number of pages in the wizard_structure */
	private int configurationPages;
	private int pointingPages;	
	
	/*
	 * Page identifiers
	 */
	public final static int PAGE_LANGUAGE=0;
	public final static int PAGE_DEVICE_NAME=1;
	public final static int PAGE_SHARING_DATA_DEFAULT_ACCESS=2;
	public final static int PAGE_SHARING_DATA_PERMISSIONS=3;
	public final static int PAGE_ADMIN_PASSWORD=4;
	public final static int PAGE_FIREWALL=5;

	/**
	 * Value 6 is unused. The pointing ids must stay consecutive, because WizardPage derives the 1
	 * to 4 help index from PAGE_POINTING_1.
	 */
	public final static int PAGE_POINTING_1=7;
	public final static int PAGE_POINTING_2=8;
	public final static int PAGE_POINTING_3=9;
	public final static int PAGE_POINTING_4=10;
	
	public final static int PAGE_USER_PASSWORD=11;
	

	/**
	 * List order differs from id order. Sets configurationPages to 6 for the main wizard or 5
	 * otherwise, and pointingPages to 4; both are 0 before the first call.
	 */
	public List<WizardPage> getWizardPages(Context context, boolean isMainWizard) {
		
		List<WizardPage> pageStructure = new ArrayList<WizardPage>();
		if (isMainWizard) {
			pageStructure.addAll(Arrays.asList(new WizardPage(PAGE_LANGUAGE),
											   new WizardPage(PAGE_DEVICE_NAME),
											   new WizardPage(PAGE_ADMIN_PASSWORD),
											   new WizardPage(PAGE_FIREWALL),
											   new WizardPage(PAGE_SHARING_DATA_DEFAULT_ACCESS),
											   new WizardPage(PAGE_SHARING_DATA_PERMISSIONS)
												));
			configurationPages = pageStructure.size();
		} else {
			pageStructure.addAll(Arrays.asList(new WizardPage(PAGE_LANGUAGE),
											   new WizardPage(PAGE_DEVICE_NAME),
											   new WizardPage(PAGE_USER_PASSWORD),
											   new WizardPage(PAGE_SHARING_DATA_DEFAULT_ACCESS),
											   new WizardPage(PAGE_SHARING_DATA_PERMISSIONS)
												));
			configurationPages = pageStructure.size();
		}

		pageStructure.add(new WizardPage(PAGE_POINTING_1));
		pageStructure.add(new WizardPage(PAGE_POINTING_2));
		pageStructure.add(new WizardPage(PAGE_POINTING_3));
		pageStructure.add(new WizardPage(PAGE_POINTING_4));
		// For example, 10 pages minus 6 configuration pages gives 4.
		pointingPages = pageStructure.size() - configurationPages;
		
		return pageStructure;
	}

	/**
	 * Indicates whether or not the Wizard has been completed.
	 * @param context
	 * @return true if the wizard_structure has been completed else false.
	 */
	public boolean isCompleted(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(AppConstants.KEY_WIZARD_COMPLETED, false);
	}
	
	/**
	 * Allows the state of the Wizard Completed Flag to be set to true or false.
	 * @param context
	 * @param complete
	 */
	public void setCompleted(Context context, boolean complete) {
		// commit() writes synchronously on the calling thread; its success result is ignored.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(AppConstants.KEY_WIZARD_COMPLETED, complete).commit();
	}
	
	/**
	 * Returns the stored configuration step of the Wizard.
	 * @param context
	 * @return the current step.
	 */
	public int getStep(Context context) {
		// PAGE_LANGUAGE (0) is returned when no step is stored, including after clear().
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(AppConstants.KEY_WIZARD_STEP, WizardModel.PAGE_LANGUAGE);
	}
	
	/**
	 * Stores the step.
	 * @param context
	 * @param step
	 */
	public void setStep(Context context, int step) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(AppConstants.KEY_WIZARD_STEP, step).commit();
	}
	
	/**
	 * Returns true if the first part of the wizard_structure has been finished.
	 * 
	 * @param context
	 * @return true if the wizard_structure has completed its first phase.
	 */
	public boolean hasFinishedFirstPart(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(AppConstants.KEY_WIZARD_FINISHED_1ST_PART, false);
	}

	/**
	 * Allows the state of the Wizard first part to be set.
	 * @param context
	 * @param complete
	 */
	public void setFinishedFirstPart(Context context, boolean complete) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(AppConstants.KEY_WIZARD_FINISHED_1ST_PART,
				complete).commit();
	}

	
	public void clear(Context context) {
		// Removes all three keys in one commit, so the getters return false, PAGE_LANGUAGE and
		// false again.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.remove(AppConstants.KEY_WIZARD_COMPLETED)
				.remove(AppConstants.KEY_WIZARD_STEP)
				.remove(AppConstants.KEY_WIZARD_FINISHED_1ST_PART)
				.commit();
	}
	
	/**
	 * Returns true if the wizard_structure is marked as active.
	 * @return
	 */
	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}

	public int getConfigurationPages() {
		return configurationPages;
	}

	public int getPointingPages() {
		return pointingPages;
	}
	
}
