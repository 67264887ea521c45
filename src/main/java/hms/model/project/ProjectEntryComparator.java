package hms.model.project;

import java.util.Comparator;
import java.util.concurrent.locks.ReentrantLock;

//----------------------------------------------------------------------------
// class ProjectEntryComparator
//----------------------------------------------------------------------------

/**
 * Compares ProjectEntry instances.
 */
public class ProjectEntryComparator implements Comparator
{
    /** Lock shared by the checks that read project entries while others may change them. */
    private static final ReentrantLock entryLock = new ReentrantLock();

    public static void lock()
    {
        entryLock.lock();
    }

    public static void unlock()
    {
        entryLock.unlock();
    }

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
