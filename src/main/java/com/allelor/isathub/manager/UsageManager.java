/*
 * Tracks data usage against a limit on the connected device through one shared instance, sending
 * commands via ActionManager and reading their replies from the application's WideEyeDataModel.
 * getConnectionProfile loads the default connection profile into mProfile. getUsage, setDataLimit
 * and setConnectionProfileThreshold each call it first, and the latter two write changes back with
 * an ICGCPROFILE SET. getUsage copies the profile's threshold and its upload plus download totals
 * into fields that checkThresholdReached and checkWarningReached test without sending any command,
 * so those checks see only what the last getUsage or setDataLimit left. Session volumes, meter
 * readings, the last report date and the warning-shown flags live in default SharedPreferences, so
 * they outlive the process.
 */
package com.allelor.isathub.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.ICGCPROFILECommandBO;
import com.allelor.isathub.model.commands.ICGCPROFILEDEFCommandBO;
import com.allelor.isathub.model.commands.ICGVOLUSAGECommandBO;
import com.allelor.isathub.model.commands.IIMSIUSAGERPTCommandBO;
import com.allelor.isathub.model.commands.IMETERCommandBO;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.StringUtilities;
import com.allelor.isathub.utils.bo.UsageBO;
import com.allelor.isathub.utils.wideeyeutils.ICGProfile;

import java.util.List;

public class UsageManager {
    /**
     * Equals 2^20 bytes; the byte-to-megabyte divisions below use it.
     */
    public static final long SIZE_1MEGABYTE = 1048576L;
    public static final int DEFAULT_WARNING_LIMIT = 70;
    
    /**
     * Threshold copied from the profile by getUsage; zeroed whenever the profile read in getUsage
     * or the IMETER SET in setDataLimit fails.
     */
    private double mTotalData;
    /**
     * Sum of the profile's download and upload totals, in bytes, set by getUsage; zeroed after the
     * same failures as mTotalData.
     */
    private double mUsedData;
    /**
     * Volume last read by fetchSessionData or set directly; persistSessionData writes it to
     * preferences.
     */
    private long mSessionData;
    /**
     * Loaded from the preference that persistSessionData writes, so it holds the last value saved
     * rather than a fresh reading.
     */
    private long mLastSessionData;
    /**
     * Meter value read by getLastImeterFromUT; kept only in memory, unlike the stored and session
     * meter preferences.
     */
    private long mLastImeter;
    /**
     * True only while setDataLimit runs; its finally block clears it even if a command throws.
     */
    private boolean mIsBusy;
    private int inputDataLimit;
    private int inputWarning;
    
    private Long storedThreshold = null;
    private boolean mInEditMode;
    /**
     * Default profile chosen by getConnectionProfile; the SET paths change its threshold and
     * warning limit on this same object before sending.
     */
    private ICGProfile mProfile;
    
    /**
     * Created eagerly at class load, so every caller shares the same fields.
     */
    private static UsageManager mInstance = new UsageManager();
    
    public static UsageManager getInstance() {
        return mInstance;
    }
    
    /**
     * The value is in bytes; the threshold checks divide it by SIZE_1MEGABYTE to compare it in
     * megabytes. It is whatever getUsage or setDataLimit last left, since no command is sent here.
     */
    public double getUsedData(final Context context) {
        return mUsedData;
    }
    
    /**
     * Reloads the default profile, changes its threshold and warning limit, clears the
     * application's data-limit-reached flag and sends ICGCPROFILE SET. It returns false with
     * nothing changed if the profile cannot be loaded; otherwise it returns the SET command's
     * result.
     */
    public boolean setConnectionProfileThreshold(final Context context,
            final long threshold, final int warningLimit) {
        final ApplicationState app = (ApplicationState) context.getApplicationContext();
        boolean operational = getConnectionProfile(context);
        if (!operational) {
            return false;
        }
        
        int adjustedWarningLimit = warningLimit;
        // A zero threshold also forces the warning limit to 0. With either at 0, the product in
        // checkWarningReached is 0 and no warning is reported.
        if (threshold == 0) {
            adjustedWarningLimit = 0;
        } else if (warningLimit > 100) {
            adjustedWarningLimit = (int) ((float) warningLimit * 0.8);
        }
        mProfile.setThreshold(threshold);
        mProfile.setWarningLimit(adjustedWarningLimit);
        // Cleared before the send, so it is reset even when the SET then fails.
        app.setDataLimitReached(false);
        // The command object carries only its name, type and error mode, so the profile to write
        // is placed in the shared model before performCommand.
        app.getWideEyeModel().setInputICGCProfile(mProfile);
        
        final ICGCPROFILECommandBO commandBO = new ICGCPROFILECommandBO();
        commandBO.setCommandName("ICGCPROFILE");
        commandBO.setCommandType(CommandBOImpl.CommandType.SET);
        commandBO.setOnError(CommandBOImpl.OnError.RETURN);
        operational = ActionManager.getActionManager().performCommand(commandBO, context);
        return operational;
    }
    
    /**
     * Returns true only when both reads succeed, the default profile id is non-zero and a profile
     * in the read list has that pid; that profile then becomes mProfile.
     */
    public boolean getConnectionProfile(final Context context) {
        final ICGCPROFILECommandBO icgcpCommandBO = new ICGCPROFILECommandBO();
        icgcpCommandBO.setCommandName("ICGCPROFILE");
        icgcpCommandBO.setCommandType(CommandBOImpl.CommandType.READ);
        final ApplicationState application = (ApplicationState) context.getApplicationContext();
        final WideEyeDataModel wideEyeDataModel = application.getWideEyeModel();
        boolean responseReturn = ActionManager.getActionManager().performCommand(
                icgcpCommandBO, context);
        if (responseReturn) {
            if (wideEyeDataModel.getResponseICGCProfile() != null
                    && wideEyeDataModel.getResponseICGCProfile().size() != 0) {
                // The first entry is kept as mProfile even if a later step fails, so a false
                // result can still leave mProfile set.
                mProfile = wideEyeDataModel.getResponseICGCProfile().get(0);
                final ICGCPROFILEDEFCommandBO icgcpdefCommandBO = new ICGCPROFILEDEFCommandBO();
                icgcpdefCommandBO.setCommandName("ICGCPROFILEDEF");
                icgcpdefCommandBO.setCommandType(CommandBOImpl.CommandType.READ);
                responseReturn = ActionManager.getActionManager().performCommand(
                        icgcpdefCommandBO, context);
                if (responseReturn) {
                    // A default id of 0 ends with false while mProfile still holds the first
                    // listed profile.
                    int defaultProfile = wideEyeDataModel.getResponseICGCDefProfile();
                    if (defaultProfile == 0) {
                        return false;
                    }
                    // Matches by pid. For example, default id 2 against pids 1, 2 and 3 picks the
                    // second entry. If pids repeat, the first match wins.
                    List<ICGProfile> icgProfileList = wideEyeDataModel.getResponseICGCProfile();
                    if (icgProfileList != null) {
                        for (ICGProfile icgProfile : icgProfileList) {
                            if (icgProfile.getPid() == defaultProfile) {
                                mProfile = icgProfile;
                                return true;
                            }
                        }
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        // no profile matches the default profile id
        return false;
    }
    
    /**
     * Sends an IMETER SET, then writes the threshold and warning limit exactly as given, without
     * the zero or over-100 adjustment of setConnectionProfileThreshold. Returns true only when the
     * profile read, the IMETER SET and the ICGCPROFILE SET all succeed.
     */
    public boolean setDataLimit(final Context context, final long dataLimit,
            final int warningLimit) {
        boolean responseReturned = false;
        ApplicationState application = (ApplicationState) context.getApplicationContext();
        WideEyeDataModel wideEyeModel = application.getWideEyeModel();
        try {
            // Callers can poll isBusy to see that this sequence is running.
            mIsBusy = true;
            responseReturned = getConnectionProfile(context);
            if (responseReturned) {
                final IMETERCommandBO imeterCommandBO = new IMETERCommandBO();
                imeterCommandBO.setCommandName("IMETER");
                imeterCommandBO.setCommandType(CommandBOImpl.CommandType.SET);
                imeterCommandBO.setOnError(CommandBOImpl.OnError.RETURN);
                // The IMETER command object carries no arguments, so the usage info is set on the
                // application first; getLastImeterFromUT uses a different second value.
                application.setUsageInfo(new UsageBO("PS", "3"));
                responseReturned = ActionManager.getActionManager().performCommand(
                        imeterCommandBO, context);
                if (responseReturned) {
                    wideEyeModel.setInputICGCProfile(mProfile);
                    mProfile.setThreshold(dataLimit);
                    mProfile.setWarningLimit(warningLimit);
                    
                    ICGCPROFILECommandBO icgcProfileCommandBO = new ICGCPROFILECommandBO();
                    icgcProfileCommandBO.setCommandName("ICGCPROFILE");
                    icgcProfileCommandBO.setCommandType(CommandBOImpl.CommandType.SET);
                    icgcProfileCommandBO.setOnError(CommandBOImpl.OnError.RETURN);
                    responseReturned = ActionManager.getActionManager().performCommand(
                            icgcProfileCommandBO, context);
                    if (responseReturned) {
                        // Both warning flags are reset after a successful write, so
                        // getWarningShown and getWarningLimitShown read false until they are set
                        // again.
                        setWarningShown(context, false);
                        setWarningLimitShown(context, false);
                    }
                } else {
                    // Only an IMETER failure zeroes the cached totals; a failed profile read or
                    // ICGCPROFILE SET leaves them as they were.
                    mTotalData = 0;
                    mUsedData = 0;
                }
            }
        } catch (Exception e) {
            // Any exception gives false, and the finally block still clears mIsBusy.
            return false;
        } finally {
            mIsBusy = false;
        }
        return responseReturned;
    }
    
    /**
     * Refreshes the cached totals from the default profile. On any failure both are zeroed, so the
     * threshold and warning checks then return false.
     */
    public boolean getUsage(final Context context) {
        final ApplicationState application = (ApplicationState) context.getApplicationContext();
        boolean operational = getConnectionProfile(context);
        if (!operational || getProfile() == null) {
            mTotalData = 0;
            mUsedData = 0;
            return false;
        }
        // The threshold is taken from the profile as is, while mUsedData is in bytes; the checks
        // divide only the used value by SIZE_1MEGABYTE.
        mTotalData = mProfile.getThreshold();
        mUsedData = mProfile.getTotalDownload() + mProfile.getTotalUpload();
        return true;
    }
    
    /**
     * Sends IMETER SET with second usage value 0, then reads the meter value held by the
     * application into mLastImeter; nothing is persisted.
     */
    public boolean getLastImeterFromUT(final Context context) {
        boolean operational = true;
        ApplicationState application = (ApplicationState) context.getApplicationContext();
        IMETERCommandBO imeterCommandBO = new IMETERCommandBO();
        imeterCommandBO.setCommandName("IMETER");
        imeterCommandBO.setCommandType(CommandBOImpl.CommandType.SET);
        imeterCommandBO.setOnError(CommandBOImpl.OnError.RETURN);
        application.setUsageInfo(new UsageBO("PS", "0"));
        operational = ActionManager.getActionManager().performCommand(imeterCommandBO, context);
        if (!operational) {
            return false;
        }
        // Read from the application state after the command returns, not from the command object.
        long ut = application.getImeterReadValue();
        setLastImeter(ut);
        return true;
    }
    
    /**
     * Returns true whenever the report read succeeds, even if the report has no date or message.
     * Returns false only on a failed read or when the model holds no report.
     */
    public boolean getIMSIUSAGEReportMessage(final Context context) {
        final ApplicationState applicationState = (ApplicationState) context
                .getApplicationContext();
        final WideEyeDataModel wideEyeDataModel = applicationState.getWideEyeModel();
        final IIMSIUSAGERPTCommandBO iIMSIUSAGERPTCommandBO = new IIMSIUSAGERPTCommandBO();
        iIMSIUSAGERPTCommandBO.setCommandName("IIMSIUSAGERPT");
        iIMSIUSAGERPTCommandBO.setCommandType(CommandBOImpl.CommandType.READ);
        iIMSIUSAGERPTCommandBO.setOnError(CommandBOImpl.OnError.RETURN);
        final boolean responseReturn = ActionManager.getActionManager().performCommand(
                iIMSIUSAGERPTCommandBO, context);
        if (!responseReturn || wideEyeDataModel.getResponseIMSIUsageReport() == null) {
            return false;
        }
        final String messageDate = wideEyeDataModel.getResponseIMSIUsageReport().getMessageDate();
        final String message = wideEyeDataModel.getResponseIMSIUsageReport().getMessage();
        if (!StringUtilities.isNullOrEmpty(messageDate)
                && !StringUtilities.isNullOrEmpty(message)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String lastMessageDate = prefs.getString(
                    "com.allelor.prefs.usage.last_message_date", null);
            // A report counts as new when no date is stored or its date differs from the stored
            // one, so a repeated date shows nothing again.
            if (lastMessageDate == null || !lastMessageDate.equals(messageDate)) {
                // The date is saved before the UI flag is set and the broadcast sent, so a later
                // call with the same report is ignored.
                persistLastRecvMessageDate(context, messageDate);
                applicationState.getUiFlags()
                        .setDisplayIMSIUSAGEMessage(true);
                Intent updateStatusBarIntent = new Intent(
                        "com.allelor.intent.ui.STATUS_BAR_UPDATE");
                context.sendBroadcast(updateStatusBarIntent);
            }
        }
        return true;
    }
    
    /**
     * Compares used megabytes to the profile threshold. For example, 104857600 bytes is 100.0 MB,
     * which reaches a threshold of 100. A zero threshold or zero usage never counts as reached.
     */
    public boolean checkThresholdReached(final Context context) {
        boolean result = false;
        if (mProfile == null) {
            return result;
        }
        final long threshold = mProfile.getThreshold();
        final double usedData = getUsedData(context);
        double usedDataInMB = usedData / SIZE_1MEGABYTE;
        if (usedDataInMB > 0 && threshold > 0 && usedDataInMB >= threshold) {
            result = true;
        }
        return result;
    }
    
    /**
     * The warning point is threshold times percent over 100. For example, threshold 100 with limit
     * 70 gives 70.0 MB, so 73400320 bytes (70.0 MB) reaches it. A zero point or zero usage returns
     * false.
     */
    public boolean checkWarningReached(final Context context) {
        boolean result = false;
        if (mProfile == null) {
            return result;
        }
        final long threshold = mProfile.getThreshold();
        final int warningLimit = mProfile.getWarningLimit();
        final double usedData = getUsedData(context);
        double usedDataInMB = usedData / SIZE_1MEGABYTE;
        double warningDataLimit = (double) threshold * (double) warningLimit / 100.0;
        if (warningDataLimit == 0 || usedDataInMB == 0) {
            return result;
        }
        if (usedDataInMB >= warningDataLimit) {
            result = true;
        }
        return result;
    }
    
    /**
     * Reads the current volume with ICGVOLUSAGE and caches it in mSessionData; on failure
     * mSessionData keeps its old value.
     */
    public boolean fetchSessionData(final Context context) {
        ApplicationState application = (ApplicationState) context.getApplicationContext();
        WideEyeDataModel wideEyeModel = application.getWideEyeModel();
        ICGVOLUSAGECommandBO icgvolusageCommandBO = new ICGVOLUSAGECommandBO();
        icgvolusageCommandBO.setCommandName("ICGVOLUSAGE");
        icgvolusageCommandBO.setCommandType(CommandBOImpl.CommandType.READ);
        icgvolusageCommandBO.setOnError(CommandBOImpl.OnError.RETURN);
        boolean responseReturned = ActionManager.getActionManager().performCommand(icgvolusageCommandBO, context);
        if (!responseReturned) {
            return false;
        }
        mSessionData = (long) wideEyeModel.getIcgcVOLUsed();
        return true;
    }
    
    /**
     * commit writes synchronously, so the value is stored when this returns; fetchLastSessionData
     * reads the same key back.
     */
    public void persistSessionData(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor ed = prefs.edit();
        ed.putLong("com.allelor.prefs.usage.last_session_data", mSessionData);
        ed.commit();
    }
    
    public void fetchLastSessionData(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 0 when nothing has been persisted.
        mLastSessionData = prefs.getLong("com.allelor.prefs.usage.last_session_data", 0);
    }
    
    /**
     * Stores the date that getIMSIUSAGEReportMessage compares against to detect a new report.
     */
    public void persistLastRecvMessageDate(final Context context, final String lastMessageDate) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor ed = prefs.edit();
        ed.putString("com.allelor.prefs.usage.last_message_date", lastMessageDate);
        ed.commit();
    }
    
    public long getStoredImeter(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when nothing has been stored; setStoredImeter writes the same key.
        return prefs.getLong("com.allelor.prefs.usage.imeter", 0);
    }
    
    public void setStoredImeter(final Context context, final long ut) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor ed = prefs.edit();
        ed.putLong("com.allelor.prefs.usage.imeter", ut);
        ed.commit();
    }
    
    /**
     * Sends no command. It returns whatever the last ICGVOLUSAGE read left in the model, narrowed
     * to int.
     */
    public int getSessionDataUsage(final Context context) {
        final ApplicationState application = (ApplicationState) context.getApplicationContext();
        final WideEyeDataModel wideEyeDataModel = application.getWideEyeModel();
        return (int) wideEyeDataModel.getIcgcVOLUsed();
    }
    
    public long getSessionImeter(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Kept under its own key, separate from the stored meter value; 0 when unset.
        return prefs.getLong("com.allelor.prefs.usage.session_imeter", 0);
    }
    
    public void setSessionImeter(final Context context, final long ut) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor ed = prefs.edit();
        ed.putLong("com.allelor.prefs.usage.session_imeter", ut);
        ed.commit();
    }
    
    /**
     * False until set; setDataLimit resets it to false after a successful limit change.
     */
    public boolean getWarningShown(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("com.allelor.prefs.usage.warning_shown", false);
    }
    
    public void setWarningShown(final Context context, final boolean warningShown) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor ed = prefs.edit();
        ed.putBoolean("com.allelor.prefs.usage.warning_shown", warningShown);
        ed.commit();
    }
    
    /**
     * A separate flag from getWarningShown, also reset by setDataLimit; false by default.
     */
    public boolean getWarningLimitShown(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("com.allelor.prefs.usage.warning_limit_shown", false);
    }
    
    public void setWarningLimitShown(final Context context, final boolean warningLimitShown) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor ed = prefs.edit();
        ed.putBoolean("com.allelor.prefs.usage.warning_limit_shown", warningLimitShown);
        ed.commit();
    }
    
    /**
     * Returns 0 when no profile has been loaded; otherwise the profile's value, widened to double.
     */
    public double getWarningLimit() {
        if (mProfile == null) {
            return 0;
        }
        return mProfile.getWarningLimit();
    }
    
    /**
     * Returns 0 when no profile has been loaded.
     */
    public double getThreshold() {
        if (mProfile == null) {
            return 0;
        }
        return mProfile.getThreshold();
    }
    
    /**
     * The value getUsage last copied from the profile threshold, or 0 after a failure.
     */
    public double getTotalData() {
        return mTotalData;
    }

    public int getInputDataLimit() {
        return inputDataLimit;
    }

    public void setInputDataLimit(final int inputDataLimit) {
        this.inputDataLimit = inputDataLimit;
    }

    public int getInputWarning() {
        return inputWarning;
    }

    public void setInputWarning(final int inputWarning) {
        this.inputWarning = inputWarning;
    }

    public void setInEditMode(final boolean isInEditMode) {
        mInEditMode = isInEditMode;
    }

    public boolean isInEditMode() {
        return mInEditMode;
    }

    public long getSessionData() {
        return mSessionData;
    }

    public void setSessionData(final long sessionData) {
        this.mSessionData = sessionData;
    }
    
    public long getLastSessionData() {
        return mLastSessionData;
    }
    
    /**
     * A null argument throws NullPointerException when unboxed.
     */
    public void setLastSessionData(final Long lastSessionData) {
        mLastSessionData = lastSessionData;
    }
    
    /**
     * Divides by 2^20; for example, 5242880 bytes gives 5.0.
     */
    public static double convBtoMB(final long value) {
        return (double)value / SIZE_1MEGABYTE;
    }
    
    public long getLastImeter() {
        return mLastImeter;
    }

    public void setLastImeter(final long lastImeter) {
        mLastImeter = lastImeter;
    }
    
    public ICGProfile getProfile() {
        return mProfile;
    }
    
    /**
     * Reflects setDataLimit's progress or the last setIsBusy call.
     */
    public boolean isBusy() {
        return mIsBusy;
    }
    
    public void setIsBusy(final boolean isBusy) {
        mIsBusy = isBusy;
    }
}
