/*
 * Plain holder of a command's name, path, version, start, end and current times, units, and
 * enabled and saved flags, with package-private fields and no accessors.
 */
package hms.command;

import hec.heclib.util.HecTime;

public class CommandRecord
{
    String name;
    String path;
    String version;
    HecTime startTime;
    HecTime endTime;
    HecTime currentTime;
    String units;
    boolean enabled;
    boolean saved;

    protected CommandRecord()
    {
    }
}
