// Stand-in for the event manager's severities: the ones for the numbers that the driver makes.
package com.hp.nis.util.common.eventmgr;

public enum SeverityEnum
{
    ES_WARNING(2),
    ES_MINOR(3),
    ES_MAJOR(4);

    private final int number;

    SeverityEnum(int number)
    {
        this.number = number;
    }

    /**
     * Returns the severity for its number, or null when no severity has that number.
     */
    public static SeverityEnum get(Integer number)
    {
        for (SeverityEnum severity : values())
        {
            if (severity.number == number)
            {
                return severity;
            }
        }
        return null;
    }
}
