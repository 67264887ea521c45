package hms.model.project;

import hec.heclib.util.HecTime;

/**
 * Observer base class whose callbacks do nothing; it registers itself with the snapshot on
 * construction.
 */
public class SnapshotObserver
{
    /**
     * Snapshot - The snapshot that the listener is listening to.
     */
    protected AbstractSnapshot snapshot;

    private String savedName;
    private ComputeType savedComputeType;

    
    
    public SnapshotObserver(AbstractSnapshot b)
    {
        snapshot = b;
        snapshot.addListener(this);

        savedName = "";
        savedComputeType = null;
    }


    /**
     * Detaches the listener from the snapshot.
     */
    public void detach()
    {
        try
        {
            // Name and compute type are saved before detaching so getName and getComputeType still
            // answer afterwards.
            savedName = snapshot.getName();
            savedComputeType = snapshot.getComputeType();

            snapshot.removeListener(this);
            snapshot = null;
        }
        catch(NullPointerException e)
        {
        }
    }


    public String getName()
    {
        try
        {
            return snapshot.getName();
        }
        catch (NullPointerException e)
        {
            // After detach snapshot is null, so the saved value is returned; before any detach
            // this would be "".
            return savedName;
        }
    }

    public ComputeType getComputeType()
    {
        try
        {
            return snapshot.getComputeType();
        }
        catch (NullPointerException e)
        {
            // Before the first detach this fallback is null.
            return savedComputeType;
        }
    }


    protected AbstractSnapshot getSnapshot()
    {
        return snapshot;
    }


    /**
     * Method invoked when the modified time of the snapshot changes.
     */
    public void onTimeChanged(HecTime oldTime)
    {
    }


    public void onComputed()
    {
    }

    
    public void onExecutionTimeChanged(HecTime executionTime)
    {
    }

    
    public void onExecutionEvent(SimulationVariant b, HecTime t)
    {
    }

    
    /**
     * A compute item was set on the snapshot; handed on to onSettingsSet.
     */
    public void onDataEvent(ProjectSettings2 settings)
    {
        onSettingsSet(settings);
    }

    
    /**
     * The compute item of the snapshot was cleared; handed on to onSettingsCleared.
     */
    public void onDataEventFlagged(ProjectSettings2 settings, boolean recompute)
    {
        onSettingsCleared(settings, recompute);
    }


    public void onSettingsSet(ProjectSettings2 settings)
    {
    }


    public void onSettingsCleared(ProjectSettings2 settings, boolean recompute)
    {
    }

    
}
