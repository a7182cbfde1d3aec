/*
 * Parcelable record of a device: a name, a colon-separated hex address, four boolean permissions
 * for data, incoming calls, outgoing calls and SMS, and a data-usage figure. The no-argument
 * constructor fills the flags and address with random values, while the Parcel constructor and
 * writeToParcel must keep the same field order so a written device reads back intact.
 */
package com.allelor.isathub.utils;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Random;

public class Device implements Parcelable {

    private String name;
    private String mac;
    private boolean data;
    private boolean incomingCalls;
    private boolean outgoingCalls;
    private boolean sms;
    private double dataUsage;

    public static final Parcelable.Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    /**
     * Data usage is not randomized and stays 0.0.
     */
    public Device() {
        Random rnd = new Random();
        data = rnd.nextBoolean();
        incomingCalls = rnd.nextBoolean();
        outgoingCalls = rnd.nextBoolean();
        sms = rnd.nextBoolean();
        
        //generating some random address
        StringBuffer random = new StringBuffer(Long.toHexString(rnd.nextLong()));
        // toHexString drops leading zeros, so a value like 0x1a2b yields "1a2b"; padding brings it
        // to "000000001a2b".
        while (random.length() < 12) {
            random.insert(0, '0');
        }
        // A 16-digit string loses its first four digits here, keeping the last 12.
        random.replace(0, random.length() - 12, ""); //truncate to 12
        // Colons go in from the highest index down so earlier positions don't shift:
        // "0123456789ab" becomes "01:23:45:67:89:ab".
        random.insert(10, ':');
        random.insert(8, ':');
        random.insert(6, ':');
        random.insert(4, ':');
        random.insert(2, ':');
        mac = random.toString();
    }

    /**
     * Reads in write order: name, mac, dataUsage, then a four-element boolean array mapped back to
     * data, incomingCalls, outgoingCalls and sms.
     */
    public Device(Parcel source) {
        name = source.readString();
        mac = source.readString();
        dataUsage = source.readDouble();
        boolean[] tab = new boolean[4];
        source.readBooleanArray(tab);
        data = tab[0];
        incomingCalls = tab[1];
        outgoingCalls = tab[2];
        sms = tab[3];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mac);
        dest.writeDouble(dataUsage);
        dest.writeBooleanArray(new boolean[]{data, incomingCalls, outgoingCalls, sms});
    }

    public String getName() {
        return name;
    }
    
    /**
     * Returns the address when no name is set.
     */
    public String getName(Resources resources) {
    	return name == null ? mac : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public boolean isIncomingCalls() {
        return incomingCalls;
    }

    public void setIncomingCalls(boolean incomingCalls) {
        this.incomingCalls = incomingCalls;
    }

    public boolean isOutgoingCalls() {
        return outgoingCalls;
    }

    public void setOutgoingCalls(boolean outgoingCalls) {
        this.outgoingCalls = outgoingCalls;
    }

    public boolean isSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public double getDataUsage() {
        return dataUsage;
    }
    
    /**
     * Casts toward zero, e.g. 3.9 becomes 3.
     */
    public int getDataUsageInt() {
    	return (int) dataUsage;
    }

    public void setDataUsage(double dataUsage) {
        this.dataUsage = dataUsage;
    }
}
