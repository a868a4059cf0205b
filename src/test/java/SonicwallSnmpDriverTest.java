import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.eventmgr.agent.common.SnmpEventInfo;
import com.hp.nis.eventmgr.agent.msnmp.SnmpMessage;
import com.hp.nis.eventmgr.agent.msnmp.drivers.sonicwall.SonicwallSnmpDriver;
import com.hp.nis.util.common.eventmgr.EventCategoriesEnum;
import com.hp.nis.util.common.eventmgr.EventEntityEnum;
import com.hp.nis.util.common.eventmgr.EventSubEntity1Enum;
import com.hp.nis.util.common.eventmgr.EventSubEntity2Enum;

import java.io.IOException;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Goes through the driver as SonicwallTrapExample joins it, with the shipped swFwTrapAttack
 * definition. 127.0.0.1 is named localhost on this machine; 127.0.0.2 and 127.0.0.3 have no name.
 */
public class SonicwallSnmpDriverTest
{
    /**
     * A description with no alert in it, which the driver does not decode: category GENERAL,
     * severity 3, an empty payload and UNKNOWN text.
     */
    private static final String NO_ALERT = "Interface X1 link up";
    /**
     * Start of getText whenever the driver does not decode a trap; the tests expect the raw trap,
     * description included, after it.
     */
    private static final String UNKNOWN = "SonicWALL Trap Driver: unknown message:\n";

    private static PropertyDB definition;
    private static String baseText;

    /**
     * JUnit makes a new instance for each test method, so every test gets its own driver.
     */
    private final SonicwallSnmpDriver driver = new SonicwallSnmpDriver();

    @BeforeClass
    public static void loadDefinition() throws IOException
    {
        definition = SonicwallTrapExample.loadDefinition();
        baseText = definition.getString(null, "BASE_TEXT");
    }

    private static String ips(String sid, String priority)
    {
        return "IPS Prevention Alert: WEB-ATTACKS passwd access, SID: " + sid + ", Priority: " + priority
            + " Source: 127.0.0.1, 3345, X1 - Destination: 127.0.0.2, 80, X0";
    }

    private static SnmpMessage trap(String description) throws IOException
    {
        return SonicwallTrapExample.buildTrap("127.0.0.3", description, definition);
    }

    /**
     * SnmpEventInfo keeps one entry per setter called, so a missing key means the driver never set
     * that field.
     */
    private Map<String, Object> event(String description) throws IOException
    {
        return ((SnmpEventInfo) driver.handleMessage(trap(description))).getFields();
    }

    @Test
    public void handleMessageGivesTheWholeIpsEvent() throws IOException
    {
        // ips("1234", "High") gives the label SID in userDefinedText1, 1234 as an int in
        // userDefinedInt1, the signature name in userDefinedText3 and severity 4.
        Map<String, Object> event = event(ips("1234", "High"));
        assertEquals("SonicwallTrapExample", event.get("agentId"));
        assertEquals(SonicwallTrapExample.swFwTrapAttack_OID, event.get("eventId"));
        assertEquals(EventCategoriesEnum.ATTACK, event.get("categories"));
        assertEquals(EventEntityEnum.DEVICE, event.get("generatingEntity"));
        assertEquals(EventSubEntity1Enum.SECURITY_DEVICE, event.get("generatingSubEntity1"));
        assertEquals(EventSubEntity2Enum.SONICWALL, event.get("generatingSubEntity2"));
        assertEquals("IPS", event.get("generatingSubEntity3"));
        assertEquals("127.0.0.3", event.get("source"));
        assertEquals(4, event.get("severity"));
        assertEquals("127.0.0.1", event.get("securitySourceIp"));
        assertEquals("127.0.0.2", event.get("securityDestIp"));
        assertEquals("SID", event.get("userDefinedText1"));
        assertEquals(1234, event.get("userDefinedInt1"));
        assertEquals("WEB-ATTACKS passwd access", event.get("userDefinedText3"));
        // Only the prefix is checked here; the full sectioned report is checked in
        // textIsTheSectionedReportOrTheRawTrap.
        assertTrue(((String) event.get("baseText")).startsWith(baseText + "\n\n"));

        // A null description still yields an event, with sub-entity UNKNOWN and the default
        // severity 3.
        Map<String, Object> noDescription = event(null);
        assertEquals("UNKNOWN", noDescription.get("generatingSubEntity3"));
        assertEquals(3, noDescription.get("severity"));
    }

    @Test
    public void categoryIsAttackOnlyForAlerts() throws IOException
    {
        assertEquals("ATTACK", driver.getCategory(trap(ips("1234", "High"))));
        assertEquals("GENERAL", driver.getCategory(trap(NO_ALERT)));
    }

    @Test
    public void severityFollowsIpsPriorityAndDefaultsToThree() throws IOException
    {
        assertEquals(2, driver.getSeverity(trap(ips("1234", "Low"))));
        assertEquals(3, driver.getSeverity(trap(ips("1234", "Medium"))));
        assertEquals(4, driver.getSeverity(trap(ips("1234", "High"))));
        assertEquals(3, driver.getSeverity(trap(NO_ALERT)));
    }

    @Test
    public void textIsTheSectionedReportOrTheRawTrap() throws IOException
    {
        assertEquals(baseText + "\n\n"
            + "Signature\n     Name - WEB-ATTACKS passwd access\n     ID - 1234\n\n"
            + "Offender IP(s)\n     127.0.0.1 - localhost\n\n"
            + "Victim IP(s)\n     127.0.0.2 - Unresolvable DNS Name\n\n"
            + "Vendor-Specific Data\n     Severity - ES_MAJOR\n\n",
            driver.getText(trap(ips("1234", "High"))));

        String noAlert = driver.getText(trap(NO_ALERT));
        assertTrue(noAlert.startsWith(UNKNOWN));
        assertTrue(noAlert.contains(NO_ALERT));

        // Without a definition, even an IPS alert that decodes elsewhere falls back to the raw
        // UNKNOWN text.
        SnmpMessage noDefinition = SonicwallTrapExample.buildTrap("127.0.0.3", ips("1234", "High"), null);
        String text = driver.getText(noDefinition);
        assertTrue(text.startsWith(UNKNOWN));
        assertTrue(text.contains(ips("1234", "High")));
    }

    @Test
    public void payloadIsDelimitedOrEmptyWhenNotDecoded() throws IOException
    {
        // Payload order is name, SID, severity, source IP and destination IP, then an empty last
        // field, joined by the driver's delimiter.
        assertEquals(String.join(driver.getDelimiter(), "WEB-ATTACKS passwd access", "1234", "4", "127.0.0.1", "127.0.0.2", ""),
            driver.getNativePayload(trap(ips("1234", "High"))));

        assertEquals("", driver.getNativePayload(trap(NO_ALERT)));
        Map<String, Object> event = event(NO_ALERT);
        assertFalse(event.containsKey("securitySourceIp"));
        assertFalse(event.containsKey("securityDestIp"));
        assertFalse(event.containsKey("userDefinedInt1"));
    }

    @Test
    public void sourceIsTheSender() throws IOException
    {
        // getSource takes the Msg, not the SnmpMessage, and gives the sender's address.
        assertEquals("127.0.0.3", driver.getSource(trap(ips("1234", "High")).getTrapMsg()));
    }

    @Test
    public void antiVirusTextRunsToTheLastSeparatorBeforeSource() throws IOException
    {
        // The text runs from after the alert label to the last separator before Source, so "EICAR
        // -  Test blocked -  Source" keeps "EICAR -  Test blocked"; with no SID, userDefinedInt1
        // is 0 and severity is 3.
        Map<String, Object> event = event(
            "Gateway Anti-Virus Alert: EICAR -  Test blocked -  Source: 127.0.0.2, 1025, X1 - Destination: 127.0.0.1, 80, X0");
        assertEquals("EICAR -  Test blocked", event.get("userDefinedText3"));
        assertEquals(0, event.get("userDefinedInt1"));
        assertEquals(3, event.get("severity"));
        assertEquals("ANTIVIRUS", event.get("generatingSubEntity3"));
        assertEquals("127.0.0.2", event.get("securitySourceIp"));
        assertEquals("127.0.0.1", event.get("securityDestIp"));
    }

    @Test
    public void flowAlertTextIsTheMatchedPhrase() throws IOException
    {
        // For this alert the stored text is the phrase before " - Source:", and the sub-entity is
        // IPS.
        Map<String, Object> event = event("Possible port scan detected - Source: 127.0.0.2, 0, X1 - Destination: 127.0.0.1, 0, X0");
        assertEquals("Possible port scan detected", event.get("userDefinedText3"));
        assertEquals("IPS", event.get("generatingSubEntity3"));
        assertEquals("127.0.0.2", event.get("securitySourceIp"));
        assertEquals("127.0.0.1", event.get("securityDestIp"));
    }

    @Test
    public void alertThatDoesNotFitItsTokenizerIsAttackButNotDecoded() throws IOException
    {
        // It has no Source or Destination part, so the alert label still makes it ATTACK, but
        // nothing is decoded: empty payload and no IPs.
        String description = "IPS Detection Alert: WEB-ATTACKS passwd access, Priority: High";
        assertEquals("ATTACK", driver.getCategory(trap(description)));
        assertEquals("", driver.getNativePayload(trap(description)));
        assertFalse(event(description).containsKey("securitySourceIp"));
    }

    @Test
    public void ipsSidTooLongForAnIntIsNotDecoded() throws IOException
    {
        // 12345678901 is above Integer.MAX_VALUE (2147483647), so the trap is not decoded: empty
        // payload, severity 3 instead of Low's 2, and UNKNOWN text.
        SnmpMessage message = trap(ips("12345678901", "Low"));
        assertEquals("", driver.getNativePayload(message));
        assertEquals(3, driver.getSeverity(message));
        assertTrue(driver.getText(message).startsWith(UNKNOWN));
    }
}
