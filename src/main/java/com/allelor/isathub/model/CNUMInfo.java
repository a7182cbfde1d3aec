package com.allelor.isathub.model;

/**
 * This class represents the information pertaining to SubscriberNumbers. This
 * class is used while working with +CNUM command.

 */
public class CNUMInfo
{

    /** Represents the name of the sdn . */
    private String m_strName = null;

    /** Represents the telephone number . */
    private String m_strTelNum = null;

    /** Represents the type of the address . */
    private String m_strType = null;

    /** Represents the speed. */
    private String m_strSpeed = null;

    /** Represents the service type. */
    private String m_strService = null;

    /** Represents the Information Transfer Capabilty. */
    private String m_strItc = null;

    /** Empty constructor */
    public CNUMInfo()
    {

    }

    /**
     * Constructor
     * 
     * @param p_strName
     *            - name of the sdn
     * @param p_strTelNum
     *            - the telephone number
     * @param p_strType
     *            - the type of the address
     * @param p_strSpeed
     *            - the speed
     * @param p_strService
     *            - the type of service
     * @param p_strItc
     *            - the value of ITC
     */
    public CNUMInfo(
        final String p_strName,
        final String p_strTelNum,
        final String p_strType,
        final String p_strSpeed,
        final String p_strService,
        final String p_strItc)
    {
        // Arguments are stored as given, null included; with no setters, the values are fixed once
        // constructed.
        m_strName = p_strName;
        m_strTelNum = p_strTelNum;
        // Type of the address is kept as text; no format is checked.
        m_strType = p_strType;
        // Speed, service and ITC are plain strings, none parsed or validated.
        m_strSpeed = p_strSpeed;
        m_strService = p_strService;
        m_strItc = p_strItc;
    }

    /**
     * getter
     * 
     * @return the name.
     */
    public String getName()
    {

        // Null for objects made with the empty constructor, like every other getter here.
        return m_strName;
    }/*
      * getter ends
      */

    /**
     * getter
     * 
     * @return the telephone number
     */
    public String getTelNum()
    {
        // Returned as passed in; no formatting is applied to the number.
        return m_strTelNum;
    }/*
      * getter ends
      */

    /**
     * getter.
     * 
     * @return the type
     */
    public String getType()
    {
        return m_strType;
    }/*
      * getter ends
      */

    /**
     * getter.
     * 
     * @return the speed
     */
    public String getSpeed()
    {
        return m_strSpeed;
    }/*
      * getter ends
      */

    /**
     * getter.
     * 
     * @return the service
     */
    public String getService()
    {
        return m_strService;
    }/*
      * getter ends
      */

    /**
     * getter
     * 
     * @return the value of ITC
     */
    public String getItc()
    {
        return m_strItc;
    }/*
      * getter ends
      */
}
