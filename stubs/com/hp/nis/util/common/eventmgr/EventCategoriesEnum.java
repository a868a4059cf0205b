// Stand-in for the event manager's event categories: only the ones that the driver names.
package com.hp.nis.util.common.eventmgr;

public enum EventCategoriesEnum
{
    GENERAL,
    ATTACK
}
