/*
 * Supplies the settings for AddValue terminals: a single PS usage counter, a profile file only for
 * models whose name holds "sabre 1", and fixed resource paths, date format and QoS prefix. The
 * base constructor calls initCounters, so the counter list is filled as soon as an instance is
 * built.
 */
package com.allelor.isathub.model.ut.specific;

import com.allelor.isathub.R;
import com.allelor.isathub.model.UsageBOInfo;
import com.allelor.isathub.model.ut.UTDetails;
import com.allelor.isathub.model.ut.UTIdentification;

import java.text.SimpleDateFormat;

/**
 * This class represents the behavior needed for a AddValue terminals
 */
public class AddValueBehavior extends UTBehavior {

    public AddValueBehavior(UTDetails utDetails, UTIdentification utIdentification) {
        super(utDetails, utIdentification);
    }

    private boolean isSabre1() {
        // Lowercasing first makes the test ignore case, so "SABRE 1" matches too; it is a
        // substring test, so any model name containing that text qualifies.
        return getUtIdentification().getModel().toLowerCase().contains("sabre 1");
    }

    @Override
    protected void initCounters() {
        UsageBOInfo uBo = new UsageBOInfo();
        uBo.setCounter("PS");
        // Stays -1 until the inherited readDeviceCounters stores a device reading.
        uBo.setValue(-1l);
        uBo.setSeconds(false);
        usageInfos.add(uBo);
    }

    @Override
    public String getUTProfileFile() {
        if (isSabre1()) {
            return "ut_profiles/Sabre 1.xml";
        } else {
            // Any other AddValue model gets no profile file.
            return null;
        }
    }

    @Override
    public SimpleDateFormat getGPSInformationDateFormat() {
        return new SimpleDateFormat("yy/MM/dd HH:mm:ss");
    }

    @Override
    public String getQOSResourcePrefix() {
        return "AddValue";
    }

    @Override
    public String getUTCommandSequenceFile() {
        return "resource/AddValue-command-sequences.xml";
    }

    @Override
    public String getUTCommandTimeoutsFile() {
        return "resource/AddValue-timeout.properties";
    }

    @Override
    public int getUTImageDrawable() {
        return R.mipmap.ic_launcher;
    }

}
