package hms.model.project;

//----------------------------------------------------------------------------
// class ManagerListener
//----------------------------------------------------------------------------

/**
 * Base class that can be extended to listen for additions, removals and
 * changes of Snapshots in a SnapshotManager.
 */
public class ManagerListener 
{

    /**
     * SnapshotManager - The Manager that the listener is listening to.
     */
    private SnapshotManager manager;

    
    
    /**
     * The listener registers itself, so creating one is enough to start receiving events.
     */
    public ManagerListener(SnapshotManager manager)
    {
        this.manager = manager;
        // A null manager throws here, so every constructed listener has a manager.
        this.manager.addListener(this);
    }

    
    /**
     * Detaches the listener from the manager.
     */
    public void detach()
    {
        try
        {
            manager.removeListener(this);
            // After detach the manager is null; a second call then throws inside removeListener
            // and is silently ignored.
            manager = null;
        }
        catch(NullPointerException e)
        {
        }
    }

    
    
    /**
     * Method invoked when a Snapshot is added to the Manager.
     */
    public void onSnapshotAdded(Snapshot snapshot)
    {
    }

    
    
    
    /**
     * Method invoked when a Snapshot is removed from the Manager.
     */
    public void onSnapshotRemoved(Snapshot snapshot)
    {
    }

    
    
    
    /**
     * Method invoked when a Snapshot changes.
     */
    public void onSnapshotChanged(Snapshot snapshot)
    {
    }
    
}
