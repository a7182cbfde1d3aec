/*
 * Screen and locale helpers for activities: locking to the portrait variant that fits the current
 * rotation, tablet and API-level checks, a one-button message dialog, applying the stored language
 * preference to an activity's resources, and formatting traffic counts in binary units with
 * localised unit labels.
 */
package com.allelor.isathub.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Surface;

import androidx.fragment.app.FragmentActivity;

import com.allelor.isathub.R;
import com.allelor.isathub.utils.constants.AppConstants;

import java.text.DecimalFormat;
import java.util.Locale;

public class UIUtils {

    public static void setDeviceOrientation(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        // Rotations of 90 or 180 degrees pick reverse portrait; 0 and 270 pick normal portrait.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Check if the device is a tablet.
     */
    public static boolean isTablet(Context context) {
        // The masked size bucket is compared numerically, so both large and xlarge screens count
        // as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Check if the device is a Honeycomb tablet.
     */
    public static boolean isHoneycombTablet(Context context) {
        return hasHoneycomb() && isTablet(context);
    }

    public static Dialog showMessageDialog(int title, int message, FragmentActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The dialog is only created, so the caller must show it; the OK button just dismisses it.
        return builder.create();
    }

    public static void changeLanguage(Activity activity) {
        setConfigurationForCurrentActivity(activity);
    }

    public static void setConfigurationForCurrentActivity(Activity activity) {
        SharedPreferences prefs     = PreferenceManager.getDefaultSharedPreferences(activity);
        String selectedLanguage = prefs.getString(AppConstants.KEY_PREF_LANGUAGE, "en");
        // A copy is edited so the resources' current configuration object is not changed in place
        // before updateConfiguration applies the new one.
        Configuration config = new Configuration(activity.getResources().getConfiguration());

        //as all language locale are defined like en_UK so splita and change code
        if(selectedLanguage.contains("_")){
            String separatedLocale[] = selectedLanguage.split("_");

            // A value like "en_GB" becomes language en with country GB; one with more underscores
            // leaves the configuration as it was, and a plain "de" sets only the language.
            if(separatedLocale.length == 2){
                config.locale = new Locale(separatedLocale[0], separatedLocale[1]);
            }else{
                return;
            }
        }else{
            config.locale = new Locale(selectedLanguage);
        }
        Activity act = activity;
        act.getResources().updateConfiguration(config,act.getResources().getDisplayMetrics());

    }
    
    public static boolean FIRST_TIME = true; 
	public static long kb1 = 1024;
	/**
	 * Binary multiples of 1024, 1048576, 1073741824 and 1099511627776 bytes; these are mutable
	 * statics that formatDataTrafficBytes reads as unit thresholds.
	 */
	public static long mb1 = kb1 * kb1;
	public static long gb1 = kb1 * mb1;
	public static long tb1 = kb1 * gb1;
	
	public static String formatDataTrafficBytes(Context context, long bytes){
		
		DecimalFormat formatter=new DecimalFormat("##.#");
				
		// Each value is shown in the largest unit it reaches, with at most one decimal and
		// DecimalFormat's half-even rounding: 1536 gives "1.5" KB, 1048576 gives "1" MB, and
		// anything under 1 MB, even 100 bytes ("0.1"), is shown in KB.
		if(bytes < mb1)
			return formatter.format(((double)bytes)/kb1)+" "+context.getText(R.string.label_kb);
		else if(bytes < gb1)
			return formatter.format(((double)bytes)/mb1)+" "+context.getText(R.string.label_mb);
		else if(bytes < tb1)
			return formatter.format(((double)bytes)/gb1)+" "+context.getText(R.string.label_gb);
		else
			return formatter.format(((double)bytes)/tb1)+" "+context.getText(R.string.label_tb);
		
	}
	
	public static String formatDataTrafficKiloBytes(Context context, long kBytes){
		
		// Converts to bytes by multiplying by 1024, so 3 gives 3072, which formats as "3" KB.
		long bytes = kBytes*kb1;
		return formatDataTrafficBytes(context, bytes);		
	}
	
	public static String formatDataTrafficMegaBytes(Context context, long mBytes){
		
		long bytes = mBytes*mb1;
		return formatDataTrafficBytes(context, bytes);		
	}

}
