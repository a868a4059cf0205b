// Stand-in for the event manager's generating entities: only the one that the driver names.
package com.hp.nis.util.common.eventmgr;

public enum EventEntityEnum
{
    DEVICE
}
