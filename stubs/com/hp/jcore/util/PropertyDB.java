// Stand-in for the host's property database: one trap's definition, read from a properties
// stream. A key inside a section is written as section.key; a null section reads the top level.
package com.hp.jcore.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyDB
{
    private final Properties properties = new Properties();

    public PropertyDB(InputStream in) throws IOException
    {
        properties.load(in);
    }

    public String getString(String section, String key)
    {
        return properties.getProperty(section == null ? key : section + "." + key);
    }
}
