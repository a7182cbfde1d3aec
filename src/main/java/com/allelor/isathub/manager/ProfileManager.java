/*
 * Holds one eagerly created shared instance; initialize stores brand and device names on it,
 * replacing any earlier values.
 */
package com.allelor.isathub.manager;

public class ProfileManager {
    private static ProfileManager mInstance= new ProfileManager();

    private String brandName;
    private String deviceName;

    public static ProfileManager getInstance() {
        return mInstance;
    }

    public void initialize(String brandName, String deviceName) {
        mInstance.brandName = brandName;
        mInstance.deviceName = deviceName;
    }
}
