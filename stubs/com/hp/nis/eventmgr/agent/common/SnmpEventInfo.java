// Stand-in for the event manager's event record: each setter records its field under the
// setter's name, and getFields reads back the fields set, in the order they were set.
package com.hp.nis.eventmgr.agent.common;

import com.hp.nis.eventmgr.common.IEventInfo;
import com.hp.nis.util.common.eventmgr.EventCategoriesEnum;
import com.hp.nis.util.common.eventmgr.EventEntityEnum;
import com.hp.nis.util.common.eventmgr.EventSubEntity1Enum;
import com.hp.nis.util.common.eventmgr.EventSubEntity2Enum;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class SnmpEventInfo implements IEventInfo
{
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public Map<String, Object> getFields()
    {
        return Collections.unmodifiableMap(fields);
    }

    public void setNetworkEventId(long networkEventId)
    {
        fields.put("networkEventId", networkEventId);
    }

    public void setAgentId(String agentId)
    {
        fields.put("agentId", agentId);
    }

    public void setEventId(String eventId)
    {
        fields.put("eventId", eventId);
    }

    public void setCategories(EventCategoriesEnum categories)
    {
        fields.put("categories", categories);
    }

    public void setType(int type)
    {
        fields.put("type", type);
    }

    public void setGeneratingEntity(EventEntityEnum generatingEntity)
    {
        fields.put("generatingEntity", generatingEntity);
    }

    public void setGeneratingSubEntity1(EventSubEntity1Enum generatingSubEntity1)
    {
        fields.put("generatingSubEntity1", generatingSubEntity1);
    }

    public void setGeneratingSubEntity2(EventSubEntity2Enum generatingSubEntity2)
    {
        fields.put("generatingSubEntity2", generatingSubEntity2);
    }

    public void setGeneratingSubEntity3(String generatingSubEntity3)
    {
        fields.put("generatingSubEntity3", generatingSubEntity3);
    }

    public void setSource(String source)
    {
        fields.put("source", source);
    }

    public void setBaseText(String baseText)
    {
        fields.put("baseText", baseText);
    }

    public void setSeverity(int severity)
    {
        fields.put("severity", severity);
    }

    public void setSecuritySourceIp(String securitySourceIp)
    {
        fields.put("securitySourceIp", securitySourceIp);
    }

    public void setSecurityDestIp(String securityDestIp)
    {
        fields.put("securityDestIp", securityDestIp);
    }

    public void setUserDefinedText1(String userDefinedText1)
    {
        fields.put("userDefinedText1", userDefinedText1);
    }

    public void setUserDefinedInt1(int userDefinedInt1)
    {
        fields.put("userDefinedInt1", userDefinedInt1);
    }

    public void setUserDefinedText3(String userDefinedText3)
    {
        fields.put("userDefinedText3", userDefinedText3);
    }
}
