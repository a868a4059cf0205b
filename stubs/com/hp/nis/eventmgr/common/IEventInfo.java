// Stand-in for the event manager's interface of the event that a driver gives back.
package com.hp.nis.eventmgr.common;

public interface IEventInfo
{
}
