package com.allelor.isathub.model;

import java.util.List;

/**
 * This Model Class contains the Missed, Received and Dialled calls.
 */
public class CallHistory
{
    /** The missed Calls List .*/
    private List m_missedCallsList;

    /** The received Calls List .*/
    private List m_receivedCallsList;

    /** The dialledCallsList  Calls List .*/
    private List m_dialledCallsList;

    /**
     * @return m_missedCallsList.
     */
    public List getMissedCallsList()
    {
        // All three lists are null until their setters run.
        return m_missedCallsList;
    }/* getter ends */

    /**
     * @return m_receivedCallsList.
     */
    public List getReceivedCallsList()
    {
        // Raw List: element types are not checked at compile time.
        return m_receivedCallsList;
    }/* getter ends */

    /**
     * @return m_dialledCallsList.
     */
    public List getDialledCallsList()
    {
        return m_dialledCallsList;
    }/* getter ends */

    /**
     * @param p_missedCallsList
     *            - The list of missed Calls
     */
    public void setMissedCallsList(List p_missedCallsList)
    {
        // Stores the caller's list itself, so later changes to it show through the getter.
        this.m_missedCallsList = p_missedCallsList;
    }/* setter ends */

    /**
     * @param p_dialledCallsList
     *            - The list of dialled Calls
     */
    public void setDialledCallsList(List p_dialledCallsList)
    {
        // Null is accepted and resets the list.
        this.m_dialledCallsList = p_dialledCallsList;
    }/* setter ends */

    /**
     * @param p_receivedCallsList
     *            - The list of received Calls
     */
    public void setReceivedCallsList(List p_receivedCallsList)
    {
        this.m_receivedCallsList = p_receivedCallsList;
    }/* setter ends */

}
