/*
 * Filename filter that accepts any name ending in .hms, case-sensitive, in any directory.
 */
package hms.command;

import java.io.File;
import java.io.FilenameFilter;

public class HmsFileFilter implements FilenameFilter
{
    protected HmsFileFilter()
    {
    }

    @Override
    public boolean accept(File dir, String name)
    {
        return name.endsWith(".hms");
    }
}
