package com.allelor.isathub.manager;

import android.content.Context;

import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.IACCTRLCommandBO;
import com.allelor.isathub.model.commands.IACCTRLDEFCommandBO;
import com.allelor.isathub.model.commands.IACCTRLSTATECommandBO;
import com.allelor.isathub.model.commands.IAMFCommandBO;
import com.allelor.isathub.model.commands.IAMFENTRYCommandBO;
import com.allelor.isathub.model.commands.IAMFMODECommandBO;
import com.allelor.isathub.model.commands.ITEUSAGERPTCommandBO;
import com.allelor.isathub.model.pluto.DeviceStatus;
import com.allelor.isathub.model.pluto.TerminalUsageReport;
import com.allelor.isathub.model.pluto.accesscontrol.AccessControlManagement;
import com.allelor.isathub.model.pluto.accesscontrol.AccessControlRule;
import com.allelor.isathub.model.pluto.network.MacFilterEntry;
import com.allelor.isathub.mtconnection.PlutoConnectionManager;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Singleton that caches the hub's device list, the default access rule for new devices and the MAC
 * filter state. getAllDeviceData refreshes this cache, and the other methods update it in place.
 */
public class DeviceManager {

    private static final String TAG = DeviceManager.class.getName();

    public static DeviceManager getInstance() {
        return mInstance;
    }

    /**
     * Created when the class initialises, so getInstance never returns null.
     */
    private static DeviceManager mInstance = new DeviceManager();

    private String myName; // own name
    private List<DeviceStatus> mDevices;
    private boolean mACMEnabled;
    private boolean mMOEnabled;
    private boolean mMTEnabled;
    private boolean mDataEnabled;
    private WideEyeDataModel.MacFilterMode mMacFilterMode;
    private WideEyeDataModel.MacFilterState mMacFilterEnabled;
    private List<MacFilterEntry> mBlockedDevices;
    private boolean mIsBusy;
    private int mNbNewDevices;

    /**
     * Fetch all the data about the devices, and parse the response.
     * @param context Android context
     * @return True if successful.
     */
    public boolean getAllDeviceData(Context context) {
        // Returns false without sending anything if the connection manager or SMS manager reports
        // busy, or if a refresh is already running here.
        if (PlutoConnectionManager.getInstance().isBusy()) {
            return false;
        }

        if (SmsManager.getInstance().isBusy()) {
            return false;
        }

        if (mIsBusy) {
            return false;
        }

        // Set before the first command and cleared in finally, so every early return and every
        // exception releases it.
        mIsBusy = true;

        try {
            // The later steps annotate entries already in mDevices, matched by MAC, so the
            // control-state read runs first.
            if (!getDevicesControlState(context)) {
                return false;
            }

            if (!getDefaultAccessProfile(context)) {
                return false;
            }

            if (!getDeviceUsage(context)) {
                return false;
            }

            // These results are not checked, so a failure here does not stop the refresh.
            UsageManager.getInstance().getConnectionProfile(context);
            UsageManager.getInstance().getUsage(context);

            if (!getBlockedDevices(context)) {
                return false;
            }

            UsageManager.getInstance().getIMSIUSAGEReportMessage(context);
            // Sorting runs last because the blocked flags set by the MAC filter step take part in
            // the order.
            sortDevices();
            return true;
        } catch (Exception e) {
            // mIsBusy is still cleared by the finally block after logging.
            LPLog.e(TAG, "Getting all device data ERROR : " + e.getMessage(), e);
            return false;
        } finally {
            mIsBusy = false;
        }
    }

    /**
     * Order is higher access level first, then unblocked (0) before blocked (1), then higher
     * active value first, then ascending getOrder. For example, levels 2 and 1 put level 2 first
     * whatever their blocked state.
     */
    private void sortDevices() {
        Collections.sort(mDevices, new Comparator<DeviceStatus>() {
            public int compare(DeviceStatus ds1, DeviceStatus ds2) {
                if (ds1.getAccessLevel() != ds2.getAccessLevel()) {
                    return Integer.valueOf(ds2.getAccessLevel()).compareTo(ds1.getAccessLevel());
                } else {
                    if (ds1.getBlocked() != ds2.getBlocked()) {
                        return Integer.valueOf(ds1.getBlocked()).compareTo(ds2.getBlocked());
                    } else {
                        if (ds1.getActive() != ds2.getActive()) {
                            return Integer.valueOf(ds2.getActive()).compareTo(ds1.getActive());
                        } else {
                            return Integer.valueOf(ds1.getOrder()).compareTo(ds2.getOrder());
                        }
                    }
                }
            }
        });
    }

    /**
     * Retrieves blocked list of devices.
     *
     * @param context Android context
     * @return true on success
     */
    public boolean getBlockedDevices(Context context) {
        // Three reads run in turn, and each result is taken from the shared model after its
        // command. The first failure returns false; fields set by earlier reads keep their new
        // values, and mBlockedDevices is left unchanged.
        final WideEyeDataModel model = ((ApplicationState) context.getApplicationContext()).getWideEyeModel();

        final IAMFCommandBO cmd = new IAMFCommandBO();
        cmd.setCommandName("IAMF");
        cmd.setCommandType(CommandBOImpl.CommandType.READ);
        cmd.setOnError(CommandBOImpl.OnError.RETURN);

        if (!ActionManager.getActionManager().performCommand(cmd, context)) {
            return false;
        }

        // processMacFilterEntry reads this and mMacFilterMode, so both must be set before the loop
        // below.
        mMacFilterEnabled = model.getResponseMacFilter();

        final IAMFMODECommandBO modeCmd = new IAMFMODECommandBO();
        modeCmd.setCommandName("IAMFMODE");
        modeCmd.setCommandType(CommandBOImpl.CommandType.READ);
        modeCmd.setOnError(CommandBOImpl.OnError.RETURN);

        if (!ActionManager.getActionManager().performCommand(modeCmd, context)) {
            return false;
        }

        mMacFilterMode = model.getResponseMacMode();

        final IAMFENTRYCommandBO cmdEntry = new IAMFENTRYCommandBO();
        cmdEntry.setCommandName("IAMFENTRY");
        cmdEntry.setCommandType(CommandBOImpl.CommandType.READ);
        cmdEntry.setOnError(CommandBOImpl.OnError.RETURN);

        if (!ActionManager.getActionManager().performCommand(cmdEntry, context)) {
            return false;
        }

        final List<MacFilterEntry> devices = model.getResponseIAMFEntry();

        for (final MacFilterEntry entry : devices) {
            processMacFilterEntry(entry);
        }

        // Stores every entry returned, whatever the filter state or list type;
        // isAlreadyInBlockedList checks against all of them.
        setBlockedDevices(devices);
        return true;
    }

    /**
     * Marks a device blocked only when the filter is not Disabled, the mode is Reject and the
     * entry is on the Blocked list. It only ever sets 1 and never resets a flag to 0.
     */
    private void processMacFilterEntry(MacFilterEntry entry) {
        if (mMacFilterEnabled.equals(WideEyeDataModel.MacFilterState.Disabled)) {
            return;
        }

        if (mMacFilterMode == WideEyeDataModel.MacFilterMode.Reject) {
            for (final DeviceStatus device : mDevices) {
                if (device.getMac().equals(entry.getMacId())) {
                    if (entry.getListOfMacId().equals(WideEyeDataModel.MacFilterList.Blocked)) {
                        device.setBlocked(1);
                    }
                }
            }
        }
    }

    /**
     * Use this method to fetch the Terminal Usage Report of enabled satellite devices to know if
     * any and how much data the devices uses so far.
     *
     * @param context Android Context
     * @return true if it could retrieve and set usages in the data model.
     */
    private boolean getDeviceUsage(Context context) {
        final ITEUSAGERPTCommandBO cmd = new ITEUSAGERPTCommandBO();
        cmd.setCommandName("ITEUSAGERPT");
        cmd.setCommandType(CommandBOImpl.CommandType.READ);
        final WideEyeDataModel model = ((ApplicationState) context.getApplicationContext())
                .getWideEyeModel();
        if (!ActionManager.getActionManager().performCommand(cmd, context)) {
            return false;
        }
        // get the device usages after we send the command
        final List<TerminalUsageReport> usages = model.getIteUsageReportResponseList();
        // Reports are matched to devices by MAC; a report whose MAC is not in mDevices is dropped.
        for (TerminalUsageReport usage : usages) {
            processUsage(usage);
        }
        return true;
    }

    private void processUsage(final TerminalUsageReport usage) {
        for (final DeviceStatus device : mDevices) {
            if (device.getMac().equals(usage.getMacAddress())) {
                // The cast narrows the reported value to int, so a value outside the int range
                // does not survive intact.
                device.setDataUsage((int) usage.getDataUsage());
            }
        }
    }

    /**
     * Get the default access profile for all newly detected devices. Returns true if it worked.
     */
    private boolean getDefaultAccessProfile(Context context) {
        // get current ACM state (global)
        final IACCTRLSTATECommandBO cmdStateAcm = new IACCTRLSTATECommandBO();
        cmdStateAcm.setCommandName("IACCTRLSTATE");
        cmdStateAcm.setCommandType(CommandBOImpl.CommandType.READ);
        final WideEyeDataModel model = ((ApplicationState) context.getApplicationContext())
                .getWideEyeModel();
        if (!ActionManager.getActionManager().performCommand(cmdStateAcm, context)) {
            return false;
        }
        // Any state other than Enabled, including null, counts as disabled.
        mACMEnabled = model.getResponseACMState() == WideEyeDataModel.AccessControlState.Enabled;

        // get current default rules for new devices
        final IACCTRLDEFCommandBO cmdDef = new IACCTRLDEFCommandBO();
        cmdDef.setCommandName("IACCTRLDEF");
        cmdDef.setCommandType(CommandBOImpl.CommandType.READ);
        if (!ActionManager.getActionManager().performCommand(cmdDef, context)) {
            return false;
        }
        final AccessControlRule acmRule = model.getResponseACMRule();
        // If no rule came back, the previous defaults are kept. Any nonzero value counts as
        // enabled.
        if (acmRule != null) {
            mDataEnabled = acmRule.getData() != 0;
            mMOEnabled = acmRule.getMo() != 0;
            mMTEnabled = acmRule.getMt() != 0;
        }
        return true;
    }

    /**
     * Use this method to enable/disable the MAC filter of Pluto device.
     *
     * @param context     Android Context
     * @param macFilterOn MAC filter state to set
     * @return true if it's been turning on/off
     */
    public boolean enableMacFitler(final Context context, final WideEyeDataModel.MacFilterState macFilterOn) {
        final IAMFCommandBO cmd = new IAMFCommandBO();
        cmd.setCommandName("IAMF");
        cmd.setCommandType(CommandBOImpl.CommandType.SET);
        cmd.setOnError(CommandBOImpl.OnError.RETURN);
        final WideEyeDataModel model = ((ApplicationState) context.getApplicationContext())
                .getWideEyeModel();
        // The SET commands carry no arguments of their own; the value goes into the shared model's
        // input field before the command is performed.
        model.setInputMacFilter(macFilterOn);
        return ActionManager.getActionManager().performCommand(cmd, context);
    }

    /**
     * Set the MAC filter mode of your Pluto device.
     *
     * @param context    Android context
     * @param macFilterMode MAC filter mode to set
     * @return true if command was successful and changed the mode
     */
    public boolean setMacFilterMode(final Context context, final WideEyeDataModel.MacFilterMode macFilterMode) {
        final IAMFMODECommandBO cmd = new IAMFMODECommandBO();
        cmd.setCommandName("IAMFMODE");
        cmd.setCommandType(CommandBOImpl.CommandType.SET);
        final WideEyeDataModel model = ((ApplicationState) context.getApplicationContext())
                .getWideEyeModel();
        model.setInputMacMode(macFilterMode);
        return ActionManager.getActionManager().performCommand(cmd, context);
    }

    public boolean enableACM(Context context, WideEyeDataModel.AccessControlState acmState) {
        mIsBusy = true;
        try {
        final boolean success;
        final IACCTRLSTATECommandBO cmdStateAcm = new IACCTRLSTATECommandBO();
        cmdStateAcm.setCommandName("IACCTRLSTATE");
        cmdStateAcm.setCommandType(CommandBOImpl.CommandType.SET);
        cmdStateAcm.setOnError(CommandBOImpl.OnError.RETURN);
        final WideEyeDataModel model = ((ApplicationState) context.getApplicationContext())
                .getWideEyeModel();
        // mIsBusy is held while the command runs. The cached ACM flag changes only when the
        // command succeeds.
        model.setInputACMState(acmState);
        success = ActionManager.getActionManager().performCommand(cmdStateAcm, context);
        if (success) {
            final boolean isEnabled = acmState == WideEyeDataModel.AccessControlState.Enabled;
            // set ACM enabled state from device
            setACMEnabled(isEnabled);
        }
        return success;
        } finally {
            mIsBusy = false;
        }
    }

    /**
     * Call this method to set the default access profile
     *
     * @param context Android context
     * @return true if it's been successful at setting the default access profile
     */
    public boolean setDefaultAccessProfile(Context context, final DeviceStatus defACMRule) {
        final IACCTRLDEFCommandBO cmdDef = new IACCTRLDEFCommandBO();
        cmdDef.setCommandName("IACCTRLDEF");
        cmdDef.setCommandType(CommandBOImpl.CommandType.SET);
        final WideEyeDataModel model = ((ApplicationState) context.getApplicationContext())
                .getWideEyeModel();
        // Reuses the model's input rule if one exists, and creates and stores it otherwise.
        AccessControlRule acmRule = model.getInputACMRule();
        if (acmRule == null) {
            acmRule = new AccessControlRule();
            model.setInputACMRule(acmRule);
        }

        acmRule.setMo(defACMRule.getMo());
        acmRule.setMt(defACMRule.getMt());
        acmRule.setData(defACMRule.getData());

        final DeviceManager deviceManager = DeviceManager.getInstance();
        // The cached flags are updated before the command is sent, so they change even if it
        // fails. Here only positive values count as enabled.
        deviceManager.setDataEnabled(acmRule.getData() > 0);
        deviceManager.setMTEnabled(acmRule.getMt() > 0);
        deviceManager.setMOEnabled(acmRule.getMo() > 0);
        return ActionManager.getActionManager().performCommand(cmdDef, context);
    }

    /**
     * Linear search on the exact MAC string; the first match wins. Returns null if the list is not
     * loaded or nothing matches.
     */
    public DeviceStatus getDevice(final String macAddress) {
        if (mDevices == null) return null;
        for (final DeviceStatus device : mDevices) {
            if (device.getMac().equals(macAddress)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Compares against every entry from the last read, whichever list it belongs to.
     */
    public boolean isAlreadyInBlockedList(final String macAddress) {
        if (mBlockedDevices == null) {
            return false;
        }
        for (final MacFilterEntry device : mBlockedDevices) {
            if (device.getMacId().equals(macAddress)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Change BLOCK status for a MAC given the new status.
     *
     * @param context     Android context
     * @param deviceGiven device to change block status for
     * @return true if change was performed successfully
     */
    public boolean blockDevice(Context context, final DeviceStatus deviceGiven) {
        // get devices as registered in the hub
        if (mDevices == null) return false;

        // check if device is already registered
        final DeviceStatus myDevice = getDevice(deviceGiven.getMac());
        if (myDevice == null) return false;

        // A blocked value above 0 means block, and anything else means unblock. The same value is
        // sent as the entry's action.
        final WideEyeDataModel model = ((ApplicationState) context.getApplicationContext())
                .getWideEyeModel();

        // prepare the MAC filter entry command for this device
        final IAMFENTRYCommandBO cmdEntry = new IAMFENTRYCommandBO();
        cmdEntry.setCommandName("IAMFENTRY");
        cmdEntry.setCommandType(CommandBOImpl.CommandType.SET);
        cmdEntry.setOnError(CommandBOImpl.OnError.RETURN);
        final MacFilterEntry inputMacEntry = new MacFilterEntry();
        inputMacEntry.setListAction(0);
        inputMacEntry.setMacId(deviceGiven.getMac());
        inputMacEntry.setAction(deviceGiven.getBlocked());
        model.setInputIAMFEntry(inputMacEntry);

        // The mode command is sent before the duplicate checks below, so it reaches the hub even
        // when the method later returns false.
        if (!setMacFilterMode(context, WideEyeDataModel.MacFilterMode.Reject)) {
            return false;
        } else {
            mMacFilterMode = WideEyeDataModel.MacFilterMode.Reject;
        }

        final boolean set = deviceGiven.getBlocked() > 0;
        // Blocking a MAC already listed, or unblocking one that is not listed, returns false
        // without sending the entry command.
        if (set && isAlreadyInBlockedList(deviceGiven.getMac())) {
            return false;
        }

        if (!set && !isAlreadyInBlockedList(deviceGiven.getMac())) {
            // can't unblock an already unblocked device
            return false;
        }

        // first add or remove a MAC ID to the available and un-available list
        if (!ActionManager.getActionManager().performCommand(cmdEntry, context)) {
            return false;
        }

        // Then we enable the MAC filter if it's not already enabled
        if (mMacFilterEnabled.equals(WideEyeDataModel.MacFilterState.Disabled)) {
            // The filter is switched on only after the entry is in place. This relies on
            // mMacFilterEnabled from the last refresh, and its result becomes the method's result.
            return enableMacFitler(context, WideEyeDataModel.MacFilterState.Enabled);
        }
        return true;
    }

    /**
     * Reset the selected device so that it is treated as a new device again.
     *
     * @param context Android context
     * @param device  Selected device
     * @return true if command worked, false otherwise
     */
    public boolean forgetDevice(final Context context, final DeviceStatus device) {
        // The name becomes the MAC without colons, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
        // Access flags reset to the defaults cached by the last refresh. The passed object keeps
        // these changes even if the command fails.
        if (device == null) return false; // we have nothing to do
        device.setStaticPersist(0); // mark it as new again
        device.setName(device.getMac().replace(":", ""));
        device.setData(mDataEnabled ? 1 : 0);
        device.setMo(mMOEnabled ? 1 : 0);
        device.setMt(mMTEnabled ? 1 : 0);
        return updateDeviceStatus(context, device);
    }

    /**
     * Update device status with new data from the given DeviceStatus object
     *
     * @param context      Android context
     * @param deviceStatus DeviceStatus object that contains the new data
     * @return True if device status update was successful
     */
    public boolean updateDeviceStatus(final Context context, final DeviceStatus deviceStatus) {
        final IACCTRLCommandBO cmdCtrl = new IACCTRLCommandBO();
        cmdCtrl.setCommandName("IACCTRL");
        cmdCtrl.setCommandType(CommandBOImpl.CommandType.SET);
        cmdCtrl.setOnError(CommandBOImpl.OnError.RETURN);
        final WideEyeDataModel wems = ((ApplicationState) context.getApplicationContext())
                .getWideEyeModel();

        // update the current device status in the data model before running the command to set it through AT commands
        final AccessControlManagement acctrl = new AccessControlManagement();
        acctrl.setIndex(deviceStatus.getIndex());
        acctrl.setMacAddress(deviceStatus.getMac());
        acctrl.setDeviceName(deviceStatus.getName());
        acctrl.setAccessLevel(deviceStatus.getAccessLevel());
        acctrl.setAccessMO(deviceStatus.getMo());
        acctrl.setAccessMT(deviceStatus.getMt());
        acctrl.setAccessData(deviceStatus.getData());
        acctrl.setReceiveSMS(deviceStatus.getSms());
        acctrl.setStaticPersist(deviceStatus.getStaticPersist());
        wems.setInputAccessControl(acctrl);

        // run command to set device status
        return ActionManager.getActionManager().performCommand(cmdCtrl, context);
    }

    /**
     * Update the devices list from the hub to know how many new unclaimed devices we have.
     *
     * @param context Android context
     * @return True if successfully updated, false otherwise
     */
    private boolean getDevicesControlState(Context context) {
        // Reset before the read, so a failed read leaves the count at 0.
        setNbNewDevices(0);
        final IACCTRLCommandBO cmdCtrl = new IACCTRLCommandBO();
        cmdCtrl.setCommandName("IACCTRL");
        cmdCtrl.setCommandType(CommandBOImpl.CommandType.READ);
        cmdCtrl.setOnError(CommandBOImpl.OnError.RETURN);

        if (!ActionManager.getActionManager().performCommand(cmdCtrl, context)) {
            return false;
        }
        for (DeviceStatus device : mDevices) {
            // Counts every device whose staticPersist is 0.
            if (device.getStaticPersist() == 0) {
                // static persist == 0 means it's NEW
                setNbNewDevices(getNbNewDevices() + 1);
            }
        }
        return true;
    }

    public List<DeviceStatus> getDevices() {
        return mDevices;
    }

    public void setDevices(List<DeviceStatus> mDevices) {
        this.mDevices = mDevices;
    }

    public boolean isACMEnabled() {
        return mACMEnabled;
    }

    public boolean isMOEnabled() {
        return mMOEnabled;
    }

    public boolean isMTEnabled() {
        return mMTEnabled;
    }

    public boolean isDataEnabled() {
        return mDataEnabled;
    }

    public void setACMEnabled(boolean mACMEnabled) {
        this.mACMEnabled = mACMEnabled;
    }

    public void setMOEnabled(boolean mMOEnabled) {
        this.mMOEnabled = mMOEnabled;
    }

    public void setMTEnabled(boolean mMTEnabled) {
        this.mMTEnabled = mMTEnabled;
    }

    public void setDataEnabled(boolean mDataEnabled) {
        this.mDataEnabled = mDataEnabled;
    }

    public List<MacFilterEntry> getBlockedDevices() {
        return mBlockedDevices;
    }

    public void setBlockedDevices(List<MacFilterEntry> mBlockedDevices) {
        this.mBlockedDevices = mBlockedDevices;
    }

    public boolean isBusy() {return mIsBusy;}

    public void setIsBusy(boolean mIsBusy) {this.mIsBusy = mIsBusy;}

    public int getNbNewDevices() {return mNbNewDevices;}

    public void setNbNewDevices(int mNbNewDevices) {this.mNbNewDevices = mNbNewDevices;}

    public String getMyName() {
        return myName;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }
}
