/*
 * Manages APN connection profiles, each kept as a small XML file of APN, user name and password
 * under the app's Profiles directory. A matching in-memory list backs lookups, and the selected
 * profile is persisted in the default shared preferences. initialize or
 * readAvailableConnectionProfiles must run before any lookup, add, delete, save or SIM APN update,
 * because those iterate mConnectionProfiles, which is null until then. getSimAPN reads the SIM's
 * APN through the shared UtilDataModel and a CRSM action, then creates a profile for it when it is
 * new. Validation is a two-step flow: beginProfileValidation holds a candidate, and
 * endProfileValidation records the result and may make the candidate current.
 */
package com.allelor.isathub.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.allelor.isathub.model.ut.SimInfo;
import com.allelor.isathub.mtconnection.bo.APNDetails;
import com.allelor.isathub.mtconnection.exception.ProfileAlreadyExistsException;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.bo.UtilBO;
import com.allelor.isathub.utils.constants.AppConstants;
import com.allelor.isathub.utils.model.UtilDataModel;
import com.allelor.isathub.utils.profile.APNInfoXMLParser;
import com.allelor.isathub.utils.service.HexToString;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParserException;

public class ConnectionProfileManager {
	private static final String TAG = ConnectionProfileManager.class.getName();
	/**
	 * Built eagerly when the class loads, and the constructor is private, so getInstance always
	 * returns this one object.
	 */
	private static ConnectionProfileManager instance = new ConnectionProfileManager();

	
	/**
	 * This command code is passed in each UtilBO built by getSimAPN.
	 */
	public static String CRSM_COMMAND_READ="176";	
	
	private ArrayList<APNDetails> mConnectionProfiles;
	private APNDetails mCurrentProfile;
	private APNDetails mCurrentProfileToBeValidated;
	private String mAPNValue;
	
	private ConnectionProfileManager() {};
	
	public static ConnectionProfileManager getInstance() {
		return instance;
	}
	
	/**
	 * Escapes markup characters so values cannot break the profile XML; for example "a&b" is
	 * written as "a&amp;b". A null input stays null, which String.format then prints as the text
	 * "null".
	 */
	private static String xmlText(String value) {
		return (value == null) ? null : TextUtils.htmlEncode(value);
	}
	
	public void getSimAPN(Context context) {
	        
	        
	        // If SimInfo is null nothing is read, and mAPNValue keeps its earlier value, which is
	        // what the log line below then prints.
	        SimInfo simInfo=((ApplicationState) context.getApplicationContext()).getUtDetails().getSimInfo();
	        System.out.println("CRSMHandler.getAPN() simInfosimInfosimInfosimInfosimInfosimInfo ----------- "+simInfo);
	        if(simInfo!=null)
	       	{
	       	 String  myLocation=simInfo.getAPN();
	       	 System.out.println("CRSMHandler.getAPN() ----------------apnLocation----------------"+myLocation);	        	            
	       	 // The SIM location is hex text, for example "1A" gives 26. Non-hex or null text
	       	 // throws NumberFormatException.
	       	 int  decimalLocation = Integer.parseInt(myLocation,16);
	       	 UtilBO utfObj= new UtilBO(decimalLocation,CRSM_COMMAND_READ,0,0,0);
	       	 // The request must be placed in the shared UtilDataModel before the action runs,
	       	 // because the action reads it from there and leaves its response in the same model.
	       	 UtilDataModel.getUTIlDataModelInstance().setUtilInfo(utfObj);
	       	 boolean result=ActionManager.getActionManager().performAction("cnm_CRSM",context);
	       	 String apn =UtilDataModel.getUTIlDataModelInstance().getCRSMResponse();
	       	 // The response is decoded and stored only when the action succeeded and a response
	       	 // exists.
	       	 if(result && apn != null) {
	       		 HexToString hex = new HexToString();
	       		 String newApn = hex.hexToString(apn);
	       		 setAPNValue(newApn, context);
	       	 }
		}
	        Log.i(TAG, "decoded sim apn:" + mAPNValue);
	}
	
	public String getAPNValue() {
		return mAPNValue;
	}
	
	private void setAPNValue(String apn, Context context) {
		this.mAPNValue = apn;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String sim_apn = prefs.getString(AppConstants.KEY_SIM_APN, null);
		// A change means no APN was stored yet, the stored one differs ignoring case, or no loaded
		// profile has exactly this APN name (a case-sensitive match). That last test needs
		// mConnectionProfiles loaded first.
		if ((sim_apn == null) || (!sim_apn.equalsIgnoreCase(apn)) || (getProfiles(apn).size() == 0)) {
			// This is a change.
			// Set the new APN value ...
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(AppConstants.KEY_SIM_APN, apn);
			editor.commit();
			
			// ... and create a connection profile for it.
			try {
				// The new profile has an empty user name and password and the background QoS. If
				// that profile already exists, the exception is ignored, and the preference has
				// still been updated.
				addNewConnectionProfile(context, apn, "", "", AppConstants.QOS_ENTRY_BACKGROUND);
			}
			catch (ProfileAlreadyExistsException e) {}
		}
	}
		
	/**
	 * Only records the candidate, and endProfileValidation later reads it back.
	 */
	public void beginProfileValidation(APNDetails profile, Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		setCurrentProfileToBeValidated(profile);
	}
	
	public void endProfileValidation(boolean validated, Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		APNDetails currentProfile = getCurrentProfileToBeValidated();
		if (currentProfile != null) {
			// The result is stored on the candidate object and persisted before any selection
			// change.
			currentProfile.setValidated(validated);
			currentProfile.saveValidated(context);
			
			if (validated) {
				// If the current profile is successfully validated, mark it as the
				// selected profile
				initialize(context);
				if (getCurrentProfile() == null) {
					setCurrentProfile(getCurrentProfileToBeValidated(), context);
				}
			}
		}
	}

	public boolean checkNewImsi(Context ctx, String imsi) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

		// Check to see if a new IMSI has been detected 
		String storedImsi = prefs.getString(AppConstants.KEY_DEVICE_IMSI, null);
		// Returns true, and stores the value, on first run, on any change and always for a null
		// IMSI. Returns false only when the IMSI equals the stored one.
		if ((imsi == null) || (!imsi.equals(storedImsi))) {
			// Set the new IMSI
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(AppConstants.KEY_DEVICE_IMSI, imsi);
			editor.commit();
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * The selection is cleared first, so the reload below, run with no preferred profile, leaves
	 * mCurrentProfile null. Each reloaded profile is then marked not validated and saved.
	 */
	public void invalidateAllProfiles(Context ctx) {
		setCurrentProfile(null, ctx);
		readAvailableConnectionProfiles (ctx, null);
		for (APNDetails profile : mConnectionProfiles) {
			profile.setValidated(false);
			profile.saveValidated(ctx);
		}
	}

	/**
	 * The three stored keys are what readCurrentProfile uses to rebuild the selection after a
	 * restart. A null profile removes all three.
	 */
	public void setCurrentProfile(APNDetails profile, Context context) {
		mCurrentProfile = profile;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (profile != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(AppConstants.KEY_CURRENT_APN, profile.getApnName());
			editor.putString(AppConstants.KEY_CURRENT_USER, profile.getUserName());
			editor.putString(AppConstants.KEY_QOS, profile.getQos());
			editor.commit();
			
			LPLog.i("info", "Set current connection profile: " + profile.toString());
		}
		else {
			// Set the no-current-profile case.
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(AppConstants.KEY_CURRENT_APN);
			editor.remove(AppConstants.KEY_CURRENT_USER);
			editor.remove(AppConstants.KEY_QOS);
			editor.commit();
			
			LPLog.i("info", "Set no current connection");
		}
	}
	
	/**
	 * defaultProfile is the fallback only for the APN key. For example, with nothing stored and
	 * default "apnA", the result is APN "apnA", user "" and background QoS. An empty or null APN
	 * gives null. The password is always empty, and the object is not taken from the list; it is
	 * only a key for matching by APN, user and QoS.
	 */
	public APNDetails readCurrentProfile(Context context, String defaultProfile) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String storedApn = prefs.getString(AppConstants.KEY_CURRENT_APN, defaultProfile);
		String storedUser = prefs.getString(AppConstants.KEY_CURRENT_USER, "");
		String storedQos = prefs.getString(AppConstants.KEY_QOS, AppConstants.QOS_ENTRY_BACKGROUND);
		if ((storedApn != null) && (!storedApn.equals(""))) {
			APNDetails profile = new APNDetails(storedApn, storedUser, "");
			profile.setQos(storedQos);
			return profile;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Uses an exact, case-sensitive APN match and returns an empty list when nothing matches.
	 */
	public List<APNDetails> getProfiles(String apn) {
		List<APNDetails> profiles = new ArrayList<APNDetails>();
		for (APNDetails profile : mConnectionProfiles) {
			if (profile.getApnName().equals(apn)) {
				profiles.add(profile);
			}
		}
		return profiles;
	}
	
	/**
	 * A profile is identified by APN, user and QoS together, and the first match is returned.
	 */
	public APNDetails getProfile(String apn, String user, String qos) {
		for (APNDetails profile : mConnectionProfiles) {
			if (profile.getApnName().equals(apn) &&
				profile.getUserName().equals(user) &&
				profile.getQos().equals(qos)) {
				return profile;
			}
		}
		return null;
	}
	
	/**
	 * Looks up a profile by its file name alone and returns the first match, or null.
	 */
	public APNDetails getProfile(String filename) {
		for (APNDetails profile : mConnectionProfiles) {
			if (profile.getFilename().equals(filename)) {
				return profile;
			}
		}
		return null;
	}
	
	public APNDetails addNewConnectionProfile(Context context, String apn, String user, String pass, String qos) throws ProfileAlreadyExistsException {
		APNDetails profile = null;
		
		// Create the profile directory if necessary
		String path = context.getFilesDir() + "/Profiles/";
		File dir = new File(path);
		dir.mkdirs();

		// Check to see if the profile already exists
		if (getProfile(apn, user, qos) != null) {
			// Profile already exists.  Signal an error.
			throw new ProfileAlreadyExistsException();
		}
		else {
			// Create the file
			String filename = UUID.randomUUID().toString() + ".inmp";
			File file = new File(path + filename);
			try {
				file.createNewFile();
			}
			catch (IOException e) {
				LPLog.e(TAG, "Error creating connection profile file", e);
			}
			catch (Exception e) {
				LPLog.e(TAG, "Error creating connection profile file", e);
			}
			try {
				PrintWriter out = new PrintWriter(new FileWriter(file, false));
				out.append(String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<APN-INFO>\n\t<APN>%s</APN>\n\t<APN-USERNAME>%s</APN-USERNAME>\n\t<APN-PASSWORD>%s</APN-PASSWORD>\n</APN-INFO>\n", xmlText(apn), xmlText(user), xmlText(pass)));
				out.println();
				out.flush();
				out.close();
			}
			catch (IOException e) {
				LPLog.e(TAG, "Error writing connection profile file", e);
				file.delete();
				return null;
			}
			catch (Exception e) {
				LPLog.e(TAG, "Error writing connection profile file", e);
			}
	
			// Create an instance of the profile so that we don't have to rescan the directory
			profile = new APNDetails(apn, user, pass);
			profile.setFilename(filename);
			profile.setQos(qos);
			// QoS is not in the XML, so it is saved separately through saveQos.
			profile.saveQos(context);
			mConnectionProfiles.add(profile);
			LPLog.i("info", "Added connection profile: " + profile.toString());
		}
		
		return profile;
	}
	
	public void deleteConnectionProfile(String filename, Context context) {
		APNDetails profile = null;
		
		// The profile directory
		String path = context.getFilesDir() + "/Profiles/";

		// Delete the file
		File file = new File(path + filename);
		if (file.exists()) {
			boolean deleted = file.delete();
			if (!deleted) {
				LPLog.e(TAG, "Error deleting file" + filename);
			}
		}
		// Matches by file name; the loop does not stop, so the last match is the one removed.
		for (APNDetails pr : mConnectionProfiles) {
			if (pr.getFilename().equals(filename)) {
				profile = pr;
				LPLog.i("info", "Deleted connection profile: " + pr.toString());
			}
		}
		
		// The selection is checked before the list removal and is cleared when it equals the
		// deleted profile under APNDetails.equals.
		APNDetails current = getCurrentProfile();
		if ((current != null) && (current.equals(profile))) {
			setCurrentProfile(null, context);
		}
		
		if (profile != null) {
			mConnectionProfiles.remove(profile);
		}
	}
	
	public void importConnectionProfile(Uri uri, Context ctx) throws IOException, XmlPullParserException, ProfileAlreadyExistsException {
		Context context = ctx;
		
		// Create the profile directory if necessary
		String path = context.getFilesDir() + "/Profiles/";
		File dir = new File(path);
		dir.mkdirs();

		// Read the profile and add it as a new one
		try {
	        InputStream input = context.getContentResolver().openInputStream(uri);
			APNInfoXMLParser parser = new APNInfoXMLParser();
			APNDetails apnDetails = parser.parse(input);
			// The imported file's content sets APN, user and password, but QoS is always
			// background. A null parse result is turned into an IOException. All three failure
			// types are logged and rethrown.
			if (apnDetails != null) {
				addNewConnectionProfile(context, apnDetails.getApnName(), apnDetails.getUserName(), apnDetails.getUserPass(), AppConstants.QOS_ENTRY_BACKGROUND);
			}
			else {
				throw new IOException();
			}
		}
		catch (IOException e) {
			LPLog.e(TAG, "Error reading connection profile file", e);
			throw e;
		}
		catch (XmlPullParserException e) {
			LPLog.e(TAG, "Error reading connection profile file", e);
			throw e;
		}
		catch (ProfileAlreadyExistsException e) {
			LPLog.e(TAG, "Exception trying to import a profile that already exits", e);
			throw e;
		}
	}
	
	/**
	 * The file is rewritten in place under the same name. A write IOException returns before the
	 * in-memory profile is touched. Otherwise the first profile with this file name gets the new
	 * values and its QoS is saved; if none has it, only the file changes.
	 */
	public void saveConnectionProfile(Context context, String filename, String apn, String user, String pass, String qos) {
		String path = context.getFilesDir() + "/Profiles/";

		// Create the profile directory if necessary
		File dir = new File(path);
		dir.mkdirs();

		// Create the file
		File file = new File(path + filename);
		try {
			file.createNewFile();
		}
		catch (IOException e) {
			LPLog.e(TAG, "Error creating connection profile file", e);
		}
		catch (Exception e) {
			LPLog.e(TAG, "Error creating connection profile file", e);
		}
		try {
			PrintWriter out = new PrintWriter(new FileWriter(file, false));
			out.append(String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<APN-INFO>\n\t<APN>%s</APN>\n\t<APN-USERNAME>%s</APN-USERNAME>\n\t<APN-PASSWORD>%s</APN-PASSWORD>\n</APN-INFO>\n", xmlText(apn), xmlText(user), xmlText(pass)));
			out.println();
			out.flush();
			out.close();
		}
		catch (IOException e) {
			LPLog.e(TAG, "Error writing connection profile file", e);
			return;
		}
		catch (Exception e) {
			LPLog.e(TAG, "Error writing connection profile file", e);
		}
		for (APNDetails profile : mConnectionProfiles) {
			if (profile.getFilename().equals(filename)) {
				profile.setApnName(apn);
				profile.setUserName(user);
				profile.setUserPass(pass);
				profile.setQos(qos);
				profile.saveQos(context);
				LPLog.i("info", "Updated connection profile: " + profile.toString());
				break;
			}
		}
	}
	
	public void readAvailableConnectionProfiles(Context context, APNDetails preferredProfile) {
		// Replaces the whole list, and the read may also set mCurrentProfile as a side effect.
		mConnectionProfiles = getAvailableConnectionProfiles (context, preferredProfile);
	}

	public ArrayList<APNDetails> getAvailableConnectionProfiles(Context context, APNDetails preferredProfile) {
		// Read the connection profiles directory
		String path = context.getFilesDir() + "/Profiles/";
		File dir = new File(path);
		ArrayList<APNDetails> profileList = new ArrayList<APNDetails>();
		// list() returns null when the directory does not exist or cannot be read, and then the
		// result is empty.
		String[] filenames = dir.list();
		if (dir.exists() && filenames != null) {
			for(String filename : filenames) {
				// Read the connection profiles contained in the directory
				try {
					APNInfoXMLParser parser = new APNInfoXMLParser();
					APNDetails apnDetails = parser.parse(path + filename);
					if (apnDetails != null) {
						apnDetails.setFilename(filename);
						// QoS and validated state are not in the XML and are restored separately
						// here.
						apnDetails.initQos(context);
						apnDetails.initValidate(context);
						profileList.add(apnDetails);
						// A file matching the preferred profile on APN, user and QoS becomes
						// current, and a later match replaces an earlier one. mCurrentProfile is
						// left unchanged when nothing matches.
						if (preferredProfile != null) {
							if ((apnDetails.getApnName().equals(preferredProfile.getApnName())) &&
								(apnDetails.getUserName().equals(preferredProfile.getUserName())) &&
								(apnDetails.getQos().equals(preferredProfile.getQos()))) {
								mCurrentProfile = apnDetails;
							}
						}
					}
				}
				catch (IOException e) {
					LPLog.e(TAG, "Error reading connection profile file", e);
				}
				catch (XmlPullParserException e) {
					LPLog.e(TAG, "Error reading connection profile file", e);
				}
			}
		}
		
		return profileList;
	}
	
	public ArrayList<APNDetails> getConnectionProfiles() {
		return mConnectionProfiles;
	}
	
	public APNDetails getCurrentProfile() {
		return mCurrentProfile;
	}
	
	public void initialize (Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Read the profile being used previously
		String simApn = prefs.getString(AppConstants.KEY_SIM_APN, null);
		// The SIM APN saved by setAPNValue is the fallback when no selection was stored.
		APNDetails preferredProfile = readCurrentProfile(context, simApn);
		
		// Read the current list of profiles
		readAvailableConnectionProfiles (context, preferredProfile);
	}

	public APNDetails getCurrentProfileToBeValidated() {
		return mCurrentProfileToBeValidated;
	}

	/**
	 * Returns the singleton's current profile. The cast requires the application context to be
	 * ApplicationState.
	 */
	public APNDetails getRunningProfile(Context context) {
		APNDetails profile = null;
		ApplicationState appState = (ApplicationState) context.getApplicationContext();
		profile = ConnectionProfileManager.getInstance().getCurrentProfile();
		return profile;
	}

	public void setCurrentProfileToBeValidated(APNDetails currentProfileToBeValidated) {
		this.mCurrentProfileToBeValidated = currentProfileToBeValidated;
	}
}
