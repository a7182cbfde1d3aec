/*
 * Defines per-terminal settings: resource file names, GPS date format, QoS command strings, PDP id
 * ordering and data usage metering. It holds the terminal's details and identification plus a list
 * of usage counters that each subclass fills in initCounters. Counter reads and resets stage a
 * UsageBO in ApplicationState and then run an IMETER SET command through ActionManager, taking
 * results back from ApplicationState; HNSBehavior overrides these for IHMETER.
 */
package com.allelor.isathub.model.ut.specific;

import android.content.Context;

import com.allelor.isathub.manager.ActionManager;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.UsageBOInfo;
import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.IMETERCommandBO;
import com.allelor.isathub.model.ut.UTDetails;
import com.allelor.isathub.model.ut.UTIdentification;
import com.allelor.isathub.mtconnection.bo.QOS;
import com.allelor.isathub.utils.bo.UsageBO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * This class represents the UTBehavior needed for a identified terminal
 */
public abstract class UTBehavior {

    private UTDetails utDetails;
    private UTIdentification utIdentification;

    /**
     * Mutated in place: readDeviceCounters overwrites each entry's value, and getUsageInfos
     * returns this same list.
     */
    protected List<UsageBOInfo> usageInfos = new ArrayList<>();

    /**
     * Package-private, so subclasses must live in this package. initCounters runs here, before any
     * subclass field initializer or constructor body, so overrides can rely only on inherited
     * state such as usageInfos, already initialized by this point.
     */
    UTBehavior(UTDetails utDetails, UTIdentification utIdentification) {
        this.utDetails = utDetails;
        this.utIdentification = utIdentification;
        initCounters();
    }

    public UTDetails getUtDetails() {
        return utDetails;
    }

    public void setUtDetails(UTDetails utDetails) {
        this.utDetails = utDetails;
    }

    public UTIdentification getUtIdentification() {
        return utIdentification;
    }

    public void setUtIdentification(UTIdentification utIdentification) {
        this.utIdentification = utIdentification;
    }

    protected abstract void initCounters();

    public abstract String getUTProfileFile();

    public boolean supportsAutomaticContexts() {
        return false;
    }

    public boolean supportsSettingSingleUserMode() {
        return false;
    }

    public abstract SimpleDateFormat getGPSInformationDateFormat();

    public String getCGEQMINQosParamenter(String contextId, QOS qos, String maxUplinkRate, String maxDownlinkRate, String maxTransferDelay) {
        // Comma-separated: context id, traffic class, uplink and downlink rates written twice,
        // minimum delivery order, max SDU size, the two quoted CGEQMIN error ratios, minimum
        // erroneous-SDU delivery, transfer delay and THP.
        return contextId + "," + qos.getTrafficClass() + "," + maxUplinkRate + "," + maxDownlinkRate + "," + maxUplinkRate + "," + maxDownlinkRate + "," + qos.getMinDeliveryOrder() + "," + qos.getMaxSDUSize() + ",\"" + qos.getCGEQMINSDUErrorRatio() + "\",\"" +
                qos.getCGEQMINResidualBitErrorRatio() + "\"," + qos.getMinDeliveryOfErrorneousSDUs() + "," + maxTransferDelay + "," + qos.getTHP();
    }

    public String getCGEQREQQosParamenter(String contextId, QOS qos, String maxUplinkRate, String maxDownlinkRate, String maxTransferDelay) {
        // Same layout as the CGEQMIN string, using the requested delivery order, error ratios and
        // erroneous-SDU delivery.
        return contextId + "," + qos.getTrafficClass() + "," + maxUplinkRate + "," + maxDownlinkRate + "," + maxUplinkRate + "," + maxDownlinkRate + "," + qos.getReqDeliveryOrder() + "," + qos.getMaxSDUSize() + ",\"" + qos.getSDUErrorRatio() + "\",\"" +
                qos.getResidualBitErrorRatio() + "\"," + qos.getReqDeliveryOfErrorneousSDUs() + "," + maxTransferDelay + "," + qos.getTHP();
    }

    public Comparator<Object> getPDPIdsGenerationComparator() {
        return new Comparator<Object>() {
            @Override
            public int compare(Object p0, Object p1) {
                int interger0 = Integer.parseInt((String) p0);
                int interger1 = Integer.parseInt((String) p1);
                if (interger0 == interger1) {
                    return 0;
                }
                if (interger0 < interger1) {
                    // Ascending numeric order, so "2" sorts before "10" unlike a string compare;
                    // each id must be a String holding an int or parsing throws.
                    return -1;
                } else {
                    return +1;
                }
            }
        };
    }

    public abstract String getUTCommandSequenceFile();

    public abstract String getQOSResourcePrefix();

    public abstract String getUTCommandTimeoutsFile();

    public abstract int getUTImageDrawable();

    public void queryForDataUsage(Context context) {

        ApplicationState applicationState = (ApplicationState) context.getApplicationContext();
        // Only sets session data to -1 when polling on PDP and otherwise does nothing; terminals
        // that query usage override this, as HNSBehavior does.
        if (applicationState.isPollingOnPDP()) {
            applicationState.setSessionData(-1L);
            return;
        }
    }


    public boolean readDeviceCounters(Context applicationContext) {
        ApplicationState applicationState = (ApplicationState) applicationContext.getApplicationContext();
        for (UsageBOInfo usageBOInfo : usageInfos) {
            IMETERCommandBO iMeterCommand = new IMETERCommandBO();
            iMeterCommand.setCommandType(CommandBOImpl.CommandType.SET);
            iMeterCommand.setCommandName("IMETER");
            // Each read passes the value "0"; the UsageBO is staged before performCommand because
            // the command carries no counter of its own.
            UsageBO usageBo = new UsageBO(usageBOInfo.getCounter(), "0");
            applicationState.setUsageInfo(usageBo);
            iMeterCommand.setOnError(CommandBOImpl.OnError.RETURN);
            ActionManager.getActionManager().performCommand(iMeterCommand, applicationContext);
            // Counters are read one at a time in list order, each taking the meter value held
            // right after its command; true is returned whatever the commands did.
            usageBOInfo.setValue(applicationState.getImeterReadValue());
        }

        return true;
    }

    public List<UsageBOInfo> getUsageInfos() {
        return usageInfos;
    }

    public boolean resetCounter(UsageBOInfo usageBoInfo, Context applicationContext) {

        ApplicationState applicationState = (ApplicationState) applicationContext.getApplicationContext();
        // A reset stages the counter with the value "3" ahead of the IMETER command and always
        // returns true.
        UsageBO usageBO = new UsageBO(usageBoInfo.getCounter(), "3");
        applicationState.setUsageInfo(usageBO);
        IMETERCommandBO iMeterCommand = new IMETERCommandBO();
        iMeterCommand.setCommandType(CommandBOImpl.CommandType.SET);
        iMeterCommand.setCommandName("IMETER");
        iMeterCommand.setOnError(CommandBOImpl.OnError.RETURN);
        ActionManager.getActionManager().performCommand(iMeterCommand, applicationContext);

        return true;
    }

}
