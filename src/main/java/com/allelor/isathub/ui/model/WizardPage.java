/*
 * Maps a WizardModel page identifier to the fragment that shows that page. createFragment builds a
 * new fragment on each call. The four pointing identifiers share WizardPointingHelpFragment and
 * differ only in the 1-based index passed as an argument.
 */
package com.allelor.isathub.ui.model;

import android.app.Fragment;
import android.os.Bundle;

import com.allelor.isathub.ui.fragments.AdminpwdFragment;
import com.allelor.isathub.ui.fragments.DeviceNameFragment;
import com.allelor.isathub.ui.fragments.FirewallFragment;
import com.allelor.isathub.ui.fragments.LanguageFragment;
import com.allelor.isathub.ui.fragments.UserPwdFragment;
import com.allelor.isathub.ui.fragments.WizardDataAccessFragment;
import com.allelor.isathub.ui.fragments.WizardDefaultAccessFragment;
import com.allelor.isathub.ui.fragments.WizardPointingHelpFragment;

public class WizardPage {
	
	private int key;
	
	public WizardPage(int key) {
		this.key = key;
	}
	
	public Fragment createFragment() {
		switch (key) {
		case WizardModel.PAGE_LANGUAGE:
			return new LanguageFragment();
		case WizardModel.PAGE_POINTING_1:
		case WizardModel.PAGE_POINTING_2:
		case WizardModel.PAGE_POINTING_3:
		case WizardModel.PAGE_POINTING_4:
			// The pointing identifiers are consecutive from PAGE_POINTING_1, so e.g.
			// PAGE_POINTING_3 (9) gives 1 + 9 - 7 = 3.
			return getPointingHelpFragment(1+key-WizardModel.PAGE_POINTING_1);
		case WizardModel.PAGE_DEVICE_NAME:
			return new DeviceNameFragment();
		case WizardModel.PAGE_SHARING_DATA_PERMISSIONS:
			return new WizardDataAccessFragment();
		case WizardModel.PAGE_SHARING_DATA_DEFAULT_ACCESS:
		    return new WizardDefaultAccessFragment();
		case WizardModel.PAGE_ADMIN_PASSWORD:
		    return new AdminpwdFragment();
		case WizardModel.PAGE_FIREWALL:
		    return new FirewallFragment();
		case WizardModel.PAGE_USER_PASSWORD:
		    return new UserPwdFragment();
		}
		
		// Any key without a case, e.g. 6, yields null.
		return null;
	}
	
	private Fragment getPointingHelpFragment(int pageIndex) {
		Fragment fragment = new WizardPointingHelpFragment();

		Bundle args = new Bundle();
		// Same key that WizardPointingHelpFragment reads in onCreate; a mismatch would leave its
		// index at the default of 1.
		args.putInt("com.allelor.key.POINTING_PAGE_INDEX", pageIndex);
		fragment.setArguments(args);
	    return fragment;
	}
	
	public int getKey() {
		return key;
	}
	
	public void setKey(int key) {
		this.key = key;
	}
	
}
