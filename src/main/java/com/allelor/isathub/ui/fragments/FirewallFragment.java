/*
 * Shows the hub firewall's on/off switch and a single-choice list of profiles, both read from the
 * FirewallManager singleton. On view creation it asks LPWakefulService for firewall data and shows
 * a progress dialog. Switching the firewall or picking a profile also sends a service action
 * behind a progress dialog. A receiver, registered between onStart and onStop, waits for the
 * firewall-update broadcast, dismisses the dialog and rebuilds every control via refreshControls.
 * When the host activity implements WizardCallbacks, the fragment acts as a wizard page: it hides
 * the web-interface button and reports success from onEndWizardPage.
 */
package com.allelor.isathub.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.FirewallManager;
import com.allelor.isathub.model.pluto.FirewallProfile;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.SettingsActivity;
import com.allelor.isathub.ui.controls.ProgressDialogBuilder;
import com.allelor.isathub.ui.controls.WizardCallbacks;
import com.allelor.isathub.ui.controls.WizardControl;

import java.util.List;

/**
 * Fragment for the firewall settings
 *
 */
public class FirewallFragment extends ListFragment implements WizardControl {


	private TextView mTvStatus;
	private Switch mSwStatus;
	private FwProfileAdapter mAdapter;
	private ProgressDialog loadingDialog;
	private ApplicationState mState;
	private TextView mBtWebInterface;

	/**
	 * Non-null only while attached to an activity that implements WizardCallbacks; onCreateView
	 * reads it, so it depends on onAttach having run first.
	 */
	private WizardCallbacks mCallbacks;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

    	 // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.fragment_firewall, container, false);
        
        // The application context is cast to ApplicationState, which supplies the hub IP address,
        // the connection check and the shared model used below.
        mState = ((ApplicationState)getActivity().getApplicationContext());
        mTvStatus = (TextView) rootView.findViewById(R.id.txFirewallStatus);
        mSwStatus = (Switch) rootView.findViewById(R.id.swFirewall);
		mTvStatus.setText(getString(R.string.label_firewall_status_points) + " "  + getString(R.string.label_off).toUpperCase());
		mSwStatus.setOnCheckedChangeListener(mSwitchListener);

        mBtWebInterface = (TextView) rootView.findViewById(R.id.btWebInterface);
        // The web-interface button is visible only outside the wizard, that is, when no
        // WizardCallbacks host was found in onAttach.
        mBtWebInterface.setVisibility(mCallbacks == null ? View.VISIBLE: View.GONE);
        mBtWebInterface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a plain http URL from the hub IP address and hands it to whatever app
                // handles ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://" + mState.getIpAddress())));
            }
        });

        // Inside SettingsActivity the layout is wrapped in a ScrollView so it can scroll when
        // taller than the screen.
        if(getActivity() instanceof SettingsActivity){
        	ScrollView sv = new ScrollView(getActivity());
        	sv.addView(rootView);
        	return sv;
        }

        return rootView;
    }

	@Override
	public void onViewCreated(View view,
							  Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Single-choice mode is what lets refreshControls mark the active profile with
		// setItemChecked.
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mAdapter = new FwProfileAdapter();
		setListAdapter(mAdapter);
		refreshControls();
		// refreshControls first shows whatever the manager already holds; the receiver refreshes
		// again once this request's broadcast arrives.
		LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.get_firewall_data");//get firewall profiles from a hub

		showProgress();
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
		// Dismissing here keeps the dialog from outliving the activity; a pending timeout then
		// finds the field null and does nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		mCallbacks = null;
		super.onDetach();
	}

	/**
	 * Fires on every checked change, so code that sets the switch itself detaches this listener
	 * first, as refreshControls and the No button do, to avoid reopening the confirmation dialog.
	 */
	private CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Holds the switch's new state for the No button. For example, if the user turns the
			// firewall on, firewallOn is true and No sets the switch back to off.
			final boolean firewallOn = mSwStatus.isChecked();
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.label_firewall_settings)
					.setMessage(R.string.popup_question_apply_changes_firewall)
					.setPositiveButton(android.R.string.yes,  new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showProgress();
							// The switch keeps its new position until the update broadcast makes
							// refreshControls reset it from the manager's state.
							LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.switch_firewall");//apply changes
						}
					})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The listener is removed while the switch is reverted, so setChecked
							// does not reopen this dialog.
							mSwStatus.setOnCheckedChangeListener(null);
							mSwStatus.setChecked(!firewallOn);
							mSwStatus.setOnCheckedChangeListener(mSwitchListener);
						}
					})
					.create()
					.show();
		}
	};

	/**
	 * Reapplies the switch, the status text, the list contents, the checked row and the enabled
	 * states from FirewallManager; it runs on view creation and on each update broadcast.
	 */
	private void refreshControls(){
		FirewallManager manager = FirewallManager.getInstance();

		mSwStatus.setOnCheckedChangeListener(null);
		mSwStatus.setChecked(manager.isEnabled());
		mSwStatus.setOnCheckedChangeListener(mSwitchListener);
		getListView().setEnabled(manager.isEnabled());
		mTvStatus.setText(getString(R.string.label_firewall_status_points) + " "  + (manager.isEnabled()?getString(R.string.label_on).toUpperCase():getString(R.string.label_off).toUpperCase()));

		// Makes the list re-read the profile count and names, which the adapter takes straight
		// from the manager.
		mAdapter.notifyDataSetChanged();

		List<FirewallProfile> fwProfiles = manager.getProfiles();
		// The default checked row is the second profile when there are two or more, otherwise the
		// first. Any selected profile overrides it, and the last selected one wins because the
		// loop does not break. For example, three profiles with none selected check row 1; if
		// profile 2 is selected, row 2 is checked.
		int firstPosition = fwProfiles.size() > 1 ? 1 : 0;

		for (int i = 0; i < fwProfiles.size(); i++) {
			if (fwProfiles.get(i).isSelected()) {
				firstPosition = i;
			}
		}

		getListView().setItemChecked(firstPosition, true);

		// The switch is re-enabled on every refresh before the check below, so it is disabled only
		// while isConnectedToMt returns true.
		mSwStatus.setEnabled(true);
		if (mState.isConnectedToMt()){
            mSwStatus.setEnabled(false);
            getListView().setEnabled(false);
        }

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The list is also disabled by refreshControls when the firewall is off; this check drops
		// any click that still arrives.
		if (!FirewallManager.getInstance().isEnabled()){
			return;//ignore selection if the firewall is disabled
		}
		FirewallProfile item = (FirewallProfile)mAdapter.getItem(position);
		if (item != null){
			// The chosen profile is stored on the shared model before the action is sent, because
			// the action string names no profile.
			mState.getWideEyeModel().setInputFwManager(item);
			showProgress();
			LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.select_firewall_profile");//apply changes
		}
	}

	/**
	 * Reads the manager's profile list on every call instead of keeping a copy, so
	 * notifyDataSetChanged in refreshControls is enough to show new data.
	 */
	private class FwProfileAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return FirewallManager.getInstance().getProfiles().size();
		}

		@Override
		public Object getItem(int position) {
			if (position > getCount()) return null;
			return FirewallManager.getInstance().getProfiles().get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled; the holder caches the name view, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null){
				convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_firewall_profile, parent, false);
				ViewHolder holder = new ViewHolder();
				holder.txName = (TextView)convertView.findViewById(R.id.txProfile);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder)convertView.getTag();
			Object msg = getItem(position);
			if (msg != null){
				FirewallProfile item = (FirewallProfile) msg;
				holder.txName.setText(item.getName());
			}else {
				holder.txName.setText("");
				convertView.setEnabled(false);
			}

			return convertView;
		}

		private class ViewHolder{
			public TextView txName;
		}
	}

	private void showProgress() {
		loadingDialog =  new ProgressDialogBuilder(getActivity()).setMessage(R.string.loading_please_wait).show();
		// Captures this dialog so the one-minute timeout dismisses it only if no newer dialog has
		// replaced it in the field.
		final ProgressDialog timedDialog = loadingDialog;
		//just for security, remove progress dialog after 1 min
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog == timedDialog){
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		}, 60000);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.allelor.intent.FIREWALL_UPDATE")){
				if (loadingDialog != null){
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				// Rebuilding from the manager also sets the switch and checked row to whatever
				// state the hub update left there.
				refreshControls();
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();

		IntentFilter ft = new IntentFilter();
		ft.addAction("com.allelor.intent.FIREWALL_UPDATE");

		// Registered without export, so only this app's broadcasts reach the receiver; it is
		// unregistered in onStop.
		ContextCompat.registerReceiver(getActivity(), receiver, ft, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onStop() {
		getActivity().unregisterReceiver(receiver);
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public int getTitle(Context context) {
		return R.string.label_firewall_settings;
	}

	/**
	 * With the firewall switched off, the user must accept a warning before success is reported;
	 * with it on, success is reported at once. Without wizard callbacks nothing happens either
	 * way.
	 */
	@Override
	public void onEndWizardPage() {
		if(!mSwStatus.isChecked())
			showPopupWarning();
		else if(mCallbacks != null) {
			mCallbacks.onSetupSuccessful();
		}
	}

	/**
	 * OK reports success even though the firewall is off; Cancel keeps the user on this page.
	 */
	private void showPopupWarning() {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.label_warning)
				.setMessage(R.string.popup_wizard_firewall_warning)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok,  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(mCallbacks != null) {
							mCallbacks.onSetupSuccessful();
						}
					}
				})
				.show();
	}
}
