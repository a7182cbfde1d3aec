/*
 * Checked exception holding an error code string; getMessage hands back the stored code, which is
 * also passed to the superclass constructor as its message.
 */
package com.allelor.isathub.mtconnection.exception;

public class TFTConfigurationFileNotFoundException extends Exception {

    private static final long serialVersionUID = 2823707359158510078L;
    private String m_strErrorCode;
    public TFTConfigurationFileNotFoundException(String strErrorCode)
    {
        super(strErrorCode);
        this.m_strErrorCode = strErrorCode;
    }

    @Override
    public String getMessage() {
        return m_strErrorCode;
    }

}
