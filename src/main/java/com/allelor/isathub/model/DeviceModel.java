/*
 * Plain holder for device readings and link state (battery charge and status, signal strength,
 * temperature, and whether the unit is connected), stored through accessors with no checks.
 */
package com.allelor.isathub.model;

public class DeviceModel {
    /**
     * These three fields are public and boxed, so they stay null until set and can be written
     * directly as well as through the setters.
     */
    public Double batteryCharge;
    public Integer batteryStatus;
    public Double signalStrength;
    private boolean isConnectedToUT = false;
    /**
     * This is a primitive, so it reads 0.0 before any value is stored.
     */
    private double tempDegrees;
    private String tempStatus;


    public Double getBatteryCharge() {
        return batteryCharge;
    }

    public void setBatteryCharge(Double batteryCharge) {
        this.batteryCharge = batteryCharge;
    }

    public Integer getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(Integer batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public Double getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(Double signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setConnectedToUT(boolean connectedToUT) {
        isConnectedToUT = connectedToUT;
    }

    public boolean isConnectedToUT() {
        return isConnectedToUT;
    }

    public void setTempStatus(String tempStatus) {
        this.tempStatus = tempStatus;
    }

    public double getTempDegrees() {
        return tempDegrees;
    }

    public void setTempDegrees(double tempDegrees) {
        this.tempDegrees = tempDegrees;
    }

}
