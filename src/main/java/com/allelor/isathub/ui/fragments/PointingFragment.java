/*
 * Drives the satellite pointing screen: it shows the terminal's signal level and registration
 * state, the target azimuth and elevation, and a phone compass turned toward the selected
 * satellite. State arrives from the ApplicationState models and GPSDataModel. checkState turns
 * that state into boolean flags, and setProgressBarValue, refreshUTControls and updateHelpMessage
 * render those flags. The phone's own location goes through PointingUtils.searchSattelite to fill
 * the satellite list, which the two satellite buttons index into. Orientation sensor events redraw
 * the phone compass. onCreateView must run first because it binds the views and mState. onStart
 * and onStop pair up to register and release the broadcast receiver, the location listener, the
 * sensor listener and unsolicited pointing indications.
 */
package com.allelor.isathub.ui.fragments;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.GPSDataModel;
import com.allelor.isathub.model.pluto.PlutoPointingIndication;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.controls.AlertBuilder;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.PointingUtils;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own orientation sensor listener, registered in onStart and released in onStop; the
 * shared-preference callback is empty.
 */
public class PointingFragment extends Fragment implements
		SharedPreferences.OnSharedPreferenceChangeListener, SensorEventListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	/**
	 * Root of the inflated layout; initControls reads every widget from it, so it must be assigned
	 * before that call.
	 */
	private View fragmentView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		fragmentView = inflater.inflate(R.layout.activity_pointing, container,
				false);

		// mState and mLocationManager are assigned before initControls and checkState because the
		// click handlers, checkState and setProgressBarValue read mState, and onStart reads
		// mLocationManager.
		mState = (ApplicationState) getActivity().getApplicationContext();
		mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		// Opening this screen sets the wizard model's completed flag to true.
		mState.getWideEyeModel().getWizardModel().setCompleted(getActivity(), true);

		// Views are bound first, then checkState computes the flags that the next three calls
		// render.
		initControls();
		checkState();

		setProgressBarValue();
		refreshUTControls();
		updateHelpMessage();

		return fragmentView;
	}

	/**
	 * Binds every widget and wires the three buttons; the register button starts disabled when GPS
	 * status is not ALLOWED, although setProgressBarValue sets its enabled state again right
	 * after.
	 */
	private void initControls() {
		mContainerSignal = (RelativeLayout) fragmentView
				.findViewById(R.id.signalContainer);
		mSignalDB = (TextView) fragmentView.findViewById(R.id.signaldb);
		mTxStatus = (TextView) fragmentView.findViewById(R.id.lbStatus);

		mPbSignalProgressBar = (ProgressBar) fragmentView
				.findViewById(R.id.signalBar);

		mBtSat1 = (Button) fragmentView.findViewById(R.id.btnSat1);
		mBtSat2 = (Button) fragmentView.findViewById(R.id.btnSat2);
		mBtnRegisterToNetwork = (Button) fragmentView
				.findViewById(R.id.btnRegister);

		mTxGPSlocation = (TextView) fragmentView.findViewById(R.id.gpsLocation);
		mTxGPSstatus = (TextView) fragmentView.findViewById(R.id.gpsStatus);
		mTxGPSdate = (TextView) fragmentView.findViewById(R.id.gpsDate);

		mContainerTiltNTurn = (LinearLayout) fragmentView
				.findViewById(R.id.tiltNTurnContainer);
		mContainerElevation = (RelativeLayout) fragmentView
				.findViewById(R.id.elevationContainer);
		mImgElevation = (ImageView) fragmentView.findViewById(R.id.imgElevation);
		mTxExpectedElevation = (TextView) fragmentView.findViewById(R.id.txTilt);

		mContainerAzimuth = (RelativeLayout) fragmentView
				.findViewById(R.id.azimuthContainer);
		mImgAzimuthFrame = (ImageView) fragmentView
				.findViewById(R.id.imgAzimuthFrame);
		mImgAzimuthNorth = (ImageView) fragmentView.findViewById(R.id.imgNorth);
		mImgAzimuthUT = (ImageView) fragmentView.findViewById(R.id.imgUtOrientation);
		mTxExpectedAzimuth = (TextView) fragmentView.findViewById(R.id.txTurn);

		mImgAzimuthUT.setVisibility(View.INVISIBLE);
		mImgAzimuthNorth.setVisibility(View.INVISIBLE);

		mTxHelpMessage = (TextView) fragmentView.findViewById(R.id.txHelpMessage);

		mContainerPhoneAzimuth = (RelativeLayout) fragmentView
				.findViewById(R.id.azimuthMagnetometerContainer);
		mImgPhoneAzimuthFrame = (ImageView) fragmentView
				.findViewById(R.id.imgPhoneAzimuthFrame);
		mImgPhoneAzimuthNorth = (ImageView) fragmentView
				.findViewById(R.id.imgPhoneNorth);
		mImgPhoneAzimuth = (ImageView) fragmentView
				.findViewById(R.id.imgPhoneOrientation);
		mTxPhoneAzimuth = (TextView) fragmentView.findViewById(R.id.txCurrent);

		mImgPhoneAzimuth.setVisibility(View.INVISIBLE);
		mImgPhoneAzimuthNorth.setVisibility(View.INVISIBLE);

		if (GPSDataModel.getGPSDataModel().getGpsStatus() != GPSDataModel.GpsStatus.ALLOWED) {
			mBtnRegisterToNetwork.setEnabled(false);
		}

		// Registering only starts when not yet registered: it sets the registering flag, asks the
		// wakeful service for the "register" action and closes the activity.
		mBtnRegisterToNetwork.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LPLog.i(TAG, "Register to network");

				ApplicationState state = (ApplicationState) getActivity()
						.getApplicationContext();
				if (!state.isRegistered()) {
					state.setRegistering(true);

					LPWakefulService.performAction(
							getActivity().getApplicationContext(), "register");

					getActivity().finish();
				}
			}
		});

		mBtSat1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Selection is toggled before the empty check, so the highlight moves even while
				// no satellites have been computed.
				mBtSat1.setSelected(true);
				mBtSat2.setSelected(false);

				// nothing to show until satellites have been computed
				if (mLocallyComputedSatelites == null
						|| mLocallyComputedSatelites.size() == 0) {
					return;
				}
				mCurrentSateliteIndex = 0;
				refreshPhoneControls(mLocallyComputedSatelites
						.get(mCurrentSateliteIndex));
				refreshUTControls();
			}
		});

		mBtSat2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mBtSat2.setSelected(true);
				mBtSat1.setSelected(false);

				// nothing to show until satellites have been computed
				if (mLocallyComputedSatelites == null
						|| mLocallyComputedSatelites.size() == 0) {
					return;
				}
				// Index 1 needs at least two computed satellites; onSatelliteSearched hides this
				// button when the list has only one.
				mCurrentSateliteIndex = 1;
				refreshPhoneControls(mLocallyComputedSatelites
						.get(mCurrentSateliteIndex));
				refreshUTControls();
			}
		});
	}

	/**
	 * Renders signal, status text, GPS details and register button from the flags set by
	 * checkState. The status text is cleared on each call and rebuilt: signal ok with registration
	 * possible enables the button and hides the status, while a bad signal on an unregistered
	 * terminal shows the new-GPS-required text.
	 */
	public void setProgressBarValue() {

		mPbSignalProgressBar.setProgress(mSignalValue);
		mSignalDB.setText("   " + mSignalValue + " dB");
		mBtnRegisterToNetwork.setEnabled(false);
		mTxStatus.setText("");
		
		if (mIsSignalOk) {
			if (mIsRegistrationPossible) {
				mBtnRegisterToNetwork.setEnabled(true);
				mTxStatus.setVisibility(View.INVISIBLE);
			} else if (!mState.isRegistered()) {
				mTxStatus.setText(R.string.label_new_gps_required);
				mTxStatus.setVisibility(View.VISIBLE);
			}
		} else {
			if (mIsRegistrationPossible) {
				mTxStatus.setText(R.string.label_insufficient_signal);
			} else if (!mState.isRegistered()) {
				mTxStatus.setText(R.string.label_new_gps_required);
			}
			mTxStatus.setVisibility(View.VISIBLE);
		}
		
		// The interference warning goes on a new line only when status text already exists; the
		// popup appears once per interference episode because mWarnedMagneticInterference stays
		// true until checkState sees the interference clear.
		if (mIsMagneticInterference) {
			boolean needBr = mTxStatus.getText().toString().length() > 0;
			mTxStatus.append((needBr ? "\n" : "") + getString(R.string.label_signal_interference));
			mTxStatus.setVisibility(View.VISIBLE);
			if (mWarnMagneticInterference && !mWarnedMagneticInterference) {
				mWarnedMagneticInterference = true;
				AlertBuilder alertBuilder = new AlertBuilder(getActivity());
				alertBuilder.setTitle(R.string.label_warning);
				alertBuilder.setMessage(R.string.popup_magnetic_interference_detected);
				alertBuilder.setNeutralButton(android.R.string.ok, null);
				alertBuilder.create().show();
			}
		}

		// The first satellite button is anchored below the last visible item above it;
		// layoutChanged skips re-adding the rule and re-laying out when visibility did not change.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBtSat1
				.getLayoutParams();
		if (mIsRegistrationPossible) {
			boolean layoutChanged = mTxGPSstatus.getVisibility() != View.GONE;
			mTxGPSstatus.setVisibility(View.GONE);
			mTxGPSlocation.setVisibility(View.GONE);
			mTxGPSdate.setVisibility(View.GONE);
			if (layoutChanged) {
				params.addRule(RelativeLayout.BELOW, mBtnRegisterToNetwork.getId());
				((View) mBtSat1.getParent()).requestLayout();
			}
		} else {
			boolean layoutChanged = mTxGPSstatus.getVisibility() != View.VISIBLE;
			mTxGPSstatus.setVisibility(View.VISIBLE);
			mTxGPSstatus.setText(getActivity().getText(R.string.label_gps_status_points) + " ACQUIRING");
			TextView lastItem = mTxGPSstatus;
			if (GPSDataModel.getGPSDataModel() != null
					&& GPSDataModel.getGPSDataModel().getGpsTimestamp() != null) {
				layoutChanged = layoutChanged || mTxGPSdate.getVisibility() != View.VISIBLE;
				mTxGPSlocation.setVisibility(View.VISIBLE);
				mTxGPSdate.setVisibility(View.VISIBLE);
				// Commas become dots and an English-locale format parses the text, so "48,85"
				// reads as 48.85; if either parse throws, any value still null shows the
				// not-available label.
				NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
				String lat_dms = null,lon_dms = null;
				try {
					Double lat = nf.parse(GPSDataModel.getGPSDataModel().getLatitude().replace(',', '.')).doubleValue();
					lat_dms = DiagnosticFragment.dec_to_dms(lat);
					Double lon = nf.parse(GPSDataModel.getGPSDataModel().getLongitude().replace(',', '.')).doubleValue();
					lon_dms = DiagnosticFragment.dec_to_dms(lon);
				} catch (Exception e) {
					e.printStackTrace();
					lon_dms = null;
				}
				mTxGPSlocation.setText(getText(R.string.sms_latitude).toString() + ": " + ((lat_dms == null) ? (getText(R.string.label_na)): lat_dms) + 
									", " + getText(R.string.sms_longitude) + ": " + ((lon_dms == null) ? (getText(R.string.label_na)) : lon_dms));
				// A date stored as the literal string "null" is treated as absent and shown as
				// empty.
				mTxGPSdate.setText((GPSDataModel.getGPSDataModel().getGpsDate() != null && !GPSDataModel.getGPSDataModel().getGpsDate().equals("null")) ? GPSDataModel.getGPSDataModel().getGpsDate() : "");
				lastItem = mTxGPSdate;
			} else {
				layoutChanged = layoutChanged || mTxGPSdate.getVisibility() != View.GONE;
				mTxGPSlocation.setVisibility(View.GONE);
				mTxGPSdate.setVisibility(View.GONE);
			}
			if (layoutChanged) {
				params.addRule(RelativeLayout.BELOW, lastItem.getId());
				((View) mBtSat1.getParent()).requestLayout();
			}
		}

		// This block sets the button's final label and enabled state from registration alone,
		// after the signal-based choices above.
		if (mState.isRegistered()) {
			mBtnRegisterToNetwork.setText(R.string.button_pointing_already_registered);
			mBtnRegisterToNetwork.setEnabled(false);
		} else {
			mBtnRegisterToNetwork.setText(R.string.label_connect);
			mBtnRegisterToNetwork.setEnabled(true);
		}

	}

	/**
	 * The target angles start from the locally computed satellite at the current index; when
	 * registration is possible and the terminal sent an indication, its expected azimuth and
	 * elevation take their place. With azimuth 135 the north image is rotated by 360 - 135 = 225
	 * degrees about its centre. Both labels truncate, so 135.7 shows as "135°".
	 */
	public void refreshUTControls() {
		Matrix mat = new Matrix();
		float angle = 0;

		double azimuth = 0.0;
		double elevation = 0.0;

		PlutoPointingIndication pointAction = mState.getPlutoDataModel()
				.getPointingIndication();

		if (mLocallyComputedSatelites != null && !mLocallyComputedSatelites.isEmpty()) {
			PointingUtils.SateliteInfo info = mLocallyComputedSatelites
					.get(mCurrentSateliteIndex);
			azimuth = info.getAzimuth();
			elevation = info.getElevation();
		}

		if (mIsRegistrationPossible && pointAction != null) {
			azimuth = pointAction.getExpectedAzimuth();
			elevation = pointAction.getExpectedElevation();
			
			pointAction.getCurrentAzimuth();
			pointAction.getCurrentElevation();
		}

		mImgAzimuthUT.setVisibility(View.VISIBLE);
		mImgAzimuthNorth.setVisibility(View.VISIBLE);
		
		mImgAzimuthNorth.setScaleType(ImageView.ScaleType.MATRIX);

		angle = (float) (360 - azimuth);
		mat.setRotate(angle, mImgAzimuthNorth.getWidth() / 2,
				mImgAzimuthNorth.getHeight() / 2);
		mImgAzimuthNorth.setImageMatrix(mat);

		setValueLabel(mTxExpectedAzimuth, getString(R.string.label_turn_to),
				(int) azimuth + "°");
		
		setValueLabel(mTxExpectedElevation, getString(R.string.label_tilt_to),
				(int) elevation + "°");
	}

	/**
	 * Hides the whole phone compass until both a phone location and a satellite exist. With
	 * satellite azimuth 135 and device angle 90, north is turned 225 degrees and the phone marker
	 * (90 + 225) % 360 = 315 degrees. The same Matrix is reused, and the second setRotate replaces
	 * the first rotation instead of composing with it. Any exception is printed and ignored.
	 */
	public void refreshPhoneControls(PointingUtils.SateliteInfo info) {

		try {
			Matrix mat = new Matrix();

			if (mSmartphoneLocation == null || info == null) {
				mContainerPhoneAzimuth.setVisibility(View.INVISIBLE);
				return;
			}
			mContainerPhoneAzimuth.setVisibility(View.VISIBLE);

			mImgPhoneAzimuth.setVisibility(View.VISIBLE);
			mImgPhoneAzimuthNorth.setVisibility(View.VISIBLE);

			double northAngle = 360 - info.getAzimuth();

			double angle = (mCurrentDeviceAngle + northAngle) % 360;
			
				mImgPhoneAzimuthNorth.setScaleType(ImageView.ScaleType.MATRIX);
 				mat.setRotate((float) northAngle,
						mImgPhoneAzimuthNorth.getWidth() / 2,
						mImgPhoneAzimuthNorth.getHeight() / 2);
				mImgPhoneAzimuthNorth.setImageMatrix(mat);

				mImgPhoneAzimuth.setScaleType(ImageView.ScaleType.MATRIX);
				mat.setRotate((float) angle, mImgPhoneAzimuth.getWidth() / 2,
						mImgPhoneAzimuth.getHeight() / 2);
 				mImgPhoneAzimuth.setImageMatrix(mat);

			setValueLabel(mTxPhoneAzimuth, getString(R.string.label_current),
					mCurrentDeviceAngle + "°");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * The help text depends on the flags in priority order. With registration possible it checks
	 * signal ok, then interference, then a phone GPS fix; without it, interference picks text 4
	 * and anything else picks text 5.
	 */
	public void updateHelpMessage() {
		if (mIsRegistrationPossible) {
			if (mIsSignalOk) {
				mTxHelpMessage.setText(R.string.label_help_pointing_2);
			} else if (mIsMagneticInterference) {
				mTxHelpMessage.setText(R.string.label_help_pointing_3);
			} else if (mHasLocalGPSLocation) {
				mTxHelpMessage.setText(R.string.label_help_pointing_1);
			} else {
				mTxHelpMessage.setText(R.string.label_help_pointing_2);
			}
		} else if (mIsMagneticInterference) {
			mTxHelpMessage.setText(R.string.label_help_pointing_4);
		} else {
			mTxHelpMessage.setText(R.string.label_help_pointing_5);
		}
	}

	/**
	 * Writes the label and a trailing space in light blue, then appends the value in the darker
	 * blue, giving text such as "Turn to 135°".
	 */
	private void setValueLabel(TextView textView, String label, String value) {
		Spannable spanRange = new SpannableString(label + " ");
		spanRange.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.pluto_light_blue)), 0, spanRange.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spanRange);

		spanRange = new SpannableString(value);
		spanRange.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.pluto_blue)), 0, spanRange.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.append(spanRange);
	}

	/**
	 * Rounding can carry upward: 12.99999 gives 12 degrees, 59 minutes and 59.964 seconds, which
	 * rounds to 60 and then cascades into "13° 0' 0\"". A negative input is converted on its
	 * absolute value and then prefixed with "-".
	 */
	private String decToDms(double decValue) {
		String sign = "";
		if (decValue < 0) {
			decValue = decValue * -1;
			sign = "-";
		}
		int deg = (int) Math.floor(decValue);
		double mins = (decValue - deg) * 60;
		int min = (int) Math.floor(mins);
		double sec = (mins - min) * 60;

		sec = Math.round(sec);
		
		if (sec == 60) {
			min++;
			sec = 0;
		}
		if (min == 60) {
			deg++;
			min = 0;
		}

		return sign + deg + "° " + min + "' " + (int)sec + "" + "\"";
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Runs a satellite search from the phone's location, keeping the coordinates in mSatLat and
	 * mSatLong, replacing the whole list and then relabelling the buttons.
	 */
	void getSattelitesBasedOnSmartphoneLocation() {
		if (mSmartphoneLocation != null) {
			mSatLong = mSmartphoneLocation.getLongitude();
			mSatLat = mSmartphoneLocation.getLatitude();
			mLocallyComputedSatelites = PointingUtils.searchSattelite(getActivity(), mSatLat, mSatLong);
			onSatelliteSearched();
		}
	}
	
	/**
	 * A null or empty list leaves the buttons as they are. Two or more satellites reset the
	 * selection to the first. With exactly one, the index is forced to 0 so that later
	 * get(mCurrentSateliteIndex) calls stay in range.
	 */
	private void onSatelliteSearched() {
		if (mLocallyComputedSatelites != null
				&& mLocallyComputedSatelites.size() != 0) {
			mBtSat1.setText(mLocallyComputedSatelites.get(0).getName());
		} else {
			return;
		}

		if (mLocallyComputedSatelites.size() > 1) {

			mBtSat2.setText(mLocallyComputedSatelites.get(1).getName());
			mBtSat2.setVisibility(View.VISIBLE);

			// refresh button state
			mCurrentSateliteIndex = 0;
			mBtSat2.setSelected(false);
			mBtSat1.setSelected(true);

		} else {
			// refresh current index
			if (mCurrentSateliteIndex > 0) {
				// check if current active index would reflect an existing item
				mCurrentSateliteIndex = 0;
			}

			mBtSat1.setSelected(true);
			mBtSat2.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Recomputes the flags from the models. A satellite list from the terminal's GPS is built only
	 * while the list is still null, so this never replaces an existing list. The signal value
	 * keeps its previous number when the model has none, and mIsSignalOk is set to true on every
	 * call.
	 */
	public void checkState() {
		mIsRegistrationPossible = GPSDataModel.getGPSDataModel()
				.isRegistrationPossible();

		if (mIsRegistrationPossible) {
			Double latitude = GPSDataModel.getGPSDataModel().getLatitudeValue();
			Double longitude = GPSDataModel.getGPSDataModel()
					.getLongitudeValue();

			if (latitude != null && longitude != null
					&& mLocallyComputedSatelites == null) {
				mLocallyComputedSatelites = PointingUtils.searchSattelite(
						getActivity(), latitude, longitude);
			}
		}

		if (mState.getDeviceModel().getSignalStrength() != null) {
			mSignalValue = mState.getDeviceModel().getSignalStrength().intValue();
		}

		mIsSignalOk = true;
		mHasLocalGPSLocation = mSmartphoneLocation != null;
		PlutoPointingIndication action = mState.getPlutoDataModel()
				.getPointingIndication();
		if (action != null) {
			// Flags change only when the indication reports interference. Strong sets interference
			// and arms the popup; any other level clears both warning flags, so a later Strong
			// episode warns again.
			if (action.getMagneticInterference() != null) {
				mIsMagneticInterference = (action.getMagneticInterference() == PlutoPointingIndication.MagneticInterference.Strong);
				if (!mIsMagneticInterference) {
					mWarnMagneticInterference = false;
					mWarnedMagneticInterference = false;
				} else {
					mWarnMagneticInterference = true;
				}
			}
		}
	}	
	
	/**
	 * Labels the first button with the satellite ID the terminal is locked on, or "Sat1" when that
	 * ID is null; without an indication the label is left unchanged.
	 */
	protected void setSatelliteButtonLabel() {
		PlutoPointingIndication action = mState.getPlutoDataModel()
				.getPointingIndication();
		if (action != null) {
			String text = action.getSatelliteIDLock();
			mBtSat1.setText(text != null ? text : "Sat1");
		}
	}

	// region Properties


	private ImageView mImgPhoneAzimuth = null;

	private ImageView mImgPhoneAzimuthNorth = null;

	private ImageView mImgPhoneAzimuthFrame = null;

	private RelativeLayout mContainerPhoneAzimuth = null;

	private LinearLayout mContainerTiltNTurn = null;

	private RelativeLayout mContainerAzimuth = null;

	private ImageView mImgAzimuthUT = null;

	private ImageView mImgAzimuthNorth = null;

	private ImageView mImgAzimuthFrame = null;

	private TextView mTxHelpMessage = null;

	private RelativeLayout mContainerElevation = null;

	private ImageView mImgElevation = null;

	private TextView mTxExpectedAzimuth = null;
	
	private TextView mTxExpectedElevation = null;
	
	private TextView mTxPhoneAzimuth = null;

	private Button mBtnRegisterToNetwork = null;

	private RelativeLayout mContainerSignal = null;

	private TextView mTxStatus = null;
	private ProgressBar mPbSignalProgressBar = null;

	private Button mBtSat1 = null;

	private Button mBtSat2 = null;

	private TextView mSignalDB = null;
	
	private TextView mTxGPSstatus = null;
	private TextView mTxGPSlocation = null;
	private TextView mTxGPSdate = null;

	private SensorManager mSensorManager = null;

	/**
	 * Last signal strength as an integer, used both for the progress bar and for the dB text.
	 */
	private int mSignalValue;
	
	private boolean mIsRegistrationPossible;
	private boolean mIsSignalOk;	
	private boolean mIsMagneticInterference;
	private boolean mHasLocalGPSLocation;
	private boolean mWarnMagneticInterference;
	/**
	 * True once the interference popup has been shown in the current interference episode.
	 */
	private boolean mWarnedMagneticInterference = false;

	private double mSatLong = 0.0;
	private double mSatLat = 0.0;
	private double mNearestLong = 0.0;
	private double neededAzimuth = 0.0;

	/**
	 * Null until the first search; both satellite buttons and the compass read it at
	 * mCurrentSateliteIndex.
	 */
	private List<PointingUtils.SateliteInfo> mLocallyComputedSatelites = null;
	private ApplicationState mState = null;

	private static final String TAG = "PointingFragment";

	// end region properties

	LocationManager mLocationManager = null;
	Location mSmartphoneLocation = null;
	/**
	 * True while the GPS listener is registered, so onStop removes updates only in that case.
	 */
	boolean mRequestedLocationUpdates = false;
	/**
	 * 0 or 1, set by the two satellite buttons and reset by onSatelliteSearched.
	 */
	private int mCurrentSateliteIndex = 0;
	
	/**
	 * POINTING_UPDATE refreshes everything, including the satellite button label; UT_DISCOVERED
	 * refreshes flags, status and help text but not the target angles.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					"com.allelor.intent.POINTING_UPDATE")) {
				checkState();
				setProgressBarValue();
				refreshUTControls();
				updateHelpMessage();
				setSatelliteButtonLabel();
			}

			if (intent.getAction().equals("com.allelor.intent.UT_DISCOVERED")) {
				checkState();
				setProgressBarValue();
				updateHelpMessage();
			}

		}
	};

	/**
	 * Works as a single fix: updates are removed after the first callback whether or not the
	 * location was accepted. An accepted fix replaces the stored location, reruns the search and
	 * redraws the compass.
	 */
	LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {

			if (PointingUtils.isLocationGoodEnough(location,
					mSmartphoneLocation)) {
				mSmartphoneLocation = location;
				mHasLocalGPSLocation = true;
				getSattelitesBasedOnSmartphoneLocation();
				if (mLocallyComputedSatelites != null && mLocallyComputedSatelites.size() > 0) {
					refreshPhoneControls(mLocallyComputedSatelites
							.get(mCurrentSateliteIndex));
					updateHelpMessage();
				}
			}
			mRequestedLocationUpdates = false;
			mLocationManager.removeUpdates(locationListener);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * Builds coarse-accuracy criteria that allow cost and need no altitude, bearing, speed or
	 * power limit.
	 */
	public static Criteria createCoarseCriteria() {
		Criteria c = new Criteria();
		c.setAccuracy(Criteria.ACCURACY_COARSE);
		c.setAltitudeRequired(false);
		c.setBearingRequired(false);
		c.setSpeedRequired(false);
		c.setCostAllowed(true);
		c.setPowerRequirement(Criteria.NO_REQUIREMENT);
		return c;
	}

	/**
	 * Takes the last known location from the GPS, network and then passive provider. If none is
	 * good enough, it requests GPS updates with zero minimum time and distance, which delivers the
	 * first fix to the listener, and the listener then unregisters itself.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// use the last known location, otherwise request a GPS update
		Location loc = mLocationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (loc == null) {
			loc = mLocationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (loc == null) {
			loc = mLocationManager
					.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		}
		
		if (loc == null || !PointingUtils.isLocationGoodEnough(loc, null)) {
			mRequestedLocationUpdates = true;
			mLocationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);
		} else {
			mRequestedLocationUpdates = false;
			mSmartphoneLocation = loc;
			mHasLocalGPSLocation = true;
			getSattelitesBasedOnSmartphoneLocation();
			if (mLocallyComputedSatelites != null && mLocallyComputedSatelites.size() > 0) {
				refreshPhoneControls(mLocallyComputedSatelites
						.get(mCurrentSateliteIndex));
				updateHelpMessage();
			}
		}

		refreshUTControls();
		updateHelpMessage();

		// Listens to the orientation sensor, whose first value onSensorChanged reads as the
		// heading in degrees.
		mSensorManager = ((SensorManager) getActivity().getSystemService(
				Context.SENSOR_SERVICE));
		if (mSensorManager != null) {
			Sensor sensor = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			mSensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.allelor.intent.POINTING_UPDATE");
		filter.addAction("com.allelor.intent.UT_DISCOVERED");
		filter.addAction("com.allelor.intent.REGISTRATION_UPDATE");
		// The receiver is registered as not exported, so it receives only broadcasts from this
		// app.
		ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

		// Unsolicited pointing indications are enabled before the pointing and diagnostic queries
		// are sent.
		mState.getPlutoDataModel().getPointingIndication()
				.setActionActivateUnsolics(PlutoPointingIndication.UNSOLICS_ENABLE);

		LPWakefulService.performAction(getActivity(), "pointing_query");
		LPWakefulService.performAction(getActivity(), "diagnostic_query");		
	}

	/**
	 * Undoes onStart: it drops the receiver, removes a pending GPS request, switches unsolicited
	 * indications off and sends a pointing query after that setting changes.
	 */
	@Override
	public void onStop() {
		super.onStop();

		getActivity().unregisterReceiver(receiver);
		if (mRequestedLocationUpdates) {
			mLocationManager.removeUpdates(locationListener);
		}
		mState.getPlutoDataModel().getPointingIndication()
				.setActionActivateUnsolics(PlutoPointingIndication.UNSOLICS_DISABLE);

		LPWakefulService.performAction(getActivity(), "pointing_query");
		
		mSensorManager.unregisterListener(PointingFragment.this);
	}

	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences arg0, String arg1) {

	}

	/**
	 * For the orientation sensor, values[0] is the heading in degrees and is truncated to an
	 * integer, so a move from 89.4 to 89.9 causes no redraw. For other sensor types the values are
	 * copied into mMData and an orientation is computed into mOrientation, but targetValue stays
	 * at the current angle, so the method returns at the unchanged check.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		int orientation = event.sensor.getType();
		float[] values = event.values;
		float targetValue = mCurrentDeviceAngle;

		// orientation sensor data is used directly, other sensor data is
		// stored as magnetic field data
		float[] data;
		if (orientation == Sensor.TYPE_ORIENTATION) {
			data = null;
		} else {
			data = mMData;
		}

		if (data != null) {
			for (int i = 0; i < 3; i++) {
				data[i] = values[i];
			}
			// get the rotation matrix
			SensorManager.getRotationMatrix(mR, mI, mGData, mMData);
			// remap the matrix based on current device/activity rotation
			SensorManager.remapCoordinateSystem(mR, SensorManager.AXIS_X,
					SensorManager.AXIS_Z, mR);
			// get the device's orientation in azimuth, pitch and roll values
			SensorManager.getOrientation(mR, mOrientation);
		} else {
			targetValue = values[0];
		}

		int angle = (int) targetValue;
		if (angle == mCurrentDeviceAngle) {
			return; // no change to apply
		}

		mCurrentDeviceAngle = angle;

		if (mLocallyComputedSatelites != null && mLocallyComputedSatelites.size() > 0) {
			refreshPhoneControls(mLocallyComputedSatelites
					.get(mCurrentSateliteIndex));
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Phone heading in whole degrees from the orientation sensor, combined with the satellite
	 * azimuth in refreshPhoneControls.
	 */
	private int mCurrentDeviceAngle = 0;

	// conversion factor from radians to degrees
	float rad2deg = (float) (180.0f / Math.PI);

	// the Rotation Matrix, among others
	float mR[] = new float[16];
	/**
	 * Work arrays for SensorManager.getRotationMatrix and getOrientation; mR and mI are 16-element
	 * arrays, the 4x4 form that getRotationMatrix accepts.
	 */
	float mI[] = new float[16];
	float mGData[] = new float[3];
	float mMData[] = new float[3];
	float mOrientation[] = new float[3];

}
