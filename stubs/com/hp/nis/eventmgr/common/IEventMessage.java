// Stand-in for the event manager's interface of a message that it hands to a driver.
package com.hp.nis.eventmgr.common;

public interface IEventMessage
{
}
