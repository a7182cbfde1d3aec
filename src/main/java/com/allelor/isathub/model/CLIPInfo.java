package com.allelor.isathub.model;

/**
 * This class contains Calling Line Identification Presentation information.

 */
public class CLIPInfo
{

    /** Represents the presentation status. */
    private String m_strStatus;

    /** Represents the mode of presentation. */
    private String m_strMode;

    /** Default Constructor. */
    public CLIPInfo()
    {
        // Both fields stay null.
        System.out.println("Empty constructor");
    }

    /**
     * Constructor.
     * 
     * @param m_strType
     *            Mode of the presentation
     */
    public CLIPInfo(String m_strType)
    {
        // The single argument becomes the mode despite its name; status stays null.
        this.m_strMode = m_strType;
    }

    /**
     * Constructor.
     * 
     * @param p_strMode
     *            Mode of the presentation
     * @param p_strStatus
     *            the status of presentation
     */
    public CLIPInfo(String p_strMode, String p_strStatus)
    {
        // Argument order is mode first, then status.
        this.m_strMode = p_strMode;
        this.m_strStatus = p_strStatus;
    }

    /**
     * getter.
     * 
     * @return the status of the presentation
     */
    public String getStatus()
    {
        // Null for the one-argument and empty constructors.
        return m_strStatus;
    }/* getter ends */

    /**
     * getter.
     * 
     * @return the Mode of the presentation
     */
    public String getMode()
    {
        return m_strMode;
    }/* getter ends */

}
