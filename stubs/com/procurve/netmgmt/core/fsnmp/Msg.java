// Stand-in for the host SNMP library's received message: its sender and its varbinds.
package com.procurve.netmgmt.core.fsnmp;

import java.net.InetAddress;

public class Msg
{
    private final InetAddress recvAddress;
    private final VarBinds varBinds;

    public Msg(InetAddress recvAddress, VarBinds varBinds)
    {
        this.recvAddress = recvAddress;
        this.varBinds = varBinds;
    }

    /**
     * The address that the message was received from.
     */
    public InetAddress getRecvAddress()
    {
        return recvAddress;
    }

    public VarBinds getVarBinds()
    {
        return varBinds;
    }

    @Override
    public String toString()
    {
        return "SNMP message from " + recvAddress.getHostAddress() + "\n" + varBinds;
    }
}
