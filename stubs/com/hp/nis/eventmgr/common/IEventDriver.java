// Stand-in for the event manager's driver interface: the host loads drivers through it.
package com.hp.nis.eventmgr.common;

public interface IEventDriver<T>
{
    IEventInfo handleMessage(T message);
}
