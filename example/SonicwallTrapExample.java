import com.hp.jcore.util.PropertyDB;
import com.hp.nis.eventmgr.agent.common.SnmpEventInfo;
import com.hp.nis.eventmgr.agent.msnmp.SnmpEventProperties;
import com.hp.nis.eventmgr.agent.msnmp.SnmpMessage;
import com.hp.nis.eventmgr.agent.msnmp.drivers.sonicwall.SonicwallSnmpDriver;
import com.procurve.netmgmt.core.fsnmp.Msg;
import com.procurve.netmgmt.core.fsnmp.VarBinds;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Map;

/**
 * Does the event manager's part: builds the message that the host hands on for each SonicWALL
 * attack trap, gives it to the driver and prints what the driver makes of it.
 */
public class SonicwallTrapExample
{
    /**
     * Passed both as the snmpTrapOID.0 varbind and as the message's OID, so the two always agree;
     * the test reads it back as eventId.
     */
    public static final String swFwTrapAttack_OID = ".1.3.6.1.4.1.8741.1.1.2.0.1";

    public static void main(String[] args) throws IOException
    {
        // The first argument is the sender and each further one is a separate trap, so at least
        // one description is needed.
        if (args.length < 2)
        {
            System.out.println("Usage: SonicwallTrapExample <sender address> <trap description>...");
            return;
        }
        // Loaded once and shared by every trap built below.
        PropertyDB definition = loadDefinition();
        SonicwallSnmpDriver driver = new SonicwallSnmpDriver();
        // Starts at 1 because args[0] is the sender, not a description.
        for (int i = 1; i < args.length; i++)
        {
            SnmpMessage message = buildTrap(args[0], args[i], definition);
            System.out.println("category: " + driver.getCategory(message));
            // The cast is needed to reach getFields.
            SnmpEventInfo event = (SnmpEventInfo) driver.handleMessage(message);
            for (Map.Entry<String, Object> field : event.getFields().entrySet())
            {
                System.out.println(field.getKey() + ": " + field.getValue());
            }
            System.out.println();
        }
    }

    /**
     * The swFwTrapAttack definition that ships with the driver.
     */
    public static PropertyDB loadDefinition() throws IOException
    {
        // The name is relative, so it resolves against the driver's package and the file must sit
        // beside that class.
        try (InputStream in = SonicwallSnmpDriver.class.getResourceAsStream("swFwTrapAttack.properties"))
        {
            return new PropertyDB(in);
        }
    }

    /**
     * An SNMPv2c swFwTrapAttack trap from the sender, with its varbinds sysUpTime.0,
     * snmpTrapOID.0, swTrapInfoTrapType and swTrapInfoTrapDescription.
     *
     * @param definition the trap's definition, or null for a trap that has none
     */
    public static SnmpMessage buildTrap(String sender, String description, PropertyDB definition) throws IOException
    {
        // Order matters: the two SNMPv2c header varbinds come first, matching the offset of 2
        // given below.
        VarBinds varBinds = new VarBinds();
        varBinds.add("sysUpTime.0", "0");
        varBinds.add("snmpTrapOID.0", swFwTrapAttack_OID);
        varBinds.add("swTrapInfoTrapType", "0");
        varBinds.add("swTrapInfoTrapDescription", description);
        // Resolves the sender. A name that does not resolve throws UnknownHostException, which is
        // an IOException.
        Msg msg = new Msg(InetAddress.getByName(sender), varBinds);
        return new SnmpMessage("SonicwallTrapExample", swFwTrapAttack_OID, msg, new SnmpEventProperties(2, definition));
    }
}
