// Stand-in for the host's tracer: writes every message to standard error, so that standard
// output stays the example's.
package com.hp.jcore.logger;

public class Tracer
{
    public void trace(int level, String msg)
    {
        System.err.println(msg);
    }

    public void stackTrace(int level, String msg, Exception e)
    {
        System.err.println(msg);
        e.printStackTrace();
    }
}
