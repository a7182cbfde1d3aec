/*
 * Checked exception built from an error code string; getMessage hands back exactly that code,
 * which the superclass constructor also receives as its message.
 */
package com.allelor.isathub.mtconnection.exception;

public class NoPDPContextAvailableException extends Exception {

    private static final long serialVersionUID = -3915161010295680179L;
    private String m_strErrorCode;
    public NoPDPContextAvailableException(String strErrorCode)
    {
        super(strErrorCode);
        this.m_strErrorCode = strErrorCode;
    }

    @Override
    public String getMessage() {
        return m_strErrorCode;
    }
}
