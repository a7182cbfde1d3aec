/*
 * Hosts one DataAccessFragment that edits access rights. When the starting intent carries a
 * DeviceStatus as the "device" extra, its MAC goes into the fragment's arguments and its name
 * becomes the title. Without one, the arguments stay empty and the title is the default data
 * access label.
 */
package com.allelor.isathub.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.allelor.isathub.R;
import com.allelor.isathub.model.pluto.DeviceStatus;
import com.allelor.isathub.ui.fragments.DataAccessFragment;
import com.allelor.isathub.utils.UIUtils;

/**
 * The access rights of one device, given as the "device" extra, or the default rights for new
 * devices when none is given.
 */
public class DeviceDetailsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIUtils.setConfigurationForCurrentActivity(this);
		UIUtils.setDeviceOrientation(this);
		setContentView(R.layout.activity_device_details);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		DeviceStatus device = getIntent().getParcelableExtra("device");
		Bundle args = new Bundle();
		if (device != null) {
			args.putString(DataAccessFragment.DEVICE_MAC, device.getMac());
			setTitle(device.getName());
		} else {
			setTitle(R.string.label_default_data_access);
		}
		// The fragment is created only on first creation. After a recreation the fragment manager
		// restores the earlier fragment with its arguments, and a new one replacing it here would
		// lose its state.
		if (savedInstanceState == null) {
			DataAccessFragment fragment = new DataAccessFragment();
			fragment.setArguments(args);
			fragment.setHasOptionsMenu(true);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.device_details_container, fragment)
					.commit();
		}
	}
}
