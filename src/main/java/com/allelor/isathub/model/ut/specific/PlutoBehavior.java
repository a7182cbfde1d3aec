/*
 * Handles AddValue terminals as UTBehaviorFactory creates them, extending AddValueBehavior but
 * overriding each of its public and protected methods. It differs from its parent only by its own
 * command sequence file and by always returning the Sabre 1 profile, whatever the model.
 */
package com.allelor.isathub.model.ut.specific;

import com.allelor.isathub.R;
import com.allelor.isathub.model.UsageBOInfo;
import com.allelor.isathub.model.ut.UTDetails;
import com.allelor.isathub.model.ut.UTIdentification;

import java.text.SimpleDateFormat;

/**
 * This class represents the behavior needed for a Pluto terminals
 */
public class PlutoBehavior extends AddValueBehavior {

    public PlutoBehavior(UTDetails utDetails, UTIdentification utIdentification) {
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
        return "resource/Pluto-command-sequences.xml";
    }

    @Override
    public String getUTCommandTimeoutsFile() {
        return "resource/AddValue-timeout.properties";
    }

    @Override
    public int getUTImageDrawable() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public String getUTProfileFile() {
        // No model check is made, unlike AddValueBehavior, so every instance reports this profile.
        return "ut_profiles/Sabre 1.xml";
    }

}
