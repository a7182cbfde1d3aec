/*
 * Common contract that lets any connection type report its name; EthernetConnectionDetails
 * implements it.
 */
package com.allelor.isathub.model.ut;

public interface ConnectionDetails
{
    public String getConnectionName();
}
