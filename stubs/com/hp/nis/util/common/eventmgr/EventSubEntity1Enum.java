// Stand-in for the event manager's first generating sub-entities: only the one that the driver names.
package com.hp.nis.util.common.eventmgr;

public enum EventSubEntity1Enum
{
    SECURITY_DEVICE
}
