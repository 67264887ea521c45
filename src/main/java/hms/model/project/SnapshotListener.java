package hms.model.project;

import hec.heclib.util.HecTime;

//----------------------------------------------------------------------------
// class SnapshotListener
//----------------------------------------------------------------------------

/**
 * Base class that can be extended to listen for changes to a Snapshot.
 */
public class SnapshotListener
{

    /**
     * Snapshot - The Snapshot that the listener is listening to.
     */
    private Snapshot snapshot;

    
    
    
    /**
     * Detaches the listener from the Snapshot.
     */
    public void detach()
    {
        try
        {
            // With no snapshot attached, removeListener throws and the exception is swallowed, so
            // detach is safe to repeat.
            snapshot.removeListener(this);
            // Clearing the reference lets the Snapshot be released after detaching.
            snapshot = null;
        }
        catch(NullPointerException e)
        {
        }
    }

    
    
    
    
    /**
     * Method invoked when the name of the snapshot changes.
     */
    public void onNameChanged(String oldName)
    {
    }

    
    
    
    /**
     * Method invoked when the time of the snapshot changes.
     */
    public void onTimeChanged(HecTime oldTime)
    {
    }

    
    
    /**
     * Method invoked when the run id of the snapshot changes.
     */
    public void onRunIdChanged(String oldRunId)
    {
    }

    
    
    
    
    /**
     * Method invoked when the description of the snapshot changes.
     */
    public void onDescriptionChanged(String oldDescription)
    {
    }
}
