/*
 * Adapts the shared terminal behavior to Hughes terminals, which are metered with IHMETER commands
 * rather than the base class's IMETER. Each read or reset stages a UsageBO naming the counter in
 * ApplicationState, then hands an IHMETER SET command to ActionManager; reads take the result back
 * from ApplicationState's meter value. Four trip counters are registered at construction, and the
 * model string decides the profile file and whether automatic contexts are supported.
 */
package com.allelor.isathub.model.ut.specific;

import android.content.Context;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ActionManager;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.CNMServiceManager;
import com.allelor.isathub.model.UsageBOInfo;
import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.IHMETERCommandBO;
import com.allelor.isathub.model.ut.UTDetails;
import com.allelor.isathub.model.ut.UTIdentification;
import com.allelor.isathub.utils.bo.UsageBO;

import java.text.SimpleDateFormat;

/**
 * This class represents the UTBehavior needed for Hughes terminals
 */
public class HNSBehavior extends UTBehavior {


    /**
     * Package-private, so instances are created from within this package, as UTBehaviorFactory
     * does.
     */
    HNSBehavior(UTDetails utDetails, UTIdentification utIdentification) {
        super(utDetails, utIdentification);
    }

    @Override
    protected void initCounters() {
        UsageBOInfo uBo = new UsageBOInfo();
        uBo.setCounter("PS_TRIP");
        // All four counters start at -1 until readDeviceCounters stores a device reading.
        uBo.setValue(-1l);
        uBo.setSeconds(false);
        usageInfos.add(uBo);

        UsageBOInfo uBo1 = new UsageBOInfo();
        uBo1.setCounter("PS_TRIP_FORWARD");
        uBo1.setValue(-1l);
        uBo1.setSeconds(false);
        usageInfos.add(uBo1);

        UsageBOInfo uBo2 = new UsageBOInfo();
        uBo2.setCounter("PS_TRIP_RETURN");
        uBo2.setValue(-1l);
        uBo2.setSeconds(false);
        usageInfos.add(uBo2);

        UsageBOInfo uBo4 = new UsageBOInfo();
        uBo4.setCounter("PS_TRIP_128K");
        uBo4.setValue(-1l);
        // Only this counter carries the seconds flag; the three traffic counters leave it false.
        uBo4.setSeconds(true);
        usageInfos.add(uBo4);

    }


    public boolean isHughes9201() {
        // Case-sensitive substring match on the raw model name.
        return getUtIdentification().getModel().contains("9201");
    }

    public boolean isHughes9202() {
        return getUtIdentification().getModel().contains("9202");
    }

    @Override
    public String getUTProfileFile() {
        // 9201 is tested first, so a model string containing both numbers gets the 9201 profile; a
        // model with neither gets null.
        if (isHughes9201()) {
            return "ut_profiles/Hughes 9201.xml";
        } else if (isHughes9202()) {
            return "ut_profiles/Hughes 9202.xml";
        }
        return null;
    }

    @Override
    public boolean supportsAutomaticContexts() {
        if (isHughes9202()) {
            return true;
        } else return false;
    }

    @Override
    public SimpleDateFormat getGPSInformationDateFormat() {
        return new SimpleDateFormat("yy/MM/dd HH:mm:ss");
    }


    @Override
    public void queryForDataUsage(Context context) {

        ApplicationState applicationState = (ApplicationState) context.getApplicationContext();
        // Only when polling on PDP with no primary connection is session data set to -1 and no
        // command sent; in every other case, including when PDP polling is off, the PS_SESSION
        // query goes out.
        if (applicationState.isPollingOnPDP()) {
            if (CNMServiceManager.getCNMServiceManagerInstance().getPrimaryConnectionInfo() == null) {
                applicationState.setSessionData(-1L);
                return;
            }
        }
        IHMETERCommandBO iMeterCommand = new IHMETERCommandBO();
        iMeterCommand.setCommandType(CommandBOImpl.CommandType.SET);
        iMeterCommand.setCommandName("IHMETER");
        // Staged in ApplicationState before performCommand, whose only arguments are the command,
        // which holds just a type and name, and the context.
        UsageBO usageBo = new UsageBO("PS_SESSION", null);
        applicationState.setUsageInfo(usageBo);
        ActionManager.getActionManager().performCommand(iMeterCommand, context);
    }

    @Override
    public boolean readDeviceCounters(Context applicationContext) {
        ApplicationState applicationState = (ApplicationState) applicationContext.getApplicationContext();
        for (UsageBOInfo usageBOInfo : usageInfos) {
            IHMETERCommandBO iMeterCommand = new IHMETERCommandBO();
            iMeterCommand.setCommandType(CommandBOImpl.CommandType.SET);
            iMeterCommand.setCommandName("IHMETER");
            // Unlike the base class, which passes "0", the counter is staged here with a null
            // value.
            UsageBO usageBo = new UsageBO(usageBOInfo.getCounter(), null);
            applicationState.setUsageInfo(usageBo);
            iMeterCommand.setOnError(CommandBOImpl.OnError.RETURN);
            ActionManager.getActionManager().performCommand(iMeterCommand, applicationContext);
            // Each counter takes the meter value ApplicationState holds right after its own
            // command, so counters are read one at a time in list order; the method returns true
            // whatever the commands did.
            usageBOInfo.setValue(applicationState.getImeterReadValue());
        }

        return true;
    }

    @Override
    public boolean resetCounter(UsageBOInfo usageBoInfo, Context applicationContext) {

        ApplicationState applicationState = (ApplicationState) applicationContext.getApplicationContext();
        // A reset stages the counter with the value "255", where the base class uses "3".
        UsageBO usageBO = new UsageBO(usageBoInfo.getCounter(), "255");
        applicationState.setUsageInfo(usageBO);
        IHMETERCommandBO iMeterCommand = new IHMETERCommandBO();
        iMeterCommand.setCommandType(CommandBOImpl.CommandType.SET);
        iMeterCommand.setCommandName("IHMETER");
        iMeterCommand.setOnError(CommandBOImpl.OnError.RETURN);
        ActionManager.getActionManager().performCommand(iMeterCommand, applicationContext);
        return true;
    }


    @Override
    public String getQOSResourcePrefix() {
        return "HNS";
    }

    @Override
    public String getUTCommandSequenceFile() {
        return "resource/Hughes 9201-command-sequences.xml";
    }

    @Override
    public String getUTCommandTimeoutsFile() {
        return "resource/Hughes 9201-Timeout.properties";
    }

    @Override
    public int getUTImageDrawable() {
        return R.mipmap.ic_launcher;
    }

}
