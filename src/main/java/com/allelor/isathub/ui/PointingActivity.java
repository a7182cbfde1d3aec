/*
 * Shows a single pointing screen (PointingFragment) filling the window, and requires fine location
 * permission first. On API 23 and later, onCreate checks the permission and either loads the
 * fragment at once or goes through checkLocationPermission. The answer to that request arrives in
 * onRequestPermissionsResult: a grant loads the fragment, and a denial or cancel finishes the
 * activity. Between onStart and onStop a receiver listens for the app's status bar update
 * broadcast. It shows a toast when the message is "disconnect" and closes the screen once the
 * application state reports no connection to the UT.
 */
package com.allelor.isathub.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.ui.fragments.PointingFragment;
import com.allelor.isathub.utils.UIUtils;

public class PointingActivity extends Activity {
    Context mContext;
    private ApplicationState mState;
    
    /**
     * Request code used by both requestPermissions calls; onRequestPermissionsResult acts only on
     * this value.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// super.onCreate and before the fragment is added.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		super.onCreate(savedInstanceState);
        mContext = this;
		UIUtils.setDeviceOrientation(this);
        
        // The application object is the ApplicationState; the receiver reads the UT connection
        // flag from it.
        mState = (ApplicationState)getApplicationContext();
        
        // Before API 23 the permission is granted at install time, so content loads directly;
        // checkSelfPermission on Context exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                checkLocationPermission();
            } else {
                loadContent();
            }
        } else {
            loadContent();
        }
	}

    /**
     * From onCreate this is reached only on API 23+ without the permission. When the system says a
     * rationale should be shown, a dialog explains it first and its OK button makes the request;
     * otherwise the request is made at once. In both cases the outcome arrives later in
     * onRequestPermissionsResult, not here.
     */
    public void checkLocationPermission() {
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (((Activity)mContext).shouldShowRequestPermissionRationale(
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder alert = new Builder(mContext)
                        .setTitle(R.string.title_location_permission)
                        .setMessage(R.string.text_location_permission)
                        .setPositiveButton(R.string.lbl_ok, new OnClickListener() {
                            @TargetApi(23)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((Activity)mContext).requestPermissions(
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        });
                AlertDialog ad = alert.create();
                ad.show();
            } else {
                // No explanation needed, we can request the permission.
                ((Activity) mContext).requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            // Permission already held, so nothing is asked and the screen loads.
            loadContent();
        }
    }
    
    /**
     * No layout is set for this activity; the fragment goes straight into the window's root
     * content view, and replace swaps out any fragment already there.
     */
    public void loadContent() {
		FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new PointingFragment();
        transaction.replace(android.R.id.content, fragment);
        transaction.commit();
    }
	
	@Override
	public void onStart() {
		super.onStart();
		// Register broadcast handler
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.allelor.intent.ui.STATUS_BAR_UPDATE");
    	// Registered as not exported, so other apps cannot deliver broadcasts to it; it must be
    	// balanced by the unregister in onStop.
    	ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Balances the registration in onStart, so the receiver is active only while the activity
		// is started.
		unregisterReceiver(receiver);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_LOCATION: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// The permission is read once more before loading, so the fragment is added
					// only when it is actually held.
					if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
							== PackageManager.PERMISSION_GRANTED) {
						loadContent();
					}
				} else {
					// Permission denied: this screen cannot work without it.
					finish();
				}
				return;
			}
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent)  {
		String action = intent.getAction();
		// Any status update closes the screen if the connection is gone, whatever the message; the
		// "disconnect" message only adds the toast first.
		if (action.equals("com.allelor.intent.ui.STATUS_BAR_UPDATE")) {
    		if (intent.hasExtra("com.allelor.key.MESSAGE")) {
    			String uiAction = intent.getExtras().
    					getString("com.allelor.key.MESSAGE");
    			if (uiAction.equals("disconnect")) {
    				Toast.makeText(context, getText(R.string.popup_another_user_connected), Toast.LENGTH_LONG).show();
    			}
    		}
    		
    		if (!mState.isConnectedToUt()) {
				finish();
    		}
		}
	}
	};
}
