// Stand-in for the event manager's received trap, as the host hands it to a driver.
package com.hp.nis.eventmgr.agent.msnmp;

import com.hp.nis.eventmgr.common.IEventMessage;
import com.procurve.netmgmt.core.fsnmp.Msg;

public class SnmpMessage implements IEventMessage
{
    private final String agentId;
    private final String oid;
    private final Msg trapMsg;
    private final SnmpEventProperties eventProperties;

    /**
     * @param agentId the agent that received the trap
     * @param oid the trap's OID
     */
    public SnmpMessage(String agentId, String oid, Msg trapMsg, SnmpEventProperties eventProperties)
    {
        this.agentId = agentId;
        this.oid = oid;
        this.trapMsg = trapMsg;
        this.eventProperties = eventProperties;
    }

    public String getAgentId()
    {
        return agentId;
    }

    public String getOid()
    {
        return oid;
    }

    public Msg getTrapMsg()
    {
        return trapMsg;
    }

    public SnmpEventProperties getEventProperties()
    {
        return eventProperties;
    }
}
