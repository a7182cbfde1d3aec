/*
 * Lets the user keep a list of emergency phone numbers and send an assistance or cancel message to
 * them. The numbers live in an inner adapter. After each add, remove or clear, its list is copied
 * into a sorted string set in the default shared preferences, and that set is reloaded when the
 * view is built. Before a send, the code checks that numbers exist and that the application state
 * reports registration; the assistance send also needs a location. It then asks for confirmation,
 * passes an action name to the wakeful service and shows a progress dialog. That dialog is closed
 * by a broadcast received between onStart and onStop, or by a 60-second timer.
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
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.GPSDataModel;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.SettingsActivity;
import com.allelor.isathub.ui.controls.AlertBuilder;
import com.allelor.isathub.ui.controls.ProgressDialogBuilder;
import com.allelor.isathub.ui.views.LinearListView2;
import com.allelor.isathub.utils.PointingUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class EmergencyFragment extends Fragment {
	/**
	 * Request code passed to startActivityForResult by the add-contact button and matched again in
	 * onActivityResult.
	 */
	private static final int CONTACT_PICKER_RESULT = 1001;
	private TextView mBtnSendMsg;
	private TextView mBtnCancelMsg;
	private TextView mBtnEditAssistMsg;
	private TextView mBtnEditCancelMsg;
	private TextView mBtnAddNumber;
	private TextView mBtnAddContact;
	private LinearListView2 mListNumbers;
	/**
	 * Holds the only in-memory copy of the numbers; saveNumbersToPrefs reads its list field
	 * directly.
	 */
	private Adapter mAdapterNumbers;
	/**
	 * Set by showProgress and cleared by the receiver or the timer, so null means no send is
	 * waiting for a result.
	 */
	private ProgressDialog loadingDialog;

	/**
	 * Cached in each row's tag so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		TextView text;
		ImageView button;
	}

	/**
	 * Keeps numbers in insertion order. add, remove and clear write the list back to preferences;
	 * addAll does not, because it only loads what preferences already hold.
	 */
	private class Adapter extends BaseAdapter {

		private final List<String> list = new ArrayList<>();
		/**
		 * One listener serves every row's delete button; it reads the row position that getView
		 * stored as an Integer tag on the button.
		 */
		private View.OnClickListener ocListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Object tag = v.getTag();
				if (tag == null) return;
				if (!(tag instanceof Integer)) return;
				
				new AlertDialog.Builder(EmergencyFragment.this.getActivity())
				.setMessage(R.string.dialog_summary_confirm_delete_number)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The position comes from the tag set when the row was last bound, and the
						// Integer is unboxed into remove(int).
						Adapter.this.remove((Integer) tag);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
			}
		};
		
		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Appends without checking for duplicates, which holds for the preference set it is fed
		 * from.
		 */
		public void addAll(Collection<String> c) {
			list.addAll(c);
			notifyDataSetChanged();
		}
		
		public void add(String s) {
			// Strips parentheses, spaces and dots before the duplicate check, so "+1 (555)
			// 123-4567" becomes "+1555123-4567"; dashes stay, so the same number written with and
			// without dashes counts as two entries.
			s = s.replaceAll("[() .]", "");
			if (!list.contains(s)) {
				list.add(s);
				notifyDataSetChanged();
				saveNumbersToPrefs();
			}
		}
		
		public void clear() {
			list.clear();
			notifyDataSetChanged();
			saveNumbersToPrefs();
		}
		
		public void remove(int i) {
			list.remove(i);
			notifyDataSetChanged();
			saveNumbersToPrefs();
		}
		
		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row gets the same id; rows are told apart by position only.
			return 0;
		}

		@Override
		public View getView(int i, View v, ViewGroup parent) {
			ViewHolder vh = null;
			// Inflates and caches views only for a fresh row; a recycled row reuses the holder
			// stored in its tag.
			if (v == null) {
				v = getActivity()
						.getLayoutInflater()
						.inflate(
								R.layout.list_item_emergency_numbers,
								parent, false);
				vh = new ViewHolder();
				vh.text = (TextView) v.findViewById(R.id.text1);
				vh.button = (ImageView) v.findViewById(R.id.btnX);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}

			vh.text.setText(list.get(i));
			// Reset on every bind because a recycled row may now show a different position.
			vh.button.setTag(i);
			vh.button.setOnClickListener(ocListener);
			return v;
		}
		
	}
	
	/**
	 * Handles both actions the filter in onStart lets through, and closes any pending progress
	 * dialog for either one.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.allelor.intent.EMERGENCY_UPDATE")) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				// The extra's presence alone marks a failed emergency send; its text is not shown
				// in this branch.
				if (intent.hasExtra("com.allelor.key.MESSAGE")) {
					Toast.makeText(getActivity(), R.string.label_sms_failed, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), R.string.label_sms_success, Toast.LENGTH_LONG).show();
				}
				refreshControls();
			}
			if (intent.getAction().equals("com.allelor.intent.UPDATE_ERROR")) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				refreshControls();
				// For the error action, the extra carries the text shown to the user.
				if (intent.hasExtra("com.allelor.key.MESSAGE")) {
					String errorMessage = intent.getStringExtra("com.allelor.key.MESSAGE");
					Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	private SharedPreferences mPrefs;

	private void refreshControls() {
	}
	
	/**
	 * Obtained in onCreateView and used by onStart, onStop and the location listener.
	 */
	LocationManager mLocationManager = null;
	/**
	 * Best fix known so far, filled by onStart, by the listener or by the fallback in sendMessage.
	 */
	Location mSmartphoneLocation = null;
	/**
	 * True while locationListener is registered, so that onStop and the listener remove it only
	 * once.
	 */
	private boolean mRequestedLocationUpdates;
	/**
	 * The cast requires the application object to be an ApplicationState.
	 */
	private ApplicationState mState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate because initControls, called from onCreateView, loads the stored
		// numbers from it.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_emergency, container, false);
		
		// Both must be set before onStart runs, which dereferences the location manager.
		mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		mState = (ApplicationState) getActivity().getApplicationContext();

		mBtnSendMsg = (TextView) view.findViewById(R.id.btnSendMsg);
		mBtnCancelMsg = (TextView) view.findViewById(R.id.btnCancelMsg);
		mBtnEditAssistMsg = (TextView) view.findViewById(R.id.btnEditAssistMsg);
		mBtnEditCancelMsg = (TextView) view.findViewById(R.id.btnEditCancelMsg);
		mBtnAddNumber = (TextView) view.findViewById(R.id.btnAddNumber);
		mBtnAddContact = (TextView) view.findViewById(R.id.btnAddContact);
		mListNumbers = (LinearListView2) view.findViewById(R.id.listNumbers);
		
		// Must follow every findViewById above, since initControls dereferences each control.
		initControls();
		
		return view;
	}
	
	private void initControls() {
		mBtnSendMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});
		mBtnCancelMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCancelMessage();
			}
		});
		mBtnEditAssistMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each edit button passes its own pair of preference keys: one for the message
				// text and one for its number.
				showEditFragment("com.allelor.prefs.EMERGENCY_MESSAGE", "com.allelor.prefs.EMERGENCY_MESSAGE_NUMBER");
			}
		});
		mBtnEditCancelMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditFragment("com.allelor.prefs.CANCEL_MESSAGE", "com.allelor.prefs.CANCEL_MESSAGE_NUMBER");
			}
		});
		mBtnAddNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNewPhoneNumberDialog();
			}
		});
		mBtnAddContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				// Limits the picker to phone entries, so the returned URI points at a phone data
				// row that getPhoneNumber can read.
				contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				startActivityForResult(contactPickerIntent, CONTACT_PICKER_RESULT);
			}
		});
		
		mAdapterNumbers = new Adapter();
		mListNumbers.setAdapter(mAdapterNumbers);
		// An empty set stands in when nothing is stored. Reloaded numbers appear in sorted order,
		// while numbers added later go to the end.
		Set<String> numbers = mPrefs.getStringSet("com.allelor.prefs.EMERGENCY_NUMBERS", new TreeSet<String>());
		mAdapterNumbers.addAll(numbers);
	}

	protected void showNewPhoneNumberDialog() {
		// Inflated against the fragment's root only for layout parameters; attachToRoot is false.
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_new_phone_number, (ViewGroup)getView(), false);
		final EditText editText = (EditText) view.findViewById(R.id.editText1);
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view)
		.setPositiveButton(android.R.string.ok, null)
		.setNegativeButton(android.R.string.cancel, null)
		.create();
		// The positive button gets its own listener so the dialog stays open on invalid input
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				System.out.println("EmergencyFragment.showNewPhoneNumberDialog().new OnShowListener() {...}.onShow()");
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Validation sees the raw text and normalising happens in add, so a
						// duplicate still closes the dialog but adds nothing.
						if (PhoneNumberUtils.isGlobalPhoneNumber(editText.getText().toString())) {
							mAdapterNumbers.add(editText.getText().toString());
							dialog.dismiss();
						} else {
							Toast.makeText(getActivity(), R.string.toast_wrong_phone_number_format, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
		dialog.show();
	}

	/**
	 * Only works when the host activity is a SettingsActivity; any other host makes the cast
	 * throw.
	 */
	protected void showEditFragment(String messageKey, String numberKey) {
		((SettingsActivity)getActivity()).replaceFragment(EditMessageFragment.getInstance(messageKey, numberKey));
	}

	/**
	 * Checks run in order: numbers, then location, then registration. Each failed check shows a
	 * toast and stops.
	 */
	protected void sendMessage() {
		if (mAdapterNumbers.getCount() == 0) {
			Toast.makeText(getActivity(), getText(R.string.popup_no_contacts_for_assistance_message), Toast.LENGTH_LONG).show();
			return;
		}
		// Fallback only when neither onStart nor the listener supplied a fix. Coordinates and the
		// fix's time come from GPSDataModel under the provider name "UT", and any exception aborts
		// the send. Once set, the location is reused by later sends.
		if (mSmartphoneLocation == null) {
			try {
				GPSDataModel dataModel = GPSDataModel.getGPSDataModel();
				mSmartphoneLocation = new Location("UT");
				mSmartphoneLocation.setLatitude(dataModel.getLatitudeValue());
				mSmartphoneLocation.setLongitude(dataModel.getLongitudeValue());
				if (dataModel.getGpsTimestamp() != null)
					mSmartphoneLocation.setTime(dataModel.getGpsTimestamp().getTime());
			} catch (Exception e) {
				mSmartphoneLocation = null;
				Toast.makeText(getActivity(), getText(R.string.popup_no_gps_for_assistance_message), Toast.LENGTH_LONG).show();
				return;
			}
		}
		// A fallback location built above stays in the field even when this check fails.
		if (!mState.isRegistered()) {
			Toast.makeText(getActivity(), getText(R.string.label_must_be_registered_to_network), Toast.LENGTH_LONG).show();
			return;
		}
		// The location is handed over before confirmation, so it is stored even if the user then
		// cancels.
		mState.setSmartphoneLocation(mSmartphoneLocation);
		AlertBuilder alertDialogBuilder = new AlertBuilder(getActivity());
		alertDialogBuilder.setTitle(R.string.popup_title_confirm);
		alertDialogBuilder.setMessage(R.string.popup_send_assistance_message);
		alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The application context lets the service outlive this fragment; the result comes
				// back as a broadcast to the receiver.
				LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.emergency_message");
				showProgress();
			}
		});
		alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
		alertDialogBuilder.create().show();
	}

	/**
	 * Same checks as sendMessage except for location, which the cancel message does not use.
	 */
	protected void sendCancelMessage() {
		if (mAdapterNumbers.getCount() == 0) {
			Toast.makeText(getActivity(), getText(R.string.popup_no_contacts_for_assistance_message), Toast.LENGTH_LONG).show();
			return;
		}
		if (!mState.isRegistered()) {
			Toast.makeText(getActivity(), getText(R.string.label_must_be_registered_to_network), Toast.LENGTH_LONG).show();
			return;
		}
		AlertBuilder alertDialogBuilder = new AlertBuilder(getActivity());
		alertDialogBuilder.setTitle(R.string.popup_title_confirm);
		alertDialogBuilder.setMessage(R.string.popup_send_cancel_message);
		alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.cancel_emergency_message");
				showProgress();
			}
		});
		alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
		alertDialogBuilder.create().show();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Rewrites the whole set on every change. The TreeSet stores the numbers sorted as strings,
	 * and commit writes synchronously.
	 */
	private void saveNumbersToPrefs() {
		TreeSet<String> numbers = new TreeSet<>();
		numbers.addAll(mAdapterNumbers.list);
		Log.d("saveNumbersToPrefs", "count: " + numbers.size());
		mPrefs.edit().putStringSet("com.allelor.prefs.EMERGENCY_NUMBERS", numbers).commit();
	}
	
	private void showProgress() {
		loadingDialog = new ProgressDialogBuilder(getActivity())
		.setMessage(R.string.loading_please_wait)
		.show();
		// Captures this particular dialog so the timer never closes a newer one. If a second send
		// starts within 60 seconds, the first timer finds loadingDialog pointing elsewhere and
		// does nothing.
		final ProgressDialog timedDialog = loadingDialog;
		// FALLBACK in case error not returned/broadcast
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog == timedDialog) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		}, 60000);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.allelor.intent.EMERGENCY_UPDATE");
		filter.addAction("com.allelor.intent.UPDATE_ERROR");
		// Registered as not exported, so only broadcasts from this application reach it; onStop
		// unregisters it from the same activity.
		ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

		// Tries GPS, then network, then passive, and keeps the first cached fix that is not null.
		Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null)
			location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null)
			location = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		// A usable cached fix avoids listening. Otherwise GPS updates are requested with zero
		// minimum time and distance, and the flag records that onStop must remove them.
		if (location != null && PointingUtils.isLocationGoodEnough(location, null)) {
			mRequestedLocationUpdates = false;
			mSmartphoneLocation = location;
		} else {
			mRequestedLocationUpdates = true;
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		}
	}

	@Override
	public void onStop() {
		// Pairs with the registration in onStart; a second onStop without onStart would find the
		// receiver already gone.
		getActivity().unregisterReceiver(receiver);
		super.onStop();
		// Skips removal when the listener has already removed itself or was never registered.
		if (mRequestedLocationUpdates)
			mLocationManager.removeUpdates(locationListener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			// Compares the new fix with the current one. The listener then deregisters after its
			// first callback, whether or not the fix was kept.
			if (PointingUtils.isLocationGoodEnough(location, mSmartphoneLocation))
				mSmartphoneLocation = location;
			mRequestedLocationUpdates = false;
			mLocationManager.removeUpdates(locationListener);
		}

		@Override
		public void onProviderDisabled(String provider) {}

		@Override
		public void onProviderEnabled(String provider) {}

		@Override
		public void onStatusChanged(String provider, int status, Bundle b) {}
	};

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Any other result, such as a cancelled picker, is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (reqCode) {
			case CONTACT_PICKER_RESULT:
				// With RESULT_OK, the picker's data URI is assumed to be present.
				String phoneNumber = getPhoneNumber(data.getData());
				if (phoneNumber != null) {
					mAdapterNumbers.add(phoneNumber);
				} else {
					Toast.makeText(getActivity(), R.string.toast_cannot_get_phone, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}

	/**
	 * Returns the first phone-type number in the rows for the URI, with parentheses, spaces and
	 * dots removed, or null if none is found or the query fails.
	 */
	private String getPhoneNumber(Uri contactUri) {
		Cursor cursor = null;
		String[] projection = {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.Data.MIMETYPE,
		};
		try {
			cursor = getActivity().getContentResolver().query(contactUri, projection, null, null, null);

			// Return the first row that holds a phone number
			if (cursor.moveToFirst()) {
				int typeColumnIndex = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);
				int numberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

				do {
					// The MIMETYPE column is checked even though the picker asked for phone
					// entries, so a row of another kind is skipped.
					if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equalsIgnoreCase(cursor.getString(typeColumnIndex))) {
						// Stripped here with the same pattern as add, which strips it again with
						// no further change.
						return cursor.getString(numberColumnIndex).replaceAll("[() .]", "");
					}

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// A null cursor or a missing column also ends up here, and the method then returns
			// null, which the caller reports with a toast.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return null;
	}
}
