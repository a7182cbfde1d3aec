package com.allelor.isathub.model;

/**
 * This class contains Call Barring information. This class used while working
 * with +CLCK commands.
 * 
 */
public class CLCKInfo
{

    /** Represents the Status. */
    private String m_strStatus = "";

    /** Represents the facility. */
    private String m_strFacility;

    /** Represents the mode. */
    private String m_strMode;

    /** Represents the password. */
    private String m_strPwd;

    /** Represents the service class. */
    private String m_strClass;

    /** Empty constructor. */
    public CLCKInfo()
    {
        // Leaves status empty and facility, mode, password and class null.
        System.out.println("Empty constructor");
    }

    /**
     * Constructor.
     * <p>
     * Note- this constructor is being used while fetching the call barring
     * information
     * <p>
     * @param p_strStatus
     *            - The status of the particular facility
     * @param p_strClass
     *            - The service class
     */

    public CLCKInfo(final String p_strStatus, final String p_strClass)
    {
        // Fetch form: facility, mode and password stay null.
        m_strStatus = p_strStatus;
        m_strClass = p_strClass;
    }

    /**
     * Constructor
     * <p>
     * Note- this constructor is being used while activating/deactivating call
     * barring
     * <p>
     * @param p_strFacility
     *            - The facility
     * @param p_strMode
     *            - The mode
     * @param p_strPwd
     *            - The password
     * @param p_strClass
     *            - The service class
     */
    public CLCKInfo(
        final String p_strFacility,
        final String p_strMode,
        final String p_strPwd,
        final String p_strClass)
    {
        // Set form: status keeps its empty default, so getStatus returns "" here.
        m_strFacility = p_strFacility;
        m_strMode = p_strMode;
        m_strPwd = p_strPwd;
        m_strClass = p_strClass;
    }

    /**
     * Get the Class.
     * <p>
     * @return the service class
     */
    public String getClassX()
    {
        // Named getClassX because Object.getClass() is final.
        return m_strClass;
    }/*
      * Getter END
      */

    /**
     * Get the Status.
     * <p>
     * @return the status of the call barring
     */
    public String getStatus()
    {
        return m_strStatus;
    }/*
      * getter ends
      */

    /**
     * Set the Status of the call barring.
     * <p>
     * @param p_strStatus
     *            - the status of the call barring
     */
    public void setStatus(final String p_strStatus)
    {
        // Accepts null, which replaces the empty default.
        this.m_strStatus = p_strStatus;
    }/*
      * setter ends */

    /**
     * Get the Facility.
     * <p>
     * @return the type of facility
     */
    public String getFacility()
    {
        // Null until set by the four-argument constructor or setFacility.
        return m_strFacility;
    }/*
      * Getter END
      */

    /**
     * Set facility.
     * <p>
     * @param p_strFacility
     *            the type of facility
     */
    public void setFacility(final String p_strFacility)
    {
        this.m_strFacility = p_strFacility;
    }/*
      * setter End
      */

    /**
     * Get the mode.
     * <p>
     * @return the mode
     */
    public String getMode()
    {
        // Null unless the four-argument constructor was used.
        return m_strMode;
    }/*
      * Getter End
      */

    /**
     * Get the Password.
     * <p>
     * @return the password
     */
    public String getPassword()
    {
        // Returned exactly as passed in; with no setter, it changes only through construction.
        return m_strPwd;
    }/*
      * Getter End
      */
}
