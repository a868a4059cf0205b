// Stand-in for what the event manager knows of one trap: where its own varbinds begin and its
// definition.
package com.hp.nis.eventmgr.agent.msnmp;

import com.hp.jcore.util.PropertyDB;
import com.procurve.netmgmt.core.fsnmp.VarBinds;

public class SnmpEventProperties
{
    private final int varbindOffset;
    private final PropertyDB definitionDb;

    /**
     * @param varbindOffset the index of the trap's first own varbind (2 for an SNMPv2c trap,
     *        whose varbinds begin with sysUpTime.0 and snmpTrapOID.0)
     * @param definitionDb the trap's definition, or null when it has none
     */
    public SnmpEventProperties(int varbindOffset, PropertyDB definitionDb)
    {
        this.varbindOffset = varbindOffset;
        this.definitionDb = definitionDb;
    }

    public VarBinds getVarbindObject(SnmpMessage message)
    {
        return message.getTrapMsg().getVarBinds();
    }

    public int getVarbindOffset(SnmpMessage message)
    {
        return varbindOffset;
    }

    public PropertyDB getDefinitionDb()
    {
        return definitionDb;
    }
}
