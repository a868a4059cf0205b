// Stand-in for the host's name server: a reverse lookup through java.net.InetAddress.
package com.procurve.netmgmt.core.nameserver;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NameServer
{
    /**
     * Returns the host name that a reverse lookup gives for the address, or null when the address
     * has no name or is no address.
     */
    public static String lookupHostForIp(String ip)
    {
        try
        {
            String name = InetAddress.getByName(ip).getHostName();
            return name.equals(ip) ? null : name;
        }
        catch (UnknownHostException exc)
        {
            return null;
        }
    }
}
