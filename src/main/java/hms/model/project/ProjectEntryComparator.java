package hms.model.project;

import java.util.Comparator;

//----------------------------------------------------------------------------
// class ProjectEntryComparator
//----------------------------------------------------------------------------

/**
 * Compares ProjectEntry instances.
 */
public class ProjectEntryComparator implements Comparator
{

    public int compareEntries(ProjectEntry e1, ProjectEntry e2)
    {
        // Ordering is the same as ProjectEntry.compareTo; any non-ProjectEntry argument throws
        // ClassCastException.
        return e1.compareTo(e2);
    }
    
    
    @Override
    public int compare(Object arg0, Object arg1)
    {
        return compareEntries((ProjectEntry)arg0, (ProjectEntry)arg1); 
    }

}
