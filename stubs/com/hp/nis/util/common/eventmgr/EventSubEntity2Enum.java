// Stand-in for the event manager's second generating sub-entities: only the one that the driver names.
package com.hp.nis.util.common.eventmgr;

public enum EventSubEntity2Enum
{
    SONICWALL
}
