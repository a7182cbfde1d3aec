/*
 * Adapts the shared terminal behavior to Thrane & Thrane Explorer terminals. The ending of the
 * model name picks the profile file and, for the 500, a separate command sequence file; metering
 * uses the inherited IMETER handling with one PS counter. It leaves both error-ratio fields of the
 * QoS strings empty, sorts PDP ids in descending numeric order and reports support for single user
 * mode.
 */
package com.allelor.isathub.model.ut.specific;

import com.allelor.isathub.R;
import com.allelor.isathub.model.UsageBOInfo;
import com.allelor.isathub.model.ut.UTDetails;
import com.allelor.isathub.model.ut.UTIdentification;
import com.allelor.isathub.mtconnection.bo.QOS;

import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * This class represents the behavior needed for a Thrane terminals
 */
public class ThraneBehavior extends UTBehavior {

    public ThraneBehavior(UTDetails utDetails, UTIdentification utIdentification) {
        super(utDetails, utIdentification);
    }

    @Override
    protected void initCounters() {
        UsageBOInfo uBo = new UsageBOInfo();
        uBo.setCounter("PS");
        uBo.setValue(-1l);
        uBo.setSeconds(false);
        usageInfos.add(uBo);
    }

    private boolean isExplorer700() {
        // Case-sensitive suffix match, so "Explorer 700" matches but a name with anything after
        // the number does not.
        return getUtIdentification().getModel().endsWith("700");
    }

    private boolean isExplorer500() {
        return getUtIdentification().getModel().endsWith("500");
    }

    private boolean isExplorer300() {
        return getUtIdentification().getModel().endsWith("300");
    }

    @Override
    public String getUTProfileFile() {
        // Suffixes are tested 300, 500, 700; a model ending in anything else gets no profile file.
        if (isExplorer300()) {
            return "ut_profiles/Explorer 300.xml";
        } else if (isExplorer500()) {
            return "ut_profiles/Explorer 500.xml";
        } else if (isExplorer700()) {
            return "ut_profiles/Explorer 700.xml";
        }

        return null;
    }

    @Override
    public String getUTCommandSequenceFile() {
        // Only the 500 has its own sequence file; every other model, including 300 and 700, uses
        // the shared Thrane & Thrane file.
        if (isExplorer500()) {
            return "resource/Explorer 500-command-sequences.xml";
        } else {
            return "resource/Thrane & Thrane-command-sequences.xml";
        }
    }

    @Override
    public SimpleDateFormat getGPSInformationDateFormat() {
        return new SimpleDateFormat("yy/MM/dd HH:mm:ss");
    }

    @Override
    public String getCGEQMINQosParamenter(String contextId, QOS qos, String maxUplinkRate, String maxDownlinkRate, String maxTransferDelay) {
        // Same field order as the base version, but ",," + "," yields two empty fields where the
        // base writes the quoted SDU error ratio and residual bit error ratio.
        return contextId + "," + qos.getTrafficClass() + "," + maxUplinkRate + "," + maxDownlinkRate + "," + maxUplinkRate + "," + maxDownlinkRate + "," + qos.getMinDeliveryOrder() + "," + qos.getMaxSDUSize() + ",," +
                "," + qos.getMinDeliveryOfErrorneousSDUs() + "," + maxTransferDelay + "," + qos.getTHP();
    }

    @Override
    public String getCGEQREQQosParamenter(String contextId, QOS qos, String maxUplinkRate, String maxDownlinkRate, String maxTransferDelay) {

        // Mirrors the CGEQMIN string with the requested delivery order and erroneous-SDU delivery,
        // again leaving both error-ratio fields empty.
        return contextId + "," + qos.getTrafficClass() + "," + maxUplinkRate + "," + maxDownlinkRate + "," + maxUplinkRate + "," + maxDownlinkRate + "," + qos.getReqDeliveryOrder() + "," + qos.getMaxSDUSize() + ",," +
                "," + qos.getReqDeliveryOfErrorneousSDUs() + "," + maxTransferDelay + "," + qos.getTHP();
    }

    @Override
    public Comparator<Object> getPDPIdsGenerationComparator() {
        return new Comparator<Object>() {
            @Override
            public int compare(Object p0, Object p1) {
                int interger0 = Integer.parseInt((String) p0);
                int interger1 = Integer.parseInt((String) p1);
                if (interger0 == interger1) {
                    return 0;
                }
                // Reversed from the base class: for "3" and "1", 3 < 1 is false so -1 is returned
                // and "3" sorts first, giving descending order.
                if (interger0 < interger1) {
                    return +1;
                } else {
                    return -1;
                }
            }
        };
    }


    @Override
    public boolean supportsSettingSingleUserMode() {
        return true;
    }

    @Override
    public String getQOSResourcePrefix() {
        return "TT";
    }


    @Override
    public String getUTCommandTimeoutsFile() {
        return "resource/Thrane & Thrane-Timeout.properties";
    }

    @Override
    public int getUTImageDrawable() {
        return R.mipmap.ic_launcher;
    }


}
