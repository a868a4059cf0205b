// Stand-in for the host SNMP library's varbind list: a message's varbinds in order.
package com.procurve.netmgmt.core.fsnmp;

import java.util.ArrayList;
import java.util.List;

public class VarBinds
{
    private final List<VarBind> varBinds = new ArrayList<>();

    public void add(String oid, String value)
    {
        varBinds.add(new VarBind(oid, value));
    }

    public VarBind getVal(int index)
    {
        return varBinds.get(index);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (VarBind varBind : varBinds)
        {
            sb.append("  ").append(varBind.oid).append(" = ").append(varBind.value).append("\n");
        }
        return sb.toString();
    }

    /**
     * One varbind: an object identifier and its value.
     */
    public static class VarBind
    {
        private final String oid;
        private final String value;

        private VarBind(String oid, String value)
        {
            this.oid = oid;
            this.value = value;
        }

        public String asStringValue()
        {
            return value;
        }
    }
}
