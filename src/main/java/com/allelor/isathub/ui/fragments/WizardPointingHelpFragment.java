/*
 * Wizard page that shows one of four pointing help steps, each an image with a message. The step
 * number comes from the POINTING_PAGE_INDEX argument set by WizardPage. It is read in onCreate and
 * picks the text and drawable in onCreateView. Ending the page reports success to the host
 * activity when it implements WizardCallbacks.
 */
package com.allelor.isathub.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allelor.isathub.R;
import com.allelor.isathub.ui.controls.WizardCallbacks;
import com.allelor.isathub.ui.controls.WizardControl;

/**
 * Shows a pointing help image and description.
 *
 * Part of the Wizard for first time activation and/or configuration
 */
public class WizardPointingHelpFragment extends Fragment implements WizardControl {

	private WizardCallbacks mCallbacks;
	/**
	 * Meant to be 1 to 4; defaults to 1 when the argument is absent, and stays 0 when no arguments
	 * were set at all.
	 */
	private int pageIndex;

	// Controls are below
	private TextView mTxHelpMessage;
	private ImageView mImgPointingHelp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		if (getArguments() != null) {
		    pageIndex = getArguments().getInt("com.allelor.key.POINTING_PAGE_INDEX", 1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate layout
		View view = inflater.inflate(R.layout.fragment_wizard_pointing, container, false);

		mTxHelpMessage = (TextView) view.findViewById(R.id.txHelpMessage);
		mImgPointingHelp = (ImageView) view.findViewById(R.id.imgPointingHelp);

		// Index 0 or any value outside 1 to 4 falls to default, leaving both views as inflated.
		switch (pageIndex) {
			case 1:
				mTxHelpMessage.setText(R.string.pointing_help_1_of_4);
				mImgPointingHelp.setImageResource(R.drawable.pointing_help_1);
				break;
			case 2:
				mTxHelpMessage.setText(R.string.pointing_help_2_of_4);
				mImgPointingHelp.setImageResource(R.drawable.pointing_help_2);
				break;
			case 3:
				mTxHelpMessage.setText(R.string.pointing_help_3_of_4);
				mImgPointingHelp.setImageResource(R.drawable.pointing_help_3);
				break;
			case 4:
				mTxHelpMessage.setText(R.string.pointing_help_4_of_4);
				mImgPointingHelp.setImageResource(R.drawable.pointing_help_4);
				break;
			default:
				break;
		}
		return view;
	}


	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof WizardCallbacks) {
			mCallbacks = (WizardCallbacks) activity;
		} else {
			mCallbacks = null;
		}
	}
	
	@Override
	public void onDetach() {
		mCallbacks = null;
		super.onDetach();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getTitle(Context context) {
		// Returns -1 instead of a string resource id.
		return -1; 
	}
	
	@Override
	public void onEndWizardPage() {
		// Without a WizardCallbacks host, ending the page does nothing.
		if (mCallbacks != null) {
			mCallbacks.onSetupSuccessful();
		}
	}
}
