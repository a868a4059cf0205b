/*
 * Turns SonicWALL firewall SNMP traps into event records by reading one free-text varbind and
 * parsing it with regular expressions. handleMessage fills the fixed fields, then setSpecialFields
 * calls getText, getEventType, getSeverity and getNativePayload in turn, and each of these reads
 * the same varbind again. Decoding picks an antivirus, IPS or flow-attack pattern by a prefix
 * check. It then captures the text, signature ID, priority and two IPv4 addresses into a
 * securityEventInfo, which also resolves host names. The tab-separated payload built from that
 * object is split again by position to fill the security and user-defined fields.
 */
package com.hp.nis.eventmgr.agent.msnmp.drivers.sonicwall;

import com.hp.jcore.logger.Tracer;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.eventmgr.agent.common.SnmpEventInfo;
import com.hp.nis.eventmgr.agent.mevents.NioEventInputThread;
import com.hp.nis.eventmgr.agent.msnmp.SnmpEventProperties;
import com.hp.nis.eventmgr.agent.msnmp.SnmpMessage;
import com.hp.nis.eventmgr.common.IEventDriver;
import com.hp.nis.eventmgr.common.IEventInfo;
import com.hp.nis.eventmgr.common.IEventMessage;
import com.hp.nis.util.common.eventmgr.EventCategoriesEnum;
import com.hp.nis.util.common.eventmgr.EventEntityEnum;
import com.hp.nis.util.common.eventmgr.EventSubEntity1Enum;
import com.hp.nis.util.common.eventmgr.EventSubEntity2Enum;
import com.hp.nis.util.common.eventmgr.SeverityEnum;
import com.procurve.netmgmt.core.fsnmp.Msg;
import com.procurve.netmgmt.core.fsnmp.VarBinds;
import com.procurve.netmgmt.core.nameserver.NameServer;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SonicwallSnmpDriver implements IEventDriver<IEventMessage>
{
    private static final String swFwTrapAttack_OID = ".1.3.6.1.4.1.8741.1.1.2.0.1";
    /**
     * Added to the varbind offset from SnmpEventProperties to reach the varbind that holds the
     * event text; with an offset of 2, for example, the text is read from varbind 3.
     */
    private static final int eventTextVbIndex = 1;
    /**
     * Separates payload fields in toPayload and is split on in setSpecialFields, so both sides
     * depend on this one value; getDelimiter also reports it.
     */
    private static final String DELIMITER = "\t";

    /**
     * Matches one dotted IPv4 address as a single capturing group; the inner groups are
     * non-capturing, so each address adds exactly one group to the tokenizers' numbering.
     */
    private static final String ipv4AddressRegex =
        "((?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}" +
        "(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?))"
    ;
    /**
     * Zero or more dashes, commas, colons or spaces, so a label such as "Source" may be followed
     * by ": ", " - " or nothing at all before its value.
     */
    private static final String separatorRegex = "[-,: ]*";

    private static final String avEventTextDescRegex = "Gateway Anti-Virus Alert";
    /**
     * Captures the virus text up to a space, a dash and two spaces; in the AV tokenizer this must
     * be followed at once by the word "Source", with no separator in between.
     */
    private static final String avEventTextRegex = "(.*) -  ";

    private static final String ipsEventTextDescRegex =
        "(?:IPS Detection Alert|IPS Prevention Alert)"
    ;
    /**
     * Greedy, so if the text holds several ", SID" substrings, the capture runs to the last one
     * that still lets the rest of the pattern match.
     */
    private static final String ipsEventTextRegex = "(.*), SID";
    private static final String ipsSignatureIdDesc = "SID";
    private static final String ipsSignatureIdRegex = "([0-9]+)";
    private static final String ipsPriorityDesc = "Priority";
    private static final String ipsPriorityDescRegex = "((?:Low|Medium|High))";

    private static final String sourceIpDesc = "Source";
    private static final String sourceIpRegex = ipv4AddressRegex;
    private static final String destIpDesc = "Destination";
    private static final String destIpRegex = ipv4AddressRegex;

    /**
     * Lazy, so it skips only as far as the first "Destination" label after the source address;
     * hostProp2Regex is greedy and simply absorbs whatever follows the destination address.
     */
    private static final String hostPropRegex = "(?:.*?)";
    private static final String hostProp2Regex = "(?:.*)";

    /**
     * Capturing groups: 1 is the alert text, 2 the source address and 3 the destination address;
     * extractAvEventInfo reads them by these numbers.
     */
    private static final String avTokenizerRegex =
        avEventTextDescRegex + separatorRegex +
        avEventTextRegex +
        sourceIpDesc + separatorRegex + sourceIpRegex + separatorRegex +
        hostPropRegex + separatorRegex +
        destIpDesc + separatorRegex + destIpRegex + separatorRegex+
        hostProp2Regex
    ;
    /**
     * The detector patterns are applied with lookingAt, so they only test whether the text begins
     * with the description words; the tokenizer patterns do the full parse.
     */
    private static final Pattern avDetectorPattern = Pattern.compile(avEventTextDescRegex);
    private static final Pattern avTokenizerPattern = Pattern.compile(avTokenizerRegex);
    /**
     * Holds the matcher made by the latest decodeAvEvent call; it is static, so all instances and
     * callers share this one field, and only decodeAvEvent reads it.
     */
    private static Matcher avTokenizerMatcher = null;

    private static final String ipsTokenizerRegex =
        ipsEventTextDescRegex + separatorRegex +
        ipsEventTextRegex + separatorRegex +
        ipsSignatureIdRegex + separatorRegex +
        ipsPriorityDesc + separatorRegex + ipsPriorityDescRegex + separatorRegex +
        sourceIpDesc + separatorRegex + sourceIpRegex + separatorRegex +
        hostPropRegex + separatorRegex +
        destIpDesc + separatorRegex + destIpRegex + separatorRegex+
        hostProp2Regex
    ;
    private static final Pattern ipsDetectorPattern = Pattern.compile(ipsEventTextDescRegex);
    private static final Pattern ipsTokenizerPattern = Pattern.compile(ipsTokenizerRegex);
    private static Matcher ipsTokenizerMatcher = null;

    /**
     * Forms one capturing group over a list of fixed alert phrases, tried left to right. Matching
     * is case-sensitive, so a phrase must start the text in exactly the case listed here.
     */
    private static final String flowEventTextDesc =
        "((?:" +
        "Ping of death blocked|" +
        "Possible SYN flood attack|" +

        "Land attack dropped|" +
        "NetBus Attack Dropped|" +
        "Back Orifice attack dropped|" +
        "Net Spy Attack Dropped|" +
        "Sub Seven Attack Dropped|" +
        "Ripper Attack Dropped|" +
        "Striker Attack Dropped|" +
        "Senna Spy Attack Dropped|" +
        "Priority Attack Dropped|" +
        "Ini Killer attack dropped|" +
        "Smurf Amplification Attack Dropped|" +

        "Probable TCP FIN scan detected|" +
        "Probable TCP XMAS scan detected|" +
        "Probable TCP NULL scan detected|" +
        "IP spoof dropped|" +
        "Possible Port Scan|" +
        "Possible port scan detected|" +
        "TCP Syn/Fin packet dropped|" +

        "Spank attack multicast packet dropped|" +
        "FTP: PORT bounce attack dropped.|" +
        "Malformed or unhandled IP packet dropped|" +

        "E-Mail fragment dropped|" +
        "Forbidden E-Mail attachment deleted|" +
        "Forbidden E-Mail attachment disabled|" +
        "Fraudulent Microsoft certificate found; access denied|" +
        "FTP: PASV response bounce attack dropped|" +
        "FTP: PASV response spoof attack dropped|" +
        "TCP Xmas Tree dropped|" +
        "Drop WLAN traffic from non SonicPoint devices|" +

        "Probable Port Scan" +
        "))"
    ;

    /**
     * Unlike the other tokenizers, this one has no free-text capture: group 1 is the matched
     * phrase itself, and groups 2 and 3 are the source and destination addresses.
     */
    private static final String flowTokenizerRegex = 
        flowEventTextDesc + 
        separatorRegex + sourceIpDesc + separatorRegex + sourceIpRegex + separatorRegex + 
        hostPropRegex + separatorRegex + 
        destIpDesc + separatorRegex + destIpRegex + separatorRegex+ 
        hostProp2Regex
    ;
    private static final Pattern flowDetectorPattern = Pattern.compile(flowEventTextDesc);
    private static final Pattern flowTokenizerPattern = Pattern.compile(flowTokenizerRegex);
    private static Matcher flowTokenizerMatcher = null;

    public SonicwallSnmpDriver()
    {
        super();
    }

    /**
     * Reads the event-text varbind and reports ATTACK when the text starts with any recognised
     * description, otherwise GENERAL; on any exception the GENERAL default is kept. handleMessage
     * does not call this method and sets ATTACK directly.
     */
    public String getCategory(SnmpMessage snmpMessage)
    {
        snmpMessage.getTrapMsg();
        String category = EventCategoriesEnum.GENERAL.name();
        try {
            SnmpEventProperties eventProperties = (SnmpEventProperties) snmpMessage.getEventProperties();
            VarBinds vb = eventProperties.getVarbindObject(snmpMessage);
            int start = eventProperties.getVarbindOffset(snmpMessage);
            String rawEventData = vb.getVal(start + eventTextVbIndex).asStringValue();
            if (isSecurityEvent(rawEventData))
            {
                category = EventCategoriesEnum.ATTACK.name();
            }
        }
        catch (Exception exc)
        {
            trace(8, "SonicWALL Trap Driver: requested [category] returning [THIRD-PARTY] exception [" + exc.toString() + "]");
        }
        trace(8, "SonicWALL Trap Driver: requested [category] returning [" + category + "]");
        return category;
    }

    /**
     * Severity comes from the decoded event. For a trap that is not a recognised security event,
     * decodeSecurityEvent returns null, the call on sei throws, and the catch keeps the default 3.
     * Decoded AV and flow events also carry 3, while IPS priorities map to 2, 3 or 4.
     */
    public int getSeverity(SnmpMessage snmpMessage)
    {
        int severity = 3;
        try
        {
            securityEventInfo sei = decodeSecurityEvent(snmpMessage);
            severity = sei.getSeverityInt();
        }
        catch (Exception exc)
        {
            stackTrace(8, "SonicWALL Trap Driver: requested [severity] returning [ES_MINOR] exception [" + exc.toString() + "]", exc);
        }
        return severity;
    }

    /**
     * Builds the multi-line description: first BASE_TEXT from the trap definition, then signature,
     * offender, victim and vendor sections from the decoded event. With no definition or no
     * decoded event, it dumps the raw trap message instead; any exception becomes a one-line error
     * text instead of propagating.
     */
    public String getText(SnmpMessage networkMessage)
    {
        try
        {
            Msg data = networkMessage.getTrapMsg();
            StringBuilder sb = new StringBuilder();

            PropertyDB trapDef = networkMessage.getEventProperties().getDefinitionDb();
            securityEventInfo sei = decodeSecurityEvent(networkMessage);

            if ((trapDef != null) && (sei != null))
            {
                sb.append(trapDef.getString(null, "BASE_TEXT"));
                sb.append("\n\n");
                
                // The getters replace null text, ID and source with defaults, so the name, ID and
                // offender sections always appear for a decoded event; AV and flow events show ID
                // 0.
                if (sei.getText() != null){
                	sb.append("Signature\n");
                	sb.append("     Name - ");
                	sb.append(sei.getText());
                    sb.append("\n");
                }
                
                if (sei.getSignatureId() != null)
                {
                	sb.append("     ID - ");
                	sb.append(sei.getSignatureId());
                    sb.append("\n\n");
                }

                if (sei.getSourceIp() != null){
                	sb.append("Offender IP(s)\n");
                	// The host name here was resolved when the securityEventInfo was built, or is
                	// the fallback "Unresolvable DNS Name".
                	sb.append("     "+sei.getSourceIp()+" - "+sei.getSourceDNS());
                	sb.append("\n\n");
                }

                if (sei.getDestIp() != null){
                	sb.append("Victim IP(s)\n");
                	sb.append("     "+sei.getDestIp()+" - "+sei.getDestDNS());
                	sb.append("\n\n");
                }

                // An exception from the severity name lookup reaches the outer catch, which
                // replaces the whole text with the error line.
                if (sei.getSeverityStr() != null){
                	sb.append("Vendor-Specific Data\n");
                	sb.append("     Severity - ");
                	sb.append(sei.getSeverityStr());
                    sb.append("\n\n");
                }
                
            }
            else
            {
                sb.append("SonicWALL Trap Driver: unknown message:\n");
                sb.append(data);
                sb.append("\n");
            }
            return sb.toString();
        }
        catch (Exception exc)
        {
            return "SonicWALL Trap Driver: requested [text] exception [" + exc.toString() + "]";
        }
    }

    /**
     * Uses the address the trap packet was received from, not any address carried inside the
     * varbinds.
     */
    public String getSource(Msg data)
    {
        return data.getRecvAddress().getHostAddress().toString();
    }

    public String getDelimiter()
    {
        return DELIMITER;
    }

    /**
     * Returns the tab-separated string from toPayload, or an empty string when the trap is not a
     * decodable security event or decoding fails. setSpecialFields treats the empty result as too
     * short and skips its field mapping.
     */
    public String getNativePayload(SnmpMessage snmpMessage)
    {
        String payload = "";
        try
        {
            securityEventInfo sei = decodeSecurityEvent(snmpMessage);
            if (sei != null)
            {
                payload = sei.toPayload();
            }
        }
        catch (Exception exc)
        {
            stackTrace(8, "SonicWALL Trap Driver: getNativePayload: exception [" + exc.toString() + "]", exc);
        }
        return payload;
    }

    /**
     * A null description counts as not a security event. Otherwise the three prefix checks are
     * tried in order, and an exception also yields false.
     */
    private static boolean isSecurityEvent(String rawEventDesc)
    {
        boolean isSecurityEvent = false;
        try
        {
            if (rawEventDesc == null)
            {
                trace(8, "SonicWALL Trap Driver: isSecurityEvent: security event [false] description [null]");
                return false;
            }
            isSecurityEvent = isAvEvent(rawEventDesc) || isIpsEvent(rawEventDesc) || isFlowEvent(rawEventDesc);
        }
        catch (Exception exc)
        {
            stackTrace(8, "SonicWALL Trap Driver: isSecurityEvent: security event [false] exception [" + exc.toString() + "]", exc);
        }
        return isSecurityEvent;
    }

    private static boolean isAvEvent(String rawEventDesc)
    {
        return avDetectorPattern.matcher(rawEventDesc).lookingAt();
    }

    private static boolean isIpsEvent(String rawEventDesc)
    {
        return ipsDetectorPattern.matcher(rawEventDesc).lookingAt();
    }
    
    private static boolean isFlowEvent(String rawEventDesc)
    {
        return flowDetectorPattern.matcher(rawEventDesc).lookingAt();
    }

    /**
     * Maps the description to the sub-entity label: the antivirus prefix gives ANTIVIRUS, an IPS
     * or flow prefix gives IPS, and anything else gives UNKNOWN. This includes an exception while
     * reading the varbind.
     */
    private String getEventType(SnmpMessage message){
        try
        {
            SnmpEventProperties eventProperties = (SnmpEventProperties) message.getEventProperties();
            VarBinds vb = eventProperties.getVarbindObject(message);
            int start = eventProperties.getVarbindOffset(message);
            String rawEventDesc = vb.getVal(start + eventTextVbIndex).asStringValue();

            if (isAvEvent(rawEventDesc)) return "ANTIVIRUS";
            else if(isIpsEvent(rawEventDesc) || isFlowEvent(rawEventDesc)) return "IPS";
        }
        catch (Exception exc)
        {
            stackTrace(8, "SonicWALL Trap Driver: getEventType: exception [" + exc.toString() + "]", exc);
        }
        
        return "UNKNOWN";
    }
    
    /**
     * The single entry point for parsing: it reads the event-text varbind and dispatches to the
     * first detector that matches, checking AV, then IPS, then flow. Returns null for non-security
     * text, when the chosen tokenizer does not match, or on any exception.
     */
    private securityEventInfo decodeSecurityEvent(SnmpMessage networkMessage)
    {
        securityEventInfo sei = null;

        try
        {
            SnmpEventProperties eventProperties = (SnmpEventProperties) networkMessage.getEventProperties();
            VarBinds vb = eventProperties.getVarbindObject(networkMessage);
            int start = eventProperties.getVarbindOffset(networkMessage);
            String rawEventDesc = vb.getVal(start + eventTextVbIndex).asStringValue();

            // Returning here means non-security traps never reach the tokenizers, so they cause no
            // host name lookups.
            if (!isSecurityEvent(rawEventDesc)) { return null; }
            if (isAvEvent(rawEventDesc))
            {
                sei = decodeAvEvent(rawEventDesc);
            }
            else if (isIpsEvent(rawEventDesc))
            {
                sei = decodeIpsEvent(rawEventDesc);
            }
            else if (isFlowEvent(rawEventDesc))
            {
                sei = decodeFlowEvent(rawEventDesc);
            }
            else
            {
                trace(8, "SonicWALL Trap Driver: decodeSecurityEvent: unprocessed event [" + rawEventDesc + "]");
            }
        }
        catch (Exception exc)
        {
            stackTrace(8, "SonicWALL Trap Driver: decodeSecurityEvent: exception [" + exc.toString() + "]", exc);
            sei = null;
        }
        return sei;
    }

    private static securityEventInfo decodeAvEvent(String rawEventDesc)
    {
        securityEventInfo sei = null;

        try
        {
            // A fresh matcher is built on each call and stored in the shared static field;
            // toMatchResult takes a snapshot of the groups, so the extracted values no longer
            // depend on that field.
            avTokenizerMatcher = avTokenizerPattern.matcher(rawEventDesc);
            if (avTokenizerMatcher.lookingAt())
            {
                sei = extractAvEventInfo(avTokenizerMatcher.toMatchResult());
            }
            else
            {
                trace(8, "SonicWALL Trap Driver: decodeAvEvent: no match");
                trace(8, "SonicWALL Trap Driver: decodeAvEvent: description [" + rawEventDesc + "]");
            }
        }
        catch (Exception exc)
        {
            stackTrace(8, "SonicWALL Trap Driver: decodeAvEvent: exception [" + exc.toString() + "]", exc);
        }
        return sei;
    }

    private static securityEventInfo decodeIpsEvent(String rawEventDesc)
    {
        securityEventInfo sei = null;

        try
        {
            ipsTokenizerMatcher = ipsTokenizerPattern.matcher(rawEventDesc);
            if (ipsTokenizerMatcher.lookingAt())
            {
                trace(8, "SonicWALL Trap Driver: decodeIpsEvent: match");
                for (int group = 1; group < (ipsTokenizerMatcher.groupCount() + 1); group++)
                {
                    trace(8, "SonicWALL Trap Driver: decodeIpsEvent: group [" + group + "] value [" + ipsTokenizerMatcher.group(group) + "]");
                }
                // Extraction happens only after lookingAt succeeded, so every group used below has
                // captured something.
                sei = extractIpsEventInfo(ipsTokenizerMatcher.toMatchResult());
            }
            else
            {
                trace(8, "SonicWALL Trap Driver: decodeIpsEvent: no match");
                trace(8, "SonicWALL Trap Driver: decodeIpsEvent: description [" + rawEventDesc + "]");
            }
        }
        catch (Exception exc)
        {
            stackTrace(8, "SonicWALL Trap Driver: decodeIpsEvent: exception [" + exc.toString() + "]", exc);
        }
        return sei;
    }
    
    private static securityEventInfo decodeFlowEvent(String rawEventDesc)
    {
        securityEventInfo sei = null;

        try
        {
            // Same steps as the AV and IPS decoders, but with the flow tokenizer; a description
            // that passes the flow prefix check yet lacks the Source and Destination parts ends in
            // the no-match branch and returns null.
            flowTokenizerMatcher = flowTokenizerPattern.matcher(rawEventDesc);
            if (flowTokenizerMatcher.lookingAt())
            {
                trace(8, "SonicWALL Trap Driver: decodeFlowEvent: match");
                for (int group = 1; group < (flowTokenizerMatcher.groupCount() + 1); group++)
                {
                    trace(8, "SonicWALL Trap Driver: decodeFlowEvent: group [" + group + "] value [" + flowTokenizerMatcher.group(group) + "]");
                }
                sei = extractFlowEventInfo(flowTokenizerMatcher.toMatchResult());
            }
            else
            {
                trace(8, "SonicWALL Trap Driver: decodeFlowEvent: no match");
                trace(8, "SonicWALL Trap Driver: decodeFlowEvent: description [" + rawEventDesc + "]");
            }
        }
        catch (Exception exc)
        {
            stackTrace(8, "SonicWALL Trap Driver: decodeFlowEvent: exception [" + exc.toString() + "]", exc);
        }
        return sei;
    }

    /**
     * The AV pattern captures no signature or priority, so the ID is fixed at 0 and the severity
     * at 3.
     */
    private static securityEventInfo extractAvEventInfo(MatchResult mr)
    {
        securityEventInfo sei = null;

        try
        {
            String text = mr.group(1);
            String sourceIp = mr.group(2);
            String destIp = mr.group(3);
            Integer signatureIdInt = 0;
            Integer severityInt = 3;

            sei = new securityEventInfo(text, signatureIdInt, severityInt, sourceIp, destIp);
        }
        catch (Exception exc)
        {
            stackTrace(8, "SonicWALL Trap Driver: extractAvEventInfo: exception [" + exc.toString() + "]", exc);
        }
        return sei;
    }

    /**
     * Reads groups by the securityEventInfo index constants plus one, because group 0 is the whole
     * match. The same constants name the payload positions, so changing them affects both places.
     */
    private static securityEventInfo extractIpsEventInfo(MatchResult mr)
    {
        securityEventInfo sei = null;

        try
        {
            String text = mr.group(securityEventInfo.neTextIndex + 1);
            String signatureIdStr = mr.group(securityEventInfo.neSignatureIdIndex + 1);
            String severity = mr.group(securityEventInfo.neSeverityIndex + 1);
            String sourceIp = mr.group(securityEventInfo.neSourceIpIndex + 1);
            String destIp = mr.group(securityEventInfo.neDestIpIndex + 1);

            // The pattern admits only digits, but a run too long for an int, such as 99999999999,
            // makes parseInt throw. The catch then returns null, and callers treat the trap as
            // undecoded.
            Integer signatureIdInt = Integer.parseInt(signatureIdStr);
            Integer severityInt = 3;
            // The priority group admits only Low, Medium or High in exactly that case, so one
            // branch always applies: Low gives 2, Medium 3 and High 4.
            if ( severity.equalsIgnoreCase("Low") )
            {
                severityInt = 2;
            }
            else if ( severity.equalsIgnoreCase("Medium") )
            {
            	severityInt = 3;
            }
            else if ( severity.equalsIgnoreCase("High") )
            {
            	 severityInt = 4;
            }

            sei = new securityEventInfo(text, signatureIdInt, severityInt, sourceIp, destIp);
        }
        catch (Exception exc)
        {
            stackTrace(8, "SonicWALL Trap Driver: extractIpsEventInfo: exception [" + exc.toString() + "]", exc);
        }
        return sei;
    }

    /**
     * Flow alerts carry no signature or priority, so the matched phrase from group 1 becomes the
     * text, the ID is 0 and the severity 3.
     */
    private static securityEventInfo extractFlowEventInfo(MatchResult mr)
    {
        securityEventInfo sei = null;

        try
        {
            String text = mr.group(1);
            String sourceIp = mr.group(2);
            String destIp = mr.group(3);
            Integer signatureIdInt = 0;
            Integer severityInt = 3;

            sei = new securityEventInfo(text, signatureIdInt, severityInt, sourceIp, destIp);
        }
        catch (Exception exc)
        {
            stackTrace(8, "SonicWALL Trap Driver: extractFlowEventInfo: exception [" + exc.toString() + "]", exc);
        }
        return sei;
    }

    /**
     * Holds one decoded alert. The constructor resolves host names for both addresses at once, so
     * each construction makes two NameServer lookups. decodeSecurityEvent builds a new instance on
     * each call.
     */
    private static class securityEventInfo
    {
        private String text;
        private Integer signatureId;
        private Integer severity;
        private String sourceIp;
        private String destIp;
        private String sourceDNS;
        private String destDNS;

        /**
         * These are the positions of the fields in the toPayload string; the IPS extractor adds
         * one to each to get its regex group numbers.
         */
        public static final int neTextIndex = 0;
        public static final int neSignatureIdIndex = 1;
        public static final int neSeverityIndex = 2;
        public static final int neSourceIpIndex = 3;
        public static final int neDestIpIndex = 4;

        public securityEventInfo(
                String text,
                Integer signatureId,
                Integer severity,
                String sourceIp,
                String destIp)
        {
            this.text = text;
            this.signatureId = signatureId;
            this.severity = severity;
            this.sourceIp = sourceIp;
            this.destIp = destIp;
            setSourceDNS(sourceIp);
            setDestDNS(destIp);
        }
        
        public String toPayload()
        {
            return getText() + DELIMITER + getSignatureId() + DELIMITER + getSeverityInt() + DELIMITER + getSourceIp() + DELIMITER + getDestIp() + DELIMITER;
        }

        public String getDestIp() 
        {
            return destIp;
        }
        public void setDestIp(String destIp) 
        {
            this.destIp = destIp;
        }
        /**
         * A null severity falls back to 3, the same default that getSeverity uses.
         */
        public Integer getSeverityInt() 
        {
            if (severity != null) return severity;
            return 3;
        }
        public String getSeverityStr() 
        {
            return SeverityEnum.get(severity).name();
        }
        public void setSeverity(Integer severity) 
        {
            this.severity = severity;
        }
        /**
         * A null ID becomes 0; the AV and flow extractors already pass 0.
         */
        public Integer getSignatureId() 
        {
            if (signatureId != null) return signatureId;
            return 0;
        }
        public void setSignatureId(Integer signatureId) 
        {
            this.signatureId = signatureId;
        }
        public String getSourceIp() 
        {
            if (sourceIp != null) return sourceIp;
            return "0.0.0.0";
        }
        public void setSourceIp(String sourceIp) 
        {
            this.sourceIp = sourceIp;
        }
        public String getText() 
        {
            if (text != null) return text;
            return "No Description Available";
        }
        public void setText(String text) 
        {
            this.text = text;
        }
        /**
         * If the lookup returns null, the length call throws and the catch sets the fallback text;
         * an empty result or the word "null" in any case gets the same fallback. Other runtime
         * exceptions leave the constructor, and the extractor then returns null.
         */
        public void setSourceDNS(String sip)      
        {
            try
            {
                sourceDNS = NameServer.lookupHostForIp(sip);
                if(sourceDNS.length() <= 0 || sourceDNS.equalsIgnoreCase("null"))
                    sourceDNS = "Unresolvable DNS Name";
            }
            catch(NullPointerException nr)
            {
                sourceDNS = "Unresolvable DNS Name";
            }
        }
        public String getSourceDNS()
        {
            return sourceDNS;
        }
        /**
         * Same rules as setSourceDNS, applied to the destination address.
         */
        public void setDestDNS(String dip)  
        {
            try
            {
                destDNS = NameServer.lookupHostForIp(dip);
                if(destDNS.length() <= 0 || destDNS.equals(null) || destDNS.equalsIgnoreCase("null"))
                    destDNS = "Unresolvable DNS Name";
            }
            catch(NullPointerException nr)
            {
                destDNS = "Unresolvable DNS Name";
            }
        }  
        public String getDestDNS()      
        {
            return destDNS;
        }  
    }

    /**
     * Casts the message to SnmpMessage, takes a new network event ID from the input thread
     * singleton and fills the fixed fields. Category is always ATTACK and type 1, whatever
     * getCategory would report; setSpecialFields then adds the trap-specific values.
     */
    @Override
    public IEventInfo handleMessage(IEventMessage eventMessage)
    {
        SnmpMessage networkMessage = (SnmpMessage) eventMessage;
        SnmpEventInfo snmpEventInfo = new SnmpEventInfo();
        long networkEventId = NioEventInputThread.getInstance().getNetworkEventId();

        snmpEventInfo.setNetworkEventId(networkEventId);
        snmpEventInfo.setAgentId(networkMessage.getAgentId());
        snmpEventInfo.setEventId(networkMessage.getOid());
        snmpEventInfo.setCategories(EventCategoriesEnum.ATTACK);
        snmpEventInfo.setType(1);
        snmpEventInfo.setGeneratingEntity(EventEntityEnum.DEVICE);
        snmpEventInfo.setGeneratingSubEntity1(EventSubEntity1Enum.SECURITY_DEVICE);
        snmpEventInfo.setGeneratingSubEntity2(EventSubEntity2Enum.SONICWALL);

        setSpecialFields(snmpEventInfo, networkMessage);

        return snmpEventInfo;
    }

    /**
     * Calls run in this order: source, text, sub-entity, severity, payload. Text, severity and
     * payload each run decodeSecurityEvent again, so one trap is parsed, and its two addresses
     * resolved, three times.
     */
    private void setSpecialFields(IEventInfo eventInfo, SnmpMessage snmpMessage)
    {
        SnmpEventInfo snmpEventInfo = (SnmpEventInfo) eventInfo;
        Msg msg = snmpMessage.getTrapMsg();

        snmpEventInfo.setSource(getSource(msg));
        snmpEventInfo.setBaseText(getText(snmpMessage));
        snmpEventInfo.setGeneratingSubEntity3(getEventType(snmpMessage));
        int severity = getSeverity(snmpMessage);
        snmpEventInfo.setSeverity(severity);

        // Limit -1 keeps the empty trailing element. A non-security trap gives an empty payload,
        // which splits into one element, so the early return leaves the security and user-defined
        // fields unset.
        String[] payloadArr = getNativePayload(snmpMessage).split(DELIMITER, -1);
        if (payloadArr != null && payloadArr.length < 4){
        	trace(8, "SonicWALL Trap does have enough indexes");
        	return;
        }else{
        	//Set UD Fileds
        	if(payloadArr != null && payloadArr[securityEventInfo.neSourceIpIndex] != null) snmpEventInfo.setSecuritySourceIp(payloadArr[securityEventInfo.neSourceIpIndex]);
        	if(payloadArr != null && payloadArr[securityEventInfo.neDestIpIndex] != null) snmpEventInfo.setSecurityDestIp(payloadArr[securityEventInfo.neDestIpIndex]);

        	// Positions come from the securityEventInfo constants, matching the order toPayload
        	// writes; the label "SID" is set even for AV and flow events, whose ID is 0.
        	snmpEventInfo.setUserDefinedText1("SID");
        	if(payloadArr != null && payloadArr[securityEventInfo.neSignatureIdIndex] != null) snmpEventInfo.setUserDefinedInt1(Integer.parseInt(payloadArr[securityEventInfo.neSignatureIdIndex]));
        	if(payloadArr != null && payloadArr[securityEventInfo.neTextIndex] != null) snmpEventInfo.setUserDefinedText3(payloadArr[securityEventInfo.neTextIndex]);
        }
    }

    @Override
    public String toString()
    {
        return "Sonicwall SNMP Driver";
    }

    /**
     * Falls back to standard output when no tracer was obtained; in that case the level is
     * ignored.
     */
    private static void trace(int level, String msg)
    {
        if (s_tracer != null)
        {
            s_tracer.trace(level, msg);
        }
        else
        {
            System.out.println(msg);
        }
    }

   /**
    * Without a tracer, the message is dropped and only the exception's stack trace is printed.
    */
   private static void stackTrace(int level, String msg, Exception e)
    {
        if (s_tracer != null)
        {
            s_tracer.stackTrace(level, msg, e);
        }
        else
        {
            e.printStackTrace();
        }
    }

    /**
     * Fetched once when the class loads; while it is null, trace and stackTrace print to the
     * console instead.
     */
    private static Tracer s_tracer = NioEventInputThread.getTracer();
}
