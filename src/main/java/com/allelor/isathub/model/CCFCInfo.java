package com.allelor.isathub.model;

/**
 * This class contains Call Forward information. This class is used while
 * fetching call forward details from UT.
 */
public class CCFCInfo
{
    /** Represents the reason . */
    private String m_strReason = "";

    /** Represents the call forward status . */
    private String m_strStatus;

    /** Represents the class of the the call forward. */
    private String m_strClass;

    /** Represents the mode of the the call forward */
    private String m_strMode;

    /** Represents the number . */
    private String m_strNumber = "";

    /** Represents the type . */
    private String m_strType = "";

    /** Represents the sub address */
    private String m_strSubAddress;

    /** Represents the SA type. */
    private String m_strSaType;

    /** Represents the time . */
    private String m_strTime = "";

    /**
     * @param p_strReason
     *            , represents the reason code
     * @param p_strStatus
     *            , represents the mode of the call forward
     * @param p_strNumber
     *            , represents the number
     * @param p_strTime
     *            , represents the time
     */
    public CCFCInfo(
        final String p_strReason,
        final String p_strStatus,
        final String p_strNumber,
        final String p_strTime)
    {
        // This form stores the status argument as the mode; getStatus stays null, while reason,
        // number and time keep any null passed in.
        m_strReason = p_strReason;
        m_strMode = p_strStatus;
        m_strNumber = p_strNumber;
        m_strTime = p_strTime;
    }

    /**
     * @param p_strReason
     *            represents the reason of call forward being fetched
     * @param p_strStatus
     *            represents the mode of the call forward
     * @param p_strNumber
     *            represents the number to be set
     * @param p_strType
     *            represents the type of the number
     * @param p_strClass
     *            represents the class
     * @param p_strTime
     *            represents time
     */
    public CCFCInfo(
        final String p_strReason,
        final String p_strStatus,
        final String p_strNumber,
        final String p_strType,
        final String p_strClass,
        final String p_strTime)
    {
        // As in the four-argument form, status goes to the mode field; type and class are added,
        // sub address and SA type stay null.
        m_strReason = p_strReason;
        m_strMode = p_strStatus;
        m_strClass = p_strClass;
        m_strNumber = p_strNumber;
        m_strTime = p_strTime;
        m_strType = p_strType;
    }

    /**
     * Constructor.
     * 
     * @param p_strStatus
     *            represents the status of the call forward
     * @param p_strClassX
     *            represents the class
     * @param p_strNumber
     *            represents the number to be set
     * @param p_strType
     *            represents the type of the number
     * @param p_strSubAddress
     *            sub address
     * @param p_strSaType
     *            SA type
     * @param p_strTime
     *            represents time
     */
    public CCFCInfo(
            final String p_strStatus,
            final String p_strClassX,
            final String p_strNumber,
            final String p_strType,
            final String p_strSubAddress,
            final String p_strSaType,
            final String p_strTime)
    {
        // This form keeps the status in its own field and always sets the reason to empty.
        m_strReason = "";
        m_strMode = m_strMode;
        m_strClass = p_strClassX;
        m_strNumber = p_strNumber;
        m_strTime = p_strTime;
        m_strSubAddress = p_strSubAddress;
        m_strStatus = p_strStatus;
        m_strSaType = p_strSaType;
        m_strType = p_strType;
        // Prints status, class, number and type to standard output on every construction through
        // this form.
        System.out.println("in callforwardinfo constructor:status "
                + p_strStatus + " classX:" + m_strClass + " m_strNumber "
                + p_strNumber + " m_strType " + p_strType);
    }

    /**
     * @return the destination reason.
     */
    public String getReason()
    {
        // Empty, not null, when built with the seven-argument form.
        return m_strReason;
    }/*
     * getter ends
     */

    /**
     * @param m_strReason
     *            - the reason
     */
    public void setReason(final String m_strReason)
    {
        this.m_strReason = m_strReason;
    }

    /**
     * @return the mode of call forwarding
     */
    public String getMode()
    {
        // Holds the status argument of the four- and six-argument forms, or what setM_strMode set.
        return m_strMode;
    }/*
     * getter ends
     */

    /**
     * @return the forwarding number
     */
    public String getNumber()
    {
        // Starts empty, but any constructor can replace that with null.
        return m_strNumber;
    }/*
     * getter ends
     */

    /**
     * @return the m_strType
     */
    public String getType()
    {
        // Empty unless the six- or seven-argument form or setM_strType set it.
        return m_strType;
    }/*
     * getter ends
     */

    /**
     * @return the time
     */
    public String getTime()
    {
        return m_strTime;
    }/*
     * getter ends
     */

    /**
     * @return the class
     */
    public String getClassX()
    {
        // Named getClassX because Object.getClass() is final and cannot be overridden or given
        // this meaning.
        return m_strClass;/*
                           * getter ends
                           */
    }

    /**
     * @return sub address
     */
    public String getSubAddress()
    {
        // Null unless the seven-argument form or setM_strSubAddress set it.
        return m_strSubAddress;
    }

    /**
     * @return sub address type
     */
    public String getSaType()
    {
        return m_strSaType;
    }

    /**
     * @return status
     */
    public String getStatus()
    {
        // Null unless set through setStatus, setM_strStatus or the seven-argument form.
        return m_strStatus;
    }

    /**
     * @param p_strStatus
     *            the status to set
     */
    public void setStatus(final String p_strStatus)
    {
        // Writes the same field as setM_strStatus.
        this.m_strStatus = p_strStatus;
    }
    /**
     * @param p_strClass
     *            the class
     */
    
    public void setM_strClass(final String p_strClass)
    {
        this.m_strClass = p_strClass;
    }
    
    /**
     * @param p_strMode
     *             the mode of call forwarding 
     */
	public void setM_strMode(String p_strMode) {
		this.m_strMode = p_strMode;
	}
	
	/**
     * @param p_strNumber
     *             the number for call forwarding 
     */
	
	public void setM_strNumber(final String p_strNumber)
    {
        this.m_strNumber = p_strNumber;
    }
	
	/**
     * @param p_strType
     *             the type 
     */
	public void setM_strType(final String p_strType)
    {
        this.m_strType = p_strType;
    }
	/**
     * @param p_strSubAddress
     *             the subaddress
     */
	public void setM_strSubAddress(final String p_strSubAddress)
    {
        this.m_strSubAddress = p_strSubAddress;
    }
	
	/**
     * @param p_strSaType
     *             the subaddress type 
     */
	
	public void setM_strSaType(final String p_strSaType)
    {
        this.m_strSaType = p_strSaType;
    }
	/**
     * @param p_strTime
     *             the time 
     */
	public void setM_strTime(final String p_strTime)
    {
        this.m_strTime = p_strTime;
    }
	
	/**
     * @param p_strStatus
     *             the status 
     */

	public void setM_strStatus(final String p_strStatus)
    {
        // Same effect as setStatus; both write m_strStatus.
        this.m_strStatus = p_strStatus;
    }
}
