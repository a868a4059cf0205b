// Stand-in for the event manager's input thread, as a plain singleton: it numbers the events
// and holds the tracer that drivers write to.
package com.hp.nis.eventmgr.agent.mevents;

import com.hp.jcore.logger.Tracer;

import java.util.concurrent.atomic.AtomicLong;

public class NioEventInputThread
{
    private static final NioEventInputThread s_instance = new NioEventInputThread();
    private static final Tracer s_tracer = new Tracer();

    private final AtomicLong lastNetworkEventId = new AtomicLong();

    public static NioEventInputThread getInstance()
    {
        return s_instance;
    }

    public static Tracer getTracer()
    {
        return s_tracer;
    }

    /**
     * A new, increasing id on every call, from any thread.
     */
    public long getNetworkEventId()
    {
        return lastNetworkEventId.incrementAndGet();
    }
}
