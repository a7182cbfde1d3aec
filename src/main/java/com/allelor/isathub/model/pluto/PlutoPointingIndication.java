package com.allelor.isathub.model.pluto;

/** 
 * Pointing Indication
 */ 
public class PlutoPointingIndication {
    /** 
     * Unsolicited command, periodic pointing information, DISABLE to Pluto
     */ 
    public static int UNSOLICS_DISABLE = 0x00;

    /** 
     * Unsolicited command, periodic pointing information, ENABLE to Pluto
     */ 
	public static int UNSOLICS_ENABLE = 0x01;

    /** 
     * Action Activate Unsolics 
     */ 
    private int actionActivateUnsolics;

    /** 
     * Current Elevation value 
     */ 
    private double currentElevation;

    /** 
     * Expected Elevation value 
     */ 
    private double expectedElevation;

    /** 
     * Current Azimuth value 
     */ 
    private double currentAzimuth;

    /** 
     * Expected Azimuth value 
     */ 
    private double expectedAzimuth;

    /** 
     * SatelliteID value 
     */ 
    private String satelliteID;

    /** 
     * SatelliteID lock value 
     */ 
    private String satelliteIDLock;
    
    /** 
     * MagneticInterference value
     */
    private MagneticInterference magneticInterference;

    /** 
     * New MagneticInterference value Strong?
     */
    private boolean newMagneticInterferenceDetected = false;

    /**
     * PlutoPointingIndication
     */
    public PlutoPointingIndication(){
    	super();
    };

    // Action Activate Unsolics 
	public int getActionActivateUnsolics() {
		return actionActivateUnsolics;
	}
	/**
	 * Meant to hold UNSOLICS_DISABLE or UNSOLICS_ENABLE, but any int is accepted without a check.
	 */
	public void setActionActivateUnsolics( int actionActivateUnsolics_ ) {
		this.actionActivateUnsolics = actionActivateUnsolics_;
	}

	// Current Elevation value 
	public double getCurrentElevation() {
		return currentElevation;
	}
	public void setCurrentElevation( double currentElevation_ ) {
		this.currentElevation = currentElevation_;
	}

	// Expected Elevation value 
	public double getExpectedElevation() {
		return expectedElevation;
	}
	public void setExpectedElevation( double expectedElevation_ ) {
		this.expectedElevation = expectedElevation_;
	}

	// Current Azimuth value 
	public double getCurrentAzimuth() {
		return currentAzimuth;
	}
	public void setCurrentAzimuth( double currentAzimuth_ ) {
		this.currentAzimuth = currentAzimuth_;
	}

	// Expected Azimuth value 
	public double getExpectedAzimuth() {
		return expectedAzimuth;
	}
	public void setExpectedAzimuth( double expectedAzimuth_ ) {
		this.expectedAzimuth = expectedAzimuth_;
	}

	// SatelliteID value 
	public String getSatelliteID() {
		return satelliteID;
	}
	public void setSatelliteID( String satelliteID_ ) {
		this.satelliteID = satelliteID_;
	}

	// SatelliteID lock value 
	public String getSatelliteIDLock() {
		return satelliteIDLock;
	}
	public void setSatelliteIDLock( String satelliteIDLock_ ) {
		this.satelliteIDLock = satelliteIDLock_;
	}
	
	/**
	 * Null until the first call to setMagneticInterference.
	 */
	public MagneticInterference getMagneticInterference() {
		return magneticInterference;
	}

	/**
	 * Updates magnetic interference data and state
	 * @param magneticInterference_ new value
	 */
	public void setMagneticInterference( MagneticInterference magneticInterference_ ) {
		// The argument must not be null because equals is called on it. An unchanged value leaves
		// both the field and the flag alone, so repeated Strong reports raise the flag only once.
		if( magneticInterference_.equals(magneticInterference) ) {
			// no change in magnetic interference data
		}
		else {
			// Only a change into Strong sets the flag. Normal after Strong stores Normal and
			// leaves the flag as it was, and Strong, Normal, Strong sets it again.
			if( magneticInterference_.equals(MagneticInterference.Strong) ) {
				// new Strong MI has been detected
				this.setNewMagneticInterferenceDetected( true );
			}
			this.magneticInterference = magneticInterference_;
		}
	}

	public boolean isNewMagneticInterferenceDetected() {
		return newMagneticInterferenceDetected;
	}

	/**
	 * This class never clears the flag itself; the reader resets it by passing false after
	 * handling it.
	 */
	public void setNewMagneticInterferenceDetected( boolean newMagneticInterferenceDetected_ ) {
		this.newMagneticInterferenceDetected = newMagneticInterferenceDetected_;
	}

	public enum MagneticInterference {
		Normal(0),
		Strong(1);
		private int value;
		MagneticInterference( int value_ ) {
			this.value = value_;
		}
	}
}
