/*
 * A wizard page for viewing and setting the name of the device whose MAC address ApplicationState
 * reports as this phone's. When the view is created it either fills the name from DeviceManager's
 * device list or, if that list is null or empty, asks LPWakefulService for device data and shows a
 * progress dialog. The receiver, registered only between onStart and onStop, closes the dialog on
 * DEVICE_UPDATED or UPDATE_ERROR. It then either fills the name (first load) or shows a toast with
 * the result of a save. Saving sends the name and access flags to LPWakefulService, and finishing
 * the page warns when the name is blank before reporting success to the host activity.
 */
package com.allelor.isathub.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.DeviceManager;
import com.allelor.isathub.model.pluto.DeviceStatus;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.controls.ProgressDialogBuilder;
import com.allelor.isathub.ui.controls.WizardCallbacks;
import com.allelor.isathub.ui.controls.WizardControl;

public class DeviceNameFragment extends Fragment implements WizardControl {

    private WizardCallbacks mCallbacks;
    /**
     * True only while the first device-list request is pending; it decides whether the next update
     * broadcast fills the name field or is reported as the result of a save.
     */
    private boolean mInitial = false;
    private ApplicationState mState;
    private TextView mEtDeviceName;
    private Button mBtSave;
    /**
     * The dialog currently shown, or null; every path that dismisses it also clears it, so the
     * timeout in showProgress and the receiver never dismiss the same dialog twice.
     */
    private ProgressDialog loadingDialog;

	public DeviceNameFragment() {
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Host activities that do not implement WizardCallbacks leave mCallbacks null, and every
        // use of it checks for null first.
        if (activity instanceof WizardCallbacks) {
            mCallbacks = (WizardCallbacks) activity;
        } else {
            mCallbacks = null;
        }
    }

    @Override
    public void onDetach() {
        // Dismissing here keeps the dialog from outliving the activity it was shown in.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        mCallbacks = null;
        super.onDetach();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_device_name, container, false);
        mState = (ApplicationState) getActivity().getApplicationContext();
        mEtDeviceName = (TextView)rootView.findViewById(R.id.editDeviceName);
        mBtSave = (Button)rootView.findViewById(R.id.btSave);
        mBtSave.setOnClickListener(
        	new View.OnClickListener()
        	{
				@Override
				public void onClick(View v) {
					saveName();
				}
        	}
    	);
		return rootView;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (DeviceManager.getInstance().getDevices() == null ||
                DeviceManager.getInstance().getDevices().size() == 0) {
            // No device list yet: request it and fill the name once it arrives
            mInitial = true;
            LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.get_devices_data");
            showProgress();
        } else {
            refreshControls();
        }
    }

    private void refreshControls() {
        DeviceManager manager = DeviceManager.getInstance();
        if (manager.getDevices() != null && manager.getDevices().size() > 0) {
            for (DeviceStatus status : manager.getDevices()) {
                // The MAC match ignores case, so "AA:BB" matches "aa:bb"; if several entries
                // match, the last one's name is shown, and if none match the field keeps its
                // current text.
                if (mState.getMyMacAddress().equalsIgnoreCase(status.getMac()))
                    mEtDeviceName.setText(status.getName());
            }
        }
    }

    private void showProgress() {
        loadingDialog = new ProgressDialogBuilder(getActivity())
                .setMessage(R.string.loading_please_wait)
                .show();
        // Not cancelable, so the dialog closes only through the receiver, onDetach or the 60000 ms
        // timeout below.
        loadingDialog.setCancelable(false);
        // Captures this dialog so the delayed runnable dismisses only it; if a later showProgress
        // has replaced loadingDialog, the identity check fails and the newer dialog stays up.
        final ProgressDialog dialog = loadingDialog;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog == dialog) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, 60000);
    }

    /**
     * Besides building the intent, this stores the entered name in DeviceManager right away,
     * before the service reports any result; ACM_ENABLED is sent as false while the DTA, MT and MO
     * flags are all sent as true.
     */
    protected Intent getApplyIntent() {
        ApplicationState appState = ((ApplicationState) getActivity().getApplicationContext());
        final Intent intent = new Intent("com.allelor.pluto.service.PERFORM_ACTION");
        intent.setClass(getActivity(), LPWakefulService.class);
        intent.putExtra("com.allelor.param.ACTION_NAME", "com.allelor.isathub.apply");
        intent.putExtra("com.allelor.param.ACM_ENABLED", false);
        intent.putExtra("com.allelor.param.DEVICE_NAME", mEtDeviceName.getText().toString());
        intent.putExtra("com.allelor.param.DEVICE_MAC", appState.getMyMacAddress());
        DeviceManager.getInstance().setMyName(mEtDeviceName.getText().toString());
        intent.putExtra("com.allelor.param.ACM_DTA", true);
        intent.putExtra("com.allelor.param.ACM_MT", true);
        intent.putExtra("com.allelor.param.ACM_MO", true);
        return intent;
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.allelor.intent.ui.DEVICE_UPDATED");
        filter.addAction("com.allelor.intent.UPDATE_ERROR");
        // Broadcasts sent while the fragment is stopped are missed, so a save result arriving then
        // produces no toast and the dialog waits for its timeout.
        ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(receiver);
        super.onStop();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("------------Action: " + intent.getAction());
            if (intent.getAction().equals("com.allelor.intent.ui.DEVICE_UPDATED")||
                intent.getAction().equals("com.allelor.intent.UPDATE_ERROR")) {
                if(loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // In first-load mode an UPDATE_ERROR broadcast also fills the field, from whatever
                // list DeviceManager holds at that moment.
                if (mInitial) {
                    mInitial = false;
                    refreshControls();
                } else  {
                    // Either action counts as a failure when it carries a MESSAGE extra, and as a
                    // success otherwise.
                    if (intent.hasExtra("com.allelor.key.MESSAGE"))
                        Toast.makeText(getActivity(), R.string.popup_failed, Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(getActivity(), R.string.popup_success, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    public void onEndWizardPage() {
        // A name made only of whitespace counts as empty here, as it does in saveName.
        if (mEtDeviceName.getText().toString().trim().equals(""))
            showPopupWarning();
        else
            if (mCallbacks != null) mCallbacks.onSetupSuccessful();
    }

    public void saveName() {
        // Blank names are ignored silently, while any space is rejected with a toast, including
        // leading or trailing ones: "My Phone" and " Phone" are refused, and "MyPhone" is sent.
        if (mEtDeviceName.getText().toString().trim().equals("")) return;
        if (mEtDeviceName.getText().toString().contains(" ")) {
            Toast.makeText(getActivity(), R.string.popup_no_space, Toast.LENGTH_LONG).show();
            return;
        }
        // Clearing mInitial routes the coming broadcast to the toast branch, even if the first
        // device-list request is still outstanding.
        mInitial = false;
        showProgress();
        Intent intent = getApplyIntent();
        // From API 26 onward a service started while the app may be in the background must be
        // started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }

    /**
     * OK lets the user finish the wizard without a name; Cancel just closes the dialog and stays
     * on this page.
     */
    private void showPopupWarning() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.label_warning)
                .setMessage(R.string.popup_wizard_warning_device_name_not_set)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallbacks != null) mCallbacks.onSetupSuccessful();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public int getTitle(Context context) {
        return R.string.label_enter_device_name;
    }
}
