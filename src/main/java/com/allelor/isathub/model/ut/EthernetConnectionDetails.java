package com.allelor.isathub.model.ut;

/**
 * Values are set at construction, or by name from a profile's LAN-CONNECTION; the class is final.
 */
public final class EthernetConnectionDetails implements ConnectionDetails
{
    private String connectionName = null;
    private String ipAddress = null;
    /**
     * The port is kept as a string and never parsed.
     */
    private String portNumber = null;
    
    public EthernetConnectionDetails(String name, String address, String port)
    {
        connectionName  = name;
        ipAddress       = address;
        portNumber      = port;
    }
    
    @Override
    public String getConnectionName()
    {
        return connectionName;
    }
    
    public String getIpAddress()
    {
        return ipAddress;
    }
    
    public String getPortNumber()
    {
        return portNumber;
    }

    
}
