package com.allelor.isathub.model;

/**
 * This class is the Business Object which contains information pertaining to
 * <b>+Diagnostic</b> Command on TT
 * <p>
 * 
 */
public class DiagnosticsBO
{

}
